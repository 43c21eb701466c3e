/*
 * Builds its content in code: a preview strip and three 0–255 sliders whose listeners recompute
 * one shared colour field and repaint the preview. The OK button hands that field to the listener.
 */
package com.midevex.photoalbums.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks any colour with a red, a green and a blue slider under a preview, starting at the given
 * colour. OK reports the colour through onColorSelected(int); Cancel reports nothing.
 */
public class ColorPickerDialog extends AlertDialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean position);
    }

    /**
     * Starts as initialColor with its alpha included; the first slider move replaces it with an
     * opaque Color.rgb value.
     */
    private int color;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        color = initialColor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        final SeekBar[] sliders = new SeekBar[3];
        for (int i = 0; i < 3; i++) {
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(255);
            // The shifts are 16, 8 and 0 for red, green and blue, and >> binds tighter than &; for
            // 0xFF3366CC the sliders start at 51, 102 and 204.
            sliders[i].setProgress(color >> (16 - 8 * i) & 0xff);
            // Tints each bar in its own channel, for example 0xffff0000 for red.
            sliders[i].getProgressDrawable().setColorFilter(0xff000000 | 0xff << (16 - 8 * i), PorterDuff.Mode.SRC_IN);
            // Attached after setProgress, so setting the start values fires no change that would
            // read sliders not yet created.
            sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = Color.rgb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(sliders[i]);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(color);
            }
        });
        // The cast picks the listener overload over the Message one; with no listener the button
        // only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}
