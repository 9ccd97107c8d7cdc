/*
 * Stand-in for the Appodeal SDK's ad network loader, only so that com.appodeal.ads.c.e compiles.
 */
package com.appodeal.ads.c;

import com.appodeal.ads.m;

import java.util.List;

import org.json.JSONObject;

abstract class g {

    public abstract void a(f config, List<JSONObject> orderedAdNetworksConfigs, m adLoadCallback);
}
