package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a clicked position to one registered listener.
 */
public class MoreAppsClickListener {

    // static member holds only one instance of the MoreAppsClickListener
    private static MoreAppsClickListener mInstance;
    // reference to the listener
    private CustomStateMoreAppsListener mListener;

    // placeholders to store some state
    private int position;

    private MoreAppsClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static MoreAppsClickListener getInstance() {
        if (mInstance == null) {
            // Created lazily on the first call and then shared. Only one listener is held at a
            // time.
            mInstance = new MoreAppsClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateMoreAppsListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int position) {
        // Without a listener the position is neither stored nor delivered.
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
        mListener.stateChangedMore(position);
    }

    public interface CustomStateMoreAppsListener {
        void stateChangedMore(int position);

    }
}
