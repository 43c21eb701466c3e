/*
 * A PointF that can scale itself to unit length; getAngle normalizes both inputs in place and
 * returns the signed angle in degrees from v0 to v1.
 */
package com.midevex.photoalbums;

import android.graphics.PointF;

public class Vector2D extends PointF{

    public static float getAngle(Vector2D v0, Vector2D v1) {
        v0.normalize();
        v1.normalize();
        double rad = Math.atan2(v1.y, v1.x) - Math.atan2(v0.y, v0.x);
        return (float)(rad * (180 / Math.PI));
    }

    public void normalize() {
        float d = (float)Math.sqrt(x * x + y * y);
        x /= d;
        y /= d;
    }
}
