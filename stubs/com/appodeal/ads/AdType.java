/*
 * Stand-in for the Appodeal SDK's ad type, only so that com.appodeal.ads.c.e compiles.
 */
package com.appodeal.ads;

/**
 * Only Banner and Interstitial here; the SDK's AdType has further values.
 */
public enum AdType {
    Banner, Interstitial
}
