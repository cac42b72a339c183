/*
 * Carries one category or item record as a plain mutable bean: callers fill it through one of four
 * constructors and the setters, then read it back through matching getters. No method validates,
 * parses or derives anything, so each getter returns exactly what was last stored, null included.
 * Almost every field is a String, including flag-like values such as isPlaylist and isRedirect, so
 * their meaning is settled by the code that reads them. A record can also hold a native ad object
 * from either of two ad libraries next to its content fields. The static int constants at the end
 * are ten distinct type codes, and no instance field stores them.
 */
package com.dallalor.FMO2020.models;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class Categories_Model {
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * without getID/setID; it stays 0 unless the first long constructor or setID assigns it.
     */
    int id;
    /**
     * String identifier kept apart from the int id above; every constructor except the no-argument
     * one sets it.
     */
    private String item_ID;
    private String name;
    private String category_content;
    private String image;
    private String keyword;
    private String playlist_code;
    private String isPlaylist;
    /**
     * No constructor assigns redirection_package or any field from here down to max_records, so on
     * a new object they are null until their setters run.
     */
    private String redirection_package;
    private String isRedirect;
    private String isActive;
    private String single_video_url;
    private String is_singal_video;
    private String slider_redirection_code;
    private String is_slider_redirection;
    private String slider_playlist_code;
    private String is_slider_playlist;
    private String singal_slider_video_url;
    private String is_singal_slider_video;
    private String featured_playlist_code;
    private String is_featured_playlist;
    private String featured_singal_video_code;
    private String is_featured_singal_video;
    private String tranding_video_url;
    private String is_tranding_video;
    private String max_records;
    private String pro_type;
    /**
     * pro_resolution and pro_trail, like pro_pre_genr, redirection_country and sortOrder below,
     * are set only through setters, unlike their neighbours pro_type, pro_direct, pro_genr,
     * pro_rating and pro_cast.
     */
    private String pro_resolution;
    private String pro_trail;
    private String pro_direct;
    private String pro_genr;
    private String pro_pre_genr;
    private String redirection_country;
    private String pro_rating;
    private String pro_cast;
    private String sortOrder;
    /**
     * Favourite marker kept as a String; both long constructors take it as an argument and
     * setCategoryFavOrUnFav replaces it, with no check on which values are allowed.
     */
    private String categoryFavOrUnFav;
    /**
     * Both ints default to 0 and change only through their setters; categoryIsSingleVideo is
     * separate from the String is_singal_video, so updating one leaves the other unchanged.
     */
    private int categoryRePosition;
    private int categoryIsSingleVideo;
    /**
     * Two ad slots from different libraries; the class neither requires one to be set nor keeps
     * them in step, so both can be null or both set at the same time.
     */
    private NativeAd nativeAd;
    private UnifiedNativeAd unifiedNativeAd;
    /**
     * Declared last but set by both long constructors, where it is passed just before pro_type.
     */
    private String pro_url;

    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * Leaves every field at its default, null for references and 0 for the ints, for callers that
     * fill the record through setters.
     */
    public Categories_Model() {

    }


    /**
     * Sets only item_ID; id, name and every other field stay at their defaults.
     */
    public Categories_Model(String item_ID) {
        this.item_ID = item_ID;
    }

    /**
     * Parameter order differs from field order: playlist_code comes before keyword and pro_url
     * before pro_type, so positional callers must follow this list. For example, passing "a" then
     * "b" in those two slots stores "a" in playlist_code and "b" in keyword. Unlike the next
     * constructor, this one also sets id.
     */
    public Categories_Model(int id, String item_ID, String name, String category_content,
                            String image, String playlist_code, String keyword, String isPlaylist,
                            String categoryFavOrUnFav, String pro_url, String pro_type,
                            String pro_direct, String pro_genr, String pro_rating, String pro_cast) {
        this.id = id;
        this.item_ID = item_ID;
        this.name = name;
        this.category_content = category_content;
        this.image = image;
        this.playlist_code = playlist_code;
        this.keyword = keyword;
        this.isPlaylist = isPlaylist;
        this.categoryFavOrUnFav = categoryFavOrUnFav;
        this.pro_type = pro_type;
        this.pro_url = pro_url;
        this.pro_direct = pro_direct;
        this.pro_genr = pro_genr;
        this.pro_rating = pro_rating;
        this.pro_cast = pro_cast;
    }

    /**
     * Takes the same arguments in the same order as the previous constructor minus id, which
     * therefore stays 0 until setID is called.
     */
    public Categories_Model(String item_ID, String name, String category_content, String image,
                            String playlist_code, String keyword, String isPlaylist,
                            String categoryFavOrUnFav, String pro_url, String pro_type,
                            String pro_direct, String pro_genr, String pro_rating,
                            String pro_cast) {
        this.item_ID = item_ID;
        this.name = name;
        this.category_content = category_content;
        this.image = image;
        this.playlist_code = playlist_code;
        this.keyword = keyword;
        this.isPlaylist = isPlaylist;
        this.categoryFavOrUnFav = categoryFavOrUnFav;
        this.pro_url = pro_url;
        this.pro_type = pro_type;
        this.pro_direct = pro_direct;
        this.pro_genr = pro_genr;
        this.pro_rating = pro_rating;
        this.pro_cast = pro_cast;

    }

    public String getPro_url() {
        return pro_url;
    }

    public void setPro_url(String pro_url) {
        this.pro_url = pro_url;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Stores the reference only; this class does not load, show or release the ad.
        this.nativeAd = nativeAd;
    }

    public int getCategoryRePosition() {
        return categoryRePosition;
    }

    /**
     * Stores any int as given, negative included; nothing here checks it against a list size.
     */
    public void setCategoryRePosition(int position) {
        this.categoryRePosition = position;
    }

    public int getCategoryIsSingleVideo() {
        return categoryIsSingleVideo;
    }

    /**
     * Accepts any int; the class attaches no meaning to particular values such as 0 or 1.
     */
    public void setCategoryIsSingleVideo(int single) {
        this.categoryIsSingleVideo = single;
    }

    //        Favourite
    public String getCategoryFavOrUnFav() {
        return categoryFavOrUnFav;
    }

    /**
     * Overwrites whatever a constructor stored; a null argument is kept as null.
     */
    public void setCategoryFavOrUnFav(String isFav) {
        this.categoryFavOrUnFav = isFav;
    }

    /**
     * Reads the int id field, not item_ID; this class never links the two, so they can disagree.
     */
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getItem_ID() {
        return item_ID;
    }

    public void setItem_ID(String item_ID) {
        this.item_ID = item_ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_content() {
        return category_content;
    }

    public void setCategory_content(String category_content) {
        this.category_content = category_content;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPlaylist_code() {
        return playlist_code;
    }

    public void setPlaylist_code(String playlist_code) {
        this.playlist_code = playlist_code;
    }

    public String getIsPlaylist() {
        return isPlaylist;
    }

    public void setIsPlaylist(String isPlaylist) {
        this.isPlaylist = isPlaylist;
    }

    public String getRedirection_package() {
        return redirection_package;
    }

    public void setRedirection_package(String redirection_package) {
        this.redirection_package = redirection_package;
    }

    public String getIsRedirect() {
        return isRedirect;
    }

    public void setIsRedirect(String isRedirect) {
        this.isRedirect = isRedirect;
    }

    public String getSingle_video_url() {
        return single_video_url;
    }

    public void setSingle_video_url(String single_video_url) {
        this.single_video_url = single_video_url;
    }

    public String getIs_singal_video() {
        return is_singal_video;
    }

    public void setIs_singal_video(String is_singal_video) {
        this.is_singal_video = is_singal_video;
    }

    public String getSlider_redirection_code() {
        return slider_redirection_code;
    }

    public void setSlider_redirection_code(String slider_redirection_code) {
        this.slider_redirection_code = slider_redirection_code;
    }

    public String getIs_slider_redirection() {
        return is_slider_redirection;
    }

    public void setIs_slider_redirection(String is_slider_redirection) {
        this.is_slider_redirection = is_slider_redirection;
    }

    public String getSlider_playlist_code() {
        return slider_playlist_code;
    }

    public void setSlider_playlist_code(String slider_playlist_code) {
        this.slider_playlist_code = slider_playlist_code;
    }

    public String getIs_slider_playlist() {
        return is_slider_playlist;
    }

    public void setIs_slider_playlist(String is_slider_playlist) {
        this.is_slider_playlist = is_slider_playlist;
    }

    public String getSingal_slider_video_url() {
        return singal_slider_video_url;
    }

    public void setSingal_slider_video_url(String singal_slider_video_url) {
        this.singal_slider_video_url = singal_slider_video_url;
    }

    public String getIs_singal_slider_video() {
        return is_singal_slider_video;
    }

    public void setIs_singal_slider_video(String is_singal_slider_video) {
        this.is_singal_slider_video = is_singal_slider_video;
    }

    public String getFeatured_playlist_code() {
        return featured_playlist_code;
    }

    public void setFeatured_playlist_code(String featured_playlist_code) {
        this.featured_playlist_code = featured_playlist_code;
    }

    public String getIs_featured_playlist() {
        return is_featured_playlist;
    }

    public void setIs_featured_playlist(String is_featured_playlist) {
        this.is_featured_playlist = is_featured_playlist;
    }

    public String getFeatured_singal_video_code() {
        return featured_singal_video_code;
    }

    public void setFeatured_singal_video_code(String featured_singal_video_code) {
        this.featured_singal_video_code = featured_singal_video_code;
    }

    public String getIs_featured_singal_video() {
        return is_featured_singal_video;
    }

    public void setIs_featured_singal_video(String is_featured_singal_video) {
        this.is_featured_singal_video = is_featured_singal_video;
    }

    public String getTranding_video_url() {
        return tranding_video_url;
    }

    public void setTranding_video_url(String tranding_video_url) {
        this.tranding_video_url = tranding_video_url;
    }

    public String getIs_tranding_video() {
        return is_tranding_video;
    }

    public void setIs_tranding_video(String is_tranding_video) {
        this.is_tranding_video = is_tranding_video;
    }

    /**
     * Returns the stored String with no conversion, so a caller needing a count must parse it and
     * handle null or non-numeric text itself.
     */
    public String getMax_records() {
        return max_records;
    }

    public void setMax_records(String max_records) {
        this.max_records = max_records;
    }

    public String getPro_type() {
        return pro_type;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String getPro_resolution() {
        return pro_resolution;
    }

    public void setPro_resolution(String pro_resolution) {
        this.pro_resolution = pro_resolution;
    }

    public String getPro_trail() {
        return pro_trail;
    }

    public void setPro_trail(String pro_trail) {
        this.pro_trail = pro_trail;
    }

    public String getPro_direct() {
        return pro_direct;
    }

    public void setPro_direct(String pro_direct) {
        this.pro_direct = pro_direct;
    }

    public String getPro_genr() {
        return pro_genr;
    }

    public void setPro_genr(String pro_genr) {
        this.pro_genr = pro_genr;
    }

    public String getPro_pre_genr() {
        return pro_pre_genr;
    }

    public void setPro_pre_genr(String pro_pre_genr) {
        this.pro_pre_genr = pro_pre_genr;
    }

    public String getRedirection_country() {
        return redirection_country;
    }

    public void setRedirection_country(String redirection_country) {
        this.redirection_country = redirection_country;
    }

    public String getPro_rating() {
        return pro_rating;
    }

    public void setPro_rating(String pro_rating) {
        this.pro_rating = pro_rating;
    }

    public String getPro_cast() {
        return pro_cast;
    }

    public void setPro_cast(String pro_cast) {
        this.pro_cast = pro_cast;
    }

    /**
     * A String as well, so sorting records by it compares text unless the caller parses it first:
     * as text "10" sorts before "9".
     */
    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    /**
     * Returns null until setIsActive runs, since no constructor assigns isActive.
     */
    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Ten distinct codes run from 0 to 9 with no gaps; SLIDER_TYPE through CATEGORY_TEXT take 0 to
     * 3.
     */
    public static final int SLIDER_TYPE = 0;
    public static final int RECENTLYADDED_TYPE = 1;
    public static final int UPCOMING_TYPE = 2;
    public static final int CATEGORY_TEXT = 3;

    /**
     * CATEGORY_TYPE_ONE through CATEGORY_TYPE_FOUR continue the run as 4 to 7, so any new code
     * must avoid reusing a value from 0 to 9.
     */
    public static final int CATEGORY_TYPE_ONE = 4;
    public static final int CATEGORY_TYPE_TWO = 5;
    public static final int CATEGORY_TYPE_THREE = 6;
    public static final int CATEGORY_TYPE_FOUR = 7;
    /**
     * AD is 8 and ADFB is 9, closing the range; nothing in this class ties either code to the
     * unifiedNativeAd or nativeAd field.
     */
    public static final int AD = 8;
    public static final int ADFB = 9;

}
