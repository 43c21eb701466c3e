/*
 * Lets the user pick images from the device's media store into a selection and then opens
 * EditActivity. onCreate loads every image path, newest first, into allImagePaths, and
 * GalleryAdapter shows them in a four-column grid. Tapping a cell appends its path to the static
 * selectedImagePaths, up to AppLists.maxImageCount. SelectedAdapter shows that list in a
 * horizontal strip where each item has a remove icon. Both adapters and the click handlers read
 * and change these two lists directly and then call notifyDataSetChanged. A banner ad is added on
 * create and on resume only if a connection was found in onCreate.
 */
package com.midevex.photoalbums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Public and static, so it outlives this activity instance and other classes can reach it;
     * onCreate clears it. Order is tap order, and tapping the same cell twice adds its path twice.
     */
    public static ArrayList<String> selectedImagePaths = new ArrayList<>();
    RecyclerView galleryRecyclerView, selectedRecyclerView;
    GalleryAdapter galleryAdapter;
    SelectedAdapter selectedAdapter;
    /**
     * Measured once in onCreate and used to size cells; on a 1080-pixel-wide screen each cell is
     * 270 px square and each remove icon is 72 px.
     */
    int screenWidth, screenHeight;
    Context context;
    TextView selectedCountText;
    ImageView deleteImagesButton;
    /**
     * Positions match grid positions one for one, because the grid click handler indexes straight
     * into this list.
     */
    ArrayList<String> allImagePaths = new ArrayList<>();
    private ConnectionChecker connectionChecker;

    /**
     * Checked only in onCreate; onResume reuses the stored value without checking again.
     */
    private Boolean isConnected = false;

    /**
     * Shows the banner row, shrinks the gallery_space spacer to 5 dp and loads a banner into
     * bannerGallery. Only the first call builds and adds an AdView. Any exception, including a
     * missing view, is logged and dropped.
     */
    private void showBannerAd() {
        try {
            if (((FrameLayout) findViewById(R.id.bannerGallery)).getChildCount() > 0)
                return;
            LinearLayout transparentBanner = (LinearLayout) findViewById(R.id.banner_lay_galleryLayout);
            transparentBanner.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = ((RelativeLayout) findViewById(R.id.gallery_space)).getLayoutParams();
            params.height = SplashScreen.dpToPx(5);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.bannerGallery);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            Log.e("adview", adView.getAdUnitId());
        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }

    public void loadAllImages() {
        // Cleared first so that calling this again replaces the list instead of appending to it.
        allImagePaths.clear();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver()
                .query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            Log.e("Column", absolutePathOfImage);
            Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));
            allImagePaths.add(absolutePathOfImage);
        }
        cursor.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the proceed button uses to start EditActivity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("editTextValue");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_gallery);
        Drawable drawable = toolbar.getOverflowIcon();
        // MULTIPLY with white keeps the icon's own colours, so the overflow icon is not recoloured
        // here.
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitle("Gallery");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        connectionChecker = new ConnectionChecker(getApplicationContext());
        isConnected = connectionChecker.isConnectingToInternet();
        if (isConnected) {
            showBannerAd();
        }
        // Clears any earlier selection so that each visit starts with an empty strip.
        selectedImagePaths.clear();
        // Must run before the cache size is set and the adapters are attached, because both read
        // allImagePaths.
        loadAllImages();
        ViewGroup.LayoutParams layoutParams = ((RelativeLayout) findViewById(R.id.selectedImageLayout)).getLayoutParams();
        // The selected strip takes a third of the screen height, for example 640 px on a
        // 1920-px-tall display.
        layoutParams.height = screenHeight / 3;
        galleryRecyclerView = (RecyclerView) findViewById(R.id.galleryImage_recyclerview);
        // Four columns match the screenWidth / 4 cell width that GalleryAdapter sets on each bind.
        galleryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        selectedCountText = (TextView) findViewById(R.id.selectedimagescount);
        deleteImagesButton = (ImageView) findViewById(R.id.delete_images);
        // A cache as large as the image list keeps cells that scroll off screen bound, so they are
        // not rebound and reloaded when they come back.
        galleryRecyclerView.setItemViewCacheSize(allImagePaths.size());
        galleryAdapter = new GalleryAdapter();
        galleryRecyclerView.setAdapter(galleryAdapter);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.selctedImage_recyclerview);
        selectedRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecyclerView.setLayoutManager(llm);
        galleryRecyclerView.setItemViewCacheSize(allImagePaths.size());
        selectedAdapter = new SelectedAdapter();
        selectedRecyclerView.setAdapter(selectedAdapter);
        galleryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), galleryRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A tap adds a path only while the list is below the cap. With a cap of 5, the
                // fifth tap fills the list and the sixth shows the toast.
                if (selectedImagePaths.size() < AppLists.maxImageCount) {
                    selectedImagePaths.add(allImagePaths.get(position));
                    Log.e("Info ", "Position " + position + " Path=> " + selectedImagePaths.size());
                    // The whole strip is rebound and the count label shows the new size in
                    // parentheses.
                    selectedAdapter.notifyDataSetChanged();
                    selectedCountText.setText("(" + selectedImagePaths.size() + ")");
                } else {
                    Toast.makeText(context, "You have reached the maximum limit of images", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        Button proceedButton = (Button) findViewById(R.id.btnGotoEdit);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // A full selection and any other non-empty selection both open EditActivity. Only
                // an empty selection is stopped, with a toast.
                if (selectedImagePaths.size() == AppLists.maxImageCount) {
                    intent = new Intent(context, EditActivity.class);
                } else {
                    if (selectedImagePaths.size() == 0) {
                        Toast.makeText(context, "Please select images", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        intent = new Intent(context, EditActivity.class);
                    }
                }
                startActivityForResult(intent, 1);
            }
        });
        deleteImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the whole selection at once, then refreshes the strip and resets the
                // count label.
                selectedImagePaths.clear();
                selectedAdapter.notifyDataSetChanged();
                selectedCountText.setText("(0)");

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Safe to repeat on every resume, because showBannerAd returns early once the container
        // already holds an ad view.
        if (isConnected) {
            showBannerAd();
        }
    }

    /**
     * Binds allImagePaths to the grid using the same item layout as the selected strip.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryItemHolder> {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public GalleryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gallery_adapter_item, parent, false);
            return new GalleryItemHolder(view);
        }

        @Override
        public void onBindViewHolder(GalleryItemHolder holder, final int position) {
            // Sizes are set on every bind and override the layout's own sizes. The cancel icon's
            // visibility is left as the layout sets it, unlike in SelectedAdapter.
            holder.itemLayout.getLayoutParams().width = screenWidth / 4;
            holder.imageView.getLayoutParams().width = screenWidth / 4;
            holder.imageView.getLayoutParams().height = screenWidth / 4;
            holder.cancelView.getLayoutParams().height = screenWidth / 15;
            holder.cancelView.getLayoutParams().width = screenWidth / 15;
            // Glide shows the stub drawable while the file loads and errorcircle if loading fails.
            Glide.with(context).load(allImagePaths.get(position)).placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return allImagePaths.size();
        }

        class GalleryItemHolder extends RecyclerView.ViewHolder {
            ImageView imageView, cancelView;
            RelativeLayout itemLayout;

            public GalleryItemHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imgGalleryItem);
                cancelView = (ImageView) view.findViewById(R.id.imgGalleryItemCancle);
                itemLayout = (RelativeLayout) view.findViewById(R.id.adapterLayout);
            }
        }
    }

    /**
     * Binds selectedImagePaths to the horizontal strip. Items are sized like grid cells and always
     * show the remove icon.
     */
    class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedItemHolder> {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public SelectedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gallery_adapter_item, parent, false);
            return new SelectedItemHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedItemHolder holder, final int position) {
            holder.itemLayout.getLayoutParams().width = screenWidth / 4;
            holder.photoView.getLayoutParams().width = screenWidth / 4;
            holder.photoView.getLayoutParams().height = screenWidth / 4;
            holder.removeView.getLayoutParams().width = screenWidth / 15;
            holder.removeView.getLayoutParams().height = screenWidth / 15;
            Glide.with(context).load(selectedImagePaths.get(position)).placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(holder.photoView);
            holder.removeView.setVisibility(View.VISIBLE);
            // The listener removes the position captured at bind time. This stays correct because
            // each removal calls notifyDataSetChanged, which rebinds every item with its new
            // position.
            holder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedImagePaths.remove(position);
                    selectedAdapter.notifyDataSetChanged();
                    selectedCountText.setText("(" + selectedImagePaths.size() + ")");

                }
            });
        }

        @Override
        public int getItemCount() {
            return selectedImagePaths.size();
        }

        class SelectedItemHolder extends RecyclerView.ViewHolder {
            ImageView photoView, removeView;
            RelativeLayout itemLayout;

            public SelectedItemHolder(View view) {
                super(view);
                photoView = (ImageView) view.findViewById(R.id.imgGalleryItem);
                removeView = (ImageView) view.findViewById(R.id.imgGalleryItemCancle);
                itemLayout = (RelativeLayout) view.findViewById(R.id.adapterLayout);
            }
        }
    }
}
