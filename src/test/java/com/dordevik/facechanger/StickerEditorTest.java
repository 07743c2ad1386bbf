/*
 * Robolectric tests with native graphics that drive the sticker screen of MainActivity through its
 * views: loading a picked or captured photo, choosing stickers from the group strip and its grid
 * dialog, dragging and pinching with synthetic touches, deleting, sharing and saving. Pixels are
 * read from what Photos.shown returns for the easel, so the photo is flat grey and each sticker
 * colour stands apart from it.
 */
package com.dordevik.facechanger;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;

import com.dordevik.common.editor.EaselView;
import com.dordevik.common.editor.R;
import com.telrevan.momentum.Photos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditorTest {

    /**
     * RED, GREEN and YELLOW are the colours the tests expect where stickers lie, and PHOTO where
     * none does.
     */
    private static final int PHOTO = Color.GRAY;
    private static final int RED = Color.rgb(220, 30, 30);
    private static final int GREEN = Color.rgb(30, 200, 60);
    private static final int YELLOW = Color.rgb(240, 220, 20);

    /**
     * Kept after setup because Photos.capture takes the controller and returns the activity that
     * the rest of that test must use.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private EaselView easel;
    private Gallery strip;
    private File photo;

    @Before
    public void start() throws Exception {
        // setup() creates and resumes the activity and makes it visible, so the easel is laid out
        // with a size before centre() reads it.
        screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = screen.get();
        easel = activity.findViewById(R.id.easel);
        strip = activity.findViewById(R.id.items_gallery);
        photo = Photos.write(Photos.marked(160, 120, PHOTO, PHOTO), "face.png");
    }

    @Test
    public void startsWithTheStickerGroups() {
        assertEquals(2, strip.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_load_image).getVisibility());
    }

    @Test
    public void loadsAPickedPhotoAndRefusesAFileThatIsNoImage() throws Exception {
        Photos.pick(activity, photo);
        assertEquals(160, easel.getBitmap().getWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_load_image).getVisibility());

        Photos.pick(activity, Photos.write("no picture".getBytes(), "notes.jpg"));
        assertEquals("Try another image.", Photos.toast());
    }

    @Test
    public void takesAPhotoThenNewClearsIt() throws Exception {
        activity = (MainActivity) Photos.capture(screen, Photos.marked(120, 90, PHOTO, PHOTO));
        easel = activity.findViewById(R.id.easel);
        assertEquals(120, easel.getBitmap().getWidth());

        activity.findViewById(R.id.button_new).performClick();
        assertNull(easel.getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_load_image).getVisibility());
    }

    @Test
    public void sharesTheWrittenPicture() throws Exception {
        Photos.pick(activity, photo);
        Photos.shown(easel);
        activity.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", shared.getScheme());
        // The name is face_ plus 36 characters of hex digits and dashes, the length of a UUID's
        // text form, then .jpg.
        assertTrue(shared.getPath().matches(".*/face_[-0-9a-f]{36}\\.jpg"));
        assertEquals(160, BitmapFactory.decodeFile(shared.getPath()).getWidth());
    }

    @Test
    public void addsTheStickerPickedFromAGroupAtTheCentre() throws Exception {
        Photos.pick(activity, photo);
        tapGroup(0);
        // The first group holds three stickers, so tapping it opens a dialog with a grid instead
        // of adding one.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.items_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the green sticker; choosing it closes the dialog and places it at the
        // easel's centre once the looper has run.
        grid.performItemClick(null, 1, 1);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(GREEN, centre());

        // A one-sticker group adds its sticker without asking.
        tapGroup(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(YELLOW, centre());
    }

    @Test
    public void movesAndPinchesTheSelectedSticker() throws Exception {
        Photos.pick(activity, photo);
        tapGroup(1);
        // A drag by -40, -30 moves the only sticker: yellow shows at the drop point and the centre
        // shows the photo again.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 60, 70);
        touch(MotionEvent.ACTION_UP, 60, 70);
        assertEquals(YELLOW, Photos.shown(easel).getPixel(60, 70));
        assertEquals(PHOTO, centre());

        // Fingers 140 px apart, then 200 (the pinch begins), then 300: a factor of 1.5 around y 100.
        touch(MotionEvent.ACTION_DOWN, 90, 100);
        // A second finger goes down: the action carries pointer index 1 in its index bits, and the
        // event lists both pointers.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 100, 230, 100);
        touch(MotionEvent.ACTION_MOVE, 60, 100, 260, 100);
        touch(MotionEvent.ACTION_MOVE, 10, 100, 310, 100);
        Bitmap shown = Photos.shown(easel);
        // The sticker's radius of 20 grows to 30.
        assertEquals(YELLOW, shown.getPixel(160 + 26, 100));
        // At row 100 the grown sticker reaches x 190, so 186 lies inside and 194 outside; a radius
        // of 20 would have stopped at 180.
        assertEquals(PHOTO, shown.getPixel(160 + 34, 100));
    }

    @Test
    public void deleteRemovesTheNewestAndSelectsTheOneBefore() throws Exception {
        Photos.pick(activity, photo);
        // Red comes from the first group's grid at position 0, then the one-sticker group adds
        // yellow on top at the same centre.
        tapGroup(0);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.items_grid)).performItemClick(null, 0, 0);
        tapGroup(1);
        assertEquals(YELLOW, centre());

        // Deleting the newest, yellow, uncovers red, and the drag that follows moves red, showing
        // that it is now selected.
        activity.findViewById(R.id.button_delete).performClick();
        assertEquals(RED, centre());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 60, 70);
        assertEquals(RED, Photos.shown(easel).getPixel(60, 70));

        // Two more deletes: the first removes red, the second finds no sticker left, and the photo
        // shows again where red was dragged.
        activity.findViewById(R.id.button_delete).performClick();
        activity.findViewById(R.id.button_delete).performClick();
        assertEquals(PHOTO, Photos.shown(easel).getPixel(60, 70));
    }

    @Test
    public void savesThePhotoAtItsOwnSizeWithTheStickers() throws Exception {
        Photos.pick(activity, photo);
        tapGroup(1);
        Photos.shown(easel);
        // A second save keeps the first.
        File[] saved = Photos.saveTwice(activity, photo);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(160, written.getWidth());
        assertEquals(120, written.getHeight());
        // The easel shows the photo at twice its size, so its centre is at half the easel's centre.
        float scale = Math.min(easel.getWidth() / 160f, easel.getHeight() / 120f);
        // Screen positions divided by scale become photo pixels, so the easel's centre maps to the
        // sticker's centre in the file.
        int x = (int) (easel.getWidth() / 2 / scale), y = (int) (easel.getHeight() / 2 / scale);
        assertClose(YELLOW, written.getPixel(x, y));
        // The sticker's on-screen radius is 20, so 17 screen pixels out lands inside it and 23
        // just outside, both converted by scale.
        assertClose(YELLOW, written.getPixel(x + (int) (17 / scale), y));
        assertClose(PHOTO, written.getPixel(x + (int) (23 / scale), y));
    }

    private void tapGroup(int position) {
        // Clicks the strip entry, then idles the main looper so a dialog or a directly added
        // sticker is in place before the checks.
        strip.performItemClick(null, position, position);
        shadowOf(activity.getMainLooper()).idle();
    }

    private int centre() {
        return Photos.shown(easel).getPixel(easel.getWidth() / 2, easel.getHeight() / 2);
    }

    /** Sends a touch with one pointer per x, y pair. */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        easel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Each channel may differ by up to 11, room for JPEG loss; the failure message shows the
     * actual pixel in hex.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
