/*
 * Lists genre names as coloured cards: each bind picks a random colour from the
 * R.array.androidcolors resource for the card background, sets the genre text, and makes a tap
 * send that genre string to the GenreClickListener singleton.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.GenreClickListener;

import java.util.List;
import java.util.Random;

public class GenreItemAdapter extends RecyclerView.Adapter<GenreItemAdapter.ViewHolder> {
    List<String> stringArrayListGenre;
    Context context;

    public GenreItemAdapter(Context context, List<String> stringArrayListGenre) {
        this.stringArrayListGenre = stringArrayListGenre;
        this.context = context;
    }

    @NonNull
    @Override
    public GenreItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.genre_item_adapter, parent, false);
        return new GenreItemAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreItemAdapter.ViewHolder holder, int position) {
        // The colour is drawn again on every bind, so a card can change colour when it scrolls out
        // and back; nextInt(length) gives an index from 0 to length - 1, and an empty array would
        // make nextInt throw IllegalArgumentException.
        final int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        holder.cardslayout.setBackgroundColor(randomAndroidColor);
        // The listener receives the genre text captured at bind time rather than the row position.
        final String genre = stringArrayListGenre.get(position);
        holder.txtTitle.setText(genre);
        holder.videosLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenreClickListener.getInstance().changeState(genre);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringArrayListGenre.size();
    }

    /**
     * videosLayOut receives the tap while cardslayout receives the background colour; both are
     * looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        RelativeLayout videosLayOut;
        RelativeLayout cardslayout;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            videosLayOut = itemView.findViewById(R.id.videosLayOut);
            cardslayout = itemView.findViewById(R.id.cardslayout);
        }
    }
}
