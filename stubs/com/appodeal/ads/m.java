/*
 * Stand-in for the Appodeal SDK's ad load callback, only so that com.appodeal.ads.c.e compiles.
 */
package com.appodeal.ads;

public interface m {
}
