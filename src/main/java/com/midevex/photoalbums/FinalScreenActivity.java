/*
 * Decodes the file named by the launching intent and shows it under a toolbar whose back arrow
 * finishes the activity.
 */
package com.midevex.photoalbums;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a saved page, the JPEG at the "final_image_path" extra.
 */
public class FinalScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_final);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView finalImage = (ImageView) findViewById(R.id.finalimage);
        // decodeFile returns null for a missing or undecodable file, which leaves the view empty
        // instead of failing; the image is decoded at full size on the main thread.
        finalImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
    }
}
