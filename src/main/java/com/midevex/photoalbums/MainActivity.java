/*
 * Runs the main screen of a photo album app: it sizes the home layout to the display, asks for
 * storage permission, lets the user name a new album (the title is saved to preferences before
 * GalleryActivity opens) or open the album list, and shows promoted apps. With a connection it
 * loads a banner ad and fetches three XML app feeds one after another through chained XmlLoadTask
 * runs. The static loadStep counter decides which list each parsed entry joins, and entries from
 * the second and third feeds are dropped when their package is already installed. Featured apps
 * from the first feed fill a four-tile dialog shown on back press. State shared between the
 * activity and the task is static (appContext, packageNames, featuredApps, otherApps, appNodes,
 * loadStep), and appContext must be set before the package list is built.
 */
package com.midevex.photoalbums;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.midevex.photoalbums.AppData.AppEntry;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {
    /**
     * True when the FLAG_SYSTEM bit is set in the app's flags; getInstalledPackageNames uses this
     * to leave preinstalled system packages out of packageNames.
     */
    private static boolean isSystemApp(PackageInfo pi) {
        return ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Returns the text of the first sTag element under eElement, e.g. <name>Foo</name> gives
     * "Foo"; the tag must exist and have a text child, or item(0) yields null and the chained call
     * throws.
     */
    private static String getTagValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag)
                .item(0).getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }

    /**
     * Set to this activity at the start of setupLayout; the static getInstalledPackageNames reads
     * it, so it must be assigned before that call.
     */
    static Context appContext;

    AutoCompleteTextView albumNameInput;
    Toolbar toolbar;
    LinearLayout createBookButton, viewBookButton, moreAppsLayout;
    LinearLayout bgLayout, optionsLayout;
    int pixelWidth, pixelHeight;
    SharedPreferences prefs;
    Framebooks frameBooks;
    ImageView imageOne, imageTwo, imageThree;
    public static Typeface fontTypeface;
    /**
     * Package names of non-system installed apps, rebuilt in setupLayout; loadUndowloadedApp
     * compares feed entries against it.
     */
    static ArrayList<String> packageNames = new ArrayList<String>();

    ArrayList<String> albumNames;

    /**
     * Snapshot taken once in setupLayout; ads, menu items, back press and the exit dialog use this
     * value rather than checking again, except the more-apps button which queries live.
     */
    private Boolean hasInternet = false;

    private ConnectionChecker connectivity;

    /**
     * Filled by the first feed (loadStep 0) and read by exit() for the four tiles; static, so it
     * outlives a single activity instance.
     */
    public static ArrayList<AppEntry> featuredApps = new ArrayList<AppEntry>();
    /**
     * Scratch list reused by the second and third feeds; cleared at the start of every successful
     * parse, then filtered into AppLists.
     */
    public static ArrayList<AppEntry> otherApps = new ArrayList<AppEntry>();

    static String toolsUrl = "https://feeds.example/tools2.xml";
    static String updateUrl = "https://feeds.example/update.xml";
    static String latestAppsUrl = "https://feeds.example/latestapps.xml";

    /**
     * Hands the parsed app elements from doInBackground to onPostExecute; null means the fetch or
     * parse failed.
     */
    static NodeList appNodes;
    /**
     * Which feed is in flight: 0 tools, 1 update, 2 latest apps; reset to 0 in setupLayout and
     * advanced only by onPostExecute.
     */
    static int loadStep = 0;

    private Animation zoomAnimation;
    private Dialog exitDialog;
    static int displayHeight;
    static int displayWidth;
    private int dialogHeight;
    private int dialogWidth;
    private final int baseState = 0;
    /**
     * Set when the user is sent to the app settings page, so onResume knows to re-check the
     * storage permission on return.
     */
    boolean settingsOpened = false;
    ArrayList<File> bookFiles = new ArrayList<>();
    final Handler handler = new Handler();


    private void setupLayout() {

        setContentView(R.layout.activity_mainnew);
        appContext = this;

        // Full display size in pixels drives the sizing below: each panel gets half the height and
        // each icon a ninth of the width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        pixelWidth = displaymetrics.widthPixels;
        pixelHeight = displaymetrics.heightPixels;

        // Runtime permission requests exist only from Android M on; earlier versions grant storage
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
        connectivity = new ConnectionChecker(getApplicationContext());
        hasInternet = connectivity.isConnectingToInternet();
        // Shrinks the view to 90% around its centre over 300 ms and reverses forever, so the exit
        // dialog tiles pulse between full and 90% size.
        zoomAnimation = new ScaleAnimation(
                1.0f,
                0.9f, // Start and end values for the X axis scaling
                1.0f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF,
                0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF,
                0.5f);
        zoomAnimation.setDuration(300);
        zoomAnimation.setInterpolator(new LinearInterpolator());
        zoomAnimation.setRepeatCount(Animation.INFINITE);
        zoomAnimation.setRepeatMode(Animation.REVERSE);
        // Relies on appContext set above; the result later hides already-installed apps from the
        // update and latest feeds.
        packageNames = getInstalledPackageNames();
        frameBooks = new Framebooks();

        // Duplicate names collapse to one entry, e.g. file names [a, a, b] give albumNames [a, b],
        // which becomes the suggestion list in the create dialog.
        ArrayList<String> fileNamesList = frameBooks.fileNames();
        albumNames = new ArrayList<>();
        for (String f : fileNamesList) {
            if (!albumNames.contains(f))
                albumNames.add(f);

            Log.e("File Names ", albumNames.size() + " File Names Lenght   " + f + "ccc");
        }
        if (hasInternet) {
            loadBannerAd();
        }
        if (hasInternet) {
            // Fresh AppLists containers and an emptied featuredApps keep a re-created activity
            // from appending to lists from an earlier run; only the first XmlLoadTask starts here,
            // the other two are chained from its onPostExecute.
            loadStep = 0;
            AppLists.updatedAppsList = new ArrayList<AppEntry>();
            AppLists.latestApps = new ArrayList<AppEntry>();
            AppLists.updatedAppsList.clear();
            AppLists.latestApps.clear();
            featuredApps.clear();
            new XmlLoadTask().execute(toolsUrl);
        }

        fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStdRoman.otf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        SpannableStringBuilder title = new SpannableStringBuilder(getString(R.string.app_name));
        title.setSpan(fontTypeface, 0, title.length(), 0);
        toolbar.setTitle(title);

        setSupportActionBar(toolbar);
        // Alpha 80 out of 255 leaves the toolbar background mostly transparent.
        toolbar.getBackground().setAlpha(80);

        createBookButton = (LinearLayout) findViewById(R.id.createbook);
        viewBookButton = (LinearLayout) findViewById(R.id.viewbook);
        moreAppsLayout = (LinearLayout) findViewById(R.id.moreappsopt);
        bgLayout = (LinearLayout) findViewById(R.id.bglayout);
        // The background and options panels each take the full width and half the height, e.g.
        // 1080x1920 gives two 1080x960 panels.
        bgLayout.getLayoutParams().width = pixelWidth;
        bgLayout.getLayoutParams().height = pixelHeight / 2;
        optionsLayout = (LinearLayout) findViewById(R.id.optionslayout);
        optionsLayout.getLayoutParams().width = pixelWidth;
        optionsLayout.getLayoutParams().height = pixelHeight / 2;

        imageOne = (ImageView) findViewById(R.id.imageView1);
        imageTwo = (ImageView) findViewById(R.id.imageView2);
        imageThree = (ImageView) findViewById(R.id.three);
        // Icons are square, a ninth of screen width each: 1080 px gives 120x120.
        imageOne.getLayoutParams().width = pixelWidth / 9;
        imageOne.getLayoutParams().height = pixelWidth / 9;
        imageTwo.getLayoutParams().width = pixelWidth / 9;
        imageTwo.getLayoutParams().height = pixelWidth / 9;
        imageThree.getLayoutParams().width = pixelWidth / 9;
        imageThree.getLayoutParams().height = pixelWidth / 9;

        createBookButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Built in code rather than inflated: a heading, a label and a name field stacked
                // vertically inside an AlertDialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                LinearLayout layoutDialog = new LinearLayout(MainActivity.this);

                TextView headingtext = new TextView(MainActivity.this);
                headingtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                headingtext.setText("Create New Album");
                headingtext.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView textViewName = new TextView(MainActivity.this);
                textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textViewName.setText("Name: ");

                albumNameInput = new AutoCompleteTextView(appContext);
                // Suggestions are attached only when albums exist; a threshold of 1 shows matches
                // after the first typed character.
                if (albumNames.size() != 0) {
                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(appContext,
                                    R.layout.spinnertext, albumNames);
                    albumNameInput.setAdapter(adapter);
                    albumNameInput.setThreshold(1);
                }
                albumNameInput.setTextColor(Color.BLACK);

                layoutDialog.setOrientation(LinearLayout.VERTICAL);
                layoutDialog.addView(headingtext);
                layoutDialog.addView(textViewName);
                layoutDialog.addView(albumNameInput);
                layoutDialog.setPadding(20, 20, 50, 10);
                alertDialogBuilder.setView(layoutDialog);
                alertDialogBuilder
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // An empty field shows a toast and starts nothing;
                                        // otherwise the trimmed title is stored and the gallery
                                        // opens.
                                        if (albumNameInput.getEditableText().toString().length() != 0) {
                                            String str = albumNameInput.getEditableText().toString().trim();
                                            // commit() writes synchronously, so the title is in
                                            // the photoframesbook preferences before
                                            // GalleryActivity is started.
                                            prefs = getSharedPreferences("com.midevex.photoframesbook",
                                                    MODE_PRIVATE);
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("title", str);
                                            editor.commit();
                                            // Adding the new name here lets later create dialogs
                                            // in this session suggest it, since the adapter wraps
                                            // this same list.
                                            if (!albumNames.contains(str))
                                                albumNames.add(str);

                                            Intent galleryIntent = new Intent(MainActivity.this, GalleryActivity.class);
                                            // CLEAR_TOP removes any activities above an existing
                                            // GalleryActivity in the task instead of stacking a
                                            // second one.
                                            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(galleryIntent);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Enter Album Title", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                alertDialogBuilder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();


            }
        });
        viewBookButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(MainActivity.this, Framebooks.class);
                startActivity(i);
            }
        });
        moreAppsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Evaluates as (updatedAppsList non-null with more than one entry) OR a live
                // connection check, so a cached list of two or more opens the screen even offline;
                // otherwise the no-internet dialog appears.
                if (AppLists.updatedAppsList != null && AppLists.updatedAppsList.size() > 1 || connectivity.isConnectingToInternet()) {
                    Intent i = new Intent(MainActivity.this, UpdatedApps_Activity.class);
                    startActivity(i);
                } else {
                    no_Internet_Dialouge();
                }
            }
        });


    }


    /**
     * Returns true when storage write is already granted; otherwise fires a request with code 0
     * and returns false at once, the user's answer arriving later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = ContextCompat.checkSelfPermission(this, permission);
        if (res != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        } else

        {
            return true;
        }


    }

    /**
     * Code 0 matches checkPermission's request; a denial or an empty result array (an interrupted
     * request) shows the dialog that sends the user to settings, while a grant does nothing
     * further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    showPermissionDialog();
                }
            }
            break;
        }
    }

    /**
     * Not cancellable, so the user must choose: Ok flags settingsOpened and opens this app's
     * details page in system settings, Exit finishes the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);

        alertDialog
                .setTitle("App requires Storage permissions to work perfectly..!");
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        settingsOpened = true;
                        dialog.dismiss();
                        //Open the specific App Info page:
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                });
        alertDialog.setNegativeButton("Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Asks for all installed packages with flags 0 (no extra detail needed) and keeps the package
     * name of every non-system one, in the order returned.
     */
    private static ArrayList<String> getInstalledPackageNames() {
        ArrayList<String> ar = new ArrayList<String>();
        List<PackageInfo> packages = appContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (isSystemApp(packageInfo)) {
                continue;
            }

            String packageName = packageInfo.packageName;
            Log.e("       PackageName   ", " info  " + packageName);

            ar.add(packageName);

        }
        return ar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }



    /**
     * Any failure, such as a missing view or an ad setup error, is caught and logged so the home
     * screen still shows without the banner.
     */
    private void loadBannerAd() {
        try {
            // onCreate and onResume both call this: the banner is added and loaded once.
            if (((FrameLayout) findViewById(R.id.banner_main)).getChildCount() > 0)
                return;
            ((LinearLayout) findViewById(R.id.banner_lay)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.bannerspace_main)).getLayoutParams().height = SplashScreen.dpToPx(5);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            // Add the AdView to the view hierarchy. The view will have no size until the ad loads.
            FrameLayout layout = (FrameLayout) findViewById(R.id.banner_main);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            Log.e("adview", adView.getAdUnitId());

        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }

    /**
     * Returns the apps whose store id is not in the downloaded package list.
     *
     * @param apps apps read from a feed
     */

    public static ArrayList<AppEntry> loadUndowloadedApp(ArrayList<AppEntry> apps) {
        ArrayList<AppEntry> Non_Downloaded = new ArrayList<>();
        if (apps.size() > 0) {
            for (int i = 0; i < apps.size(); i++) {
                String tempURl = apps.get(i).getAppUrl();

                String arr[] = tempURl.split("=");
                String packageName = arr[1];
                Log.e("info ", "URl==>" + packageName);
                if (!packageNames.contains(packageName)) {
                    Non_Downloaded.add(apps.get(i));
                }


            }
        }
        return Non_Downloaded;
    }

    /**
     * Builds the exit dialog fresh on each call and sizes its parts from the display: 1080x1920
     * gives a 972x1840 dialog area, a 1415 px main block (1840 / 1.3 truncated) and 304 px square
     * tiles (972 / 3 - 20).
     */
    public void exit() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout1);
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;

        dialogWidth = displayWidth - displayWidth / 10;
        dialogHeight = displayHeight - displayHeight / 24;

        // Manipulating Widgets height and width according to screen
        LinearLayout mainLinear = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        mainLinear.getLayoutParams().height = (int) (dialogHeight / 1.3);

        LinearLayout linear1 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linear1.getLayoutParams().width = dialogWidth;
        // Integer division runs before the fractional factor: with 1840, 1840 / 10 = 184 and (1840
        // / 12 = 153) * 4.5 = 688.5 truncates to 688, giving 872.
        linear1.getLayoutParams().height = dialogHeight / 10
                + (int) ((dialogHeight / 12) * 4.5);

        LinearLayout linear2 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linear2.getLayoutParams().width = dialogWidth;
        linear2.getLayoutParams().height = (dialogHeight / 12) * 6;

        RelativeLayout rel1 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        rel1.getLayoutParams().width = dialogWidth;
        rel1.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.8);

        RelativeLayout rel2 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        rel2.getLayoutParams().width = dialogWidth;
        rel2.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.5);

        View view = exitDialog.findViewById(R.id.view2);
        view.getLayoutParams().width = dialogWidth;
        view.getLayoutParams().height = dialogHeight / 11;

        ImageView firstImage = (ImageView) exitDialog
                .findViewById(R.id.firstImage);
        firstImage.getLayoutParams().width = dialogWidth / 3 - 20;
        firstImage.getLayoutParams().height = dialogWidth / 3 - 20;

        ImageView secondImage = (ImageView) exitDialog
                .findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = dialogWidth / 3 - 20;
        secondImage.getLayoutParams().height = dialogWidth / 3 - 20;

        ImageView thirdImage = (ImageView) exitDialog
                .findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = dialogWidth / 3 - 20;
        thirdImage.getLayoutParams().height = dialogWidth / 3 - 20;

        ImageView fourthImage = (ImageView) exitDialog
                .findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = dialogWidth / 3 - 20;
        fourthImage.getLayoutParams().height = dialogWidth / 3 - 20;


        Button exitImage = (Button) exitDialog.findViewById(R.id.exitImage);
        // Buttons are a quarter of the dialog width wide and a sixth of it tall, e.g. 243x162 for
        // a 972 px dialog.
        exitImage.getLayoutParams().width = dialogWidth / 4;
        exitImage.getLayoutParams().height = dialogWidth / 6;

        Button cancelImage = (Button) exitDialog
                .findViewById(R.id.cancelImage);
        cancelImage.getLayoutParams().width = dialogWidth / 4;
        cancelImage.getLayoutParams().height = dialogWidth / 6;


        // All four tiles share the one zoomAnimation instance, so they pulse together.
        firstImage.startAnimation(zoomAnimation);

        secondImage.startAnimation(zoomAnimation);
        thirdImage.startAnimation(zoomAnimation);
        fourthImage.startAnimation(zoomAnimation);


        final TextView first = (TextView) exitDialog
                .findViewById(R.id.firstText);
        final TextView second = (TextView) exitDialog
                .findViewById(R.id.secondText);
        final TextView third = (TextView) exitDialog
                .findViewById(R.id.thirdText);
        final TextView fourth = (TextView) exitDialog
                .findViewById(R.id.fourthText);
        Log.d("sizeaa", " " + featuredApps.size());
        // Names and images are filled only when the first feed produced at least four apps; with
        // fewer the tiles keep the layout's own content.
        if (featuredApps != null && featuredApps.size() >= 4) {
            first.setText(featuredApps.get(0).getAppName());
            second.setText(featuredApps.get(1).getAppName());
            third.setText(featuredApps.get(2).getAppName());
            fourth.setText(featuredApps.get(3).getAppName());
        }

        if (featuredApps != null && featuredApps.size() >= 4) {

            // Glide shows ic_stub while each image loads and errorcircle if loading fails.
            Glide.with(getApplicationContext()).load(
                    featuredApps.get(0).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(firstImage);

            Glide.with(getApplicationContext()).load(
                    featuredApps.get(1).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(secondImage);

            Glide.with(getApplicationContext()).load(
                    featuredApps.get(2).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(thirdImage);

            Glide.with(getApplicationContext()).load(
                    featuredApps.get(3).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub).error(R.drawable.errorcircle).into(fourthImage);

            firstImage.startAnimation(zoomAnimation);
            secondImage.startAnimation(zoomAnimation);
            thirdImage.startAnimation(zoomAnimation);
            fourthImage.startAnimation(zoomAnimation);

        }

        // Tap handlers are attached only with a connection and four featured apps; each opens its
        // app's url with ACTION_VIEW and re-checks the list size at tap time.
        if (hasInternet && featuredApps != null && featuredApps.size() >= 4) {
            firstImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 1) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(featuredApps.get(0).getAppUrl()));
                        startActivity(i);
                    }
                }
            });
            secondImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 2) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(featuredApps.get(1).getAppUrl()));
                        startActivity(i);
                    }
                }
            });
            thirdImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 3) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(featuredApps.get(2).getAppUrl()));
                        startActivity(i);
                    }
                }
            });
            fourthImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 4) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(featuredApps.get(3).getAppUrl()));
                        startActivity(i);
                    }
                }
            });
        }

        cancelImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        // Back or an outside tap cannot close the dialog, so Cancel (dismiss only) and Exit
        // (dismiss, then finish) are the only ways out.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    /**
     * Uses the Material alert theme from Lollipop on; both buttons only dismiss, so the dialog is
     * just a notice.
     */
    public void no_Internet_Dialouge() {

        AlertDialog.Builder alertdialou;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alertdialou = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        else
            alertdialou = new AlertDialog.Builder(MainActivity.this);
        alertdialou.setMessage("Sorry No Internet Connection please try again later");
        alertdialou.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertdialou.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        alertdialou.create();
        alertdialou.show();

    }


    @Override
    public void onBackPressed() {
        // With a connection the promo exit dialog appears first; offline the activity closes
        // straight away.
        if (hasInternet) {
            exit();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Both items open the store app through market: uris, the first as a publisher search and
        // the second on this app's own page; each returns true to mark the item handled.
        if (id == R.id.more) {
            if (hasInternet) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://search?q=pub:Sample+Studio"));
                startActivity(intent);
            } else {
                no_Internet_Dialouge();
            }
            return true;
        }

        if (id == R.id.action_like) {
            if (hasInternet) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } else {
                no_Internet_Dialouge();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one XML feed per run on a background thread and, in onPostExecute, starts the next
     * run, walking loadStep 0, 1, 2; loadStep decides where each run's entries go.
     */
    public static class XmlLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... xmlUrl) {
            // Clearing first means a failed fetch or parse leaves appNodes null, which
            // onPostExecute treats as a feed with no entries.
            appNodes = null;
            try (InputStream is = new URL(xmlUrl[0]).openStream()) {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document document = dBuilder.parse(new InputSource(is));
                // normalize merges adjacent text nodes, so the first child that getTagValue reads
                // holds the whole value.
                document.getDocumentElement().normalize();
                // Collects every <app> element at any depth below the root.
                appNodes = document.getElementsByTagName("app");


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Parsing is skipped on failure, but the step still advances below, so one failed feed
            // does not stop the later ones.
            if (appNodes != null) {

                otherApps.clear();
                for (int i = 0; i < appNodes.getLength(); i++) {
                    Node n = appNodes.item(i);
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) n;
                        AppEntry oneApp = new AppEntry();

                        oneApp.setAppName(getTagValue("name", eElement));
                        oneApp.setAppUrl(getTagValue("url", eElement));
                        oneApp.setImgUrl(getTagValue("image", eElement));
                        // Step 0 goes to featuredApps; step 1 also reads a <label> and then falls
                        // through into step 2's branch, so both later steps add to otherApps.
                        switch (loadStep) {
                            case 0:
                                featuredApps.add(oneApp);
                                break;
                            case 1:
                                oneApp.setLabel(getTagValue("label", eElement));
                            case 2:
                                otherApps.add(oneApp);
                                break;
                        }

                    }
                }

                // Only steps 1 and 2 are filtered: apps whose package is already installed are
                // dropped before joining AppLists.updatedAppsList or AppLists.latestApps, while
                // featured apps are kept whether installed or not.
                if (loadStep == 1) {
                    AppLists.updatedAppsList.addAll(loadUndowloadedApp(otherApps));
                } else if (loadStep == 2) {
                    AppLists.latestApps.addAll(loadUndowloadedApp(otherApps));
                }

            }

            Log.e("Info ", "Info value of count  is 0" + loadStep);

            // The three feeds are loaded one after another
            if (loadStep == 0) {
                // Each next task starts from onPostExecute on the main thread after the previous
                // one is done, so the three feeds never overlap, which is what lets them share the
                // static loadStep and appNodes.
                loadStep++;
                new XmlLoadTask()
                        .execute(updateUrl);
            } else if (loadStep == 1) {
                loadStep++;
                new XmlLoadTask()
                        .execute(latestAppsUrl);
            } else {
                // After step 2 the chain stops; loadStep stays at 2 until the next setupLayout.
                return;
            }
        }

    }

    @Override
    protected void onResume() {
        // The banner is requested again on each resume with a connection; loadBannerAd itself
        // returns early when the banner already exists.
        if (hasInternet)
            loadBannerAd();
        // After a settings visit, a storage permission that is still denied brings the dialog
        // back; settingsOpened is never reset here, so this repeats on every resume until
        // permission is granted.
        if (settingsOpened && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            showPermissionDialog();
        super.onResume();
    }

}
