/*
 * Plain stand-in for the Appodeal ad service. It keeps only the members the app calls, loads and
 * shows no ads, and reports no ad as loaded unless a test sets one with setLoaded.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;

    private static int loadedTypes;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    /**
     * Unlike the SDK, this shows no ad; it returns whether every requested type has been marked
     * loaded.
     */
    public static boolean show(Activity activity, int adTypes) {
        return isLoaded(adTypes);
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) == adTypes;
    }

    /** For tests: marks the given ad types as loaded, or as not loaded. */
    public static void setLoaded(int adTypes, boolean loaded) {
        loadedTypes = loaded ? loadedTypes | adTypes : loadedTypes & ~adTypes;
    }
}
