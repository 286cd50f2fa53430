package com.ixralor.english100rhymes2018;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixralor.english100rhymes2018";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.6";
    public static final int VERSION_CODE = 21;
}
