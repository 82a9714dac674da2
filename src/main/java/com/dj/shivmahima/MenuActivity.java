/*
 * Shows the home menu: four section buttons, a navigation drawer, a banner ad and an interstitial
 * ad. A button click stores the chosen Section through AppUtils and then opens MainPage. It opens
 * MainPage directly, or after the interstitial closes when one has loaded, through the listener
 * set in setClickListeners. onCreate must call initViews before setButtonTexts and
 * setClickListeners, since both use the buttons and the InterstitialAd that initViews creates.
 * Drawer items open the store listing, a share chooser, the more-apps link or the privacy policy,
 * and then close the drawer.
 */
package com.dj.shivmahima;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Utility.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created and first loaded in initViews; its close listener is attached later in
     * setClickListeners.
     */
    private InterstitialAd interstitialAd;
    private AppCompatButton chalisaButton, stutiButton, aartiButton, mantraButton;

    /**
     * Builds a request with the configured test device id and starts an asynchronous load.
     * isLoaded stays false until the load finishes, and onClick checks it.
     */
    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(getString(R.string.test_device_id));
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_rate:
                // Opens the store listing URL built from this app's package name.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;

            case R.id.nav_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "\nGet the best "
                        + getString(R.string.app_name)
                        + " from below link:\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wraps the send intent in a chooser, so the user picks the target app each time;
                // the chooser title is the literal text given here.
                shareIntent = Intent.createChooser(shareIntent, "share_using");
                startActivity(shareIntent);
                break;

            case R.id.nav_more_apps:
                // Tries the market link first; if no app can handle it, falls back to the web link
                // from resources.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_link))));
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_web_link))));
                }
                break;

            case R.id.nav_privacy_policy:
                // Reuses the intent variable declared in the rate case, which stays in scope
                // across the whole switch.
                intent = new Intent(MenuActivity.this, PrivacyPolicy.class);
                startActivity(intent);
                break;
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Returns true for every item id, including ids that match no case, so each selection
        // counts as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; it leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        // Each of the four registered buttons writes its Section ordinal before navigating, so
        // AppUtils.getSavedSection can return it later.
        switch (view.getId()) {
            case R.id.btnAarti:
                AppUtils.saveSection(this, Section.AARTI);
                break;
            case R.id.btnChalisa:
                AppUtils.saveSection(this, Section.CHALISA);
                break;
            case R.id.btnMantra:
                AppUtils.saveSection(this, Section.MANTRA);
                break;
            case R.id.btnStuti:
                AppUtils.saveSection(this, Section.STUTI);
                break;
        }

        // Show the interstitial if ready; otherwise go straight to the main page
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(this, MainPage.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialises the ads SDK with the app id before initViews creates any ad view or
        // interstitial.
        MobileAds.initialize(this, getString(R.string.app_id));

        initViews();
        setButtonTexts();
        setClickListeners();
    }

    public void initViews() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);

        chalisaButton = findViewById(R.id.btnChalisa);
        stutiButton = findViewById(R.id.btnStuti);
        aartiButton = findViewById(R.id.btnAarti);
        mantraButton = findViewById(R.id.btnMantra);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button; syncState sets the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial_ad_unit_id));
        // The load starts at creation, so an ad may be ready by the first button tap.
        loadInterstitialAd();

        AdView mAdView = findViewById(R.id.adView);
        // The banner is requested when a network is reported; otherwise it is set to GONE and
        // takes no layout space.
        if (AppUtils.isNetworkAvailable(this)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(getString(R.string.test_device_id));
            AdRequest adRequest = builder.build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    public void setClickListeners() {
        chalisaButton.setOnClickListener(this);
        stutiButton.setOnClickListener(this);
        aartiButton.setOnClickListener(this);
        mantraButton.setOnClickListener(this);

        // When onAdClosed fires it opens MainPage, so navigation still happens after a shown
        // interstitial.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MenuActivity.this, MainPage.class);
                MenuActivity.this.startActivity(intent);
            }
        });
    }

    public void setButtonTexts() {
        // Each title is read from the restitle string array at that Section's ordinal.
        chalisaButton.setText(Section.CHALISA.getTitle(this));
        stutiButton.setText(Section.STUTI.getTitle(this));
        aartiButton.setText(Section.AARTI.getTitle(this));
        mantraButton.setText(Section.MANTRA.getTitle(this));
    }
}
