/*
 * Robolectric test of photo picking. Six images are added to the media store through AppRun, and
 * an album is created from the home screen. The gallery is then driven by taps on its grid, the
 * remove buttons in the selected strip, the clear button and proceed.
 * GalleryActivity.selectedImagePaths is static, so every check reads the shared selection in tap
 * order.
 */
package com.midevex.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Picking the page's photos in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void tapsFillTheStripUpToTheCapAndProceedOpensTheEditor() {
        MainActivity home = AppRun.launch();
        ArrayList<String> photos = AppRun.MediaStoreImages.add(6);
        GalleryActivity gallery = AppRun.createAlbum(home, "Trip");
        FrameLayout banner = (FrameLayout) gallery.findViewById(R.id.bannerGallery);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("one banner after create and resume", 1, banner.getChildCount());
        assertEquals(6, gallery.galleryAdapter.getItemCount());
        gallery.findViewById(R.id.btnGotoEdit).performClick();
        // Proceeding with nothing selected shows a toast.
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 6; i++) {
            AppRun.tap(gallery.galleryRecyclerView, i);
        }
        // The sixth tap is refused with a toast. The first maxImageCount paths stay in tap order,
        // five as the count text shows.
        assertEquals("You have reached the maximum limit of images", ShadowToast.getTextOfLatestToast());
        assertEquals(photos.subList(0, AppLists.maxImageCount), GalleryActivity.selectedImagePaths);
        assertEquals("(5)", gallery.selectedCountText.getText().toString());

        gallery.selectedRecyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.imgGalleryItemCancle).performClick();
        // Removing the strip's second item drops photo 1 and keeps the rest in order.
        assertEquals(Arrays.asList(photos.get(0), photos.get(2), photos.get(3), photos.get(4)), GalleryActivity.selectedImagePaths);
        assertEquals("(4)", gallery.selectedCountText.getText().toString());
        gallery.deleteImagesButton.performClick();
        assertTrue(GalleryActivity.selectedImagePaths.isEmpty());
        assertEquals("(0)", gallery.selectedCountText.getText().toString());

        AppRun.tap(gallery.galleryRecyclerView, 3);
        gallery.findViewById(R.id.btnGotoEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // One tap is enough to proceed: the editor is started for a result with request code 1.
        assertEquals(1, edit.requestCode);
    }
}
