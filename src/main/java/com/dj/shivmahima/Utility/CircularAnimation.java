/*
 * Moves a view around a circle of the given radius, centred on the view's own starting centre,
 * making one full turn over the animation's duration. initialize records that centre from the
 * view's left, top and size. applyTransformation then turns progress into a translation from that
 * centre.
 */
package com.dj.shivmahima.Utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircularAnimation extends Animation {

    private View view;
    private float radius;
    private float centerX;
    private float centerY;

    public CircularAnimation(View view, float radius) {

        this.view = view;
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        // Skips t=0, so the view starts where it stands.
        if (interpolatedTime == 0)
            return;

        float angle, nextX, nextY;

        // The angle starts at 90 degrees. At t = 0.25 it is (90 + 90) % 360 = 180 degrees, giving
        // an offset of (-radius, 0). Screen y grows downward, so the turn runs clockwise on
        // screen.
        angle = (float) Math.toRadians(((360f * interpolatedTime + 90f) % 360f));

        nextX = (float) (centerX + radius * Math.cos(angle));
        nextY = (float) (centerY + radius * Math.sin(angle));

        // The matrix holds the offset from the view's own centre, where it stood at the start.
        transformation.getMatrix().setTranslate((nextX - centerX), (nextY - centerY));
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        int viewHalfWidth = width / 2;
        int viewHalfHeight = height / 2;

        // Reads the view's current left and top, so the centre is fixed at the moment the
        // animation is initialised.
        centerX = view.getLeft() + viewHalfWidth;
        centerY = view.getTop() + viewHalfHeight;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
