/*
 * Fills rows of the mostviewed_itemadapter layout from a list of Categories_Model and sends taps
 * to the RelatedClickListener singleton with the tapped position. onCreateViewHolder inflates a
 * row and caches its views in ViewHolder. onBindViewHolder then sets text, visibility and image
 * from items.get(position). The static AllElementsActivity.is_shown_name decides at every bind
 * whether titles show. getItemCount reads the list's current size, so the list must not shrink
 * without the adapter being notified.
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
import com.dallalor.FMO2020.listeners.RelatedClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MostViewedAdapter  extends RecyclerView.Adapter<MostViewedAdapter.ViewHolder>{
    /**
     * The caller's own list instance; onBindViewHolder relies on it holding at least
     * getItemCount() entries at bind time.
     */
    List<Categories_Model> items;
    Context context;
    public MostViewedAdapter(Context context, List<Categories_Model> items){
        this.items =items;
        this.context = context;
    }

    @Override
    public MostViewedAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Uses the same row layout as MostRatedAdapter, so both lists look alike; only the
        // listener that receives taps differs.
        View v = LayoutInflater.from(context).inflate(R.layout.mostviewed_itemadapter, parent, false);
        return new MostViewedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Categories_Model myListData = items.get(position);
        // Titles stay visible only while the shared flag equals "0"; the text is set either way,
        // so it is ready if a later bind shows it.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        }else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(myListData.getName());
        String imageUrl = myListData.getImage();

        // Ad rows, those with a redirection package, hide the rating and duration, so those views
        // do not keep whatever visibility a recycled holder had.
        if (!TextUtils.isEmpty(myListData.getRedirection_package())) {
            holder.adImage.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.textViewDuration.setVisibility(View.GONE);

        } else {
            holder.adImage.setVisibility(View.GONE);

            // A null or empty rating hides the whole rating layout, not just its text.
            if (!TextUtils.isEmpty(myListData.getPro_rating())) {
                holder.ratingLayout.setVisibility(View.VISIBLE);
            } else {
                holder.ratingLayout.setVisibility(View.GONE);

            }
            // The text is set whether or not the badge shows, so the holder's text always matches
            // the current row.
            holder.ratingTXT.setText(myListData.getPro_rating());

            // The row's category content is what the duration label displays.
            String duration = myListData.getCategory_content();
            if (!TextUtils.isEmpty(duration)) {
                holder.textViewDuration.setVisibility(View.VISIBLE);
            } else {
                holder.textViewDuration.setVisibility(View.GONE);

            }
            holder.textViewDuration.setText(duration);
        }

        // When the image is empty Picasso is not called and imgIcon gets the placeholder, so a
        // recycled imgIcon does not keep its old picture.
        if (!TextUtils.isEmpty(myListData.getImage()))
        {
            // Spaces become %20, so "top rated.png" is requested as "top%20rated.png"; nothing
            // else in the URL is changed.
            imageUrl = imageUrl.replaceAll(" ", "%20");

            // fit() delays the request until imgIcon has a measured size and then scales the image
            // to it; transparent_image shows until the image arrives.
            Picasso.with(context).load(imageUrl).fit()
                    .placeholder(R.drawable.transparent_image).into(holder.imgIcon);
        } else {
            // A load from this holder's previous bind may still be running, and cancelling keeps
            // it from later overwriting the placeholder.
            Picasso.with(context).cancelRequest(holder.imgIcon);
            holder.imgIcon.setImageResource(R.drawable.transparent_image);
        }

        // Three targets (the row, the picture and the play button) send the same bound position to
        // RelatedClickListener, so they all act the same.
        holder.videosLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(position);
            }
        });
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(position);
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflated row so each bind only updates them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon,adImage,playButton;
        TextView txtTitle,ratingTXT,textViewDuration;
        RelativeLayout videosLayOut,ratingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgIcon = itemView.findViewById(R.id.imgIcon);
            this.playButton = itemView.findViewById(R.id.playButton);
            this.adImage = itemView.findViewById(R.id.adImage);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.ratingTXT = itemView.findViewById(R.id.ratingTXT);
            this.textViewDuration = itemView.findViewById(R.id.textViewDuration);
            this.videosLayOut = itemView.findViewById(R.id.videosLayOut);
            this.ratingLayout = itemView.findViewById(R.id.ratingLayout);
        }
    }
}
