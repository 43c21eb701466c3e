/*
 * Feeds a RecyclerView one square thumbnail per drawable resource id, in the order of the given
 * array; each row's view is built in code, so no layout file is involved.
 */
package com.midevex.photoalbums;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The strip of page backgrounds: one thumbnail a fifth of the screen wide per drawable id.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
    private final Context context;
    private final int[] backgrounds;
    private final int screenWidth;

    public BackgroundAdapter(Context context, int[] backgrounds, int screenWidth, int screenHeight) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.screenWidth = screenWidth;
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumbnail = new ImageView(context);
        // The side is an integer fifth of the screen width, so five thumbnails fill a row: on a
        // 1080 px wide screen each one is 216 px square.
        thumbnail.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / 5, screenWidth / 5));
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setPadding(4, 4, 4, 4);
        return new BackgroundHolder(thumbnail);
    }

    /**
     * Only the image changes per position, because size, crop and the 4 px padding were fixed when
     * the view was created, so a recycled view needs nothing else.
     */
    @Override
    public void onBindViewHolder(BackgroundHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(backgrounds[position]);
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    static class BackgroundHolder extends RecyclerView.ViewHolder {
        BackgroundHolder(View view) {
            super(view);
        }
    }
}
