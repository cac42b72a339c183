package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a clicked position to one registered listener.
 */
public class MostRatedListner {


    // static member holds only one instance of the MostRatedListner class
    private static MostRatedListner mInstance;
    // reference to the listener
    private CustomStateRatedClickListener mListener;

    // placeholders to store some state
    private int position;

    private MostRatedListner() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static MostRatedListner getInstance() {
        if (mInstance == null) {
            // Created on first use and reused. setListener(null) clears the only listener slot.
            mInstance = new MostRatedListner();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateRatedClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int position) {
        // The position is stored and delivered only while a listener is set.
        if (mListener != null) {
            this.position = position;
            notifyStateChange();
        }
    }

    public String getState() {
        // Returns the last stored position as text, "0" if none has been stored.
        return position+"";
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedRatedVideos(position);
    }

    public interface CustomStateRatedClickListener {
        void stateChangedRatedVideos(int position);

    }
}
