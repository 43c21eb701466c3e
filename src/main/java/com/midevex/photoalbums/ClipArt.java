/*
 * Wraps a bitmap in an ImageView that passes every touch to its own ImageTouchListener. A static
 * field marks one instance at a time as active, and onDraw reads that field to decide whether to
 * draw the red outline.
 */
package com.midevex.photoalbums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The page's text as a picture that moves, scales and turns by touch. A touch makes it the active
 * clip art, drawn with a border until disableAll.
 */
public class ClipArt extends ImageView {
    /**
     * Shared by all instances, and keeps a reference to the view until disableAll runs or another
     * touch replaces it.
     */
    public static ClipArt activeClipArt;

    private final ImageTouchListener touchListener = new ImageTouchListener();
    private final Paint borderPaint = new Paint();

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.RED);
    }

    public static void disableAll() {
        ClipArt active = activeClipArt;
        activeClipArt = null;
        if (active != null) {
            active.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The selection switches only when a new finger lands on a view that is not already
        // active; later moves and extra fingers go straight to the listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && activeClipArt != this) {
            disableAll();
            activeClipArt = this;
            invalidate();
        }
        return touchListener.onTouch(this, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (activeClipArt == this) {
            // The rect is inset by 1 and the stroke is 2 px wide, so the outline fills exactly the
            // outer 2 px: on a 100 px wide view it covers 0–2 and 98–100.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
        }
    }
}
