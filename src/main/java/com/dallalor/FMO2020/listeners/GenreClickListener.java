package com.dallalor.FMO2020.listeners;

/**
 * A singleton that passes a genre string to one registered listener.
 */
public class GenreClickListener {

    // static member holds only one instance of the GenreClickListener
    private static GenreClickListener mInstance;
    // reference to the listener
    private CustomStateGenreListener mListener;

    private String genreMovie;

    private GenreClickListener() {
    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static GenreClickListener getInstance() {
        if (mInstance == null) {
            // Created on first use and kept afterwards. The listener stays referenced until
            // setListener replaces it or clears it with null.
            mInstance = new GenreClickListener();
        }
        return mInstance;
    }

    /**
     * Set / Reset listener.
     */
    public void setListener(CustomStateGenreListener listener) {
        this.mListener = listener;
    }

    /**
     * <p>Change the state and notify the listener, if one is set.</p>
     */
    public void changeState(String genreMovie) {
        // Without a listener the new genre is not stored, so getState keeps the old value or null.
        if (mListener != null) {
            this.genreMovie = genreMovie;
            notifyStateChange();
        }
    }

    public String getState() {
        return genreMovie;
    }

    /*
     * For callback to the listener
     */
    private void notifyStateChange() {
        mListener.stateChangedGenre(genreMovie);
    }

    public interface CustomStateGenreListener {
        void stateChangedGenre(String genreMovie);

    }
}
