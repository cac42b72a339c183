/*
 * Binds Categories_Model items into the same card layout as the genre grid, but shows only the
 * thumbnail and an optional title. The rating and duration views are always hidden. A tap on
 * either the card or the image sends the position and code 2 to MainScreenClickListener. Whether
 * titles show follows the global flag AllElementsActivity.is_shown_name.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllGenreMoviesListItemAdapter extends RecyclerView.Adapter<AllGenreMoviesListItemAdapter.ViewHolder>
{
    /**
     * Held by reference, so the count and the binds follow whatever the caller's list holds.
     */
    List<Categories_Model> items;
    Context context;
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgIcon;
        private TextView txtTitle, textViewDuration;
        private RelativeLayout viewallLayOut,ratingLayout;
        private CardView card_view;

        public ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtTitle = view.findViewById(R.id.txtTitle);
            viewallLayOut = view.findViewById(R.id.viewallLayOut);
            ratingLayout = view.findViewById(R.id.ratingLayout);
            card_view = view.findViewById(R.id.card_view);
            textViewDuration = view.findViewById(R.id.textViewDuration);

        }
    }

    public AllGenreMoviesListItemAdapter(Context context, List<Categories_Model> items)
    {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewall_item_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        final Categories_Model data = items.get(position);

        // "0" shows the title and any other value hides it; set on every bind because holders are
        // recycled.
        if(AllElementsActivity.is_shown_name.equals("0"))
            holder.txtTitle.setVisibility(View.VISIBLE);
        else
            holder.txtTitle.setVisibility(View.GONE);

        holder.txtTitle.setText(data.getName());
        // Hidden on every bind because the shared layout has these views and this adapter never
        // fills them.
        holder.ratingLayout.setVisibility(View.GONE);
        holder.textViewDuration.setVisibility(View.GONE);
        // Only spaces are encoded before loading, e.g. "my pic.png" becomes "my%20pic.png".
        String urlThumbnail = data.getImage().replaceAll(" ", "%20");
        Picasso.with(context).load(urlThumbnail).fit().placeholder(R.drawable.transparent).into(holder.imgIcon);

        // Both click targets report the same event, with the position fixed at bind time.
        holder.viewallLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MainScreenClickListener.getInstance().changeState(position, 2);
            }
        });

        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MainScreenClickListener.getInstance().changeState(position, 2);
            }
        });
    }

    @Override

    public int getItemCount()
    {
        return items.size();
    }

}
