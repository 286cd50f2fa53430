/*
 * Holds the app's shared constants: the single-server base URL and its relative API paths,
 * subscription label and id pairs, intent keys, ad and click settings, analytics event names, and
 * the parallel per-language tables that the multi-language worker reads by position. Most entries
 * are compile-time constants. A few are plain mutable statics, such as the price strings and the
 * click counter, which act as app-wide shared state.
 */
package com.ixralor.english100rhymes2018.util;

public class Constants {

    final public static String BASE_URL = "https://api.example/apps/android/english/";
    public static String CATEGORY_NAME = "VideoCategory";
    /**
     * This is also the Realm field name that both workers query on RealmVideo, so it must match
     * the stored id field.
     */
    public static String ID = "id";

    /********************************SUBSCRIPTION******************************************/
    public static String monthlyPrice = "";
    public static String yearlyPrice = "";
    final public static String SKU_MONTH_1 = "1 Month";
    final public static String SKU_MONTH_1_ID = "monthly_subscription";
    final public static String SKU_YEAR_1 = "1 Year";
    final public static String SKU_YEAR_1_ID = "yearly_subscription";

    /******************************************************************************************/

    /******************************INTENT SHARED PREFERENCE************************************/
    public static String INTENT_CATEGORY = "category";
    public static String INTENT_ID = "id";
    public static String IS_FAV = "isFavourite";
    /******************************************************************************************/


    /********************************BUILD SPECIFIC******************************************/
    public static int NATIVE_AD_COUNT = 4;
    public static int FULL_AD_CLICK = 2;
    public static int CLICKS = 0;
    public static final boolean APP_HAS_CATEGORY = false;
    public static final boolean APP_HAS_MULTI_LANGUAGES = false;
    /**
     * These paths are relative, so Retrofit resolves them under the base URL's folder. That works
     * only because every base URL here ends with a slash.
     */
    public static final String CATEGORY_LINK = "api.php?cat_list";
    public static final String BANNER_LINK = "api.php?home_banner";
    public static final String ALL_VIDEOS_LINK = "api.php?cat_id=1";
    public static final String ABOUT_LINK = "api.php";
/******************************************************************************************/


    /********************************ANALYTICS EVENTS******************************************/
    public static final String FAV_CLICKED = "FAV";
    public static final String THUMBNAIL_CLICKED = "THUMBNAIL";
    /*******************************************************************************************/

    /********************************MULTI LANG******************************************/
    public static final int NO_OF_LANG = 4;
    //Name of each language, used as prefix for stored video and category ids
    public static final String LANG0 = "tamil";
    public static final String LANG1 = "english";
    public static final String LANG2 = "hindi";
    public static final String LANG3 = "malayalam";
    //BaseUrl for each language
    public static final String URL0 = "https://api.example/apps/android/tamil/";
    /**
     * Holds the same value as BASE_URL.
     */
    public static final String URL1 = "https://api.example/apps/android/english/";
    public static final String URL2 = "https://api.example/apps/android/hindi/";
    public static final String URL3 = "https://api.example/apps/android/malayalam/";
    /**
     * Chosen by index through getVideos0 to getVideos3. The last two share a path but are sent to
     * different base URLs.
     */
    public static final String ALL_VIDEOS_URL0 = "api.php?cat_id=5";
    public static final String ALL_VIDEOS_URL1 = "api.php?cat_id=6";
    public static final String ALL_VIDEOS_URL2 = "api.php?cat_id=3";
    public static final String ALL_VIDEOS_URL3 = "api.php?cat_id=3";
    /***********************************************************************************/
}
