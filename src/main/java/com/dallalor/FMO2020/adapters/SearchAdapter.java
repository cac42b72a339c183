/*
 * Shows search results from a list of Categories_Model in the viewall_item_adapter layout and
 * narrows them by name. The constructor copies SearchActivity.arrayListForeShow into allItems, the
 * full set that filter searches. filter rewrites that shared static list and calls
 * notifyDataSetChanged. The new results appear only if the items list given to the constructor is
 * that same list, since binding and getItemCount read items. Taps on the row or the picture go to
 * the ViewAllCatClickListener singleton.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.SearchActivity;
import com.dallalor.FMO2020.listeners.ViewAllCatClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    List<Categories_Model> items;
    Context context;
    /**
     * The snapshot is taken once; entries added to the shared list later are not in it, so filter
     * never returns them.
     */
    private ArrayList<Categories_Model> allItems;

    public SearchAdapter(Context context, List<Categories_Model> items) {
        this.items = items;
        this.context = context;
        allItems = new ArrayList<>();
        // The copy takes whatever the shared list holds right now, so the adapter must be created
        // after that list is filled.
        allItems.addAll(SearchActivity.arrayListForeShow);

    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.viewall_item_adapter, parent, false);
        return new SearchAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SearchAdapter.ViewHolder holder, final int position) {
        Categories_Model myListData = items.get(position);
        // Titles show only while the shared flag is "0"; the name is still set so it is ready if
        // shown.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.txtTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(myListData.getName());
        String imageUrl = myListData.getImage();

        // As in the other list adapters, an empty or null image shows the placeholder instead of
        // being loaded.
        if (!TextUtils.isEmpty(imageUrl)) {
            // Spaces become %20, so "new song.jpg" loads as "new%20song.jpg".
            imageUrl = imageUrl.replaceAll(" ", "%20");
            Picasso.with(context).load(imageUrl).fit()
                    .placeholder(R.drawable.transparent).into(holder.imgIcon);
        } else {
            // Cancels a load pending from this holder's earlier bind, so it cannot replace the
            // placeholder later.
            Picasso.with(context).cancelRequest(holder.imgIcon);
            holder.imgIcon.setImageResource(R.drawable.transparent);
        }

        // Both the row and its picture report the bound position to the same listener.
        holder.viewallLayOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewAllCatClickListener.getInstance().changeState(position);
            }
        });
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewAllCatClickListener.getInstance().changeState(position);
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
        RelativeLayout viewallLayOut;
        CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgIcon = itemView.findViewById(R.id.imgIcon);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.viewallLayOut = itemView.findViewById(R.id.viewallLayOut);
            this.card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public void filter(String query) {
        // Lowercasing both sides with the default locale makes the match case-insensitive: "Star"
        // becomes "star" and matches a name "Lone Star Run".
        query = query.toLowerCase(Locale.getDefault());
        // The shared list is cleared first, so a null query throws before this but an exception
        // after leaves it partly rebuilt.
        SearchActivity.arrayListForeShow.clear();
        // An empty query restores every snapshot entry in its original order.
        if (query.length() == 0) {
            SearchActivity.arrayListForeShow.addAll(allItems);
        } else {
            // The snapshot order is kept, duplicates stay as they are, and rows with a null or
            // empty name never match a non-empty query.
            for (Categories_Model model : allItems) {
                if (!TextUtils.isEmpty(model.getName()))
                    if (model.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                        SearchActivity.arrayListForeShow.add(model);
                    }
            }
        }
        // Redraws every row, since the list contents may have changed completely.
        notifyDataSetChanged();
    }

}
