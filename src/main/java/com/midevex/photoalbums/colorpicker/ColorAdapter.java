/*
 * Builds each swatch as a TextView sized in code and colours it by position from the hex strings;
 * position 0 is drawn as a fixed grey "+" slot instead.
 */
package com.midevex.photoalbums.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The text colour swatches, a tenth of the screen wide each. Position 0 is the slot that opens the
 * colour picker, shown as a grey swatch with a "+".
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {
    private final Context context;
    private final String[] colorHexes;
    private final int screenWidth;

    public ColorAdapter(Context context, String[] colorHexes, int screenWidth, int screenHeight) {
        this.context = context;
        this.colorHexes = colorHexes;
        this.screenWidth = screenWidth;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView swatch = new TextView(context);
        // The side is screenWidth / 10 in whole pixels, which is 108 on a 1080 px screen, with a 2
        // px margin all round.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(screenWidth / 10, screenWidth / 10);
        params.setMargins(2, 2, 2, 2);
        swatch.setLayoutParams(params);
        swatch.setGravity(Gravity.CENTER);
        swatch.setTextColor(Color.BLACK);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        TextView swatch = (TextView) holder.itemView;
        // Both branches set the text and the background, because a recycled view from slot 0 would
        // otherwise keep its "+".
        if (position == 0) {
            swatch.setText("+");
            swatch.setBackgroundColor(Color.LTGRAY);
        } else {
            swatch.setText("");
            // parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException on a malformed string.
            swatch.setBackgroundColor(Color.parseColor(colorHexes[position]));
        }
    }

    @Override
    public int getItemCount() {
        // Slot 0 counts too, so the array's length is the number of swatches including the "+".
        return colorHexes.length;
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(View view) {
            super(view);
        }
    }
}
