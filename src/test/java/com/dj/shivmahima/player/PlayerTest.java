/*
 * Robolectric tests of MainPage, started with the intent that tapping Chalisa on MenuActivity
 * produces. Before each test the raw sounds are registered with the media shadows, so the players
 * have real durations; the Chalisa audio is six seconds. open sets the page up and runs the tasks
 * already due, and idle then moves the main looper's clock so timers, progress updates and
 * animations run. Some checks read the static players on PlayerPage and PujaFragment, and private
 * fields reached by reflection.
 */
package com.dj.shivmahima.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.MainPage;
import com.dj.shivmahima.MenuActivity;
import com.dj.shivmahima.Section;
import com.dj.shivmahima.Start;
import com.dj.shivmahima.Utility.CircularAnimation;
import com.dj.shivmahima.Utility.MarqueeTextView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * MainPage and its player, with the puja and lyrics tabs, opened as a section tap opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Built before each test but not set up, so a test can prepare state, such as a posted
     * notification, before the page is created.
     */
    private ActivityController<MainPage> controller;
    private MainPage page;

    @Before
    public void openChalisa() throws Exception {
        Start.registerSounds(app);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnChalisa).performClick();
        controller = Robolectric.buildActivity(MainPage.class, shadowOf(menu).getNextStartedActivity());
    }

    private void open() {
        page = controller.setup().get();
        // idle(0) runs only the tasks already due, without moving the clock.
        idle(0);
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T view(int id) {
        return page.findViewById(id);
    }

    private View flower(int i) {
        // The flower views fl0 to fl50 are found by building their resource names.
        return view(app.getResources().getIdentifier("fl" + i, "id", app.getPackageName()));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void assertShows(int drawable, Drawable shown) {
        // Equal constant states mean the same drawable resource, so this compares images rather
        // than drawable instances.
        assertSame(app.getDrawable(drawable).getConstantState(), shown.getConstantState());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the owner's own class, not on its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void mainPageShowsThePlayerCancelsNotificationZeroAndLeavesWhenBackEmptiesIt() {
        // Notification 0 is posted before the page is created and again before a new intent, to
        // check that both paths cancel it.
        notifications.notify(0, new Notification());
        open();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlayerPage);
        assertNull(shadowOf(notifications).getNotification(0));

        notifications.notify(0, new Notification());
        // Delivers the intent to the existing page, as reopening it from the notification would.
        controller.newIntent(new Intent(app, MainPage.class));
        assertNull(shadowOf(notifications).getNotification(0));

        // With only the player shown, back leaves the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void recreatingThePageShowsOnePlayerThatPlaysAndReleasesTheOldSounds() {
        open();
        // The conch player is kept from before recreation; the END state after recreation shows
        // the old one was released.
        MediaPlayer conch = PujaFragment.conchPlayer;
        controller.recreate();
        page = controller.get();
        idle(0);
        // One fragment shows the recreated page did not add a second player on top of the restored
        // one.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(conch).getState());
        view(R.id.btn_play).performClick();
        assertTrue(PlayerPage.mediaPlayer.isPlaying());
    }

    @Test
    public void playerShowsTabsAndDurationAndPlayPauseDrivesTheAudio() {
        open();
        TabLayout tabs = view(R.id.tabs);
        assertEquals("MUSIC", tabs.getTabAt(0).getText());
        assertEquals("Chalisa", tabs.getTabAt(1).getText());
        // The end label comes from the duration given by registerSounds.
        assertEquals("00:00:06", text(R.id.endPos));
        assertEquals("00:00:00", text(R.id.currentPos));

        PlayerPage player = (PlayerPage) page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        view(R.id.btn_play).performClick();
        assertShows(R.drawable.pause, view(R.id.btn_play).getBackground());
        assertTrue(player.isMediaPlaying());
        // After three seconds of play, both the time label and the seek bar have moved.
        idle(3000);
        assertNotEquals("00:00:00", text(R.id.currentPos));
        assertTrue(((SeekBar) view(R.id.songProgressBar)).getProgress() > 0);
        // The audio loops, so it still plays after its end.
        idle(6000);
        assertTrue(player.isMediaPlaying());

        view(R.id.btn_play).performClick();
        assertShows(R.drawable.play, view(R.id.btn_play).getBackground());
        assertFalse(player.isMediaPlaying());
        String paused = text(R.id.currentPos);
        // While paused, the position label stays the same as time passes.
        idle(2000);
        assertEquals(paused, text(R.id.currentPos));
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        open();
        SeekBar seekBar = view(R.id.songProgressBar);
        // The listener is taken from the shadow and called in the order a real drag would call it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onStopTrackingTouch(seekBar);
        idle(0);
        // 50% of the six-second track is 3 s, so the player seeks to 3,000 ms.
        assertEquals(3000, PlayerPage.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void minimizeGoesHomeAndNotifiesOnlyWhilePlaying() {
        open();
        // Minimizing while paused goes home and posts nothing.
        view(R.id.btn_minimize).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(notifications).getNotification(0));

        view(R.id.btn_play).performClick();
        view(R.id.btn_minimize).performClick();
        // Minimizing while playing posts notification 0, whose tap reopens MainPage.
        Notification playing = shadowOf(notifications).getNotification(0);
        assertEquals("Hanuman Mahima is playing.", playing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android_aarti", playing.getChannelId());
        assertEquals(MainPage.class.getName(), shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void destroyingThePageStopsEveryPlayerAndReleasesTheAudio() {
        open();
        view(R.id.btn_play).performClick();
        view(R.id.btnSankh).performClick();
        MarqueeTextView lyrics = view(R.id.lrcview);
        View flame = view(R.id.btnFlame);
        controller.pause().stop().destroy();
        // The flame's frame is taken after destroy; the same frame one second later shows that the
        // frame timer stopped.
        Drawable frame = flame.getBackground();
        idle(1000);
        assertSame(frame, flame.getBackground());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(PlayerPage.mediaPlayer).getState());
        assertFalse(PujaFragment.conchPlayer.isPlaying());
        assertTrue(lyrics.isPaused());
        assertEquals(0, lyrics.getScrollY());
    }

    @Test
    public void pujaLampFlowersBellsConchAndFlame() throws Exception {
        open();
        // The flower and bell buttons start hidden and are shown after a delay, within two
        // seconds.
        assertEquals(View.INVISIBLE, view(R.id.btnFlower).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, view(R.id.btnFlower).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnBellIcon).getVisibility());
        // The lamp stands at the bottom in the middle, the flame on it.
        View lamp = view(R.id.btnLamp);
        // The lamp is centred across rlLampFlame with its left edge at (container width - lamp
        // width) / 2, its bottom on the container's bottom, and the flame's bottom on the lamp's
        // top.
        assertEquals((view(R.id.rlLampFlame).getWidth() - lamp.getWidth()) / 2, lamp.getLeft());
        assertEquals(view(R.id.rlLampFlame).getHeight(), lamp.getBottom());
        assertEquals(lamp.getTop(), view(R.id.btnFlame).getBottom());

        // Lamp: the flames circle while it is lit; the flame toggle shows only while it is off.
        view(R.id.btnforLamp).performClick();
        assertEquals(View.VISIBLE, view(R.id.imgFlame).getVisibility());
        assertTrue(view(R.id.imgFlamDefault).getAnimation() instanceof CircularAnimation);
        assertEquals(View.GONE, view(R.id.btnforFlame).getVisibility());
        view(R.id.btnforLamp).performClick();
        assertEquals(View.GONE, view(R.id.imgFlame).getVisibility());
        assertNull(view(R.id.imgFlamDefault).getAnimation());
        assertEquals(View.VISIBLE, view(R.id.btnforFlame).getVisibility());

        // Flowers: the shower gives all 51 the same flower and sets them falling; the next tap
        // stops it, and the one after shows the next flower.
        view(R.id.btnFlower).performClick();
        // fl0 to fl50 inclusive are the 51 flowers.
        for (int i = 0; i <= 50; i++) {
            assertShows(R.drawable.flower1, flower(i).getBackground());
        }
        assertEquals(View.VISIBLE, view(R.id.fl0).getVisibility());
        assertTrue(view(R.id.fl0).getAnimation() instanceof TranslateAnimation);
        view(R.id.btnFlower).performClick();
        assertNull(view(R.id.fl0).getAnimation());
        view(R.id.btnFlower).performClick();
        assertShows(R.drawable.flower2, view(R.id.fl0).getBackground());

        // Bells: a swing and the pooled bell sound.
        PujaFragment puja = (PujaFragment) page.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments().get(0);
        // Reads the private soundPlayer field, then that object's soundPool field, to ask the
        // shadow which sounds were played.
        SoundPool sounds = (SoundPool) field(field(puja, "soundPlayer"), "soundPool");
        view(R.id.btnBellIcon).performClick();
        assertNotNull(view(R.id.btnBellIcon).getAnimation());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.bell));

        // Conch: plays and pauses the sankha sound.
        view(R.id.btnSankh).performClick();
        assertTrue(PujaFragment.conchPlayer.isPlaying());
        view(R.id.btnSankh).performClick();
        assertFalse(PujaFragment.conchPlayer.isPlaying());

        // Flame frames: the next of f1..f6 every 100 ms.
        Drawable frame = view(R.id.btnFlame).getBackground();
        // 100 ms later the flame shows a different frame.
        idle(100);
        assertNotEquals(frame.getConstantState(), view(R.id.btnFlame).getBackground().getConstantState());
    }

    @Test
    @Config(qualifiers = "w1024dp-h1366dp-xhdpi")
    public void flowersFallWithinTheScreenOfALargeTablet() throws Exception {
        open();
        view(R.id.btnFlower).performClick();
        for (int i = 0; i <= 50; i++) {
            Animation fall = flower(i).getAnimation();
            // A flower with no animation counts as ending at 0. mToYValue is the end y that
            // TranslateAnimation keeps privately, and it must lie within the image container's
            // height.
            float end = fall == null ? 0 : (float) field(fall, "mToYValue");
            assertTrue("fl" + i + " ends at " + end, end >= 0 && end <= view(R.id.rlImageContainer).getHeight());
        }
    }

    @Test
    public void lyricsShowTheSectionTextAndScrollOnlyWhileTheAudioPlays() {
        open();
        MarqueeTextView lyrics = view(R.id.lrcview);
        // The lyrics view holds the full description of the opened section.
        assertEquals(Section.CHALISA.getDescription(app), lyrics.getText().toString());
        idle(1000);
        // Before play the lyrics neither scroll nor leave their start.
        assertTrue(lyrics.isPaused());
        assertEquals(0, lyrics.getScrollY());

        view(R.id.btn_play).performClick();
        idle(1000);
        int scrolled = lyrics.getScrollY();
        // One second of play moves the lyrics upward.
        assertTrue(scrolled > 0);

        view(R.id.btn_play).performClick();
        idle(1000);
        assertTrue(lyrics.isPaused());
        // Pausing keeps the lyrics at the offset they had reached rather than resetting them.
        assertEquals(scrolled, lyrics.getScrollY());
    }
}
