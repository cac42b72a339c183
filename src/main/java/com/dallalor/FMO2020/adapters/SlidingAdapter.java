/*
 * Feeds a ViewPager of slider images built from a list of RedirectionModel and turns a tap on an
 * image into a SliderClickCallbackListener call. instantiateItem inflates one page, starts its
 * image load, wires the click and adds the page to the container. It returns the page view itself
 * as the page's key, and destroyItem and isViewFromObject both rely on that key being the view. No
 * pager state is saved or restored.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.SliderClickCallbackListener;
import com.dallalor.FMO2020.models.RedirectionModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingAdapter extends PagerAdapter {


    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; getCount reports its current size.
     */
    private ArrayList<RedirectionModel> imageModelArrayList;


    public SlidingAdapter(Context context, ArrayList<RedirectionModel> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the page view as the key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.sliderlayoutitem, container, false);

        ImageView imageView = imageLayout.findViewById(R.id.image);

        String imageUrl = imageModelArrayList.get(position).appImage;

        // Spaces are encoded so "summer promo.jpg" is requested as "summer%20promo.jpg".
        imageUrl = imageUrl.replaceAll(" ", "%20");

        Picasso.with(context).load(imageUrl).fit()
                .placeholder(R.drawable.transparent_image).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flags are checked in this order and the first equal to "1" wins. Redirection
                // sends type 0 with only the redirection code, a single video sends type 1 with
                // its URL, and a playlist sends type 2 with its code and maxRecords. If none is
                // "1", the tap does nothing.
                if (imageModelArrayList.get(position).isSliderRedirection.equals("1")) {
                    SliderClickCallbackListener.getInstance().changeState(0, imageModelArrayList.get(position).sliderRedirectionCode, "", "", position);
                } else if (imageModelArrayList.get(position).isSingalSliderVideo.equals("1")) {

                    SliderClickCallbackListener.getInstance().changeState(1, imageModelArrayList.get(position).sliderRedirectionCode, imageModelArrayList.get(position).singalSliderVideoURL, "", position);
                } else if (imageModelArrayList.get(position).isSliderPlaylist.equals("1")) {

                    SliderClickCallbackListener.getInstance().changeState(2, imageModelArrayList.get(position).sliderRedirectionCode, imageModelArrayList.get(position).sliderPlaylistCode, imageModelArrayList.get(position).maxRecords, position);
                }
            }
        });

        // Under the PagerAdapter contract, instantiateItem adds the page to the container itself.
        container.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the page views themselves, so a page matches only its own key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means nothing is saved, and restoreState ignores whatever it receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
