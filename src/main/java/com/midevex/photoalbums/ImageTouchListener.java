/*
 * Turns each touch event on one view into changes of its translation, scale and rotation. The
 * event's first one or two finger points are mapped through the view's matrix and compared with
 * those kept from the previous event, and then kept in their place. Only a move with the same
 * finger count as before changes the view; a down or an up only resets the reference points.
 */
package com.midevex.photoalbums;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger; with two, scales it by the change in the fingers' distance and
 * turns it by the angle between the old and the new line through them. Finger points are taken in
 * the parent's coordinates, so the view's own scale and rotation don't feed back into the gesture.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * Finger points of the last event, x and y for one or two fingers; null until a finger is down.
     */
    private float[] lastPoints;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // At most two fingers count, so with three down the third is ignored and the array holds 2
        // or 4 values.
        float[] points = new float[Math.min(event.getPointerCount(), 2) * 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // Only differences between mapped points are used below, so the fixed offset of the view's
        // position cancels out.
        view.getMatrix().mapPoints(points);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastPoints = points;
                break;
            case MotionEvent.ACTION_MOVE:
                // A count mismatch would make fingerLine read indexes 2 and 3 of a two-value
                // array, so such a move only records the new points.
                if (lastPoints != null && lastPoints.length == points.length) {
                    if (points.length == 2) {
                        // With one finger, a move from (100, 200) to (110, 195) shifts the view 10
                        // right and 5 up.
                        view.setTranslationX(view.getTranslationX() + points[0] - lastPoints[0]);
                        view.setTranslationY(view.getTranslationY() + points[1] - lastPoints[1]);
                    } else {
                        Vector2D before = fingerLine(lastPoints);
                        Vector2D after = fingerLine(points);
                        // If the finger line grows from 100 to 150 long, the factor is 1.5, and it
                        // multiplies both axes so the aspect ratio stays the same.
                        float scale = after.length() / before.length();
                        view.setScaleX(view.getScaleX() * scale);
                        view.setScaleY(view.getScaleY() * scale);
                        view.setRotation(view.getRotation() + Vector2D.getAngle(before, after));
                    }
                }
                lastPoints = points;
                break;
            default:
                // A finger went up: the next move starts from the fingers still down.
                lastPoints = null;
        }
        // Consuming every event, the down included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * Builds the vector from the first finger to the second, so it needs all four values.
     */
    private static Vector2D fingerLine(float[] points) {
        Vector2D line = new Vector2D();
        line.set(points[2] - points[0], points[3] - points[1]);
        return line;
    }
}
