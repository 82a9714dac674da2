/*
 * Scrolls the text upward at a fixed speed by running a Scroller with a linear interpolator and
 * copying its current y into scrollTo from a Runnable that reposts itself every frame. The paused
 * flag and the scroller are the shared state. resumeScroll starts a scroll from the present offset
 * and starts the frame loop. pauseScroll ends the loop and the scroll but keeps the offset.
 * stopScroll does the same and then returns the offset to zero.
 */
package com.dj.shivmahima.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Moves its text steadily up through the view, so that a text longer than the view is read as it
 * goes by. Once the text has left the top it comes in again from the bottom. A new view is paused
 * until resumeScroll.
 */
public class MarqueeTextView extends TextView {

    /**
     * Scroll speed, which sets each scroll's duration in scrollOn.
     */
    private static final int PIXELS_PER_SECOND = 30;
    /**
     * Delay between frames, about 60 frames a second.
     */
    private static final int FRAME_MILLIS = 16;

    private final Scroller scroller;
    /**
     * Starts true, so nothing moves until resumeScroll is called.
     */
    private boolean paused = true;

    /**
     * One frame: moves to the scroller's position, starts a new pass once the scroller finishes,
     * then reposts itself.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // A frame already posted when pauseScroll runs stops here and does not repost, so the
            // loop ends.
            if (paused) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                scrollTo(0, scroller.getCurrY());
            } else {
                // The text has gone out at the top: bring it in again from the bottom.
                scrollTo(0, -getHeight());
                // The new pass starts at -getHeight(), so the first line enters from the bottom
                // edge.
                scrollOn();
            }
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public boolean isPaused() {
        return paused;
    }

    /** Goes on from where the text stands. */
    public void resumeScroll() {
        paused = false;
        scrollOn();
        // Clears any posted frame first, so calling resumeScroll twice still leaves only one loop
        // running.
        removeCallbacks(step);
        post(step);
    }

    /** Holds the text where it is. */
    public void pauseScroll() {
        paused = true;
        removeCallbacks(step);
        // Stops the scroller at its current value without moving the view, so the next
        // resumeScroll continues from the same offset.
        scroller.forceFinished(true);
    }

    /** Ends the scrolling and puts the text back at its start. */
    public void stopScroll() {
        pauseScroll();
        // Called after pauseScroll, so no posted frame can move the text again once it is reset.
        scrollTo(0, 0);
    }

    private void scrollOn() {
        int end = getLineHeight() * getLineCount();
        // The pass ends when the whole text has moved above the top. For example, 50 lines of 40
        // px give an end of 2000. From an offset of 0 the distance is 2000 px, which takes 2000 ×
        // 1000 / 30 = 66,666 ms. If the offset is already past the end, the distance is clamped to
        // 0.
        int distance = Math.max(end - getScrollY(), 0);
        scroller.startScroll(0, getScrollY(), 0, distance, distance * 1000 / PIXELS_PER_SECOND);
    }
}
