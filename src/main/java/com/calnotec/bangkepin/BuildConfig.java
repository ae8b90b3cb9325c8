package com.calnotec.bangkepin;

/** Build settings, written by hand in place of the Android Gradle plugin's generated class. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calnotec.bangkepin";
    /** This build talks to the test host. */
    public static final boolean ISTEST = true;
    /** The test host: the system property shop.api.host points it elsewhere, e.g. at the shop server replacement. */
    public static final String API_HOST_DEBUG = System.getProperty("shop.api.host", "https://dev.shop.example/");
}
