/*
 * Robolectric tests of the More Apps screen, reached from home's More Apps option and followed
 * with AppRun. It shows AppLists.updatedAppsList in a grid, less installed apps, behind a spinner.
 * The spinner checks once a second and gives up with an error and a retry after fifteen checks.
 */
package com.midevex.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More Apps screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Test
    public void listsTheUpdatedAppsNotInstalledAndInstallOpensTheStore() {
        AppRun.install("com.example.photoeditor", "Photo Editor");
        AppRun.install("com.example.other", "Slide Show");
        MainActivity home = AppRun.launch();
        home.moreAppsLayout.performClick();
        UpdatedApps_Activity more = AppRun.follow(home);
        AppRun.idleFor(1000);
        assertEquals(View.VISIBLE, more.appsGrid.getVisibility());
        // Of the updated apps only Collage Maker remains, while Slide Show, installed under
        // another package name, is left out.
        assertEquals(1, more.appsGrid.getCount());
        View item = more.appsGrid.getChildAt(0);
        assertEquals("Collage Maker", ((TextView) item.findViewById(R.id.tv_cache_name)).getText().toString());
        assertEquals("New", ((TextView) item.findViewById(R.id.labelText)).getText().toString());
        ImageView icon = (ImageView) item.findViewById(R.id.iv_cache_icon);
        AppRun.assertImageLoads(icon);
        item.findViewById(R.id.installtext).performClick();
        // Install opens the store page for the item's package.
        assertEquals("market://details?id=com.example.collage", shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoAppsTheSpinnerShowsAndAfterFifteenChecksRetryLoadsTheFeeds() {
        MainActivity home = AppRun.launch();
        AppLists.updatedAppsList.clear(); // as if the update feed had brought nothing
        home.moreAppsLayout.performClick();
        UpdatedApps_Activity more = AppRun.follow(home);
        View spinner = more.findViewById(R.id.progressBar1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppRun.idleFor(14000);
        // At 14 s there is no retry yet. The fifteenth second brings the error text and retry and
        // hides the spinner.
        assertEquals(View.GONE, more.retryLayout.getVisibility());
        AppRun.idleFor(1000);
        assertEquals(View.VISIBLE, more.errorText.getVisibility());
        assertEquals(View.VISIBLE, more.retryLayout.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        more.retryLayout.performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Retry restarts loading, and time advances a second at a time until the grid appears,
        // which then holds three apps.
        AppRun.runUntil(() -> {
            AppRun.idleFor(1000);
            return more.appsGrid.getVisibility() == View.VISIBLE;
        });
        assertEquals(3, more.appsGrid.getCount());
        assertEquals(View.GONE, more.retryLayout.getVisibility());
    }
}
