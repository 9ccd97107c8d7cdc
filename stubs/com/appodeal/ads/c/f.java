/*
 * Stand-in for the Appodeal SDK's ad request config, only so that com.appodeal.ads.c.e compiles.
 */
package com.appodeal.ads.c;

public class f {
}
