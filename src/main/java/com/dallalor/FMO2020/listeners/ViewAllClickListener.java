package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes an int selecting the New or Trending view-all list to one registered
 * listener.
 */
public class ViewAllClickListener {


    // static member holds only one instance of the ViewAllClickListener class
    private static ViewAllClickListener mInstance;
    // reference to the listener
    private CustomStateViewAllClickListener mListener;

    // placeholder to store the New or Trending value
    private int viewAllNewOrTrending;

    private ViewAllClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static ViewAllClickListener getInstance() {
        if (mInstance == null) {
            // Created on first use. One listener slot is shared by every caller.
            mInstance = new ViewAllClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateViewAllClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     *
     * @param viewAllNewOrTrending value New or Trending value as an integer.
     */
    public void changeState(int viewAllNewOrTrending) {
        // Without a listener the value is not stored, so getState keeps reporting the previous
        // value.
        if (mListener != null) {
            this.viewAllNewOrTrending = viewAllNewOrTrending;
            notifyStateChange();
        }
    }

    public String getState() {
        // Returns the last stored value as text, "0" if none has been stored.
        return viewAllNewOrTrending+"";
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedViewAllVideos(viewAllNewOrTrending);
    }

    public interface CustomStateViewAllClickListener {
        void stateChangedViewAllVideos(int viewAllNewOrTrending);

    }
}
