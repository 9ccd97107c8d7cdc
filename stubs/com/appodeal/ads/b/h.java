/*
 * Stand-in for the Appodeal SDK's network registry, only so that com.appodeal.ads.c.e compiles.
 * It loads no ad networks.
 */
package com.appodeal.ads.b;

import com.appodeal.ads.AdType;

import java.util.List;

import org.json.JSONObject;

public class h {

    private static final h instance = new h();

    public static h a() {
        return instance;
    }

    public h b() {
        return this;
    }

    public void a(List<JSONObject> orderedAdNetworksConfigs, AdType adType) {
    }
}
