/*
 * Binds Categories_Model items into cards that show a thumbnail, an optional title, an optional
 * duration and an optional rating. Taps on a card go to one of two singleton listeners, chosen by
 * the genre label. The constructor copies GenreVideosActivity.arrayListForeShow into allItems.
 * filter then rebuilds that static list from the copy, so the copy holds whatever that list
 * contained when the adapter was built. Whether titles show is decided by the global flag
 * AllElementsActivity.is_shown_name.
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
import com.dallalor.FMO2020.GenreVideosActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.listeners.ViewAllCatClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllGenreItemAdapter extends RecyclerView.Adapter<AllGenreItemAdapter.ViewHolder>
{
    /**
     * Rows are read by position on every bind and count.
     */
    List<Categories_Model> items;
    Context context ;
    /**
     * Compared case-insensitively with "Upcoming Movies" to choose the click target.
     */
    String genreMovie="";
    /**
     * The unfiltered source for filter; nothing in this class changes it after construction.
     */
    private ArrayList<Categories_Model> allItems;
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgIcon;
        private TextView txtTitle,ratingTXT, textViewDuration;
        private RelativeLayout viewallLayOut,ratingLayout;
        private CardView card_view;

        public ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtTitle = view.findViewById(R.id.txtTitle);
            ratingTXT = view.findViewById(R.id.ratingTXT);
            textViewDuration = view.findViewById(R.id.textViewDuration);
            viewallLayOut = view.findViewById(R.id.viewallLayOut);
            ratingLayout = view.findViewById(R.id.ratingLayout);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    public AllGenreItemAdapter(Context context, List<Categories_Model> items, String genreMovie)
    {
        this.items = items;
        this.context = context;
        // A new list rather than a shared reference, so clearing arrayListForeShow in filter
        // leaves this copy intact.
        this.allItems = new ArrayList<>();
        this.allItems.addAll(GenreVideosActivity.arrayListForeShow);
        this.genreMovie =  genreMovie;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.viewall_item_adapter, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final Categories_Model data = items.get(position);

        // "0" shows the title and any other value hides it; visibility is set on every bind
        // because holders are recycled.
        if(AllElementsActivity.is_shown_name.equals("0") )
            holder.txtTitle.setVisibility(View.VISIBLE);
        else
            holder.txtTitle.setVisibility(View.GONE);

        // The category_content value is shown as the duration label; TextUtils.isEmpty treats null
        // and "" alike, so either hides the label.
        String textDuration = data.getCategory_content();
        if(!TextUtils.isEmpty(textDuration)) {
            holder.textViewDuration.setVisibility(View.VISIBLE);
        }
        else
            holder.textViewDuration.setVisibility(View.GONE);

        String ratingText = data.getPro_rating();
        if(!TextUtils.isEmpty(ratingText))
        {
            holder.ratingLayout.setVisibility(View.VISIBLE);
        }else {
            holder.ratingLayout.setVisibility(View.GONE);
        }
        // The text is set even when the label is hidden, so a recycled holder never shows a
        // previous item's text.
        holder.textViewDuration.setText(textDuration);

        holder.ratingTXT.setText(data.getPro_rating());
        holder.txtTitle.setText(data.getName());
        // Only spaces are encoded before Picasso loads the address, e.g. "a b.jpg" becomes
        // "a%20b.jpg".
        String urlThumbnail = data.getImage().replaceAll(" ", "%20");
        Picasso.with(context).load(urlThumbnail).fit().placeholder(R.drawable.transparent).into(holder.imgIcon);

        // The card and the image send the same event with the position captured at bind time: code
        // 2 to MainScreenClickListener for "Upcoming Movies", otherwise the position alone to
        // ViewAllCatClickListener.
        holder.viewallLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(genreMovie.equalsIgnoreCase("Upcoming Movies"))
                    MainScreenClickListener.getInstance().changeState(position, 2);
                 else
                     ViewAllCatClickListener.getInstance().changeState(position);
            }
        });

        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(genreMovie.equalsIgnoreCase("Upcoming Movies"))
                    MainScreenClickListener.getInstance().changeState(position, 2);
                 else
                     ViewAllCatClickListener.getInstance().changeState(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Filters the shown list by name
    public void filter(String query) {
        // The query and the names are both lower-cased in the default locale, making the match
        // case-insensitive; e.g. "NIG" matches "The Night".
        query = query.toLowerCase(Locale.getDefault());
        // Cleared first, so the results replace the previous contents instead of adding to them.
        GenreVideosActivity.arrayListForeShow.clear();
        // An empty query restores every item from the copy.
        if (query.length() == 0) {
            GenreVideosActivity.arrayListForeShow.addAll(allItems);
        } else {
            for (Categories_Model model : allItems) {
                // Items with a null or empty name never match a non-empty query.
                if(!TextUtils.isEmpty(model.getName()))
                {
                    if (model.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                        GenreVideosActivity.arrayListForeShow.add(model);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
