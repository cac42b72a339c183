package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a category click (position and category) to one registered listener.
 */
public class MainScreenClickListener {


    // static member holds only one instance of the MainScreenClickListener class
    private static MainScreenClickListener mInstance;
    // reference to the listener
    private CustomStateCategoryClickListener mListener;

    // placeholders to store some state
    private int position;
    private int whichCat;

    private MainScreenClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static MainScreenClickListener getInstance() {
        if (mInstance == null) {
            // Created on first use. Each setListener call replaces the previous listener.
            mInstance = new MainScreenClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateCategoryClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int position, int whichCat) {
        // The values are stored only when a listener is set, so with none both stay at their last
        // values (0 at first).
        if (mListener != null) {
            this.position = position;
            this.whichCat = whichCat;
            notifyStateChange();
        }
    }

    public String getState() {
        // The ints are added before the conversion to String, so position 2 and whichCat 3 give
        // "5", not "23".
        return position+whichCat+"";
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedCategoryVideos(position, whichCat);
    }

    public interface CustomStateCategoryClickListener {
        void stateChangedCategoryVideos(int position, int whichCat);

    }
}
