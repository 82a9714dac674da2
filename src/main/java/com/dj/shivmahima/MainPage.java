/*
 * Hosts one PlayerPage fragment in the content frame, added in onCreate once navigation is set up.
 * setupNavigation must run first, because showHomeFragment starts its transaction on the navigator
 * field that setupNavigation assigns. A back-stack listener finishes the activity when the
 * back-stack count it checks is zero. Both a fresh launch and a new intent clear the notification
 * with id 0 through AppUtils.
 */
package com.dj.shivmahima;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Utility.AppUtils;
import com.dj.shivmahima.player.PlayerPage;

public class MainPage extends AppCompatActivity {

    /**
     * Null until setupNavigation runs; showHomeFragment dereferences it.
     */
    private FragmentManager navigator = null;

    private void setupNavigation() {
        navigator = getSupportFragmentManager();
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        navigator.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (MainPage.this.getFragmentManager().getBackStackEntryCount() == 0) {
                    MainPage.this.finish();
                }
            }
        });
    }

    private void showHomeFragment() {
        PlayerPage playerPage = new PlayerPage();
        // Asks for the options menu to be rebuilt for the page being shown.
        invalidateOptionsMenu();
        FragmentTransaction fragmentTransaction = navigator.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, playerPage);
        // The transaction is not added to the back stack, so the fragment stays for the life of
        // the activity.
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the entry slide set in setupNavigation.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The player page is made anew below, so the saved fragments are not restored under it.
        super.onCreate(null);
        setContentView(R.layout.mainpage);
        setupNavigation();
        showHomeFragment();
        AppUtils.cancelNotification(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles relaunches that reach the existing instance, where onCreate does not run again.
        AppUtils.cancelNotification(this);
    }
}
