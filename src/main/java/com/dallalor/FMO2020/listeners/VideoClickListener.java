package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a clicked position to one registered listener.
 */
public class VideoClickListener {


    // static member holds only one instance of the VideoClickListener class
    private static VideoClickListener mInstance;
    // reference to the listener
    private CustomStateVideoClickListener mListener;

    // placeholders to store some state
    private int position;

    private VideoClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static VideoClickListener getInstance() {
        if (mInstance == null) {
            // Created on first use. Only the most recently set listener receives calls.
            mInstance = new VideoClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateVideoClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int position) {
        // The position is stored only when a listener is present to receive it.
        if (mListener != null) {
            this.position = position;
            notifyStateChange();
        }
    }

    public String getState() {
        // Returns the last stored position as text, "0" initially.
        return position+"";
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedVideos(position);
    }

    public interface CustomStateVideoClickListener {
        void stateChangedVideos(int position);

    }
}
