/*
 * Shows related videos, a list of Categories_Model, in rows of the relatedvideos_items layout and
 * passes the tapped position to the RelatedClickListener singleton. RecyclerView inflates rows
 * through onCreateViewHolder, where ViewHolder finds the child views once. It then binds each
 * position in onBindViewHolder by setting the title, ad badge, rating, duration and picture from
 * stringArrayRelatedMovies. Title visibility depends on the static
 * AllElementsActivity.is_shown_name at bind time. Each optional view gets an explicit visibility
 * on every bind because holders are recycled between positions.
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

public class ReleatedVideosAdapter extends RecyclerView.Adapter<ReleatedVideosAdapter.ViewHolder>{
    /**
     * The same list object the caller passed in; its current size is what getItemCount reports.
     */
    List<Categories_Model> stringArrayRelatedMovies;
    Context context;
    public ReleatedVideosAdapter(Context context, List<Categories_Model> stringArrayRelatedMovies){
        this.stringArrayRelatedMovies =stringArrayRelatedMovies;
        this.context = context;
    }

    @Override
    public ReleatedVideosAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row correct layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.relatedvideos_items, parent, false);
        return new ReleatedVideosAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReleatedVideosAdapter.ViewHolder holder, final int position) {
        Categories_Model myListData = stringArrayRelatedMovies.get(position);
        // "0" means titles are shown; any other value hides them, though the name is still written
        // into the view.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        }else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(myListData.getName());
        String imageUrl = myListData.getImage();

        // Rows with a non-empty redirection package are treated as ads; their rating and duration
        // views are hidden, so recycled holders do not show stale ones.
        if (!TextUtils.isEmpty(myListData.getRedirection_package())) {
            holder.adImage.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.textViewDuration.setVisibility(View.GONE);

        } else {
            holder.adImage.setVisibility(View.GONE);

            // Rating is visible only when non-empty, with null and "" both hiding it.
            if (!TextUtils.isEmpty(myListData.getPro_rating())) {
                holder.ratingLayout.setVisibility(View.VISIBLE);
            } else {
                holder.ratingLayout.setVisibility(View.GONE);

            }
            // Written even when hidden, so stale text from a recycled row never lingers.
            holder.ratingTXT.setText(myListData.getPro_rating());

            // Category content doubles as the duration text.
            String duration = myListData.getCategory_content();
            if (!TextUtils.isEmpty(duration)) {
                holder.textViewDuration.setVisibility(View.VISIBLE);
            } else {
                holder.textViewDuration.setVisibility(View.GONE);

            }
            holder.textViewDuration.setText(duration);
        }

        // An empty image gives imgIcon the placeholder, so a recycled view does not keep the prior
        // row's image.
        if (!TextUtils.isEmpty(myListData.getImage()))
        {
            // A name like "final scene.jpg" becomes "final%20scene.jpg"; only spaces are
            // rewritten.
            imageUrl = imageUrl.replaceAll(" ", "%20");

            // Picasso waits for imgIcon's measured size because of fit(), and shows
            // transparent_image until the image loads.
            Picasso.with(context).load(imageUrl).fit()
                    .placeholder(R.drawable.transparent_image).into(holder.imgIcon);
        } else {
            // A request left over from this holder's previous position is cancelled first, so it
            // cannot later land on a row that has no image.
            Picasso.with(context).cancelRequest(holder.imgIcon);
            holder.imgIcon.setImageResource(R.drawable.transparent_image);
        }

        // Row, picture and play button are wired to the same call, so each reports the position
        // captured when this row was bound.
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
        return stringArrayRelatedMovies.size();
    }

    /**
     * Finds the row's child views once when the holder is created, so binding only updates them.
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
