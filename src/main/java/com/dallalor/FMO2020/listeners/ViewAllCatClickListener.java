package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a clicked position to one registered listener.
 */
public class ViewAllCatClickListener {


    // static member holds only one instance of the ViewAllCatClickListener class
    private static ViewAllCatClickListener mInstance;
    // reference to the listener
    private CustomStateViewAllCatClickListener mListener;

    // placeholders to store some state
    private int position;

    private ViewAllCatClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static ViewAllCatClickListener getInstance() {
        if (mInstance == null) {
            // Created on first use and reused. setListener replaces or clears the single listener.
            mInstance = new ViewAllCatClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateViewAllCatClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int position) {
        // With no listener the new position is dropped and the old one is kept.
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
        mListener.stateChangedCatVideos(position);
    }

    public interface CustomStateViewAllCatClickListener {
        void stateChangedCatVideos(int position);

    }
}
