/*
 * Binds Categories_Model rows into the trending_items layout and forwards a tap on a row to
 * MainScreenClickListener. It has no ad badge: duration and rating are hidden only when empty, and
 * the image is requested on every bind. onCreateViewHolder inflates a row and caches its views in
 * ViewHolder, and onBindViewHolder fills them for each position. Title visibility follows the
 * static AllElementsActivity.is_shown_name at bind time.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrendingItemAdapter extends RecyclerView.Adapter<TrendingItemAdapter.ViewHolder> {
    /**
     * The caller's list, not a copy; getItemCount reads its live size.
     */
    List<Categories_Model> items;
    Context context;

    public TrendingItemAdapter(Context context, List<Categories_Model> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public TrendingItemAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.trending_items, parent, false);
        return new TrendingItemAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TrendingItemAdapter.ViewHolder holder, final int position) {
        Categories_Model myListData = items.get(position);
        // "0" shows the title and any other value hides it; the name is set below either way.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        }else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        // Category content is shown as the duration. Both strings are written even when their
        // views are hidden, so a recycled holder keeps no old text.
        String duration = myListData.getCategory_content();
        String ratting_tag = myListData.getPro_rating();
        if (!TextUtils.isEmpty(duration)) {
            holder.textViewDuration.setVisibility(View.VISIBLE);
        } else {
            holder.textViewDuration.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(ratting_tag)) {
            holder.ratingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.ratingLayout.setVisibility(View.GONE);

        }
        holder.textViewDuration.setText(duration);
        holder.ratingTXT.setText(ratting_tag);
        holder.txtTitle.setText(myListData.getName());
        String imageUrl = myListData.getImage();

        // Spaces become %20, for example "hot now.jpg" becomes "hot%20now.jpg"; other characters
        // are left as they are.
        imageUrl = imageUrl.replaceAll(" ", "%20");


        // fit() makes Picasso wait for imgIcon's measured size; transparent_image shows until the
        // image loads.
        Picasso.with(context).load(imageUrl).fit()
                .placeholder(R.drawable.transparent_image).into(holder.imgIcon);

        // Only featureLayOut gets a listener; it sends the bound position together with the fixed
        // value 1.
        holder.featureLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainScreenClickListener.getInstance().changeState(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtTitle, ratingTXT, textViewDuration;
        RelativeLayout featureLayOut, ratingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgIcon = itemView.findViewById(R.id.imgIcon);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.ratingTXT = itemView.findViewById(R.id.ratingTXT);
            this.textViewDuration = itemView.findViewById(R.id.textViewDuration);
            this.featureLayOut = itemView.findViewById(R.id.featureLayOut);
            this.ratingLayout = itemView.findViewById(R.id.ratingLayout);
        }
    }
}
