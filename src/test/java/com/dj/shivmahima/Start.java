/*
 * main passes its arguments to the test through the system property start.steps, because JUnitCore
 * runs only the class. run splits the property back into steps and alternates play and settle.
 * activities is a stack of controllers whose top is the foreground activity. settle pushes a
 * controller when the app starts one of its own activities and pops the top one when it finishes.
 * registerSounds and runFor are static, so the other tests use them to get playable sounds and
 * drawn frames.
 */
package com.dj.shivmahima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.hanumanmahima.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The start. Robolectric is the app's Android host here, and it runs only inside its JUnit runner,
 * so main runs this class through JUnitCore. It starts MenuActivity, then plays the user's input
 * given on the command line, in order: a view's id name taps that view, a drawer item's id name
 * selects that item, "back" presses back, and "--offline" (first) runs with no network. After each
 * step it prints the foreground activity, its visible views, the intents started and the
 * notifications posted; at the end it writes a PNG of the foreground window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Relative path, so the picture is written under the working directory.
     */
    private static final String PICTURE = "target/start.png";

    /**
     * Controllers in start order. The last one is the foreground activity and the first is always
     * the MenuActivity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public static void main(String[] args) {
        // The steps are joined with spaces and split on whitespace again in run, so no step can
        // contain a space.
        System.setProperty("start.steps", String.join(" ", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 only when every test passed; each failure's trace has already gone to
        // stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * As a device decodes sounds: registers each res/raw sound with Robolectric's media shadows,
     * with its duration read from the sound file, so that MediaPlayer.create gives a player.
     */
    public static void registerSounds(Context context) throws Exception {
        // Each static field of R.raw holds one raw resource id.
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            // The key is the resource URI built from the package name and the numeric id, which is
            // the form the shadow player looks up for a resource.
            DataSource source = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
            // AudioSystem throws for a format it cannot decode, and that exception ends the whole
            // registration.
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(context.getResources().openRawResource(id)))) {
                // Frames divided by frames per second, times 1000. For example, 264,600 frames at
                // 44,100 frames a second give 6,000 ms. The result is truncated to whole
                // milliseconds.
                int millis = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                // A MediaInfo with no preparation delay, so the player is ready at once.
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
                // The duration is stored as a string, as MediaMetadataRetriever returns it.
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
            }
        }
    }

    /**
     * Lets the main looper run on for the given time, drawing the activity's window every 100 ms
     * as a screen would: Robolectric's window has no surface, so nothing else draws it, and
     * scrolling views such as the drawer move only when drawn.
     */
    public static void runFor(Activity activity, Duration time) throws ReflectiveOperationException {
        View window = activity.getWindow().getDecorView();
        // A bitmap the size of the window, drawn into only to run the drawing passes and then
        // discarded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Animations read the frame's time from the window, which only the missing surface sets.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        // The window's AttachInfo, whose mDrawingTime field is set on every frame below.
        Object frame = attachInfo.get(window);
        Field drawingTime = frame.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // Steps of 100 ms, so one second gives ten frames and any time is rounded up to the next
        // 100 ms.
        for (long millis = 0; millis < time.toMillis(); millis += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Set after idling, so the frame time equals the clock that idleFor has just moved on.
            drawingTime.setLong(frame, SystemClock.uptimeMillis());
            window.draw(canvas);
        }
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        registerSounds(app);
        // Splitting an empty property gives one empty string, which the next line removes; trim
        // keeps leading spaces from adding another.
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("start.steps", "").trim().split("\\s+")));
        steps.remove("");
        // --offline counts only as the first step and is removed before the steps are played.
        if (!steps.isEmpty() && steps.get(0).equals("--offline")) {
            steps.remove(0);
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        activities.add(Robolectric.buildActivity(MenuActivity.class).setup());
        settle("start");
        for (String step : steps) {
            play(step);
            settle(step);
        }
        // The picture shows whatever activity is in the foreground after the last step has
        // settled.
        View window = foreground().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(PICTURE)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + PICTURE);
    }

    private Activity foreground() {
        return activities.get(activities.size() - 1).get();
    }

    private void play(String step) {
        Activity activity = foreground();
        // Back goes straight to the foreground activity; settle later notices if it finished.
        if (step.equals("back")) {
            activity.onBackPressed();
            return;
        }
        // getIdentifier gives 0 when no id resource has this name, and then no view is looked up.
        int id = activity.getResources().getIdentifier(step, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        if (view != null) {
            view.performClick();
        } else if (drawer != null && drawer.getMenu().findItem(id) != null) {
            drawer.getMenu().performIdentifierAction(id, 0);
        } else {
            System.out.println("no view or drawer item named " + step);
        }
    }

    /**
     * Lets the main looper run on, follows the activities started and prints the screen.
     */
    private void settle(String step) throws Exception {
        // Lets the step's clicks, timers and animations run, so the intents they start are queued
        // before being read.
        runFor(foreground(), Duration.ofSeconds(3));
        System.out.println("== " + step);
        Context app = RuntimeEnvironment.getApplication();
        // Reads the queue until it is empty. Each intent is printed as its short class name or
        // action, its data, and its text extra, taken from the inner intent when it is a chooser.
        for (Intent intent; (intent = shadowOf((Application) app).getNextStartedActivity()) != null; ) {
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("intent: " + (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction())
                    + " " + intent.getData() + " "
                    + (shared != null ? shared : intent).getStringExtra(Intent.EXTRA_TEXT));
            // Only intents naming one of the app's own components become new activities; store,
            // chooser and home intents are only printed. The old top is paused and stopped first,
            // as it would be on a device.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                activities.get(activities.size() - 1).pause().stop();
                Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(started, intent).setup());
            }
        }
        // Pops finished activities and restarts the one below each. The first activity is never
        // popped, so a finished MenuActivity stays shown and is marked finished.
        while (activities.size() > 1 && foreground().isFinishing()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            activities.get(activities.size() - 1).restart().resume();
        }
        // A second wait lets a new or resumed activity lay out and run its first animations before
        // the screen is printed.
        runFor(foreground(), Duration.ofSeconds(3));
        System.out.println("foreground: " + foreground().getClass().getSimpleName() + (foreground().isFinishing() ? " (finished)" : ""));
        print(foreground().getWindow().getDecorView());
        // Prints every notification posted since the start, not only those from this step.
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }

    private void print(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        String name = "";
        try {
            // Views with no id get an empty name.
            name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException madeAtRunTime) {
            // An id made by View.generateViewId has no name.
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // Only views with an id name or some text are printed, which keeps layout containers out
        // of the list.
        if (!name.isEmpty() || text.length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + name + " \"" + text + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
