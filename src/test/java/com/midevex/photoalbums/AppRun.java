/*
 * Helpers that run the app end to end under Robolectric. reset clears static state and installs a
 * MediaStore provider backed by files the test writes; launch goes from the launcher through
 * SplashScreen to MainActivity; follow, createAlbum and openEditor move on one screen at a time.
 * runUntil and idleFor drive the main looper, and touch and tap send real MotionEvents. launch
 * calls reset, so MediaStore photos must be added after it, while goOffline, which reset leaves
 * alone, can come before.
 */
package com.midevex.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.Request;
import com.google.common.util.concurrent.MoreExecutors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/** Runs the app the way Android does: from the launcher, one started activity after another. */
class AppRun {
    /** Points MainActivity's three feed URLs at the stand-in feeds in stubs/feeds. */
    static void useStubFeeds() {
        // Relative paths resolve against the test's working directory and become file: URIs for
        // MainActivity to load.
        MainActivity.toolsUrl = new File("stubs/feeds/tools2.xml").toURI().toString();
        MainActivity.updateUrl = new File("stubs/feeds/update.xml").toURI().toString();
        MainActivity.latestAppsUrl = new File("stubs/feeds/latestapps.xml").toURI().toString();
    }

    /**
     * Clears the app's static state, which outlives a test in Robolectric's class loader, and
     * gives the test an empty MediaStore.
     */
    static void reset() {
        if (!Glide.isSetup()) {
            // Glide decodes on the main thread in the tests: with its worker threads outliving a
            // test, a later test's finished image was seen never to reach the main looper.
            ExecutorService mainThread = MoreExecutors.newDirectExecutorService();
            // Only the resize and disk cache services are replaced, and both run each job on the
            // calling thread.
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication()).setResizeService(mainThread).setDiskCacheService(mainThread));
        }
        useStubFeeds();
        MainActivity.featuredApps.clear();
        AppLists.updatedAppsList.clear();
        AppLists.latestApps.clear();
        UpdatedApps_Activity.retryCount = 0;
        ClipArt.activeClipArt = null;
        MainActivity.packageNames = new ArrayList<String>();
        MediaStoreImages.paths.clear();
        // Registers MediaStoreImages under the MediaStore authority, so the app's MediaStore
        // queries reach its query method.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
    }

    /** The device's images for GalleryActivity's MediaStore query: files the test writes. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Shared by add and query and emptied by reset, which is why photos go in only after
         * launch.
         */
        static final ArrayList<String> paths = new ArrayList<String>();

        /** Writes that many small JPEG photos, each in its own colour, and lists them in MediaStore. */
        static ArrayList<String> add(int count) {
            File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
            camera.mkdirs();
            for (int i = 0; i < count; i++) {
                Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
                // The colour steps by 40 per photo: photo 0 is (0, 0, 255) and photo 1 is (40, 0,
                // 215), so every image differs.
                photo.eraseColor(Color.rgb(40 * i, 0, 255 - 40 * i));
                // Names restart at photo0 on each call, so a second call in one test rewrites
                // those files and lists their paths again.
                File file = new File(camera, "photo" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                paths.add(file.getAbsolutePath());
            }
            // Returns the shared list itself, which also holds paths from earlier calls.
            return paths;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row fills the requested columns with the path and then the folder name, so the
            // projection must have exactly those two columns in that order, because addRow needs
            // one value per column. Selection and sort order are ignored, so rows come in the
            // order add wrote them.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path, new File(path).getParentFile().getName()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionChecker.isConnectingToInternet returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Makes the package manager report the package as installed, with the label as its application
     * name.
     */
    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main looper, its clock (for layout passes) and the real time that timers and
     * background tasks need, until done.
     */
    static void runUntil(BooleanSupplier done) {
        // A 20-second wall-clock limit fails the test instead of letting it hang.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper's clock by 10 ms and then sleeps 10 ms of real time
            // for background threads.
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for Glide's request on the view to end, and checks that the image loaded. */
    static void assertImageLoads(final ImageView view) {
        // Glide keeps the view's current Request as its tag, which is read anew each round.
        runUntil(() -> ((Request) view.getTag()).isComplete() || ((Request) view.getTag()).isFailed());
        assertTrue("image loaded", ((Request) view.getTag()).isComplete());
    }

    static void idleFor(long millis) {
        // Runs every main-looper task that falls due within that many milliseconds of the looper's
        // clock; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for, with its intent, and shows it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // Reading the intent also consumes it, so the next call sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The class comes from the intent's component, so only explicit intents can be
            // followed.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes it visible; the
            // idle then runs whatever those steps posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity and follows the app to MainActivity, with its feeds loaded when online. */
    static MainActivity launch() {
        reset();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // Each round adds 500 ms to the looper clock, on top of runUntil's own 10 ms, until the
        // splash screen finishes.
        runUntil(() -> {
            idleFor(500);
            return splash.isFinishing();
        });
        MainActivity home = follow(splash);
        // The system's storage permission request, which the tests answer by calling onRequestPermissionsResult.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        if (new ConnectionChecker(context).isConnectingToInternet()) {
            // When online, waits until feed loading has filled AppLists.latestApps.
            runUntil(() -> !AppLists.latestApps.isEmpty());
        }
        return home;
    }

    /** Creates an album through the home screen's dialog and opens the gallery it starts. */
    static GalleryActivity createAlbum(MainActivity home, String title) {
        home.createBookButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        home.albumNameInput.setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the gallery's start is recorded before follow reads
        // it.
        idleFor(0);
        return follow(home);
    }

    /** Picks that many photos in a new album's gallery and proceeds to the page editor. */
    static EditActivity openEditor(String title, int photos) {
        MainActivity home = launch();
        // Added after launch, because launch resets MediaStoreImages.
        MediaStoreImages.add(photos);
        GalleryActivity gallery = createAlbum(home, title);
        for (int i = 0; i < photos; i++) {
            // Rows are tapped by adapter position, so the first photos are the ones picked, and
            // each must already be laid out.
            tap(gallery.galleryRecyclerView, i);
        }
        gallery.findViewById(R.id.btnGotoEdit).performClick();
        return follow(gallery);
    }

    /** Sends one touch event with a finger at each x, y pair (view coordinates). */
    static boolean touch(View view, int action, float... xy) {
        // Fingers get ids 0, 1 and so on in argument order, and an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The action is used as given, so for ACTION_POINTER_DOWN of a second finger the caller
        // must shift in the pointer index. The same time serves as both down and event time, with
        // no meta or button state, precision 1, and device, edge flags, source and flags all 0.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps the row at the given adapter position, as a finger would. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not shown", row);
        // Row bounds are in the list's coordinates, which touch expects, so this is the row's
        // centre.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the same point with no time between them read as a tap to a
        // GestureDetector.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
