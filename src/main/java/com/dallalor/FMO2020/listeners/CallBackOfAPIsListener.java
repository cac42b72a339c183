package com.dallalor.FMO2020.listeners;

/**
 * A process-wide singleton that passes a response string and an option string to one registered
 * CustomStateAPIListener.
 */
public class CallBackOfAPIsListener {


    // static member holds only one instance of the CallBackOfAPIsListener
    private static CallBackOfAPIsListener mInstance;
    // reference to the listener
    private CustomStateAPIListener mListener;

    /**
     * Holds the last values given while a listener was set. Calls made with no listener leave them
     * unchanged.
     */
    private String _returnResponse;
    private String _whichOption;

    private CallBackOfAPIsListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static CallBackOfAPIsListener getInstance() {
        if (mInstance == null) {
            // Created on the first call and reused afterwards. Each setListener call replaces the
            // one shared listener.
            mInstance = new CallBackOfAPIsListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateAPIListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(String returnResponse,String whichOption) {
        // With no listener set, the call does nothing, and getState keeps returning the earlier
        // values.
        if (mListener != null) {
            this._returnResponse = returnResponse;
            this._whichOption = whichOption;
            notifyStateChange();
        }
    }

    public String getState() {
        // Plain string concatenation: before any stored change this returns "nullnull", and "ok" +
        // "2" gives "ok2".
        return _returnResponse+_whichOption;
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedAPICall(_returnResponse,_whichOption);
    }

    public interface CustomStateAPIListener {
        void stateChangedAPICall(String returnResponse,String whichOption);

    }
}
