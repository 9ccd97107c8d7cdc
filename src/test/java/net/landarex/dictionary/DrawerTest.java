/*
 * Tests the main screen's drawer items by calling onNavigationItemSelected with each menu item.
 * Share sends the app link, and rate opens the store link or shows an error dialog when nothing
 * can open it. Disclaimer shows its bundled text, and exit asks for confirmation first.
 */
package net.landarex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.material.navigation.NavigationView;

import net.landarex.dictionary.activity.MainActivity;

import org.junit.Test;

public class DrawerTest extends AppTesting {

    private MainActivity tap(int item) {
        MainActivity main = start(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Calling the listener directly skips opening the drawer, so only each item's handling is
        // tested.
        main.onNavigationItemSelected(drawer.getMenu().findItem(item));
        return main;
    }

    @Test
    public void shareSendsTheAppLink() {
        Intent share = shadowOf(tap(R.id.nav_share)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(context.getString(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrTellsThatThereIsNone() {
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_market))), store());
        // With activity checking on, starting an intent that nothing resolves throws, so removing
        // the store entry below sends rate down the path that is expected to show the app_error
        // dialog.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent rate = shadowOf(tap(R.id.nav_rate)).getNextStartedActivity();
        assertEquals(Uri.parse(context.getString(R.string.app_market)), rate.getData());

        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_market))), "store");
        tap(R.id.nav_rate);
        assertEquals(context.getString(R.string.app_error), message());
    }

    private static ResolveInfo store() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package name "store" is what removeResolveInfosForIntent matches to take this entry
        // away again.
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Main";
        return info;
    }

    @Test
    public void disclaimerShowsTheBundledText() {
        tap(R.id.nav_disclaimer);
        assertTrue(message().startsWith("This dictionary is offered as it is"));
    }

    @Test
    public void exitAsksFirst() {
        MainActivity main = tap(R.id.nav_exit);
        assertEquals("Are you sure you want to exit?", message());
        press(R.id.cancel);
        // Cancel must close the dialog and leave MainActivity running.
        assertTrue(!dialog().isShowing() && !main.isFinishing());
    }
}
