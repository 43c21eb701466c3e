/*
 * Reads the album folders from external storage into a list, and on a tap replaces the list with a
 * grid of that folder's JPEG pages. Back steps from the grid to the list before it leaves the
 * screen. The pages array is shared by showPages, the adapter and the grid's click handler, so a
 * grid position always indexes the album shown last. Glide loads each thumbnail from its file.
 */
package com.midevex.photoalbums;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved albums: the folders under <external storage>/Photo Albums/, where EditActivity saves
 * each page. A tap on an album shows its pages; a tap on a page opens it in FinalScreenActivity.
 */
public class Framebooks extends AppCompatActivity {
    ListView albumList;
    GridView pageGrid;
    File[] pages = new File[0];

    /**
     * Built fresh from the current external storage root on every call, so files the tests write
     * under that root are seen.
     */
    static File albumsDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo Albums/");
    }

    /**
     * Names of the album folders, empty when there is none. Needs no created activity, as
     * MainActivity calls it on a plain instance.
     */
    public ArrayList<String> fileNames() {
        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist, which gives an empty list; names
        // come in the file system's order, not sorted, and plain files are skipped.
        File[] albums = albumsDir().listFiles();
        if (albums != null) {
            for (File album : albums) {
                if (album.isDirectory()) {
                    names.add(album.getName());
                }
            }
        }
        return names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framebooks);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_albums);
        toolbar.setTitle("Albums");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the toolbar arrow also steps from the grid back
                // to the list first.
                onBackPressed();
            }
        });
        albumList = (ListView) findViewById(R.id.albumlist);
        pageGrid = (GridView) findViewById(R.id.pagegrid);
        // The same list backs both the adapter and the click handler, so a row's position maps
        // straight to its album name.
        final ArrayList<String> albums = fileNames();
        albumList.setAdapter(new ArrayAdapter<String>(this, R.layout.spinnertext, albums));
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPages(albums.get(position));
            }
        });
        // The adapter reads pages, which stays empty until an album is tapped, so the grid starts
        // with no cells.
        pageGrid.setAdapter(new PageAdapter());
        pageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Framebooks.this, FinalScreenActivity.class);
                intent.putExtra("final_image_path", pages[position].getAbsolutePath());
                startActivity(intent);
            }
        });
    }

    void showPages(String album) {
        // Keeps only names ending in lowercase ".jpg", so a ".JPG" file is left out.
        pages = new File(albumsDir(), album).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".jpg");
            }
        });
        // Files compare by their path strings character by character, so 1PhotoAlbum.jpg comes
        // before 2PhotoAlbum.jpg.
        Arrays.sort(pages);
        ((BaseAdapter) pageGrid.getAdapter()).notifyDataSetChanged();
        // The grid replaces the list within the same screen, and onBackPressed undoes exactly this
        // swap.
        albumList.setVisibility(View.GONE);
        pageGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (pageGrid.getVisibility() == View.VISIBLE) {
            pageGrid.setVisibility(View.GONE);
            albumList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private class PageAdapter extends BaseAdapter {
        public int getCount() {
            return pages.length;
        }

        public Object getItem(int position) {
            return pages[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView page = (ImageView) convertView;
            if (page == null) {
                page = new ImageView(Framebooks.this);
                // Cells are squares a third of the screen wide; they are sized only when a new
                // view is made, and a recycled view keeps that size.
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                page.setLayoutParams(new GridView.LayoutParams(side, side));
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Runs on every bind, reused views included; Glide replaces the view's earlier
            // request, so a recycled cell shows its new page. The placeholder shows while the file
            // decodes, and the error drawable shows if decoding fails.
            Glide.with(Framebooks.this).load(pages[position]).placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(page);
            return page;
        }
    }
}
