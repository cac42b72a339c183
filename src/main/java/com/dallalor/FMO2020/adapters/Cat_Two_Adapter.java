/*
 * Binds cat_two_items rows, each with a thumbnail and a title from a Categories_Model. A tap on a
 * row sends its position and code 5 to MainScreenClickListener. It does not read is_shown_name, so
 * the title visibility is left as the layout sets it.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Cat_Two_Adapter extends RecyclerView.Adapter<Cat_Two_Adapter.ViewHolder>
{
    /**
     * Held by reference, so the count tracks the caller's list.
     */
    List<Categories_Model> items;
    Context context ;
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgIcon;
        private TextView txtTitle;
        private RelativeLayout catTwoLayOut;

        public ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtTitle = view.findViewById(R.id.txtTitle);
            catTwoLayOut = view.findViewById(R.id.catTwoLayOut);
        }
    }
    public Cat_Two_Adapter(Context context, List<Categories_Model> items)
    {
        this.items = items;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cat_two_items, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final Categories_Model data = items.get(position);
        // The title text is set without any visibility change.
        holder.txtTitle.setText(data.getName());
        // Only spaces are encoded before loading, e.g. "d e.jpg" becomes "d%20e.jpg".
        String urlThumbnail = data.getImage().replaceAll(" ", "%20");
        Picasso.with(context).load(urlThumbnail).fit().placeholder(R.drawable.transparent_image).into(holder.imgIcon);
        // Reports the position captured at bind time, with code 5 as this row type's code.
        holder.catTwoLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MainScreenClickListener.getInstance().changeState(position, 5);
            }
        });
    }

    @Override

    public int getItemCount() {
        return items.size();
    }
}
