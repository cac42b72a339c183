/*
 * Builds a scrolling home screen out of rows of different kinds. Each Categories_Model in
 * categoryList names its row kind through getCategoryIsSingleVideo, and getItemViewType hands that
 * kind to RecyclerView. onCreateViewHolder then inflates the matching layout and holder, and
 * onBindViewHolder fills each holder once. Four list rows each get a horizontal nested adapter
 * over one of the complete lists given to the constructor, plus a view-all tap that sends a fixed
 * code to the ViewAllClickListener singleton. The slider row shows stringArrayListRedirection in a
 * ViewPager that a Timer advances, and the static page counters, swipeTimer and the page listener
 * share that state until onDetachedFromRecyclerView stops the timer.
 */
package com.dallalor.FMO2020.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallalor.FMO2020.R;
import com.dallalor.FMO2020.listeners.ViewAllClickListener;
import com.dallalor.FMO2020.models.Categories_Model;
import com.dallalor.FMO2020.models.RedirectionModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holders are typed as the base ViewHolder because each position can need a different holder
 * class, so the casts in onBindViewHolder rely on getItemViewType and onCreateViewHolder agreeing
 * on the kind.
 */
public class CategoriesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Categories_Model> categoryList;
    int total_types, layoutResourceId;
    ArrayList<RedirectionModel> stringArrayListRedirection;
    /**
     * Static, so every instance of this adapter and every slider holder share one counter and one
     * wrap point; currentPage is the index the next timer tick will show, and NUM_PAGES is the
     * page count read at the latest slider setup.
     */
    private static int currentPage = 0, NUM_PAGES = 0;
    private Context vContext;
    /**
     * Kept as a field so the next slider setup and onDetachedFromRecyclerView can both reach and
     * cancel the running Timer.
     */
    private Timer swipeTimer;
    private ArrayList<Categories_Model> arraylist;
    /**
     * Scales the page indicator radius: with density 2.0 the radius passed is 5 * 2.0 = 10.
     */
    private float density;
    /**
     * Source data for the nested rows, stored as the references passed in: trending row from
     * completeTrandingList, feature row from completeFeatureList, and the three category rows from
     * the comedy, crime and action lists.
     */
    List<Categories_Model> completeFeatureList, completeTrandingList, completeDataListComedy, completeDataListAction, completeDataListCrime;

    /**
     * Crime comes before action in the parameter order, and each is stored under its own field, so
     * callers must pass them in that order or the second and third category rows swap content.
     */
    public CategoriesItemAdapter(Context context, List<Categories_Model> categoryList, ArrayList<RedirectionModel> stringArrayListRedirection, float density, List<Categories_Model> completeFeatureList, List<Categories_Model> completeTrandingList, List<Categories_Model> completeDataListComedy, List<Categories_Model> completeDataListCrime,List<Categories_Model> completeDataListAction) {
        this.vContext = context;
        this.categoryList = categoryList;
        this.total_types = categoryList.size();
        this.stringArrayListRedirection = stringArrayListRedirection;
        this.density = density;
        this.completeFeatureList = completeFeatureList;
        this.completeTrandingList = completeTrandingList;
        this.completeDataListComedy = completeDataListComedy;
        this.completeDataListAction = completeDataListAction;
        this.completeDataListCrime = completeDataListCrime;
        this.arraylist = new ArrayList<Categories_Model>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type that getItemViewType can return maps to one layout and holder class here;
        // a type not in the switch, such as -1, leaves viewHolder null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case Categories_Model.SLIDER_TYPE:
                View sliderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.redirections_slider, parent, false);
                viewHolder = new RedirectionTypeViewHolder(sliderView);
                break;
            case Categories_Model.RECENTLYADDED_TYPE:
                View trendingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_adapter, parent, false);
                viewHolder = new TrendingTypeTypeViewHolder(trendingView);
                break;
            case Categories_Model.UPCOMING_TYPE:
                View featureView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_adapter, parent, false);
                viewHolder = new FeatureTypeTypeViewHolder(featureView);
                break;
            // The text row gets a holder but has no case in onBindViewHolder, so it shows whatever
            // its inflated layout holds.
            case Categories_Model.CATEGORY_TEXT:
                View textView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_text_view, parent, false);
                viewHolder = new TextTypeViewHolder(textView);
                break;
            case Categories_Model.CATEGORY_TYPE_ONE:
                View catOneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_one_adapter, parent, false);
                viewHolder = new CatOneTypeTypeViewHolder(catOneView);
                break;
            case Categories_Model.CATEGORY_TYPE_TWO:
                View catTwoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_two_adapter, parent, false);
                viewHolder = new CatTwoTypeTypeViewHolder(catTwoView);
                break;
            case Categories_Model.CATEGORY_TYPE_THREE:
                View catThreeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_three_adapter, parent, false);
                viewHolder = new CatThreeTypeTypeViewHolder(catThreeView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The switch reads the same getCategoryIsSingleVideo value that getItemViewType returned
        // for this position, which is what makes each holder cast below match the class
        // onCreateViewHolder built.
        Categories_Model mItem = categoryList.get(position);
        if (mItem != null)
            switch (mItem.getCategoryIsSingleVideo()) {
                case Categories_Model.SLIDER_TYPE:
                    // A pager that already has an adapter means this holder was set up before, so
                    // a rebind after scrolling leaves pager, timer and listener as they are rather
                    // than starting a second Timer.
                    if (((RedirectionTypeViewHolder) holder).mPager.getAdapter() == null) {
                        RedirectionTypeViewHolder redirectionTypeViewHolder = (RedirectionTypeViewHolder) holder;
                        redirectionTypeViewHolder.mPager.setAdapter(new SlidingAdapter(vContext, stringArrayListRedirection));
                        redirectionTypeViewHolder.indicator.setViewPager(redirectionTypeViewHolder.mPager);
                        redirectionTypeViewHolder.indicator.setRadius(5 * density);
                        // Read when a slider holder is set up; later changes to
                        // stringArrayListRedirection do not change the wrap point.
                        NUM_PAGES = stringArrayListRedirection.size();
                        // The Handler is made on the binding thread, which is the main thread for
                        // RecyclerView, so Update runs there and may touch the ViewPager; the
                        // Timer's own thread only posts to it.
                        final Handler handler = new Handler();
                        // Shows currentPage, then steps it by one, wrapping at NUM_PAGES: with 3
                        // pages the ticks show 0, 1, 2, then find currentPage equal to 3, reset it
                        // to 0 and show page 0 again.
                        final Runnable Update = new Runnable() {
                            @Override
                            public void run() {
                                if (currentPage == NUM_PAGES) {
                                    currentPage = 0;
                                }
                                ((RedirectionTypeViewHolder) holder).mPager.setCurrentItem(currentPage++, true);
                            }
                        };
                        // First advance after 3000 ms, then every 3000 ms, until the next slider
                        // holder's Timer replaces it or the adapter leaves its RecyclerView.
                        if (swipeTimer != null) {
                            swipeTimer.cancel();
                        }
                        // A new Timer is made for each setup because a cancelled java.util.Timer
                        // cannot schedule further tasks.
                        swipeTimer = new Timer();
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 3000, 3000);
                        // Listener goes on the indicator, which wraps the pager; syncing
                        // currentPage means the next auto-advance continues after a page the user
                        // swiped to.
                        redirectionTypeViewHolder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Follows the user's swipes and the ticks' own page changes, so
                                // auto-advance goes on with the page after the one now shown.
                                currentPage = position + 1;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }
                    break;
                case Categories_Model.RECENTLYADDED_TYPE:
                    // As with the slider, the row is set up once per holder; a recycled holder
                    // that already has its nested list keeps the adapter it got first.
                    if (((TrendingTypeTypeViewHolder) holder).trendingList.getAdapter() == null) {
                        // This vertical manager is replaced by the horizontal one set below before
                        // the adapter is attached, so the row ends up scrolling sideways.
                        LinearLayoutManager vertical = new LinearLayoutManager(vContext);
                        TrendingTypeTypeViewHolder trendingTypeTypeViewHolder = (TrendingTypeTypeViewHolder) holder;
                        trendingTypeTypeViewHolder.trendingList.setLayoutManager(vertical);
                        // The nested adapter receives completeTrandingList itself, the same list
                        // object the caller passed to this adapter.
                        TrendingItemAdapter trendingItemAdapter = new TrendingItemAdapter(vContext, completeTrandingList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false);
                        trendingTypeTypeViewHolder.trendingList.setLayoutManager(linearLayoutManager);
                        trendingTypeTypeViewHolder.trendingList.setAdapter(trendingItemAdapter);

                        // Each view-all tap sends its row's fixed code to the shared
                        // ViewAllClickListener singleton: 1 here, 2 for the feature row, and 4, 5
                        // and 6 for the three category rows.
                        trendingTypeTypeViewHolder.textViewAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewAllClickListener.getInstance().changeState(1);
                            }
                        });
                    }
                    break;
                case Categories_Model.UPCOMING_TYPE:
                    if (((FeatureTypeTypeViewHolder) holder).featureList.getAdapter() == null) {
                        LinearLayoutManager vertical = new LinearLayoutManager(vContext);
                        FeatureTypeTypeViewHolder featureTypeTypeViewHolder = (FeatureTypeTypeViewHolder) holder;
                        featureTypeTypeViewHolder.featureList.setLayoutManager(vertical);
                        // Feature_Adpater reports taps on its items to MainScreenClickListener by
                        // position, so this row needs no item click wiring of its own.
                        Feature_Adpater featureAdapter = new Feature_Adpater(vContext, completeFeatureList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false);
                        featureTypeTypeViewHolder.featureList.setLayoutManager(linearLayoutManager);
                        featureTypeTypeViewHolder.featureList.setAdapter(featureAdapter);

                        featureTypeTypeViewHolder.textViewAllFeature.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewAllClickListener.getInstance().changeState(2);
                            }
                        });
                    }
                    break;
                case Categories_Model.CATEGORY_TYPE_ONE:
                    // The first category row is fed completeDataListComedy into comedyList, set up
                    // once per holder like the rows above.
                    if (((CatOneTypeTypeViewHolder) holder).comedyList.getAdapter() == null) {
                        LinearLayoutManager vertical = new LinearLayoutManager(vContext);
                        CatOneTypeTypeViewHolder catOneTypeTypeViewHolder = (CatOneTypeTypeViewHolder) holder;
                        catOneTypeTypeViewHolder.comedyList.setLayoutManager(vertical);
                        Cat_One_Adapter catOneAdapter = new Cat_One_Adapter(vContext, completeDataListComedy);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false);
                        catOneTypeTypeViewHolder.comedyList.setLayoutManager(linearLayoutManager);
                        catOneTypeTypeViewHolder.comedyList.setAdapter(catOneAdapter);

                        catOneTypeTypeViewHolder.textViewAllOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewAllClickListener.getInstance().changeState(4);
                            }
                        });
                    }
                    break;
                case Categories_Model.CATEGORY_TYPE_TWO:
                    if (((CatTwoTypeTypeViewHolder) holder).crimeList.getAdapter() == null) {
                        LinearLayoutManager vertical = new LinearLayoutManager(vContext);
                        CatTwoTypeTypeViewHolder catTwoTypeTypeViewHolder = (CatTwoTypeTypeViewHolder) holder;
                        catTwoTypeTypeViewHolder.crimeList.setLayoutManager(vertical);
                        // The crime list feeds the second category row and the action list the
                        // third, matching the holder fields crimeList and actionList.
                        Cat_Two_Adapter catTwoAdapter = new Cat_Two_Adapter(vContext, completeDataListCrime);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false);
                        catTwoTypeTypeViewHolder.crimeList.setLayoutManager(linearLayoutManager);
                        catTwoTypeTypeViewHolder.crimeList.setAdapter(catTwoAdapter);

                        catTwoTypeTypeViewHolder.textViewAllTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewAllClickListener.getInstance().changeState(5);
                            }
                        });
                    }
                    break;
                case Categories_Model.CATEGORY_TYPE_THREE:
                    if (((CatThreeTypeTypeViewHolder) holder).actionList.getAdapter() == null) {
                        LinearLayoutManager vertical = new LinearLayoutManager(vContext);
                        CatThreeTypeTypeViewHolder catThreeTypeTypeViewHolder = (CatThreeTypeTypeViewHolder) holder;
                        catThreeTypeTypeViewHolder.actionList.setLayoutManager(vertical);
                        Cat_Three_Adapter catThreeAdapter = new Cat_Three_Adapter(vContext, completeDataListAction);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(vContext, LinearLayoutManager.HORIZONTAL, false);
                        catThreeTypeTypeViewHolder.actionList.setLayoutManager(linearLayoutManager);
                        catThreeTypeTypeViewHolder.actionList.setAdapter(catThreeAdapter);

                        catThreeTypeTypeViewHolder.textViewAllThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewAllClickListener.getInstance().changeState(6);
                            }
                        });
                    }
                    break;
            }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Stops auto-advance once the adapter leaves its RecyclerView, so the Timer thread stops
        // posting page changes; swipeTimer keeps the cancelled Timer, and cancelling it again at
        // the next slider setup has no further effect.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the model's kind through when it is one of the seven known kinds and returns -1
        // otherwise, so each returned value other than -1 has a case in onCreateViewHolder.
        Categories_Model mItem = categoryList.get(position);
        switch (mItem.getCategoryIsSingleVideo()) {
            case Categories_Model.SLIDER_TYPE:
                return Categories_Model.SLIDER_TYPE;
            case Categories_Model.RECENTLYADDED_TYPE:
                return Categories_Model.RECENTLYADDED_TYPE;
            case Categories_Model.UPCOMING_TYPE:
                return Categories_Model.UPCOMING_TYPE;
            case Categories_Model.CATEGORY_TEXT:
                return Categories_Model.CATEGORY_TEXT;
            case Categories_Model.CATEGORY_TYPE_ONE:
                return Categories_Model.CATEGORY_TYPE_ONE;
            case Categories_Model.CATEGORY_TYPE_TWO:
                return Categories_Model.CATEGORY_TYPE_TWO;
            case Categories_Model.CATEGORY_TYPE_THREE:
                return Categories_Model.CATEGORY_TYPE_THREE;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on each call; total_types only holds the size seen in the
        // constructor.
        return categoryList.size();
    }

    /**
     * Holder views are looked up once when the holder is made, and onBindViewHolder only reads
     * these fields.
     */
    public static class RedirectionTypeViewHolder extends RecyclerView.ViewHolder {
        ViewPager mPager;
        CirclePageIndicator indicator;

        public RedirectionTypeViewHolder(View itemView) {
            super(itemView);
            mPager = itemView.findViewById(R.id.pager);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView textView2;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            textView2 = itemView.findViewById(R.id.textView2);
        }
    }

    /**
     * Each list-row holder pairs its nested RecyclerView with the view-all TextView whose click
     * listener onBindViewHolder sets.
     */
    public static class FeatureTypeTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView featureList;
        TextView textViewAllFeature;

        public FeatureTypeTypeViewHolder(View itemView) {
            super(itemView);
            featureList = itemView.findViewById(R.id.featureList);
            textViewAllFeature = itemView.findViewById(R.id.textViewAllFeature);
        }
    }

    public static class TrendingTypeTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView trendingList;
        TextView textViewAll;

        public TrendingTypeTypeViewHolder(View itemView) {
            super(itemView);
            trendingList = itemView.findViewById(R.id.trendingList);
            textViewAll = itemView.findViewById(R.id.textViewAll);
        }
    }

    public static class CatOneTypeTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView comedyList;
        TextView textViewAllOne;

        public CatOneTypeTypeViewHolder(View itemView) {
            super(itemView);
            comedyList = itemView.findViewById(R.id.comedyList);
            textViewAllOne = itemView.findViewById(R.id.textViewAllOne);
        }
    }

    public static class CatTwoTypeTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView crimeList;
        TextView textViewAllTwo;

        public CatTwoTypeTypeViewHolder(View itemView) {
            super(itemView);
            crimeList = itemView.findViewById(R.id.crimeList);
            textViewAllTwo = itemView.findViewById(R.id.textViewAllTwo);
        }
    }

    public static class CatThreeTypeTypeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView actionList;
        TextView textViewAllThree;

        public CatThreeTypeTypeViewHolder(View itemView) {
            super(itemView);
            actionList = itemView.findViewById(R.id.actionList);
            textViewAllThree = itemView.findViewById(R.id.textViewAllThree);
        }
    }
}
