/*
 * Binds a list of Categories_Model rows into the mostviewed_itemadapter layout for a RecyclerView
 * and reports taps through the MostRatedListner singleton. RecyclerView calls onCreateViewHolder
 * to inflate a row, and ViewHolder looks up that row's views once. It then calls onBindViewHolder
 * for each position to fill the title, ad badge, rating, duration and picture. Title visibility
 * follows the static AllElementsActivity.is_shown_name, which is read again on every bind. Each
 * bind sets every optional view's visibility in both branches, because holders are reused and an
 * untouched view would keep the last row's state.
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
import com.dallalor.FMO2020.listeners.MostRatedListner;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MostRatedAdapter extends RecyclerView.Adapter<MostRatedAdapter.ViewHolder>{
    /**
     * Held by reference, not copied, so changes the caller makes show up here once the adapter is
     * notified; getItemCount and onBindViewHolder both read it.
     */
    List<Categories_Model> items;
    Context context;
    public MostRatedAdapter(Context context, List<Categories_Model> items){
        this.items =items;
        this.context = context;
    }

    @Override
    public MostRatedAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.mostviewed_itemadapter, parent, false);
        return new MostRatedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Categories_Model myListData = items.get(position);
        // The exact string "0" shows the title and any other value hides it; the text is still set
        // below, so a later bind that shows it has current text.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        }else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(myListData.getName());
        String imageUrl =myListData.getImage();
        // A non-empty redirection package marks the row as an ad: the ad badge shows and the
        // rating and duration are hidden, whatever the recycled view last had.
        if (!TextUtils.isEmpty(myListData.getRedirection_package())){
            holder.adImage.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.textViewDuration.setVisibility(View.GONE);

        }
        else {
            holder.adImage.setVisibility(View.GONE);

            // The rating badge appears only for a non-empty rating; TextUtils.isEmpty treats both
            // null and "" as empty.
            if (!TextUtils.isEmpty(myListData.getPro_rating())) {
                holder.ratingLayout.setVisibility(View.VISIBLE);
            }else {
                holder.ratingLayout.setVisibility(View.GONE);

            }
            holder.ratingTXT.setText(myListData.getPro_rating());

            // Category content serves as the duration label and is hidden when it is null or
            // empty.
            String duration=myListData.getCategory_content();
            if (!TextUtils.isEmpty(duration)) {
                holder.textViewDuration.setVisibility(View.VISIBLE);
            }else {
                holder.textViewDuration.setVisibility(View.GONE);

            }
            holder.textViewDuration.setText(duration);
        }

        // With an empty image the recycled imgIcon gets the placeholder, so it does not show the
        // previous row's picture.
        if (!TextUtils.isEmpty(myListData.getImage()))
        {
            // Only spaces are encoded: "my clip.jpg" becomes "my%20clip.jpg", and every other
            // character passes through unchanged.
            imageUrl = imageUrl.replaceAll(" ", "%20");

            // fit() makes Picasso wait until imgIcon has been measured and then scale the image to
            // its size; the placeholder shows in the meantime.
            Picasso.with(context).load(imageUrl).fit()
                    .placeholder(R.drawable.transparent_image).into(holder.imgIcon);
        } else {
            // Cancelling drops any load still pending from an earlier bind of this holder, which
            // could otherwise finish later and replace the placeholder.
            Picasso.with(context).cancelRequest(holder.imgIcon);
            holder.imgIcon.setImageResource(R.drawable.transparent_image);
        }
        // The row, the picture and the play button all report the same position, so a tap on any
        // of them is handled alike; the position is the one captured at this bind.
        holder.videosLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MostRatedListner.getInstance().changeState(position);
            }
        });
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MostRatedListner.getInstance().changeState(position);
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MostRatedListner.getInstance().changeState(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the row's views, found once when the row is created, so later binds don't search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon,adImage,playButton;
        TextView txtTitle,ratingTXT,textViewDuration;
        RelativeLayout videosLayOut,ratingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgIcon = itemView.findViewById(R.id.imgIcon);
            this.adImage = itemView.findViewById(R.id.adImage);
            this.playButton = itemView.findViewById(R.id.playButton);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.ratingTXT = itemView.findViewById(R.id.ratingTXT);
            this.textViewDuration = itemView.findViewById(R.id.textViewDuration);
            this.videosLayOut = itemView.findViewById(R.id.videosLayOut);
            this.ratingLayout = itemView.findViewById(R.id.ratingLayout);
        }
    }
}
