/*
 * Runs the audio player screen: it plays the saved section's raw audio resource in a static
 * looping MediaPlayer, shows elapsed and total time with a seek bar, and hosts two tabs, a
 * PujaFragment and a LyricsPage. On view creation, setupViews builds the tabs, views and banner
 * ad, setupListeners wires the buttons and seek bar, and loadData creates the player and two
 * Runnables that poll it every 100 ms. Because the player is static, it outlives this instance,
 * and each loadData releases the previous one. Play, seek and stop start or cancel the polling
 * loops and tell the lyrics tab to resume or stop scrolling.
 */
package com.dj.shivmahima.player;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Category;
import com.dj.shivmahima.MainPage;
import com.dj.shivmahima.Section;
import com.dj.shivmahima.Utility.AppUtils;
import com.dj.shivmahima.Utility.BaseFragment;
import com.dj.shivmahima.Utility.NotificationHelper;
import com.dj.shivmahima.Utility.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

public class PlayerPage extends BaseFragment {

    /**
     * Holds the tab fragments in adapter order: index 0 is the PujaFragment and index 1 the
     * LyricsPage. stopAllPlayers, onPageSelected and the adapter all rely on this order.
     */
    private ArrayList<BaseFragment> pages = new ArrayList<>();

    /**
     * Index 1 is replaced in onCreateView with the saved section's title. Index 0 keeps the MUSIC name.
     */
    private String[] tabTitles = new String[]{Category.MUSIC.name(), Category.STUTI.name()};

    // Media Player
    static MediaPlayer mediaPlayer;
    // Handler to update UI timer, progress bar etc,.
    private Handler progressHandler, timeHandler;
    /**
     * Both handlers and both runnables are built in loadData and are null until then, so
     * stopAllPlayers and the seek bar listener require loadData to have run first.
     */
    private Runnable progressUpdater, timeUpdater;
    /**
     * Instance used for the percentage conversions between the player's position in milliseconds
     * and the seek bar's 0–100 range.
     */
    private AppUtils seekHelper;
    private AppCompatTextView currentPosText, endPosText;
    private SeekBar songProgressBar;
    private AppCompatImageButton playButton, minimizeButton;

    public ViewPager viewPager;

    /**
     * Set in onCreateView from the saved section. loadData switches on it to choose the audio
     * resource, so it must be set before onViewCreated.
     */
    private Section audioType = null;
    private NotificationHelper notificationHelper;

    /**
     * Static flag set to true when playback starts and to false on pause. The minimize button
     * shows the notification only while it is true.
     */
    public static boolean showNotification;

    /**
     * Shows the "is playing" notification that opens the main page.
     */
    private void showNowPlayingNotification() {
        String title = getString(R.string.app_name);
        String message = getString(R.string.app_name) + " is playing.";
        NotificationCompat.Builder nb = notificationHelper.buildNotification(title, message);

        Intent notifyIntent = new Intent(getContext(), MainPage.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Because request code 1001 is fixed and FLAG_UPDATE_CURRENT is used, repeated calls reuse
        // one PendingIntent and update it instead of creating another.
        PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), 1001, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(mPendingIntent);
        nb.setFullScreenIntent(mPendingIntent, true);
        if (nb != null) {
            notificationHelper.showNotification(0, nb);
        }
    }

    @Override
    public void onDestroy() {
        // Players and both update loops are stopped before the MediaPlayer is released.
        stopAllPlayers();
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved section decides the second tab's title here and, in loadData, which audio
        // resource is loaded.
        audioType = AppUtils.getSavedSection(getContext());
        tabTitles[1] = audioType.getTitle(getContext());
        return inflater.inflate(R.layout.maintabpage, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment on the currently visible tab.
        pages.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        setupListeners();
        loadData();
    }

    @Override
    public void setupViews(View view) {
        notificationHelper = new NotificationHelper(getContext());

        pages.add(new PujaFragment());
        pages.add(new LyricsPage());

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With two pages, a limit of 2 keeps both tabs alive while off screen, so the LyricsPage
        // view exists when stopAllPlayers or onPageSelected reaches it.
        viewPager.setOffscreenPageLimit(2);

        // Uses the child fragment manager because the tab fragments are nested inside this
        // fragment.
        PlayerPagerAdapter myPagerAdapter = new PlayerPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        currentPosText = (AppCompatTextView) view.findViewById(R.id.currentPos);
        endPosText = (AppCompatTextView) view.findViewById(R.id.endPos);
        seekHelper = new AppUtils();

        playButton = (AppCompatImageButton)
                view.findViewById(R.id.btn_play);
        minimizeButton = (AppCompatImageButton)
                view.findViewById(R.id.btn_minimize);
        songProgressBar = (SeekBar)
                view.findViewById(R.id.songProgressBar);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        // The banner is requested only when a network is available; otherwise it is set to GONE so
        // it takes no layout space.
        if (AppUtils.isNetworkAvailable(getContext())) {
            adView.setVisibility(View.VISIBLE);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Requests from the device registered under test_device_id are served test ads.
            builder.addTestDevice(getString(R.string.test_device_id));
            adView.loadAd(builder.build());
        }
        else {
            adView.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                PlayerPage.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only the lyrics tab reacts. The play button also calls this with 1, whichever tab is
     * visible, so lyric scrolling follows each new play state.
     */
    public void onPageSelected(int position) {
        if (position == 1)
            ((LyricsPage) pages.get(1)).updateScrolling(true);
    }

    @Override
    public void loadData() {
        String audioSongUrl = null;
        switch (audioType) {
            case CHALISA:
                audioSongUrl = "android.resource://" + getContext().getPackageName() + File.separator + R.raw.chalisa;
                break;
            case AARTI:
                audioSongUrl = "android.resource://" + getContext().getPackageName() + File.separator + R.raw.aarti;
                break;
            case STUTI:
                audioSongUrl = "android.resource://" + getContext().getPackageName() + File.separator + R.raw.stuti;
                break;
            case MANTRA:
                audioSongUrl = "android.resource://" + getContext().getPackageName() + File.separator + R.raw.mantra;
                break;
        }

        Uri song = Uri.parse(audioSongUrl);
        // The player that this one replaces is released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // MediaPlayer.create returns a player that is already prepared, so the play button can
        // call start without a prepare step. It returns null if creation fails.
        mediaPlayer = MediaPlayer.create(getContext(), song);

        // getting the media duration
        try {
            long duration;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(getContext(), song);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            // The metadata duration is in milliseconds and is split into whole hours, minutes and
            // seconds. For example, 3725000 ms gives 3725 s, then 1 h, (3725 - 3600) / 60 = 2 min,
            // and 3725 - 3600 - 120 = 5 s.
            long millSecond = Long.parseLong(durationStr);
            duration = millSecond / 1000;
            long hours = duration / 3600;
            long minutes = (duration - 3600 * hours) / 60;
            long seconds = duration - 3600 * hours - 60 * minutes;
            endPosText.setText(String.format(getString(R.string.time_format), hours) + ":" + String.format(getString(R.string.time_format), minutes) +
                    ":" + String.format(getString(R.string.time_format), seconds));
            currentPosText.setText("00:00:00");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Songs progress update determination.
        progressHandler = new Handler();
        // Reposts itself every 100 ms whether or not the player is playing. Only removeCallbacks
        // or an exception inside run ends the loop.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    long totalDuration = mediaPlayer.getDuration();
                    long currentDuration = mediaPlayer.getCurrentPosition();

                    // The result is on a 0–100 scale, matching the seek bar maximum set when
                    // playback starts.
                    int percentage = seekHelper.percentComplete(currentDuration, totalDuration);

                    // updating progress bar
                    songProgressBar.setProgress(percentage);

                    // running this thread after 100 milliseconds
                    progressHandler.postDelayed(this, 100);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Song timer.
        timeHandler = new Handler();
        // Unlike progressUpdater, this loop stops reposting once the player is no longer playing,
        // so after a pause it restarts only through startProgressUpdates.
        timeUpdater = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentDuration = mediaPlayer.getCurrentPosition();
                    // Displaying current position
                    currentPosText.setText(
                            TimeUtils.millisToTimer(currentDuration));

                    int totalDuration = mediaPlayer.getDuration();
                    if (mediaPlayer.getCurrentPosition() > totalDuration)
                        mediaPlayer.pause();

                    // running this thread after 100 milliseconds
                    timeHandler.postDelayed(this, 100);
                }
            }
        };
    }

    @Override
    public void setupListeners() {
        // Sends the user to the home screen instead of finishing the activity. Playback is not
        // stopped here, and the notification opens MainPage again.
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

                if (showNotification)
                    showNowPlayingNotification();
            }
        });

        /**
         * Play button click event
         * plays a song and changes button to pause image
         * pauses a song and changes button to play image
         * */
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for already playing
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Changing button image to play button
                    playButton.setBackgroundResource(R.drawable.play);
                    showNotification = false;
                }
                else {
                    // Resume song
                    showNotification = true;
                    mediaPlayer.start();
                    // Looping is set on every start, so the track repeats until it is paused.
                    mediaPlayer.setLooping(true);
                    // Changing button image to pause button
                    playButton.setBackgroundResource(R.drawable.pause);

                    // Updating progress bar
                    songProgressBar.setProgress(0);
                    songProgressBar.setMax(100);

                    // Needed after every start because timeUpdater stopped itself while the player
                    // was paused.
                    startProgressUpdates();
                }
                onPageSelected(1);
            }
        });

        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * When user starts moving the seek bar thumb
             * */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                progressHandler.removeCallbacks(progressUpdater);
                timeHandler.removeCallbacks(timeUpdater);
            }

            /**
             * When user stops moving the seek bar thumb
             * */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Removing pending callbacks first leaves a single posting of each runnable once
                // startProgressUpdates runs.
                progressHandler.removeCallbacks(progressUpdater);
                timeHandler.removeCallbacks(timeUpdater);
                int totalDuration = mediaPlayer.getDuration();

                int progress = seekBar.getProgress();
                // Maps the bar's 0–100 value and the track length to a target position in
                // milliseconds, the unit seekTo expects.
                int currentPosition = seekHelper.percentToMillis(progress, totalDuration);

                // forward or backward to certain seconds
                mediaPlayer.seekTo(currentPosition);

                // If the player is paused, timeUpdater exits on its first run, so the elapsed-time
                // label keeps its old value until playback resumes.
                startProgressUpdates();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Stop all media players to reset player state.
     */
    public void stopAllPlayers() {
        // The PujaFragment players are static fields and are dereferenced without a null check, so
        // they must already exist. Only players that are currently playing are stopped.
        progressHandler.removeCallbacks(progressUpdater);
        timeHandler.removeCallbacks(timeUpdater);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (PujaFragment.secondBellPlayer.isPlaying()) {
            PujaFragment.secondBellPlayer.stop();
        }
        if (PujaFragment.bellPlayer.isPlaying()) {
            PujaFragment.bellPlayer.stop();
        }
        if (PujaFragment.conchPlayer.isPlaying()) {
            PujaFragment.conchPlayer.stop();
        }

        ((LyricsPage) pages.get(1)).getLyricsView().stopScroll();
    }

    public boolean isMediaPlaying() {
        // Returns false instead of throwing when no player has been created.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Starts progress bar update Handler
     */
    public void startProgressUpdates() {
        // Each loop first runs 100 ms after this call.
        progressHandler.postDelayed(progressUpdater, 100);
        timeHandler.postDelayed(timeUpdater, 100);
    }

    /**
     * Adapter for the view pager tabs
     */
    private class PlayerPagerAdapter extends FragmentPagerAdapter {
        private PlayerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the two entries in pages and in tabTitles.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
