/*
 * Runs the app the way a user would start it. The launcher activity named in the manifest is
 * built. While it is not the home screen, each activity is captured and then replaced by whatever
 * activity it starts next. AppRun.useStubFeeds supplies the feeds. The run ends on MainActivity
 * once AppLists.latestApps is filled, printing the static list sizes and which home options are
 * shown.
 */
package com.midevex.photoalbums;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (see README): starts the launcher activity that the manifest names and every
 * activity the app then asks for, until the home screen shows with its feeds loaded; writes a PNG
 * of each screen to target/ and prints what it reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        AppRun.useStubFeeds();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        while (!(screen instanceof MainActivity)) {
            screenshot(screen);
            // A final copy for the lambda, since screen is reassigned each pass.
            final Activity shown = screen;
            AppRun.runUntil(() -> {
                AppRun.idleFor(500);
                return shadowOf(shown).peekNextStartedActivity() != null;
            });
            screen = AppRun.follow(shown);
        }
        AppRun.runUntil(() -> !AppLists.latestApps.isEmpty());
        screenshot(screen);
        MainActivity home = (MainActivity) screen;
        System.out.println("Reached " + home.toolbar.getTitle() + " (MainActivity) with "
                + MainActivity.featuredApps.size() + " featured, " + AppLists.updatedAppsList.size() + " updated and "
                + AppLists.latestApps.size() + " latest apps; options: Create "
                + (home.createBookButton.isShown() ? "shown" : "hidden") + ", View "
                + (home.viewBookButton.isShown() ? "shown" : "hidden") + ", More Apps "
                + (home.moreAppsLayout.isShown() ? "shown" : "hidden"));
    }

    private static void screenshot(Activity screen) throws Exception {
        // Runs pending main-thread work so the screen is laid out before it is drawn. A decor view
        // of zero width or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by class alone, so a second visit to the same activity overwrites its
        // PNG. target/ is relative to the working directory and must already exist, or
        // FileOutputStream throws.
        String file = "target/" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showed " + screen.getClass().getSimpleName() + ": " + file);
    }
}
