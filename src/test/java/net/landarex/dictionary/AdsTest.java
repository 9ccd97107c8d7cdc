/*
 * Runs the splash-to-main launch with a local ad-settings server and without it, checking the ad
 * settings stored in default preferences. It also checks how key_ads_counter paces interstitials:
 * sorts count nothing while no interstitial is loaded, and once one is, each sort counts up to
 * key_ads_interval and the count then starts again from 1.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import adsettings.AdSettingsServer;

import com.appodeal.ads.Appodeal;

import net.landarex.dictionary.activity.MainActivity;
import net.landarex.dictionary.activity.SplashActivity;

import org.junit.Test;

public class AdsTest extends AppTesting {

    private MainActivity launch() {
        firstRunDone();
        SplashActivity splash = start(SplashActivity.class);
        // One second on the main looper lets the splash screen move on to MainActivity.
        idle(1);
        return follow(splash, MainActivity.class);
    }

    @Test
    public void fetchedSettingsAreStoredAndTheIntervalPacesTheInterstitials() throws Exception {
        AdSettingsServer server = new AdSettingsServer();
        server.start();
        MainActivity main;
        try {
            main = launch();
        } finally {
            server.stop();
        }
        assertEquals("yes", prefs().getString("key_ads_banner_used", null));
        assertEquals("yes", prefs().getString("key_ads_interstitial_used", null));
        assertEquals("30", prefs().getString("key_ads_refresh", null));
        assertEquals(2, prefs().getInt("key_ads_interval", 0));

        shadowOf(main).clickMenuItem(R.id.action_sort);
        assertFalse("nothing counts while no interstitial is loaded", prefs().contains("key_ads_counter"));
        Appodeal.setLoaded(Appodeal.INTERSTITIAL, true);
        shadowOf(main).clickMenuItem(R.id.action_sort);
        shadowOf(main).clickMenuItem(R.id.action_sort);
        assertEquals(2, prefs().getInt("key_ads_counter", 0));
        shadowOf(main).clickMenuItem(R.id.action_sort);
        assertEquals("shown at the interval, then counted from 1", 1, prefs().getInt("key_ads_counter", 0));
    }

    @Test
    public void withoutTheServerNothingIsStoredAndMainStillOpens() {
        // Main still lists all 25 words when the settings request fails.
        assertEquals(25, listed(launch()).size());
        assertFalse(prefs().contains("key_ads_interval"));
        assertFalse(prefs().contains("key_ads_banner_used"));
    }
}
