/*
 * Subclass of g that keeps the ad type given at construction and, in a, hands only the ordered
 * network configs plus that type to h.a().b().a.
 */
package com.appodeal.ads.c;

import com.appodeal.ads.AdType;
import com.appodeal.ads.b.h;
import com.appodeal.ads.m;

import java.util.List;

import org.json.JSONObject;

class e extends g {

    private final AdType adType;

    e(AdType adType) {
        this.adType = adType;
    }

    @Override
    public void a(f config, List<JSONObject> orderedAdNetworksConfigs, m adLoadCallback) {
        h.a().b().a(orderedAdNetworksConfigs, adType);
    }
}
