package com.dallalor.FMO2020.listeners;

/**
 * A singleton that sends a notification with no arguments to one registered listener.
 */
public class HomeListener {


    // static member holds only one instance of the HomeListener class
    private static HomeListener mInstance;
    // reference to the listener
    private CustomStateHomeListener mListener;


    private HomeListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static HomeListener getInstance() {
        if (mInstance == null) {
            // Created on first use. A single listener slot is shared by all callers.
            mInstance = new HomeListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateHomeListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Notify the listener, if one is set.</p>
     */
    public void changeState() {
        // Does nothing when no listener is set.
        if (mListener != null) {
            notifyStateChange();
        }
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedHome();
    }

    public String getState() {
        // Holds no state, so this always returns an empty string.
        return "";
    }

    public interface CustomStateHomeListener {
        void stateChangedHome();

    }
}
