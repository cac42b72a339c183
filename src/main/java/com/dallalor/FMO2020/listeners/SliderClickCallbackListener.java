package com.dallalor.FMO2020.listeners;

import android.net.Uri;

/**
 * A singleton that passes a click with an option, an image Uri, a code or ID string, a max-records
 * string and a position to one listener.
 */
public class SliderClickCallbackListener {

    // static member holds only one instance of the SliderClickCallbackListener class
    private static SliderClickCallbackListener mInstance;
    // reference to the listener
    private CustomStateClickListener mListener;

    /**
     * All five values are written together, and only while a listener is set. Until then they are
     * 0 or null.
     */
    private int _position;

    private int _whichOption;
    private Uri _storeUri ;
    private String _playListCodeORVideoID;
    private String _maxRecords;

    private SliderClickCallbackListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static SliderClickCallbackListener getInstance() {
        if (mInstance == null) {
            // Created on first use and shared afterwards, with one listener slot.
            mInstance = new SliderClickCallbackListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateClickListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(int whichOption, Uri storeUri, String playListCodeORVideoID, String maxRecords, int position) {
        // Without a listener nothing is stored, so getState keeps the previous Uri or null.
        if (mListener != null) {
            this._whichOption = whichOption;
            this._storeUri = storeUri;
            this._playListCodeORVideoID = playListCodeORVideoID;
            this._maxRecords = maxRecords;
            this._position = position;
            notifyStateChange();
        }
    }

    public Uri getState() {
        // Returns only the store Uri. The other stored values are not exposed here.
        return _storeUri;
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedClicked(_whichOption, _storeUri, _playListCodeORVideoID, _maxRecords,_position);
    }

    public interface CustomStateClickListener {
        void stateChangedClicked(int whichOption, Uri storeUri, String playListCodeORVideoID, String maxRecords,int position);

    }
}
