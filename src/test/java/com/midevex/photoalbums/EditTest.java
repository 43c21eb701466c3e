/*
 * Robolectric tests of the page editor run with native graphics, so text widths, drawn pixels and
 * saved JPEGs are real. Each test gets an EditActivity from AppRun.openEditor with an album name
 * and a photo count. It then drives the editor by clicks, synthetic touches and menu items.
 * Finally it checks views, the activity's static panels, ClipArt.activeClipArt and the file
 * written to external storage. Static fields outlive a single activity, so a check of them reads
 * whatever the last action in this test set.
 */
package com.midevex.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.midevex.photoalbums.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Laying out a page and saving it (with real text metrics and pixels, hence native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {
    /**
     * ACTION_POINTER_DOWN (5) with pointer index 1 shifted into the index bits (shift 8) gives
     * 0x105. That is the action reported when a second finger lands while the first is down.
     */
    private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void photosMoveScaleAndTurnByTouch() {
        EditActivity edit = AppRun.openEditor("Trip", 2);
        RelativeLayout page = edit.imagesLayout;
        assertEquals("background and two photos", 3, page.getChildCount());
        ImageView photo = (ImageView) page.getChildAt(1);
        assertNotNull(photo.getDrawable());

        AppRun.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        AppRun.touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        AppRun.touch(photo, MotionEvent.ACTION_UP, 40, 30);
        // The drag moved the finger from (10, 10) to (40, 30), so the photo shifts by 30 across
        // and 20 down.
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        // The second finger goes from 20 px right of the first to 40 px below it.
        AppRun.touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        AppRun.touch(photo, POINTER_1_DOWN, 10, 10, 30, 10);
        AppRun.touch(photo, MotionEvent.ACTION_MOVE, 10, 10, 10, 50);
        // Finger spacing grows from 20 px to 40 px, so both scales become 40 / 20 = 2. The line
        // from the first to the second finger turns from pointing right to pointing down, which is
        // 90 degrees.
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        // The first finger stayed at (10, 10), so scaling and turning leave the drag's translation
        // alone.
        assertEquals(30, photo.getTranslationX(), 0.01);

        // Once a finger lifts, the other drags on from where it is, without a jump: 5 px down in the
        // photo's own (doubled, turned) coordinates are 10 px to the left on the page.
        AppRun.touch(photo, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 10, 50);
        AppRun.touch(photo, MotionEvent.ACTION_MOVE, 10, 10);
        AppRun.touch(photo, MotionEvent.ACTION_MOVE, 10, 15);
        // X falls from 30 to 20 by those 10 px, and Y keeps its 20.
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
    }

    @Test
    public void backgroundTextAndColoursAndGalleryReturnsAResult() {
        EditActivity edit = AppRun.openEditor("Trip", 1);
        RelativeLayout page = edit.imagesLayout;
        edit.findViewById(R.id.imgbackground).performClick();
        assertEquals(View.VISIBLE, EditActivity.backgroundLayout.getVisibility());
        AppRun.idleFor(100);
        AppRun.tap(EditActivity.bgGallery, 2);
        // Position 2 is the third background, so the picture is made from bg3.
        assertEquals(R.drawable.bg3, shadowOf(edit.bgImage.getDrawable()).getCreatedFromResId());

        edit.findViewById(R.id.imgtext).performClick();
        assertEquals(View.VISIBLE, EditActivity.textDialogLayout.getVisibility());
        // Opening the text panel hides the background panel, so the two are never shown together
        // here.
        assertEquals(View.GONE, EditActivity.backgroundLayout.getVisibility());
        AppRun.idleFor(100);
        AppRun.tap(edit.colorRecyclerView, 1);
        assertEquals(Color.parseColor("#293375"), edit.userText.getCurrentTextColor());
        AppRun.tap(edit.colorRecyclerView, 0);
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // Child 1 of the slider group starts at 0x29, the red of #293375, so the picker opens on
        // the current text colour.
        assertEquals(0x29, ((SeekBar) sliders.getChildAt(1)).getProgress());
        ((SeekBar) sliders.getChildAt(1)).setProgress(255);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.idleFor(0);
        // Only red was raised to 255, while green 0x33 and blue 0x75 carry over from the colour
        // chosen before.
        assertEquals(Color.rgb(255, 0x33, 0x75), edit.userText.getCurrentTextColor());

        edit.userText.setText("Hello");
        edit.findViewById(R.id.textOk).performClick();
        assertEquals(View.GONE, EditActivity.textDialogLayout.getVisibility());
        ClipArt first = (ClipArt) page.getChildAt(page.getChildCount() - 1);
        edit.findViewById(R.id.imgtext).performClick();
        edit.userText.setText("");
        edit.findViewById(R.id.textOk).performClick();
        // The second OK leaves the count at three, with a different ClipArt in the text slot. So a
        // new text takes the place of the earlier one instead of adding a layer.
        assertEquals("background, photo and one text", 3, page.getChildCount());
        ClipArt text = (ClipArt) page.getChildAt(2);
        assertNotSame(first, text);
        // Empty input is rendered as the black text Your Text, which the test shows by comparing
        // bitmap widths only.
        int width = edit.textAsBitmap("Your Text", Color.BLACK, edit.userText.getTypeface()).getWidth();
        assertEquals(width, ((BitmapDrawable) text.getDrawable()).getBitmap().getWidth());

        AppRun.idleFor(100);
        AppRun.touch(text, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(text, ClipArt.activeClipArt);
        // A touch on bare page, 2 px inside its bottom-right corner, clears the selection.
        AppRun.touch(page, MotionEvent.ACTION_DOWN, page.getWidth() - 2, page.getHeight() - 2);
        assertNull(ClipArt.activeClipArt);

        edit.findViewById(R.id.imggallery).performClick();
        // The gallery button ends the editor with a result carrying a fixed string rather than
        // opening anything.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("value_here", shadowOf(edit).getResultIntent().getStringExtra("editTextValue"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        EditActivity edit = AppRun.openEditor("Trip", 1);
        edit.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        // Cancel dismisses the leave dialog and keeps the editor open; only the exit button
        // finishes it.
        leave.findViewById(R.id.btn_cancel).performClick();
        assertFalse(leave.isShowing());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void doneSavesThePageAsAJpegInTheAlbumAndShowsIt() {
        EditActivity edit = AppRun.openEditor("Trip", 1);
        RelativeLayout page = edit.imagesLayout;
        shadowOf(edit).clickMenuItem(R.id.btn_done);
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        // The page goes to the album's folder under external storage, named after the album given
        // to openEditor.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Albums/Trip").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("PhotoAlbum.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(page.getWidth(), jpeg.getWidth());
        assertEquals(page.getHeight(), jpeg.getHeight());
        int corner = jpeg.getPixel(jpeg.getWidth() - 5, jpeg.getHeight() - 5);
        // The pixel 5 px in from the bottom-right corner is read with a tolerance of 3 per channel
        // to allow for JPEG compression error.
        assertEquals("the first background's colour", 255, Color.red(corner), 3);
        assertEquals(224, Color.green(corner), 3);
        assertEquals(178, Color.blue(corner), 3);

        // The final screen receives the saved file's path and shows a bitmap equal pixel for pixel
        // to the decoded JPEG.
        FinalScreenActivity result = AppRun.follow(edit);
        assertEquals(saved[0].getPath(), result.getIntent().getStringExtra("final_image_path"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.finalimage)).getDrawable()).getBitmap();
        assertEquals(jpeg.getWidth(), shown.getWidth());
        assertTrue(shown.sameAs(jpeg));
    }
}
