/*
 * Tests of small helpers with no screen flow: AppUtils' conversions between seek-bar percent and
 * milliseconds, TimeUtils.millisToTimer, CircularAnimation's matrix over time, the saved-section
 * preference, and PrivacyPolicy.readStream. Robolectric supplies the Context and View that some of
 * these helpers need.
 */
package com.dj.shivmahima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import com.dj.shivmahima.Utility.AppUtils;
import com.dj.shivmahima.Utility.CircularAnimation;
import com.dj.shivmahima.Utility.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The seek bar's sums, the timer label, the lamp's circle, the saved section and readStream.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final AppUtils seekHelper = new AppUtils();

    @Test
    public void percentToMillisWorksInWholeSeconds() {
        // The expected values show the duration is first cut to whole seconds. 125,500 ms is 125
        // s, half of that is 62 whole seconds, so 62,000 ms. For 999 ms the duration is 0 s, so
        // the result is 0.
        assertEquals(62000, seekHelper.percentToMillis(50, 125500));
        assertEquals(0, seekHelper.percentToMillis(50, 999));
    }

    @Test
    public void percentCompleteComparesWholeSecondsAndHasNoDivisorUnderOneSecond() {
        // 30,999 ms is 30 s and 125,500 ms is 125 s, so 30 × 100 / 125 = 24. With a 999 ms
        // duration the divisor is 0 s: a zero position gives 0, and a non-zero position gives
        // Integer.MAX_VALUE instead of an exception.
        assertEquals(24, seekHelper.percentComplete(30999, 125500));
        assertEquals(0, seekHelper.percentComplete(0, 999));
        assertEquals(Integer.MAX_VALUE, seekHelper.percentComplete(1000, 999));
    }

    @Test
    public void millisToTimerGivesZeroPaddedHoursMinutesSeconds() {
        // 3,725,999 ms is cut to 3,725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", TimeUtils.millisToTimer(3725999));
        assertEquals("00:00:00", TimeUtils.millisToTimer(0));
    }

    @Test
    public void circularAnimationMovesTheViewAroundItsCentre() {
        CircularAnimation circle = new CircularAnimation(new View(RuntimeEnvironment.getApplication()), 150);
        // A 40 × 40 view in a 320 × 480 parent, with the radius of 150 given above.
        circle.initialize(40, 40, 320, 480);
        circle.setDuration(1000);
        circle.setStartTime(0);
        Transformation transformation = new Transformation();
        float[] values = new float[9];
        // Half way round the circle, the view stands one radius above its centre; at the end, one
        // below it.
        circle.getTransformation(500, transformation);
        transformation.getMatrix().getValues(values);
        assertEquals(-150, values[Matrix.MTRANS_Y], 0.01);
        circle.getTransformation(1000, transformation);
        transformation.getMatrix().getValues(values);
        assertEquals(150, values[Matrix.MTRANS_Y], 0.01);
        assertEquals(0, values[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void savedSectionDefaultsToChalisaAndKeepsTheLastSaved() {
        // Robolectric gives each test fresh preferences, so the default is read before anything
        // has been saved.
        assertSame(Section.CHALISA, AppUtils.getSavedSection(RuntimeEnvironment.getApplication()));
        AppUtils.saveSection(RuntimeEnvironment.getApplication(), Section.MANTRA);
        assertSame(Section.MANTRA, AppUtils.getSavedSection(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void readStreamReadsAllTheTextAndNothingFromNull() throws Exception {
        // A null stream gives an empty string, not an exception.
        assertEquals("", PrivacyPolicy.readStream(null));
        // Longer than one 1024-character read, with characters of several bytes across its ends.
        String text = "ॐ हनुमते नमः\n".repeat(200);
        assertEquals(text, PrivacyPolicy.readStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }
}
