/*
 * Drives the real screens through AppRun, offline so that no feed work starts. One test checks the
 * album dialog's validation and the title it saves; the other follows the path from the home
 * screen's album names to a page opening in FinalScreenActivity. Folder listings come in no set
 * order, so names are compared after sorting.
 */
package com.midevex.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Creating an album and looking at the saved ones. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Test
    public void createAlbumRefusesAnEmptyNameAndSavesANameBeforeOpeningTheGallery() {
        // Being offline lets AppRun.launch skip waiting for the feeds.
        AppRun.goOffline();
        MainActivity home = AppRun.launch();
        home.createBookButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressed with nothing typed into the input.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the toast is shown before it is read.
        AppRun.idleFor(0);
        assertEquals("Please Enter Album Title", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The trailing space checks that the saved title is trimmed.
        GalleryActivity gallery = AppRun.createAlbum(home, "Summer Trip ");
        assertEquals("Summer Trip", home.getSharedPreferences("com.midevex.photoframesbook", Context.MODE_PRIVATE).getString("title", null));
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void viewListsTheSavedAlbumsAndOpensTheirPages() throws Exception {
        File albums = new File(Environment.getExternalStorageDirectory(), "Photo Albums");
        // Two pages in Trip and one in Family, all empty files, since only names and counts matter
        // here.
        for (String page : new String[]{"Trip/1PhotoAlbum.jpg", "Trip/2PhotoAlbum.jpg", "Family/3PhotoAlbum.jpg"}) {
            new File(albums, page).getParentFile().mkdirs();
            new File(albums, page).createNewFile();
        }
        AppRun.goOffline();
        MainActivity home = AppRun.launch();
        List<String> expected = Arrays.asList("Family", "Trip");
        assertEquals(expected, sorted(home.albumNames));
        home.createBookButton.performClick();
        // The create dialog's input offers the same names through its adapter.
        assertEquals(expected, sorted(home.albumNameInput.getAdapter()));

        home.viewBookButton.performClick();
        Framebooks books = AppRun.follow(home);
        assertEquals(expected, sorted(books.albumList.getAdapter()));
        // The album order is unknown, so Trip's row is found by its name.
        int trip = books.albumList.getAdapter().getItem(0).equals("Trip") ? 0 : 1;
        books.albumList.performItemClick(null, trip, trip);
        assertEquals(View.VISIBLE, books.pageGrid.getVisibility());
        assertEquals(2, books.pageGrid.getCount());
        // Position 1 is 2PhotoAlbum.jpg because showPages sorts the pages by name.
        books.pageGrid.performItemClick(null, 1, 1);
        assertEquals(new File(albums, "Trip/2PhotoAlbum.jpg").getAbsolutePath(),
                shadowOf(books).getNextStartedActivity().getStringExtra("final_image_path"));

        // The first back only returns to the list, and the activity stays open.
        books.onBackPressed();
        assertEquals(View.VISIBLE, books.albumList.getVisibility());
        assertFalse(books.isFinishing());
    }

    @Test
    public void noPhotoAlbumsFolderMeansNoAlbums() {
        // Made with new and never created; this passes as long as no Photo Albums folder exists in
        // this test's storage.
        assertTrue(new Framebooks().fileNames().isEmpty());
    }

    private static List<String> sorted(List<String> names) {
        // Sorts a copy, so the activity's own list keeps its order.
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }

    private static List<String> sorted(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return sorted(names);
    }
}
