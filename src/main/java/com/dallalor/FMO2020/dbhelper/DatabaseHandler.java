/*
 * Keeps app data in a local SQLite database with three tables: category data blobs, favourite
 * categories with their display and metadata fields, and video likes. SQLiteOpenHelper creates the
 * tables on first open, and drops and recreates all three when the version number rises. Each
 * method opens the database itself through getWritableDatabase or getReadableDatabase. Readers map
 * cursor columns by index, so they depend on the column order fixed in onCreate.
 */
package com.dallalor.FMO2020.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallalor.FMO2020.models.Categories;
import com.dallalor.FMO2020.models.Categories_Model;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "moviesapp";

    // Table names
    private static final String TABLE_CATEGORIES = "categories";
    private static final String TABLE_CATEGORIES_FAV_UN = "categories_fav_unfav";
    private static final String TABLE_VIDEOS_LIKE_DISLIKE = "videos_like_dislike";

    /**
     * INTEGER PRIMARY KEY column shared by all three tables; SQLite assigns it on insert when no
     * value is given.
     */
    private static final String KEY_ID = "id";
    private static final String CATEGORIES_DATA = "categories_data";

    private static final String ITEM_ID = "item_id";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_CONTENT = "item_content";
    private static final String ITEM_IMAGE = "item_image";
    private static final String ITEM_PLAYLIST_CODE = "item_playlist_code";
    private static final String ITEM_PLAYLIST_KEYWORD = "item_playlist_keyword";
    private static final String IS_PLAYLIST = "is_playlist";
    private static final String ITEM_FAV = "item_fav";

    /**
     * These PRO_* columns exist only in the favourites table.
     */
    private static final String PRO_URL = "pro_url";
    private static final String PRO_CAST = "pro_cast";
    private static final String PRO_GENRE = "pro_genr";
    private static final String PRO_DIRECTER = "pro_direct";
    private static final String PRO_RATING = "pro_rating";
    private static final String PRO_TYPE = "pro_type";





    private static final String VIDEO_ID = "video_id";
    private static final String VIDEO_TITLE = "video_name";
    private static final String VIDEO_IMAGE = "video_image";
    private static final String VIDEO_REDIRECTION = "video_redirection";
    private static final String VIDEO_LIKED = "video_liked";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds one TEXT value per row, so each category payload is stored as a single string.
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_CATEGORIES + "("
                + KEY_ID+ " INTEGER PRIMARY KEY," + CATEGORIES_DATA + " TEXT" + ")";
        db.execSQL(CREATE_CATEGORIES_TABLE);

        // Column order here sets the cursor indexes used by getAllFavUnFav: id 0, item_id through
        // item_fav 1–8, pro_url 9, pro_cast 10, pro_direct 11, pro_genr 12, pro_rating 13,
        // pro_type 14. Director comes before genre here, unlike the order of the constants.
        String CREATE_CATEGORIES_FAV_UN_TABLE = "CREATE TABLE " + TABLE_CATEGORIES_FAV_UN + "("
                + KEY_ID+ " INTEGER PRIMARY KEY,"  + ITEM_ID + " TEXT,"+ ITEM_NAME + " TEXT,"+ ITEM_CONTENT + " TEXT,"+ ITEM_IMAGE + " TEXT,"+ ITEM_PLAYLIST_CODE + " TEXT,"
                + ITEM_PLAYLIST_KEYWORD + " TEXT,"  + IS_PLAYLIST + " TEXT,"+ ITEM_FAV + " TEXT,"+ PRO_URL + " TEXT,"+ PRO_CAST + " TEXT,"+ PRO_DIRECTER + " TEXT,"
                + PRO_GENRE + " TEXT," + PRO_RATING + " TEXT,"+ PRO_TYPE + " TEXT"+ ")";
        db.execSQL(CREATE_CATEGORIES_FAV_UN_TABLE);

        String CREATE_VIDEOS_LIKE_DISLIKE_TABLE = "CREATE TABLE " + TABLE_VIDEOS_LIKE_DISLIKE + "("
                + KEY_ID+ " INTEGER PRIMARY KEY,"  + VIDEO_ID + " TEXT,"+ VIDEO_TITLE + " TEXT,"+ VIDEO_IMAGE + " TEXT,"
                + VIDEO_REDIRECTION + " TEXT,"  + VIDEO_LIKED + " TEXT" + ")";
        db.execSQL(CREATE_VIDEOS_LIKE_DISLIKE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops everything instead of migrating, so an upgrade starts from empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES_FAV_UN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS_LIKE_DISLIKE);
        onCreate(db);
    }

    public void addCategories(Categories categories) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CATEGORIES_DATA, categories.getCategories_data());
        // No id is put, so SQLite assigns the next rowid; repeated calls add new rows instead of
        // replacing old ones.
        db.insert(TABLE_CATEGORIES, null, values);
        db.close();
    }

    Categories getCategories(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CATEGORIES, new String[] { KEY_ID, CATEGORIES_DATA}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();


        // Requires a row with that id. With no match, the cursor stays before the first row and
        // getString throws.
        Categories categories = new Categories(Integer.parseInt(cursor.getString(0)), cursor.getString(1));
        cursor.close();
        return categories;
    }


    public void deleteCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A where clause of "1" is true for every row, so all categories are removed.
        db.delete(TABLE_CATEGORIES, "1", null);
        db.close();
    }

    public int updateCategories(Categories categories) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CATEGORIES_DATA, categories.getCategories_data());

        // Returns the number of rows changed, which is 0 when no row has that id.
        return db.update(TABLE_CATEGORIES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(categories.getID())});
    }

    public List<Categories> getAllCategories() {
        List<Categories> categoriesList = new ArrayList<Categories>();
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                Categories category = new Categories();
                // Column 0 is the integer primary key, read back as text and parsed.
                category.setID(Integer.parseInt(cursor.getString(0)));
                category.setCategories_data(cursor.getString(1));
                categoriesList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return categoriesList;
    }

    public void addCategoryFav_UnFav(Categories_Model categories) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // No PRO_URL value is put, so that column stays null for rows written here.
        values.put(ITEM_ID, categories.getItem_ID());
        values.put(ITEM_NAME, categories.getName());
        values.put(ITEM_CONTENT, categories.getCategory_content());
        values.put(ITEM_IMAGE, categories.getImage());
        values.put(ITEM_PLAYLIST_CODE, categories.getPlaylist_code());
        values.put(ITEM_PLAYLIST_KEYWORD, categories.getKeyword());
        values.put(IS_PLAYLIST, categories.getIsPlaylist());
        values.put(ITEM_FAV, categories.getCategoryFavOrUnFav());

        values.put(PRO_TYPE, categories.getPro_type());
        values.put(PRO_DIRECTER, categories.getPro_direct());
        values.put(PRO_GENRE, categories.getPro_genr());
        values.put(PRO_RATING, categories.getPro_rating());
        values.put(PRO_CAST, categories.getPro_cast());

        // Each call inserts a new row even when the same item id is already stored.
        db.insert(TABLE_CATEGORIES_FAV_UN, null, values);
        db.close();
    }
    public List<Categories_Model> getAllFavUnFav() {
        List<Categories_Model> categoriesList = new ArrayList<Categories_Model>();
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES_FAV_UN;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Categories_Model category = new Categories_Model();
                category.setID(Integer.parseInt(cursor.getString(0)));
                category.setItem_ID(cursor.getString(1));
                category.setName(cursor.getString(2));
                category.setCategory_content(cursor.getString(3));
                category.setImage(cursor.getString(4));
                category.setPlaylist_code(cursor.getString(5));
                category.setKeyword(cursor.getString(6));
                category.setIsPlaylist(cursor.getString(7));
                category.setCategoryFavOrUnFav(cursor.getString(8));
                // Index 9 (pro_url) is skipped; indexes 10–14 follow the onCreate order, so
                // director is 11 and genre 12.
                category.setPro_cast(cursor.getString(10));
                category.setPro_direct(cursor.getString(11));
                category.setPro_genr(cursor.getString(12));
                category.setPro_rating(cursor.getString(13));
                category.setPro_type(cursor.getString(14));
                categoriesList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return categoriesList;
    }

    public int updateCategoriesFavUnFav(Categories_Model categories) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Rewrites only item id, name, content, image, playlist code, keyword and playlist flag.
        // The favourite flag and the PRO_* columns keep their stored values.
        values.put(ITEM_ID, categories.getItem_ID());
        values.put(ITEM_NAME, categories.getName());
        values.put(ITEM_CONTENT, categories.getCategory_content());
        values.put(ITEM_IMAGE, categories.getImage());
        values.put(ITEM_PLAYLIST_CODE, categories.getPlaylist_code());
        values.put(ITEM_PLAYLIST_KEYWORD, categories.getKeyword());
        values.put(IS_PLAYLIST, categories.getIsPlaylist());

        // Matches by primary key, not item id, so the model's ID must come from a row read back
        // from this table.
        return db.update(TABLE_CATEGORIES_FAV_UN, values, KEY_ID + " = ?",
                new String[]{String.valueOf(categories.getID())});
    }

    public void deleteFavUnFaveCategories(Categories_Model categories) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that item id, so duplicates left by repeated inserts all go at
        // once.
        db.delete(TABLE_CATEGORIES_FAV_UN, ITEM_ID + " = ?",
                new String[]{String.valueOf(categories.getItem_ID())});
        db.close();
    }

    public int getFavUnfavCategoriesCount() {
        // Counts by loading all rows and reading the cursor size, not with SQL COUNT.
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORIES_FAV_UN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    public int getVideoLikeCount() {
        // Counts rows in the likes table the same way; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_VIDEOS_LIKE_DISLIKE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }


}
