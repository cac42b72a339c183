/*
 * Binds a list of category models to RecyclerView cards. Each card shows the category image,
 * optionally its name, and a favourite icon. Taps do nothing locally; they pass the bound position
 * to shared listener singletons, ViewAllCatClickListener for the card and CategoryFavUnFavListener
 * for the favourite icon, and whatever registered there decides what happens.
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
import com.dallalor.FMO2020.listeners.CategoryFavUnFavListener;
import com.dallalor.FMO2020.listeners.ViewAllCatClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewAll_ItemAdapter extends RecyclerView.Adapter<ViewAll_ItemAdapter.ViewHolder> {

    List<Categories_Model> items;
    Context context;

    public ViewAll_ItemAdapter(Context context_activity, List<Categories_Model> items) {
        this.items = items;
        context = context_activity;
    }

    /**
     * Caches the card's child views once per inflated row, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon, imgFavourite;
        TextView txtTitle;
        RelativeLayout viewallLayOut;
        CardView card_view;

        public ViewHolder(View v) {
            super(v);
            imgIcon = v.findViewById(R.id.imgIcon);
            imgFavourite = v.findViewById(R.id.imgFavourite);
            txtTitle = v.findViewById(R.id.txtTitle);
            viewallLayOut = v.findViewById(R.id.viewallLayOut);
            card_view = v.findViewById(R.id.card_view);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.viewall_item_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int pos = position;
        final Categories_Model categories_model = items.get(position);
        // The static AllElementsActivity.is_shown_name flag is read on every bind: "0" shows
        // titles and any other value hides them. The flag must not be null.
        if(AllElementsActivity.is_shown_name.equals("0")){
            holder.txtTitle.setVisibility(View.VISIBLE);
        }else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(categories_model.getName());
        // The image URL must be non-null. Spaces become %20 so Picasso gets a loadable URL; for
        // example, "a b.jpg" becomes "a%20b.jpg". replaceAll takes a regex, but a single space
        // matches only itself.
        String attachmentUrl = categories_model.getImage();
        attachmentUrl = attachmentUrl.replaceAll(" ", "%20");
        // fit() scales the image to the ImageView's measured size. The transparent placeholder
        // stops a recycled card from showing the previous image while the new one loads.
        Picasso.with(context)
                .load(attachmentUrl)
                .fit()
                .placeholder(R.drawable.transparent)
                .into(holder.imgIcon);
        // The card area and the icon send the same position, so tapping either has the same
        // effect.
        holder.viewallLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAllCatClickListener.getInstance().changeState(pos);
            }
        });
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAllCatClickListener.getInstance().changeState(pos);
            }
        });
        // The heart unmarks the favourite: the favourites screen removes it.
        holder.imgFavourite.setVisibility(View.VISIBLE);
        holder.imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fixed arguments "0" and 0 with the bind-time position on every tap,
                // whatever the item's stored favourite state is.
                CategoryFavUnFavListener.getInstance().changeState("0", pos, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
