/*
 * Robolectric tests of MenuActivity. Each test builds a new activity through its full lifecycle
 * and drives it by clicks or by calling its handlers directly. Started activities are read one at
 * a time from the application's shadow queue. Each assertion therefore takes the intent the last
 * action fired and leaves the queue empty for the next one. Drawer open and close animations only
 * advance while the window is drawn, so the tests wait with Start.runFor instead of only idling
 * the looper.
 */
package com.dj.shivmahima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Utility.AppUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start screen, choosing a section and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * The store page address that the rate item should open and the share text should end with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dj.hanumanmahima";

    private final Context app = RuntimeEnvironment.getApplication();

    private MenuActivity start() {
        // setup takes the activity through create, start, resume and visible, so the layout and
        // toolbar are ready when the test reads them.
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest intent still queued, or null once every started intent
        // has been read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startScreenShowsTheSectionTitlesDrawerAndBanner() throws Exception {
        MenuActivity menu = start();
        assertEquals("Chalisa", ((Button) menu.findViewById(R.id.btnChalisa)).getText());
        assertEquals("Stuti", ((Button) menu.findViewById(R.id.btnStuti)).getText());
        assertEquals("Mantra", ((Button) menu.findViewById(R.id.btnMantra)).getText());
        assertEquals("Aarti", ((Button) menu.findViewById(R.id.btnAarti)).getText());
        assertEquals("Hanuman Mahima", menu.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());

        // The toolbar's navigation button is the drawer toggle.
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription());
        // The drawer toggle is found by type among the toolbar's children and clicked as a user
        // would tap it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer reports open only after its slide has run over drawn frames.
        Start.runFor(menu, Duration.ofSeconds(1));
        assertTrue(((DrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void bannerIsGoneOffline() {
        // With no active network, the activity treats itself as offline when it is created.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void sectionButtonSavesTheSectionAndOpensMainPageThroughTheAdThenDirectly() {
        MenuActivity menu = start();
        menu.findViewById(R.id.btnStuti).performClick();
        // The chosen section is saved before MainPage starts, so MainPage can read it from the
        // preferences.
        assertSame(Section.STUTI, AppUtils.getSavedSection(app));
        assertEquals(MainPage.class.getName(), nextStarted().getComponent().getClassName());

        menu.findViewById(R.id.btnAarti).performClick();
        assertSame(Section.AARTI, AppUtils.getSavedSection(app));
        assertEquals(MainPage.class.getName(), nextStarted().getComponent().getClassName());
        // After the two MainPage intents nothing else is queued, so each tap started exactly one
        // activity.
        assertNull(nextStarted());
    }

    @Test
    public void drawerItemsStartTheirIntentsAndCloseTheDrawer() throws Exception {
        MenuActivity menu = start();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        NavigationView navigation = menu.findViewById(R.id.nav_view);

        // Opens the drawer with no animation, so it is fully open at once.
        drawer.openDrawer(Gravity.START, false);
        navigation.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // Frames are drawn so that the drawer's close, started by the item, can finish.
        Start.runFor(menu, Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("\nGet the best Hanuman Mahima from below link:\n" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        navigation.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(menu.getString(R.string.market_link), nextStarted().getDataString());
        // With no app for the market link, the store's web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.getString(R.string.market_web_link)));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        navigation.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(web.getDataString(), nextStarted().getDataString());

        navigation.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        // The privacy item starts the app's own PrivacyPolicy activity rather than an outside
        // viewer.
        assertEquals(PrivacyPolicy.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        MenuActivity menu = start();
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);

        // With the drawer open, the first back only closes it; the second back, with the drawer
        // shut, finishes the activity.
        menu.onBackPressed();
        Start.runFor(menu, Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
