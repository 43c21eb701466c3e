/*
 * Robolectric tests of the home screen, with AppRun supplying the launch, an offline switch and
 * installed packages. Online, the screen shows an ad banner and fills the static lists
 * MainActivity.featuredApps, AppLists.updatedAppsList and AppLists.latestApps from three feeds.
 * Offline, it hides the banner, answers the menu and More Apps with a no-internet alert, and lets
 * back finish at once. Store links are checked as the data URIs of the next started activity,
 * which Robolectric records instead of launching.
 */
package com.midevex.photoalbums;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midevex.photoalbums.AppData.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen, its menu and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Maps entries to their names, keeping order, so a feed can be compared with a plain list.
     */
    private static List<String> names(ArrayList<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        for (AppEntry app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    @Test
    public void homeAsksForStorageAndADeniedPermissionShowsTheDialog() {
        AppRun.goOffline();
        MainActivity home = AppRun.launch();
        assertEquals("Photo Albums", home.toolbar.getTitle().toString());
        assertTrue(home.createBookButton.isShown() && home.viewBookButton.isShown() && home.moreAppsLayout.isShown());
        assertEquals(View.GONE, home.findViewById(R.id.banner_lay).getVisibility());
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        // Launch asks for write access to external storage, and only for that.
        assertArrayEquals(storage, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        home.onRequestPermissionsResult(0, storage, denied);
        // A denial brings an alert. Its positive button opens the app's own details page in system
        // settings and leaves home open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is addressed by a package: URI of the app's own package name.
        assertEquals("package:com.midevex.photoalbums", settings.getDataString());
        assertFalse(home.isFinishing());

        home.onRequestPermissionsResult(0, storage, denied);
        // On a second denial, the alert's negative button finishes the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idleFor(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlineHomeShowsABannerAndLoadsTheThreeFeedsLeavingInstalledAppsOut() {
        AppRun.install("com.example.photoeditor", "Photo Editor");
        MainActivity home = AppRun.launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_lay).getVisibility());
        FrameLayout banner = (FrameLayout) home.findViewById(R.id.banner_main);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("one banner after create and resume", 1, banner.getChildCount());
        // Photo Editor, installed first, appears in none of the three lists. The featured list
        // holds four names in feed order.
        assertEquals(Arrays.asList("Sketch Pad", "Color Mixer", "Photo Frames", "Stickers"), names(MainActivity.featuredApps));
        assertEquals(Arrays.asList("Collage Maker", "Slide Show"), names(AppLists.updatedAppsList));
        assertEquals("New", AppLists.updatedAppsList.get(0).getLabel());
        assertEquals(Arrays.asList("Greeting Cards", "Calendar Maker"), names(AppLists.latestApps));
    }

    @Test
    public void menuOpensTheStoreOnline() {
        MainActivity home = AppRun.launch();
        shadowOf(home).clickMenuItem(R.id.more);
        // More opens the store's search for the publisher, and like opens the app's own store
        // page.
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=com.midevex.photoalbums", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheMenuAndMoreAppsTellOfNoInternet() {
        AppRun.goOffline();
        MainActivity home = AppRun.launch();
        for (Runnable action : new Runnable[]{
                () -> shadowOf(home).clickMenuItem(R.id.more),
                () -> shadowOf(home).clickMenuItem(R.id.action_like),
                () -> home.moreAppsLayout.performClick()}) {
            // Cleared before each action so the dialog read next is the one that action raised.
            ShadowAlertDialog.reset();
            action.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sorry No Internet Connection please try again later", shadowOf(dialog).getMessage().toString());
            // No store or other activity is started offline.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void backOnlineShowsTheExitDialogWithFourFeaturedApps() {
        MainActivity home = AppRun.launch();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < 4; i++) {
            // The exit dialog's four labels show the first four featured apps in list order.
            assertEquals(MainActivity.featuredApps.get(i).getAppName(), ((TextView) exit.findViewById(texts[i])).getText().toString());
        }
        ImageView third = (ImageView) exit.findViewById(R.id.thirdImage);
        AppRun.assertImageLoads(third);
        third.performClick();
        // The third image opens the store page of com.example.photoframes.
        assertEquals("market://details?id=com.example.photoframes", shadowOf(home).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.cancelImage).performClick();
        // Cancel closes the dialog without leaving, and the exit image on a second back finishes.
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOfflineFinishes() {
        AppRun.goOffline();
        MainActivity home = AppRun.launch();
        home.onBackPressed();
        // Offline, back finishes at once with no dialog.
        assertTrue(home.isFinishing());
    }
}
