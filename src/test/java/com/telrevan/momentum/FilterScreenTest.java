/*
 * Robolectric tests with native graphics that drive the filter screen of MainActivity: the
 * 14-entry filter strip and its previews, loading a picked or captured photo, filters whose result
 * arrives after a wait while the waiter view shows, saving and sharing, quarter turns, and the
 * market links. Filter checks compare the easel's bitmap with MainActivity.applyFilter run on the
 * photo as loaded, so each filter must start from the unfiltered photo, not from the previous
 * result.
 */
package com.telrevan.momentum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dordevik.common.editor.EaselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterScreenTest {

    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private EaselView easel;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = screen.get();
        easel = activity.findViewById(R.id.easel);
    }

    @Test
    public void startsWithAllFiltersInTheStripAndTheLoadPanel() {
        Gallery strip = activity.findViewById(R.id.items_gallery);
        // Fourteen filter ids, 0 to 13; the waiter stays hidden until a filter is picked.
        assertEquals(14, strip.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_load_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.waiter).getVisibility());
    }

    @Test
    public void loadsAPickedPhotoAndRefusesAFileThatIsNoImage() throws Exception {
        Photos.pick(activity, Photos.write(Photos.marked(200, 100, Color.BLUE, Color.RED), "photo.png"));
        assertEquals(200, easel.getBitmap().getWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_load_image).getVisibility());
        // Scaled to fit: the photo's right edge reaches the easel's right edge.
        assertEquals(Color.BLUE, Photos.shown(easel).getPixel(easel.getWidth() - 1, easel.getWidth() / 4));

        // Text bytes in a .jpg file do not decode, so a toast appears instead.
        Photos.pick(activity, Photos.write("no picture".getBytes(), "notes.jpg"));
        assertEquals("No face found to compare! Try select outher image.", Photos.toast());
    }

    @Test
    public void appliesThePickedFilterToTheUnfilteredPhoto() throws Exception {
        Photos.pick(activity, Photos.write(Photos.marked(40, 30, Color.rgb(200, 100, 50), Color.RED), "photo.png"));
        // The bitmap as loaded, which every later filter is compared against.
        Bitmap loaded = easel.getBitmap();

        pickFilter(10);
        assertTrue(easel.getBitmap().sameAs(MainActivity.applyFilter(10, loaded)));
        // Filter 5 after filter 10 matches filter 5 on the loaded bitmap, so filters do not stack;
        // filter 0 then gives the loaded bitmap back.
        pickFilter(5);
        assertTrue(easel.getBitmap().sameAs(MainActivity.applyFilter(5, loaded)));
        pickFilter(0);
        assertTrue(easel.getBitmap().sameAs(loaded));
        // After New, a filter still finishes.
        activity.findViewById(R.id.button_new).performClick();
        // pickFilter's own checks demand that the waiter hides and that the easel still holds a
        // bitmap.
        pickFilter(3);
    }

    @Test
    public void takesAPhotoWhileTheScreenIsMadeAnew() throws Exception {
        // capture returns the activity to use from here on, with the captured 120-wide photo on
        // its easel.
        activity = (MainActivity) Photos.capture(screen, Photos.marked(120, 90, Color.BLUE, Color.RED));
        assertEquals(120, ((EaselView) activity.findViewById(R.id.easel)).getBitmap().getWidth());
    }

    @Test
    public void previewsShowTheIconThroughEachFilter() {
        Gallery strip = activity.findViewById(R.id.items_gallery);
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
        for (int id = 0; id < 14; id++) {
            // Each strip entry is an ImageView holding a BitmapDrawable whose bitmap is the icon
            // through that filter.
            Bitmap preview = ((BitmapDrawable) ((ImageView) strip.getAdapter().getView(id, null, strip)).getDrawable()).getBitmap();
            if (id == 9 || id == 11) {
                // Noise and snow are random: they differ from the icon.
                assertFalse(preview.sameAs(icon));
            } else {
                assertTrue("filter " + id, preview.sameAs(MainActivity.applyFilter(id, icon)));
            }
        }
    }

    @Test
    public void savesBesideTheSourceOrSaysItFailed() throws Exception {
        // With no photo loaded, save only shows a failure toast.
        activity.findViewById(R.id.button_save).performClick();
        assertEquals("Fail to save image", Photos.toast());

        File photo = Photos.write(Photos.marked(200, 100, Color.BLUE, Color.RED), "photo.png");
        Photos.pick(activity, photo);
        Photos.shown(easel);
        File[] saved = Photos.saveTwice(activity, photo);
        // Bounds-only decoding reads the type and size without the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(200, options.outWidth);

        // Share then offers a file: URI that points to an existing file.
        activity.findViewById(R.id.button_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", shared.getScheme());
        assertTrue(new File(shared.getPath()).isFile());
    }

    @Test
    public void rotateTurnsAQuarterEachPress() throws Exception {
        // With no photo yet, it does nothing.
        activity.findViewById(R.id.button_rotate).performClick();
        Photos.pick(activity, Photos.write(Photos.marked(200, 100, Color.BLUE, Color.RED), "photo.png"));
        // A copy of the photo taken before any turn, for the final comparison.
        Bitmap loaded = easel.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        activity.findViewById(R.id.button_rotate).performClick();
        // A quarter turn swaps the sides: 200 by 100 becomes 100 by 200.
        assertEquals(100, easel.getBitmap().getWidth());
        assertEquals(Color.RED, easel.getBitmap().getPixel(95, 5));
        activity.findViewById(R.id.button_rotate).performClick();
        Bitmap turned = easel.getBitmap();
        // Two quarter turns make a half turn: back to 200 by 100 with opposite corners swapped,
        // red now at (195, 95) and blue at (5, 5).
        assertEquals(200, turned.getWidth());
        assertEquals(100, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(195, 95));
        assertEquals(Color.BLUE, turned.getPixel(5, 5));
        // Filters start from the turned photo.
        pickFilter(0);
        assertTrue(easel.getBitmap().sameAs(turned));
        // Turned after a filter, the next filter still starts from the unfiltered photo.
        pickFilter(10);
        // Two more presses make four quarter turns, a full turn, so the photo is oriented as
        // loaded and filter 5 must equal it applied to loaded.
        activity.findViewById(R.id.button_rotate).performClick();
        activity.findViewById(R.id.button_rotate).performClick();
        pickFilter(5);
        assertTrue(easel.getBitmap().sameAs(MainActivity.applyFilter(5, loaded)));
    }

    @Test
    public void storeLinksOpenTheMarket() {
        // Each of the four views starts a VIEW intent with a market: URI.
        int[] links = {R.id.my_app, R.id.button_open, R.id.appnext_ad_image, R.id.app_of};
        for (int link : links) {
            activity.findViewById(link).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("market", started.getData().getScheme());
        }
    }

    /** Taps a filter: the waiter shows while it runs and is hidden with the result. */
    private void pickFilter(int id) throws InterruptedException {
        Gallery strip = activity.findViewById(R.id.items_gallery);
        strip.performItemClick(null, id, id);
        // Right after the tap the waiter must be showing, so the filter result is not delivered
        // within the click itself.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waiter).getVisibility());
        // Polls up to 500 times at 10 ms, about 5 s in all, idling the main looper each time so a
        // result posted there can run and hide the waiter.
        for (int i = 0; i < 500 && activity.findViewById(R.id.waiter).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.waiter).getVisibility());
        assertNotNull(easel.getBitmap());
    }
}
