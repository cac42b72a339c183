/*
 * Shows a horizontal row of feature items built from a list of Categories_Model, each with a
 * Picasso-loaded poster and an optional title. onBindViewHolder sets title visibility from the
 * static AllElementsActivity.is_shown_name flag and sends taps to the MainScreenClickListener
 * singleton with the item's position and the code 2.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Feature_Adpater extends RecyclerView.Adapter<Feature_Adpater.ViewHolder> {
    List<Categories_Model> items;
    Context context;

    public Feature_Adpater(Context context, List<Categories_Model> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public Feature_Adpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.feature_items, parent, false);
        return new Feature_Adpater.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Feature_Adpater.ViewHolder holder, final int position) {
        final Categories_Model categories_model = items.get(position);
        // The title is visible only when the flag equals the string "0"; any other value hides it,
        // and the text is set in both cases.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(categories_model.getName());
        // Spaces in the image address become %20 before loading, so "my poster.jpg" becomes
        // "my%20poster.jpg"; getImage() must be non-null here because replaceAll is called on it.
        String imageUrl = categories_model.getImage().replaceAll(" ", "%20");
        // fit() sizes the image to imgIcon's bounds, and the transparent placeholder fills the
        // view while the image loads.
        Picasso.with(context)
                .load(imageUrl)
                .fit()
                .placeholder(R.drawable.transparent_image)
                .into(holder.imgIcon);
        holder.featureLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value seen when this row was bound, captured as a final
                // parameter.
                MainScreenClickListener.getInstance().changeState(position, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtTitle;
        RelativeLayout featureLayOut;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            featureLayOut = itemView.findViewById(R.id.featureLayOut);
        }
    }
}
