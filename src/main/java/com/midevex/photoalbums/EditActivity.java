/*
 * Builds the album page editor: the photos picked in GalleryActivity.selectedImagePaths are
 * stacked as touchable ImageViews in imagesLayout over a chosen background, and a text panel turns
 * typed text into a bitmap ClipArt added to the same layout. onCreate sets the static screen size,
 * views and listeners first, and every other method relies on them. The bottom navigation switches
 * between a background strip and the text panel, each built in onCreate or gotoOpenTextEffect. The
 * Done menu item captures imagesLayout as a JPEG in the album folder and passes its path to
 * FinalScreenActivity.
 */
package com.midevex.photoalbums;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photoalbums.colorpicker.ColorAdapter;
import com.midevex.photoalbums.colorpicker.ColorPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class EditActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used for toasts, inflaters and intents, so it is only
     * valid after onCreate has run.
     */
    public static Context activityContext;
    /**
     * Display size in pixels, filled in onCreate; most view sizes here are fractions of
     * screenWidth.
     */
    static int screenWidth, screenHeight;
    //saved image file, its path is passed to FinalScreenActivity
    File savedFile;
    /**
     * Set to 1 only after a JPEG has been written without an IOException.
     */
    int imageSaved = 0;
    //albums directory path to save every image in this directory
    File albumDir;
    /**
     * Read from the shared preference key "title" and used as the album folder name.
     */
    String albumTitle;
    SharedPreferences prefs;

    //text effect declaration
    //define font styles words
    String[] fontStyleNames = {"Regular", "Bold", "Italic", "BoldItalic"};

    //font asset paths
    String[] fontPaths = {"fonts/f1.otf", "fonts/f2.otf", "fonts/f3.ttf", "fonts/f4.ttf", "fonts/f5.ttf", "fonts/f6.ttf", "fonts/f7.ttf", "fonts/f8.ttf",
            "fonts/f9.ttf", "fonts/f10.ttf", "fonts/f11.ttf", "fonts/f12.ttf", "fonts/f13.ttf", "fonts/f14.ttf", "fonts/f15.ttf",
            "fonts/f17.ttf", "fonts/f18.otf", "fonts/f19.ttf", "fonts/f20.otf"};

    static int[] backgroundImages = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6};
    TextView userText;
    RelativeLayout fontStyleFaceLayout, fontStyleLayout, colorLayout;
    Spinner fontSpinner, boldItalicSpinner;
    /**
     * Index into fontPaths, shared by both spinners and the text preview; the starting value 2
     * selects "fonts/f3.ttf".
     */
    int fontIndex = 2;
    /**
     * Horizontal shadow offset for textAsBitmap; it stays at the int default of 0 here, so the
     * shadow is centred under the glyphs.
     */
    int shadowDx;
    int shadowRadius = 1;
    int textColor = Color.BLACK;
    /**
     * Position 0 holds no colour and stands for the custom colour picker; the click handler in
     * onCreate never parses it.
     */
    String[] colorHexes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    /**
     * Holds a Typeface style constant rather than a spinner position; the four spinner positions
     * map to NORMAL, BOLD, ITALIC and BOLD_ITALIC in that order.
     */
    int fontStyleIndex = 0;
    /**
     * The single text clip art on the page; pressing OK in the text panel removes this one before
     * adding its replacement.
     */
    ClipArt currentClipArt;

    RecyclerView colorRecyclerView;
    ColorAdapter colorAdapter;
    private ImageView textOkView, textCancelView;
    RelativeLayout imagesLayout;
    ImageView bgImage;
    /**
     * Static so the static disbleAllOption can hide them; both are assigned in onCreate.
     */
    public static RelativeLayout backgroundLayout,textDialogLayout;

    public static BottomNavigationView bottomNavigation;
    static RecyclerView bgGallery;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Done item is handled here; every item still reaches the superclass, which
        // handles the Up button.
        int id = item.getItemId();

        if (id == R.id.btn_done) {
            saveImage();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Captures imagesLayout through its drawing cache, writes it as a JPEG at quality 100 to a new
     * timestamped file, then opens FinalScreenActivity with that file's path.
     */
    private void saveImage() {

        // Clip arts are disabled through ClipArt.disableAll before the drawing cache is built, so
        // the captured bitmap shows the layout as it looks after that call.
        if (ClipArt.activeClipArt != null)
            ClipArt.disableAll();
        //to save imagesLayout in bitmap
        imagesLayout.setDrawingCacheEnabled(true);
        //save to cache
        imagesLayout.buildDrawingCache();
        Bitmap bmp = imagesLayout.getDrawingCache();
        // The name is the current time in milliseconds followed by "PhotoAlbum.jpg", for example
        // 12345PhotoAlbum.jpg, so saves made at different milliseconds get different files.
        savedFile = new File(albumDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + "PhotoAlbum" + ".jpg");
        if (!savedFile.exists()) {
            try {
                // A failure here is only printed; the FileOutputStream below still tries to open
                // the file and reports its own IOException.
                savedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {

            FileOutputStream fileOutputStream = new FileOutputStream(savedFile);

            // The bitmap comes from the drawing cache enabled and built just above, so it reflects
            // the layout at the moment of saving.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            Toast.makeText(activityContext, "Image saved successfully", Toast.LENGTH_SHORT).show();
            // Reached only if the file was written without an IOException; startIntent depends
            // on savedFile being set.
            imageSaved = 1;
            //call a method to go FinalScreenActivity and pass saved path to that file

            startIntent();

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure imageSaved stays as it was and FinalScreenActivity is not
            // started.
            Toast.makeText(activityContext, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
        // Runs after both the success and the IOException paths, releasing the cached bitmap once
        // the file has been written or the write has failed.
        imagesLayout.destroyDrawingCache();
    }

    /**
     * Closes both panels and unchecks all three navigation items; called from onCreate and each
     * onResume so the editor always reopens with no panel showing.
     */
    public static void disbleAllOption(){
        backgroundLayout.setVisibility(View.GONE);
        textDialogLayout.setVisibility(View.GONE);
        bottomNavigation.getMenu().findItem(R.id.imggallery).setChecked(false);
        bottomNavigation.getMenu().findItem(R.id.imgbackground).setChecked(false);
        bottomNavigation.getMenu().findItem(R.id.imgtext).setChecked(false);
    }

    /**
     * Uses reflection to set the private mShiftingMode flag of the menu view to false, then turns
     * off shifting on each item view so every item keeps a fixed width and shows its title.
     */
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // If the field is absent, NoSuchFieldException is swallowed and nothing after this
            // line runs, including hiding the panels; onCreate calls disbleAllOption right after,
            // which hides them anyway.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
                // The item is then unchecked so no navigation item looks selected at start.
                item.setChecked(false);
            }
            backgroundLayout.setVisibility(View.GONE);
            textDialogLayout.setVisibility(View.GONE);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Decodes a photo from its file path at reduced size to limit memory use, returning null when
     * decoding fails or runs out of memory.
     */
    public Bitmap getImageGallery(String imagePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            // BitmapFactory rounds a sample size down to a power of two, so 3 acts as 2: a
            // 4000x3000 photo decodes at 2000x1500.
            options.inSampleSize = 3;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            // The error is only logged; the null bitmap goes back to the caller and the ImageView
            // is left with no image.
            Log.e("Error", " At getImageGallery " + e.getMessage());
        }
        return bitmap;
    }

    //============================text dialog ================

    public void gotoOpenTextEffect() {
        // Called each time the text panel opens, so views are looked up and the adapters and
        // listeners are set again on every call.
        userText = (EditText) findViewById(R.id.userText);
        // Sizes are fractions of the screen width; with screenWidth 1080 the text field is 180 px
        // high and the OK and Cancel icons are 135 px square.
        userText.getLayoutParams().height = (screenWidth / 6);
        userText.setTypeface(Typeface.createFromAsset(getAssets(),
                fontPaths[fontIndex]), fontStyleIndex);

        fontStyleFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontSpinner.setSelection(fontIndex);
        fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
        boldItalicSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
        colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);

        textOkView = (ImageView) findViewById(R.id.textOk);
        textCancelView = (ImageView) findViewById(R.id.textCancel);
        textOkView.getLayoutParams().width = (screenWidth / 8);
        textOkView.getLayoutParams().height = (screenWidth / 8);
        textCancelView.getLayoutParams().width = (screenWidth / 8);
        textCancelView.getLayoutParams().height = (screenWidth / 8);

        fontStyleFaceLayout.getLayoutParams().width = (screenWidth / 2);
        // With screenWidth 1080 the font layout is 540 px wide, the style layout 490 px, the font
        // spinner 535 px and the style spinner 540 px.
        fontStyleLayout.getLayoutParams().width = (screenWidth / 2 - 50);
        fontSpinner.getLayoutParams().width = (screenWidth / 2 - 5);
        boldItalicSpinner.getLayoutParams().width = (screenWidth / 2);
        //create font dropdown lists in the font style spinner
        final FontAdapter fontAdapter = new FontAdapter();
        fontSpinner.setAdapter(fontAdapter);
        // Selecting again after setting the adapter restores the saved font, because the earlier
        // call came before the spinner had any items.
        fontSpinner.setSelection(fontIndex);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The style is reapplied with the new font, so choosing a font keeps the current
                // bold or italic setting.
                userText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontPaths[i]), fontStyleIndex);
                fontIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //create ui for style  ie regular bold italic bolditalic in spinner
        final FontStyleAdapter fontStyleAdapter = new FontStyleAdapter();
        boldItalicSpinner.setAdapter(fontStyleAdapter);
        boldItalicSpinner.setSelection(fontStyleIndex);
        boldItalicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions match the order of fontStyleNames, so the style shown in the spinner
                // is the style applied.
                switch (i) {
                    case 0:
                        fontStyleIndex = Typeface.NORMAL;//regular
                        break;
                    case 1:
                        fontStyleIndex = Typeface.BOLD;
                        break;
                    case 2:
                        fontStyleIndex = Typeface.ITALIC;
                        break;
                    case 3:
                        fontStyleIndex = Typeface.BOLD_ITALIC;
                        break;
                }
                // The current font is reapplied with the new style, because a Typeface carries
                // both face and style.
                userText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontPaths[fontIndex]), fontStyleIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        textOkView.setOnClickListener(new View.OnClickListener() {
            // Holds the last bitmap built from the text; each OK press replaces it.
            private Bitmap clipArtBitmap;

            @Override
            public void onClick(View v) {
                keypadHide();
                textDialogLayout.setVisibility(View.GONE);
                String text = userText.getText()
                        .toString();
                // An empty field falls back to the textstyltext string resource, so OK always
                // produces a clip art with some text.
                if (text.length() == 0)
                    text = activityContext.getString(R.string.textstyltext);

                // Uses the field's current typeface and textColor, so the clip art matches the
                // preview in userText.
                clipArtBitmap = textAsBitmap(text, textColor, userText.getTypeface());
                keypadHide();

                try {
                    // remove the previous text clip art so only one is shown
                    imagesLayout.removeViewInLayout(currentClipArt);
                } catch (Exception e) {
                }

                // The new clip art is added last, so it is drawn above the photos already in
                // imagesLayout.
                currentClipArt = new ClipArt(EditActivity.this, clipArtBitmap);
                imagesLayout.addView(currentClipArt);
                imagesLayout.invalidate();


                textDialogLayout.setVisibility(View.GONE);
                // Unchecked by hand because the navigation listener returns false and never lets
                // the view track selection itself.
                bottomNavigation.getMenu().findItem(R.id.imgtext).setChecked(false);

            }

        });

        textCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the panel without touching currentClipArt, so any text already
                // placed stays on the page.
                keypadHide();
                textDialogLayout.setVisibility(View.GONE);
                bottomNavigation.getMenu().findItem(R.id.imgtext).setChecked(false);
            }
        });

    }

    /**
     * Hides the soft keyboard only when some view has focus, since the window token comes from
     * that view.
     */
    public void keypadHide() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    0);
        }
    }

    /**
     * Back does not call the superclass; it opens a confirm dialog, and only its Exit button
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        // The dialog is 1/1.2 of the screen width, for example 900 px on a 1080 px screen, and as
        // tall as its content.
        dialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);

        Button btnExit = (Button) dialog.findViewById(R.id.btn_exit);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Must be set before anything below, since the colour adapter and later helpers use
        // activityContext.
        activityContext = EditActivity.this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The album title comes from this preference file; if "title" is missing the empty default
        // makes albumDir the "Photo Albums" folder itself.
        prefs = getSharedPreferences("com.midevex.photoframesbook", Context.MODE_PRIVATE);
        albumTitle = prefs.getString("title", "");

        //getAlbums Directory  path
        albumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo Albums/" + albumTitle);
        if (!albumDir.exists()) {
            // The result of mkdirs is not checked; a missing folder only shows up later as a
            // failed save.
            albumDir.mkdirs();
        }

        colorRecyclerView = (RecyclerView) findViewById(R.id.colorrecyclerview);
        colorAdapter = new ColorAdapter(activityContext, colorHexes, screenWidth, screenHeight);
        colorRecyclerView.setAdapter(colorAdapter);
        colorRecyclerView.setHasFixedSize(true);
        // One row laid out horizontally, so the colours form a single scrolling strip.
        colorRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        colorRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), colorRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position 0 has the empty colour entry and opens the picker; any other position
                // parses its hex string, for example position 6 gives "#ef5a24".
                if (position > 0) {
                    String color = colorHexes[position];
                    textColor = Color.parseColor(color);
                    userText.setTextColor(textColor);
                } else {
                    openColorDialog(view);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        //init tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_edit);
        Drawable overflowIcon = toolbar.getOverflowIcon();
        // Multiplying by white tints the overflow icon using the white colour resource.
        overflowIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        setSupportActionBar(toolbar);
        // Hide the default title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Enable Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setTitle("Edit");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon finishes at once, skipping the exit dialog that the back key
                // shows.
                EditActivity.this.finish();
            }
        });
        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundimgLayout);
        backgroundLayout.getLayoutParams().width = (screenWidth);
        bgImage = (ImageView) findViewById(R.id.bgimg);
        // The page starts with the first of the six backgrounds.
        bgImage.setImageResource(backgroundImages[0]);

        textDialogLayout = (RelativeLayout) findViewById(R.id.textDialogLinear);
        textDialogLayout.getLayoutParams().width = (screenWidth);

        bgGallery = (RecyclerView) findViewById(R.id.bggallery);
        // Alpha 70 of 255 leaves the strip's background mostly transparent over the page.
        bgGallery.getBackground().setAlpha(70);
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(EditActivity.this, backgroundImages, screenWidth, screenHeight);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bgGallery.setLayoutManager(layoutManager);
        bgGallery.setAdapter(backgroundAdapter);

        bgGallery.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), bgGallery, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tapped position indexes backgroundImages directly, as the adapter is built
                // from the same array.
                bgImage.setImageResource(backgroundImages[position]);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        //add click listeners on bottomNavigation
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // Shift mode is turned off before the titles are set, so each item keeps a fixed width and
        // shows its title.
        disableShiftMode(bottomNavigation);
        disbleAllOption();

        //add the title name to menu items
        bottomNavigation.getMenu().findItem(R.id.imggallery).setTitle("Gallery");
        bottomNavigation.getMenu().findItem(R.id.imgbackground).setTitle("Background");
        bottomNavigation.getMenu().findItem(R.id.imgtext).setTitle("Add Text");
        //add click listener on bottomNavigation items
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Each case returns false so the view does not change the selection itself;
                // checked states are set by hand here.
                switch (item.getItemId()) {
                    case R.id.imggallery:
                        bottomNavigation.getMenu().findItem(R.id.imggallery).setChecked(true);
                        backgroundLayout.setVisibility(View.GONE);
                        textDialogLayout.setVisibility(View.GONE);
                        // Gallery ends the editor with RESULT_OK and a fixed "editTextValue"
                        // extra, handing control back to the activity that started it.
                        Intent intent = new Intent();
                        intent.putExtra("editTextValue", "value_here");
                        setResult(RESULT_OK, intent);
                        finish();
                        return false;

                    case R.id.imgbackground:
                        // Background and text panels toggle and exclude each other: opening one
                        // hides the other.
                        if (backgroundLayout.getVisibility() == View.VISIBLE) {
                            backgroundLayout.setVisibility(View.GONE);
                            bottomNavigation.getMenu().findItem(R.id.imgbackground).setChecked(false);
                        } else {
                            backgroundLayout.setVisibility(View.VISIBLE);
                            bottomNavigation.getMenu().findItem(R.id.imgbackground).setChecked(true);
                            textDialogLayout.setVisibility(View.GONE);
                        }
                        return false;

                    case R.id.imgtext:
                        if (textDialogLayout.getVisibility() == View.VISIBLE) {
                            textDialogLayout.setVisibility(View.GONE);
                            bottomNavigation.getMenu().findItem(R.id.imgtext).setChecked(false);
                        } else {
                            textDialogLayout.setVisibility(View.VISIBLE);
                            bottomNavigation.getMenu().findItem(R.id.imgtext).setChecked(true);
                            backgroundLayout.setVisibility(View.GONE);
                            // The text panel's views and listeners are set up on each opening,
                            // after it becomes visible.
                            gotoOpenTextEffect();
                        }
                        return false;
                }
                return false;
            }
        });


        //add images to imagesLayout
        imagesLayout = (RelativeLayout) findViewById(R.id.imagesviews_layout);
        imagesLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching empty page space runs ClipArt.disableAll; returning false leaves the
                // event unconsumed.
                if (ClipArt.activeClipArt != null)
                    ClipArt.disableAll();
                return false;
            }
        });
        // getting selected paths
        for (int i = 0; i < GalleryActivity.selectedImagePaths.size(); i++) {


            ImageView imgView = new ImageView(EditActivity.this);
            imgView.setImageBitmap(getImageGallery(GalleryActivity.selectedImagePaths.get(i)));

            imagesLayout.addView(imgView);
            imgView.setOnTouchListener(new ImageTouchListener());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on return from FinalScreenActivity or any other screen, so panels are closed
        // and no item is checked.
        disbleAllOption();
    }

    /**
     * Opens the colour picker starting from the current textColor; both callback forms store the
     * chosen colour and show it in the preview field.
     */
    public void openColorDialog(View view) {
        ColorPickerDialog dialog = new ColorPickerDialog(
                this, textColor,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        textColor = color;
                        userText.setTextColor(textColor);
                    }

                    @Override
                    public void onColorSelected(int color, Boolean position) {
                        textColor = color;
                        userText.setTextColor(textColor);
                    }
                });

        dialog.show();
    }

    /**
     * Feeds the font spinner: one row per entry in fontPaths, each drawn in its own font.
     */
    public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontPaths.length;
        }

        @Override
        public Object getItem(int i) {
            return fontPaths[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the spinner listeners work from positions, not ids.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater mInflater = (LayoutInflater)
                    activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // loads its font from assets again.
            View row = mInflater.inflate(R.layout.fonstylelayout, viewGroup, false);

            TextView tv = (TextView) row.findViewById(R.id.fontstyle);
            Typeface face = Typeface.createFromAsset(getAssets(),
                    fontPaths[i]);
            tv.setTypeface(face);

            return row;

        }

    }


    /**
     * Feeds the style spinner with the four names from fontStyleNames, in the order the selection
     * switch expects.
     */
    public class FontStyleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontStyleNames.length;
        }

        @Override
        public Object getItem(int i) {
            return fontStyleNames[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater mInflater = (LayoutInflater)
                    activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = mInflater.inflate(R.layout.fonstylelayout, viewGroup, false);

            TextView tv = (TextView) row.findViewById(R.id.fontstyle);
            tv.setText(fontStyleNames[i]);
            return row;
        }

    }

    /**
     * Needs savedFile to be set, which saveImage does before calling this.
     */
    public void startIntent()
    {
        //call a method to go FinalScreenActivity and pass saved path to that file
        Intent finalActivityIntent = new Intent(activityContext, FinalScreenActivity.class);
        finalActivityIntent.putExtra("final_image_path", savedFile.getAbsolutePath());
        startActivity(finalActivityIntent);
    }

    /**
     * Draws the text on one line into a bitmap just big enough for it, at 45 px with a black
     * shadow of radius shadowRadius.
     */
    public Bitmap textAsBitmap(String text, int textColor, Typeface tf) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(45.0f);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(shadowRadius, shadowDx, 0.0f,
                Color.BLACK);
        // Ascent is negative, so negating it gives the distance from the top of the bitmap to the
        // baseline.
        float baseline = -paint.ascent(); // ascent() is negative
        // Adding 0.5 before the cast rounds to the nearest pixel: an ascent of -42 and descent of
        // 11 give a baseline of 42 and a height of 53.
        int height = (int) (baseline + paint.descent() + 0.5f);
        float width = paint.measureText(text);
        // Width is rounded the same way; a measured 200.3 px becomes 200 px.
        int image_width = (int) (width + 0.5f);
        Bitmap image = Bitmap.createBitmap(image_width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at x 0 with left alignment places the text flush with the bitmap's left edge.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }


}
