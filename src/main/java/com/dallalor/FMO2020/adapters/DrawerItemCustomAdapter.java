/*
 * Fills list rows with strings from genreMovies: getView inflates layoutResourceId for each
 * position, puts the string at that position into textViewName, and returns the new row.
 */
package com.dallalor.FMO2020.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallalor.FMO2020.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerItemCustomAdapter extends ArrayAdapter<String> {
    List<String> genreMovies;
    Context mContext;
    int layoutResourceId;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, ArrayList<String> genreMovies) {
        super(mContext, layoutResourceId, genreMovies);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.genreMovies = genreMovies;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mContext must be an Activity, since the inflater is fetched through a cast that throws
        // ClassCastException for any other Context.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // convertView is not reused, so every call inflates a fresh row.
        @SuppressLint({"ViewHolder", "InflateParams"}) View listItem = inflater.inflate(layoutResourceId, parent, false);
        TextView textViewName = listItem.findViewById(R.id.textViewName);
        textViewName.setText(genreMovies.get(position));
        return listItem;
    }
}
