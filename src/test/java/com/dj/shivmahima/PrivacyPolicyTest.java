/*
 * Tests PrivacyPolicy as the drawer opens it. A real MenuActivity handles the privacy item, and
 * PrivacyPolicy is then built from the intent that MenuActivity started. Online, the WebView
 * should load the hosted address. Offline, it should show the bundled policy.html asset, read
 * through PrivacyPolicy.readStream. Leaving by back or by the home button should set RESULT_OK and
 * finish.
 */
package com.dj.shivmahima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.dj.hanumanmahima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The privacy page, opened as the drawer opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private PrivacyPolicy open() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Calls the selection handler directly with a fake item, so no drawer needs to be opened.
        menu.onNavigationItemSelected(new RoboMenuItem(R.id.nav_privacy_policy));
        return Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void onlineLoadsTheHostedPolicyAndBackFinishesWithResultOk() {
        PrivacyPolicy policy = open();
        assertEquals("https://policy.example/privacy", shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());

        policy.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void offlineShowsTheBundledPolicyAndHomeFinishesWithResultOk() throws Exception {
        // The network is removed before open, because the page picks its source when it is
        // created.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PrivacyPolicy policy = open();
        String shown = shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // Compares with readStream's own reading of the asset, so the check holds whatever the
        // policy text says.
        assertEquals(PrivacyPolicy.readStream(app.getAssets().open("policy.html")), shown);
        assertTrue(shown.contains("<h1>Privacy policy</h1>"));

        // True means the home item was handled by the activity.
        assertTrue(policy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertTrue(policy.isFinishing());
    }
}
