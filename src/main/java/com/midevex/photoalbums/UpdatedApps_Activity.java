/*
 * Shows a grid of promoted apps taken from the shared AppLists.updatedAppsList, leaving out any
 * entry whose name matches the label of an installed non-system app. The list is not loaded here.
 * onCreate starts checkLoadedTask, which polls every second. When the list has entries, the task
 * filters it in place, attaches the adapter and stops polling. After every 15 empty polls it shows
 * the error text and the retry button, and it keeps polling, so a list that arrives later still
 * fills the grid. Retry starts MainActivity.XmlLoadTask again. Each cell loads the app icon with
 * Glide, and its install button opens the app's URL with ACTION_VIEW.
 */
package com.midevex.photoalbums;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.photoalbums.AppData.AppEntry;

import java.util.ArrayList;
import java.util.List;

public class UpdatedApps_Activity extends AppCompatActivity {
    public static boolean appsLoaded;
    public static int selectedPosition = -1;
    /**
     * Static, so the count carries over from one activity instance to the next until it reaches 15
     * and resets.
     */
    public static int retryCount = 0;
    /**
     * Set in onCreate; the adapter uses it to inflate grid cells.
     */
    public static Context appContext;

    boolean isConnected;
    private ProgressBar loadingBar;
    int screenWidth, screenHeight;
    GridView appsGrid;
    public AppsAdapter appsAdapter;

    TextView errorText;
    RelativeLayout retryLayout;
    Toolbar toolbar;
    ConnectionChecker connectionChecker;

    Handler handler = new Handler();
    ArrayList<String> installedAppNames=new ArrayList<>();
    private boolean isSystemApp(PackageInfo pInfo) {
        // True when the FLAG_SYSTEM bit is set in the package's application flags.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    /**
     * Collects display labels, not package names, of every non-system installed package; package
     * names are only logged. The same label can appear more than once.
     */
    private ArrayList<String> getInstalledAppNames() {
        ArrayList<String> list = new ArrayList<String>();
        List<PackageInfo> packages =getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if(!isSystemApp(packageInfo)) {
                String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                String packageName = packageInfo.packageName;
                Log.e("       PackageName   ", " info  " + packageName);
                list.add(appName);
            }
        }
        return list;
    }
    /**
     * Cached in each cell view's tag so that recycled views skip the findViewById lookups.
     */
    private class AppViewHolder {
        CardView cardView;
        ImageView iconView;
        TextView nameView, labelView;
        RelativeLayout itemLayout;
        Button installButton;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        setContentView(R.layout.image_layout1);
        toolbar = findViewById(R.id.moreappstoolbar);
        connectionChecker = new ConnectionChecker(this);
        isConnected = connectionChecker.isConnectingToInternet();
        appContext = this;
        if (isConnected) {

        }
        toolbar.setTitle("More Apps");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        appsGrid = findViewById(R.id.gridView1);
        appsGrid.setVisibility(View.GONE);
        errorText = findViewById(R.id.net_error);
        loadingBar = findViewById(R.id.progressBar1);
        // If an earlier load already filled the list, the spinner is hidden from the start.
        if (AppLists.updatedAppsList.size() > 0) {
            loadingBar.setVisibility(View.GONE);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
        }
        errorText.setVisibility(View.GONE);
        retryLayout = findViewById(R.id.retry);

        ViewGroup.LayoutParams retryParams = retryLayout.getLayoutParams();
        // Gives the retry button three-eighths of the screen width and a twelfth of its height,
        // for example 405 by 160 px on a 1080 by 1920 screen.
        retryParams.width = (screenWidth / 2) - (screenWidth / 8);
        retryParams.height = screenHeight / 12;
        retryLayout.setVisibility(View.GONE);
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the loading state; checkLoadedTask, which keeps polling, shows
                // the grid once the new load fills the list.
                errorText.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                MainActivity.loadStep = 0;
                new MainActivity.XmlLoadTask().execute(MainActivity.toolsUrl);
            }
        });


        // The first check runs one second after creation.
        handler.postDelayed(checkLoadedTask, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isConnected) {

        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending poll so that it cannot touch this activity's views after it is
        // destroyed.
        handler.removeCallbacks(checkLoadedTask);
        super.onDestroy();
    }

    private final Runnable checkLoadedTask = new Runnable() {
        public void run() {
            // Keeps only entries whose app name is not an installed label, then replaces the
            // shared list's contents with them. With [A, B, C] and B installed, the list becomes
            // [A, C] for every later reader too.
            if (AppLists.updatedAppsList.size() > 0) {
                ArrayList<AppEntry> list = new ArrayList<>();
                loadingBar.setVisibility(View.GONE);

                installedAppNames = getInstalledAppNames();
                for (int i = 0; i < AppLists.updatedAppsList.size(); i++) {
                    String appName = AppLists.updatedAppsList.get(i).getAppName();
                    if (!installedAppNames.contains(appName)) {
                        list.add(AppLists.updatedAppsList.get(i));
                    }
                }
                AppLists.updatedAppsList.clear();
                AppLists.updatedAppsList.addAll(list);
                Log.e("  Size  ", "   Utils.updatedAppsList.size()   " + AppLists.updatedAppsList.size());
                appsAdapter = new AppsAdapter();
                appsGrid.setAdapter(appsAdapter);
                appsGrid.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                // This branch does not post again, so polling ends once the grid is shown.
                handler.removeCallbacks(checkLoadedTask);
            } else {
                retryCount++;
                // The error state first appears on the 15th empty poll, about 15 seconds after
                // start. The counter resets, so the error appears again after every 15 further
                // empty polls.
                if (retryCount == 15) {
                    retryCount = 0;
                    loadingBar.setVisibility(View.GONE);
                    appsGrid.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(checkLoadedTask);
                }
                handler.postDelayed(checkLoadedTask, 1000);
            }
        }
    };

    /**
     * Reads the shared list live; getItem returns the position itself, not the entry.
     */
    private class AppsAdapter extends BaseAdapter {
        public int getCount() {
            return AppLists.updatedAppsList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            AppViewHolder holder;
            // New cells are sized once when they are inflated: full screen width, screenHeight /
            // 6.8 tall (282 px on a 1920-px screen), with a screenWidth / 3.2 square icon (337 px
            // at 1080 px wide).
            if (convertView == null) {
                convertView = View.inflate(appContext, R.layout.appmanagergriditms, null);
                holder = new AppViewHolder();
                holder.cardView = convertView.findViewById(R.id.cardapp);
                ViewGroup.LayoutParams cardParams = holder.cardView.getLayoutParams();
                cardParams.width = screenWidth;
                cardParams.height = (int) (screenHeight / 6.8);
                holder.itemLayout = convertView.findViewById(R.id.appstextrelative);
                holder.itemLayout.getLayoutParams().width = screenWidth;
                holder.iconView = convertView.findViewById(R.id.iv_cache_icon);
                ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();
                layoutParams.width = (int) (screenWidth / 3.2);
                layoutParams.height = (int) (screenWidth / 3.2);
                holder.nameView = convertView.findViewById(R.id.tv_cache_name);
                holder.nameView.setTextColor(Color.parseColor("#000000"));
                holder.installButton = convertView.findViewById(R.id.installtext);
                holder.installButton.getLayoutParams().width = screenWidth / 8;
                holder.installButton.getLayoutParams().height = screenHeight / 20;
                holder.labelView = convertView.findViewById(R.id.labelText);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }
            Log.d("sssssss", "cv" + AppLists.updatedAppsList.size());


            // The icon, name and label are rebound on every call, because a recycled cell still
            // shows its previous entry.
            Glide.with(getApplicationContext()).load(AppLists.updatedAppsList.get(position).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(holder.iconView);
            holder.nameView.setText(AppLists.updatedAppsList.get(position).getAppName());

            holder.labelView.setText(AppLists.updatedAppsList.get(position).getLabel().toString());


            // The listener is replaced on every bind, so it always opens the URL of the entry at
            // the current position.
            holder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.updatedAppsList.get(position).getAppUrl())));
                }
            });

            return convertView;
        }
    }


}
