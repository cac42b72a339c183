package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a clicked position to one registered listener.
 */
public class RelatedClickListener {


    // static member holds only one instance of the RelatedClickListener class
    private static RelatedClickListener mInstance;
    // reference to the listener
    private CustomStateRelatedClickListener mListener;

    // placeholders to store some state
    private int position;

    private RelatedClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static RelatedClickListener getInstance() {
        if (mInstance == null) {
            // Created on first use. A new setListener call replaces the listener held before.
            mInstance = new RelatedClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateRelatedClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int position) {
        // With no listener the call is ignored, and the earlier position is kept.
        if (mListener != null) {
            this.position = position;
            notifyStateChange();
        }
    }

    public String getState() {
        // Returns the last stored position as text, "0" before any stored change.
        return position+"";
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedRelatedVideos(position);
    }

    public interface CustomStateRelatedClickListener {
        void stateChangedRelatedVideos(int position);

    }
}
