/*
 * Turns one flat list of models into the rows of a mixed home grid, choosing each row's layout
 * from the model's type code and binding it. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all switch on that same code, and the casts in onBindViewHolder depend on this.
 * The slider header runs a repeating timer that shares currentPage and NUM_PAGES with its
 * page-change listener. The timer is replaced when a new slider is set up and stopped when the
 * adapter leaves its RecyclerView. Category tiles read and write the favourites table through
 * DatabaseHandler on each bind and each tap of the heart.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallalor.FMO2020.AllElementsActivity;
import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.listeners.MainScreenClickListener;
import com.dallalor.FMO2020.listeners.ViewAllClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.models.RedirectionModel;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The home screen's grid. Each row's view type is its model's getCategoryIsSingleVideo(): 0 the
 * slider, 1 the "news" row, 2 the "views" row, 3 the text row, 4 one category tile, 8 an AdMob
 * native ad and 9 a Facebook native ad. The header rows reuse CategoriesItemAdapter's holders and
 * the row adapters; a tap reaches AllElementsActivity through the listener singletons.
 */
public class AllItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The fields hold the lists exactly as passed, with no copy, so a change the caller makes
     * shows on the next count or bind.
     */
    private Context vContext;
    /**
     * Rows of the grid in display order; the adapter position indexes it directly, so header and
     * ad rows need a model here too.
     */
    private ArrayList<Categories_Model> categoryList;
    /**
     * Pages of the slider; its size is read once, when a slider is first set up.
     */
    private ArrayList<RedirectionModel> stringArrayListRedirection;
    /**
     * Screen density, used to turn the indicator radius from dp into pixels.
     */
    private float density;
    /**
     * Feed the two horizontal rows: dataListNew the trending row and dataListViews the feature
     * row.
     */
    private ArrayList<Categories_Model> dataListViews, dataListNew;

    // The slider's auto-advance: the page shown next and the page count it wraps at.
    private int currentPage = 0, NUM_PAGES = 0;
    /**
     * At most one timer runs: bindSlider cancels the old one before making a new one, and
     * onDetachedFromRecyclerView cancels it too.
     */
    private Timer swipeTimer;

    public AllItemAdapter(Context context, ArrayList<Categories_Model> categoryList, ArrayList<RedirectionModel> stringArrayListRedirection, float density, ArrayList<Categories_Model> dataListViews, ArrayList<Categories_Model> dataListNew) {
        this.vContext = context;
        this.categoryList = categoryList;
        this.stringArrayListRedirection = stringArrayListRedirection;
        this.density = density;
        this.dataListViews = dataListViews;
        this.dataListNew = dataListNew;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case Categories_Model.SLIDER_TYPE:
                viewHolder = new CategoriesItemAdapter.RedirectionTypeViewHolder(inflater.inflate(R.layout.redirections_slider, parent, false));
                break;
            case Categories_Model.RECENTLYADDED_TYPE:
                viewHolder = new CategoriesItemAdapter.TrendingTypeTypeViewHolder(inflater.inflate(R.layout.trending_adapter, parent, false));
                break;
            case Categories_Model.UPCOMING_TYPE:
                viewHolder = new CategoriesItemAdapter.FeatureTypeTypeViewHolder(inflater.inflate(R.layout.feature_adapter, parent, false));
                break;
            case Categories_Model.CATEGORY_TEXT:
                viewHolder = new CategoriesItemAdapter.TextTypeViewHolder(inflater.inflate(R.layout.list_text_view, parent, false));
                break;
            case Categories_Model.CATEGORY_TYPE_ONE:
                viewHolder = new CategoryTileViewHolder(inflater.inflate(R.layout.home_category_tile, parent, false));
                break;
            case Categories_Model.AD:
                viewHolder = new UnifiedNativeAdViewHolder(inflater.inflate(R.layout.home_admob_native_ad, parent, false));
                break;
            case Categories_Model.ADFB:
                viewHolder = new FacebookNativeAdViewHolder(inflater.inflate(R.layout.home_facebook_native_ad, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The switch reads the model's code again rather than holder.getItemViewType(), which is
        // the same value, since getItemViewType returns it for this position.
        Categories_Model mItem = categoryList.get(position);
        switch (mItem.getCategoryIsSingleVideo()) {
            case Categories_Model.SLIDER_TYPE:
                bindSlider((CategoriesItemAdapter.RedirectionTypeViewHolder) holder);
                break;
            case Categories_Model.RECENTLYADDED_TYPE:
                CategoriesItemAdapter.TrendingTypeTypeViewHolder trendingHolder = (CategoriesItemAdapter.TrendingTypeTypeViewHolder) holder;
                // The row's contents never change, so a holder that already shows them is left as
                // it is.
                if (trendingHolder.trendingList.getAdapter() == null) {
                    trendingHolder.trendingList.setLayoutManager(new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false));
                    trendingHolder.trendingList.setAdapter(new TrendingItemAdapter(vContext, dataListNew));
                }
                ((TextView) trendingHolder.itemView.findViewById(R.id.textViewFeatureHeading)).setText(AllElementsActivity.section1_title);
                // A new listener replaces the old one on each bind. ViewAllClickListener gets 1
                // here and 2 from the feature row, which is how it tells the two rows apart.
                trendingHolder.textViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewAllClickListener.getInstance().changeState(1);
                    }
                });
                break;
            case Categories_Model.UPCOMING_TYPE:
                CategoriesItemAdapter.FeatureTypeTypeViewHolder featureHolder = (CategoriesItemAdapter.FeatureTypeTypeViewHolder) holder;
                // Same guard as the trending row: the feature list gets its layout manager and
                // adapter only once per holder.
                if (featureHolder.featureList.getAdapter() == null) {
                    featureHolder.featureList.setLayoutManager(new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false));
                    featureHolder.featureList.setAdapter(new Feature_Adpater(vContext, dataListViews));
                }
                ((TextView) featureHolder.itemView.findViewById(R.id.textViewFeatureHeading)).setText(AllElementsActivity.section2_title);
                featureHolder.textViewAllFeature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewAllClickListener.getInstance().changeState(2);
                    }
                });
                break;
            case Categories_Model.CATEGORY_TEXT:
                ((CategoriesItemAdapter.TextTypeViewHolder) holder).textView2.setText(AllElementsActivity.section3_title);
                break;
            case Categories_Model.CATEGORY_TYPE_ONE:
                bindCategoryTile((CategoryTileViewHolder) holder, mItem, position);
                break;
            case Categories_Model.AD:
                bindAdMobAd((UnifiedNativeAdViewHolder) holder, mItem.getUnifiedNativeAd());
                break;
            case Categories_Model.ADFB:
                bindFacebookAd((FacebookNativeAdViewHolder) holder, mItem.getNativeAd());
                break;
        }
    }

    private void bindSlider(final CategoriesItemAdapter.RedirectionTypeViewHolder holder) {
        // A pager that already has an adapter has its slider set up, so a rebind neither rebuilds
        // the pages nor starts a second timer.
        if (holder.mPager.getAdapter() != null) {
            return;
        }
        holder.mPager.setAdapter(new SlidingAdapter(vContext, stringArrayListRedirection));
        holder.indicator.setViewPager(holder.mPager);
        // The radius is 5 dp in pixels, so a density of 2.0 gives 10 px.
        holder.indicator.setRadius(5 * density);
        // The wrap point is fixed here; pages added to the list later are not reached by the
        // auto-advance until a new slider is set up.
        NUM_PAGES = stringArrayListRedirection.size();

        // The Handler belongs to the main thread, so the Timer's ticks turn the page there. One
        // step every 3 s: with 3 pages 0,1,2,0,1,...
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // With 3 pages, currentPage reaches 3 after page 2 is shown, so the next tick
                // resets it and shows page 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment shows currentPage, then leaves it pointing at the page for
                // the next tick.
                holder.mPager.setCurrentItem(currentPage++, true);
            }
        };
        // A new holder gets its own slider, so the timer still driving the old pager is stopped
        // first.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        // A daemon timer, so the slider never keeps the process alive.
        swipeTimer = new Timer(true);
        // While currentPage is still 0, the first tick at 3 s reselects page 0, which is already
        // showing, so the first visible move comes at 6 s.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 3000, 3000);

        // The auto-advance goes on with the page after the one now shown, whether the user or a
        // tick turned to it.
        holder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // If the user swipes to page 1, the next tick shows page 2. A tick that turns the
                // page also lands here and writes the same value the post-increment left.
                currentPage = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Bound as Cat_One_Adapter binds cat_one_items. The click sends the tile's position in the
     * whole grid, which is how AllElementsActivity reads option 4 (completeDataList).
     */
    private void bindCategoryTile(CategoryTileViewHolder holder, final Categories_Model data, final int position) {
        // Only "0" shows titles; any other value hides them.
        if (AllElementsActivity.is_shown_name.equals("0")) {
            holder.tileTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tileTitle.setVisibility(View.GONE);
        }
        holder.tileTitle.setText(data.getName());

        // A redirect item (another app on the Play Store) shows the AD badge in place of rating
        // and duration.
        if (!TextUtils.isEmpty(data.getRedirection_package())) {
            holder.tileAdBadge.setVisibility(View.VISIBLE);
            holder.tileRating.setVisibility(View.GONE);
            holder.tileDuration.setVisibility(View.GONE);
        } else {
            // Both branches set every visibility because a recycled holder keeps whatever the
            // previous tile left, such as a visible badge.
            holder.tileAdBadge.setVisibility(View.GONE);
            holder.tileRating.setVisibility(TextUtils.isEmpty(data.getPro_rating()) ? View.GONE : View.VISIBLE);
            holder.tileRating.setText(data.getPro_rating());
            holder.tileDuration.setVisibility(TextUtils.isEmpty(data.getCategory_content()) ? View.GONE : View.VISIBLE);
            holder.tileDuration.setText(data.getCategory_content());
        }

        // Only spaces are escaped so that Picasso gets a loadable URL, for example "a b.jpg"
        // becomes "a%20b.jpg"; other characters pass through unchanged.
        String urlThumbnail = data.getImage().replaceAll(" ", "%20");
        // fit() scales the image to the ImageView's measured size, and the placeholder stays in
        // place until the load finishes.
        Picasso.with(vContext).load(urlThumbnail).fit().placeholder(R.drawable.transparent_image).into(holder.tileImage);

        holder.tileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainScreenClickListener.getInstance().changeState(position, 4);
            }
        });

        // The heart is read from the table on every bind, so it reflects changes made on other
        // screens.
        holder.tileFavourite.setImageResource(isFavourite(data) ? R.drawable.favourite_on : R.drawable.favourite_off);
        holder.tileFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart stores the tile's item in the favourites table, or removes it if it is
                // there already.
                DatabaseHandler db = new DatabaseHandler(vContext);
                // The state is read from the table at tap time, not from the icon, so the toggle
                // acts on what is stored even if that changed after the bind.
                boolean favourite = isFavourite(data);
                if (favourite) {
                    db.deleteFavUnFaveCategories(data);
                } else {
                    // The flag is set on the shared model object itself before it is stored.
                    data.setCategoryFavOrUnFav("1");
                    db.addCategoryFav_UnFav(data);
                }
                ((ImageView) v).setImageResource(favourite ? R.drawable.favourite_off : R.drawable.favourite_on);
            }
        });
    }

    /**
     * Whether the favourites table holds the item.
     */
    private boolean isFavourite(Categories_Model item) {
        // Every call reads the whole favourites table, once per tile bind and again on each heart
        // tap.
        DatabaseHandler db = new DatabaseHandler(vContext);
        boolean found = false;
        for (Categories_Model favourite : db.getAllFavUnFav()) {
            // The match is by item id only, and TextUtils.equals counts two null ids as equal. The
            // loop keeps going after a hit, which gives the same result.
            if (TextUtils.equals(favourite.getItem_ID(), item.getItem_ID())) {
                found = true;
            }
        }
        db.close();
        return found;
    }

    /**
     * Fills the AdMob native ad's asset views; an asset the ad lacks is hidden.
     */
    private void bindAdMobAd(UnifiedNativeAdViewHolder holder, UnifiedNativeAd nativeAd) {
        // Each asset is written into the view the UnifiedNativeAdView has registered for it, which
        // is why the views are reached through adView.
        UnifiedNativeAdView adView = holder.getAdView();

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // INVISIBLE rather than GONE keeps the asset's space, so the ad layout does not shift
        // between ads that have or lack it.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Hands the ad its view, which also fills the MediaView and tracks impressions and clicks.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Fills the Facebook native ad's texts and registers the row, so the SDK shows the media and
     * counts impressions and taps.
     */
    private void bindFacebookAd(FacebookNativeAdViewHolder holder, com.facebook.ads.NativeAd nativeAd) {
        holder.fbAdTitle.setText(nativeAd.getAdvertiserName());
        holder.fbAdBody.setText(nativeAd.getAdBodyText());
        holder.fbAdCallToAction.setText(nativeAd.getAdCallToAction());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.fbAdTitle);
        clickableViews.add(holder.fbAdCallToAction);
        // The whole row is registered as the ad's view, but only the title and the call-to-action
        // are listed as clickable.
        nativeAd.registerViewForInteraction(holder.itemView, holder.fbAdMedia, clickableViews);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Without this, the daemon timer would keep posting page turns to a pager that is no
        // longer shown.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is the same code onCreateViewHolder switches on, so each row gets the holder its
        // bind step casts to.
        return categoryList.get(position).getCategoryIsSingleVideo();
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Looks up the tile's views once per inflated layout, so binds avoid repeated findViewById
     * calls.
     */
    public static class CategoryTileViewHolder extends RecyclerView.ViewHolder {
        View tileLayout;
        ImageView tileImage, tileFavourite;
        TextView tileTitle, tileRating, tileDuration, tileAdBadge;

        public CategoryTileViewHolder(View itemView) {
            super(itemView);
            tileLayout = itemView.findViewById(R.id.tileLayout);
            tileImage = itemView.findViewById(R.id.tileImage);
            tileTitle = itemView.findViewById(R.id.tileTitle);
            tileRating = itemView.findViewById(R.id.tileRating);
            tileDuration = itemView.findViewById(R.id.tileDuration);
            tileAdBadge = itemView.findViewById(R.id.tileAdBadge);
            tileFavourite = itemView.findViewById(R.id.tileFavourite);
        }
    }

    /**
     * Holds the Facebook ad's text views and the MediaView that bindFacebookAd passes to
     * registerViewForInteraction.
     */
    public static class FacebookNativeAdViewHolder extends RecyclerView.ViewHolder {
        TextView fbAdTitle, fbAdBody;
        Button fbAdCallToAction;
        com.facebook.ads.MediaView fbAdMedia;

        public FacebookNativeAdViewHolder(View itemView) {
            super(itemView);
            fbAdTitle = itemView.findViewById(R.id.fbAdTitle);
            fbAdBody = itemView.findViewById(R.id.fbAdBody);
            fbAdCallToAction = itemView.findViewById(R.id.fbAdCallToAction);
            fbAdMedia = itemView.findViewById(R.id.fbAdMedia);
        }
    }
}
