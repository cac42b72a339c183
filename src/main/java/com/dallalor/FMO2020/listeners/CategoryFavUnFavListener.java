package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a favourite/unfavourite change, with a position and an option, to one
 * registered listener.
 */
public class CategoryFavUnFavListener {


    // static member holds only one instance of the CategoryFavUnFavListener class
    private static CategoryFavUnFavListener mInstance;
    // reference to the listener
    private CustomStateCategoryFavListener mListener;

    /**
     * These values change only when a listener is set. Until then the ints stay 0 and the string
     * stays null.
     */
    private String _favOrUnfav;
    private int _position;
    private int _whichOption;

    private CategoryFavUnFavListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static CategoryFavUnFavListener getInstance() {
        if (mInstance == null) {
            // Created once on first use. Registering a new listener replaces the earlier one.
            mInstance = new CategoryFavUnFavListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateCategoryFavListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(String favOrUnfav, int position, int whichOption) {
        // The state is stored and delivered only while a listener is set. Otherwise the call is
        // dropped.
        if (mListener != null) {
            this._favOrUnfav = favOrUnfav;
            this._position = position;
            this._whichOption = whichOption;
            notifyStateChange();
        }
    }

    public String getState() {
        // Returns only the fav/unfav string. Position and option are not included.
        return _favOrUnfav;
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedFavUnFav(_favOrUnfav,_position,_whichOption);
    }

    public interface CustomStateCategoryFavListener {
        void stateChangedFavUnFav(String favOrUnfav, int position, int whichOption);

    }
}
