/*
 * Binds cat_one_items rows: a thumbnail, an optional title, and then either an ad marker or an
 * optional rating and duration. The choice is made per item by whether getRedirection_package is
 * empty. Each branch sets the visibility of every view it covers, so a holder can be reused for
 * either kind of item. Tapping a row sends its position and code 4 to MainScreenClickListener.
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

public class Cat_One_Adapter extends RecyclerView.Adapter<Cat_One_Adapter.ViewHolder>
{
    /**
     * Held by reference; rows are read by position on each bind.
     */
    List<Categories_Model> items;
    Context context ;
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgIcon,adImage;
        private TextView txtTitle,ratingTXT, textViewDuration;
        private RelativeLayout catOneLayOut,ratingLayout;

        public ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            adImage = view.findViewById(R.id.adImage);
            txtTitle = view.findViewById(R.id.txtTitle);
            ratingTXT = view.findViewById(R.id.ratingTXT);
            textViewDuration = view.findViewById(R.id.textViewDuration);
            catOneLayOut = view.findViewById(R.id.catOneLayOut);
            ratingLayout = view.findViewById(R.id.ratingLayout);
        }
    }
    public Cat_One_Adapter(Context context, List<Categories_Model> items)
    {
        this.items = items;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cat_one_items, parent, false);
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

        // A non-empty value marks an ad: adImage shows in place of the rating and duration.
        if(!TextUtils.isEmpty(data.getRedirection_package())) {
            // Hidden here too, so a recycled holder does not keep the previous item's values.
            holder.adImage.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.textViewDuration.setVisibility(View.GONE);
        }else{
            holder.adImage.setVisibility(View.GONE);
            // A null or empty rating hides the rating layout; its text is still set below.
            String ratingText = data.getPro_rating();
            if(!TextUtils.isEmpty(ratingText)) {
                holder.ratingLayout.setVisibility(View.VISIBLE);
            }else{
                holder.ratingLayout.setVisibility(View.GONE);
            }
            // The category_content value serves as the duration label, and an empty value hides
            // it.
            String textDuration = data.getCategory_content();
            holder.ratingTXT.setText(data.getPro_rating());


            if(!TextUtils.isEmpty(textDuration)) {
                holder.textViewDuration.setVisibility(View.VISIBLE);
            }
            else
                holder.textViewDuration.setVisibility(View.GONE);

            // The text is set even when the label is hidden, so recycled holders do not keep an
            // old value.
            holder.textViewDuration.setText(textDuration);
        }

        // The title is set for ad items and for regular items alike.
        holder.txtTitle.setText(data.getName());

        // Only spaces are encoded, e.g. "x y.jpg" becomes "x%20y.jpg".
        String urlThumbnail = data.getImage().replaceAll(" ", "%20");

        // The transparent_image placeholder shows until Picasso finishes loading and sizes the
        // image to the view.
        Picasso.with(context).load(urlThumbnail).fit().placeholder(R.drawable.transparent_image).into(holder.imgIcon);

        // Only the row layout gets a listener, which reports the position captured at bind time
        // with code 4.
        holder.catOneLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MainScreenClickListener.getInstance().changeState(position, 4);
            }
        });
    }

    @Override

    public int getItemCount() {
        return items.size();
    }
}
