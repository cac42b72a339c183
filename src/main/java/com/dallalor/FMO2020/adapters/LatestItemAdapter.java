/*
 * Shows a list of related videos from Categories_Model items, each row carrying a title, a poster
 * and either the adImage view or a rating and a duration. A non-empty redirection package makes
 * the row an ad row; otherwise rating and duration appear only when their texts are non-empty.
 * Taps on the row, the poster and the play button all report the same bind-time position to the
 * RelatedClickListener singleton, and the title follows the static
 * AllElementsActivity.is_shown_name flag.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.RelatedClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LatestItemAdapter extends RecyclerView.Adapter<LatestItemAdapter.ViewHolder> {
    List<Categories_Model> stringArrayRelatedMovies ;
    Context context;

    public LatestItemAdapter(Context context, List<Categories_Model> stringArrayRelatedMovies) {
        this.stringArrayRelatedMovies = stringArrayRelatedMovies;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.relatedvideos_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Categories_Model relatedModel = stringArrayRelatedMovies.get(position);


        // The title is visible only when the flag equals "0", the same rule Feature_Adpater uses.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        }else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(relatedModel.getName());

        // In the ad branch the rating and duration views are hidden, so a recycled holder does not
        // show those of its earlier bind.
        if(!TextUtils.isEmpty(relatedModel.getRedirection_package())){
            holder.adImage.setVisibility(View.VISIBLE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.textViewDuration.setVisibility(View.GONE);
        }else{
            holder.adImage.setVisibility(View.GONE);

            // Rating visibility follows getPro_rating: "7.5" shows the rating layout, while "" or
            // null hides it, since TextUtils.isEmpty treats null as empty.
            if(!TextUtils.isEmpty(relatedModel.getPro_rating())) {
                holder.ratingLayout.setVisibility(View.VISIBLE);
            }else{
                holder.ratingLayout.setVisibility(View.GONE);
            }
            // The text is set even when the layout is hidden, so ratingTXT always holds the
            // current item's value.
            holder.ratingTXT.setText(relatedModel.getPro_rating());
            // The duration text comes from getCategory_content and is shown only when non-empty,
            // by the same rule as the rating.
            String duration = relatedModel.getCategory_content();
            if(!TextUtils.isEmpty(duration)) {
                holder.textViewDuration.setVisibility(View.VISIBLE);
            }else{
                holder.textViewDuration.setVisibility(View.GONE);
            }
            holder.textViewDuration.setText(duration);
        }


        // With no image the load is skipped and the placeholder shown, so a recycled imgIcon does
        // not keep the previous row's picture.
        if(!TextUtils.isEmpty(relatedModel.getImage())) {
            // Spaces become %20 before Picasso loads the address, as in Feature_Adpater.
            String imageUrl = relatedModel.getImage().replaceAll(" ", "%20");
            Picasso.with(context)
                    .load(imageUrl)
                    .fit()
                    .placeholder(R.drawable.transparent_image)
                    .into(holder.imgIcon);
        }else{
            Picasso.with(context).cancelRequest(holder.imgIcon);
            holder.imgIcon.setImageResource(R.drawable.transparent_image);
        }


        // All three tap targets send the same position, so a tap on the poster or the play button
        // acts like a tap on the row; the position is the one captured when this row was bound.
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
     * Every view the bind touches is looked up once here, so a bind only reads these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon, adImage, playButton;
        TextView txtTitle,ratingTXT, textViewDuration;
        RelativeLayout videosLayOut, ratingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            adImage = itemView.findViewById(R.id.adImage);
            playButton = itemView.findViewById(R.id.playButton);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            ratingTXT = itemView.findViewById(R.id.ratingTXT);
            textViewDuration = itemView.findViewById(R.id.textViewDuration);
            videosLayOut = itemView.findViewById(R.id.videosLayOut);
            ratingLayout = itemView.findViewById(R.id.ratingLayout);
        }
    }
}
