/*
 * Robolectric tests with native graphics for ImageFilters and MainActivity.applyFilter: exact
 * expected pixels for each fixed rule on a few sample colours, invariants and a rough count for
 * the two random filters, the 3x3 kernels on flat and single-dot images, and applyFilter's null
 * and unknown-id cases.
 */
package com.dordevik.facechanger.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrevan.momentum.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

    private static final int DARK = Color.rgb(10, 20, 30);
    private static final int LIGHT = Color.rgb(200, 150, 100);
    private static final int EDGE = Color.rgb(127, 128, 129);

    private final ImageFilters filters = new ImageFilters();

    @Test
    public void eachFilterFollowsItsRuleAndLeavesTheInputAlone() {
        Bitmap src = bitmap(3, DARK, LIGHT, EDGE);

        // EDGE's mean is 128, so it is not darkened.
        assertPixels(filters.applyBlackFilter(src), Color.BLACK, LIGHT, EDGE);
        // Times 1.5, truncated: 10 becomes 15, 200 becomes 300 and is capped at 255, 127 becomes
        // 190 from 190.5.
        assertPixels(filters.applyBoostEffect(src, 1, 0.5f), Color.rgb(15, 20, 30), Color.rgb(255, 150, 100), Color.rgb(190, 128, 129));
        assertPixels(filters.applyBoostEffect(src, 3, 0.5f), Color.rgb(10, 20, 45), Color.rgb(200, 150, 150), Color.rgb(127, 128, 193));
        assertPixels(filters.applyBrightnessEffect(src, 60), Color.rgb(70, 80, 90), Color.rgb(255, 210, 160), Color.rgb(187, 188, 189));
        assertPixels(filters.applyBrightnessEffect(src, -20), Color.rgb(0, 0, 10), Color.rgb(180, 130, 80), Color.rgb(107, 108, 109));
        // Factor (150/100)² = 2.25 about mid-grey: for 150, (0.588 - 0.5) × 2.25 + 0.5 = 0.699,
        // times 255 is 178; 200 overshoots and clamps to 255.
        assertPixels(filters.applyContrastEffect(src, 50), Color.rgb(0, 0, 0), Color.rgb(255, 178, 65), Color.rgb(126, 128, 130));
        // Half of 20 is added, then rounded down to a multiple of 20: 30 goes to 40 and stays 40,
        // 127 goes to 137 and becomes 120.
        assertPixels(filters.applyDecreaseColorDepthEffect(src, 20), Color.rgb(20, 20, 40), Color.rgb(200, 160, 100), Color.rgb(120, 120, 120));
        // 255 would round to 260, so the cap at 255 keeps white white.
        assertPixels(filters.applyDecreaseColorDepthEffect(bitmap(1, Color.WHITE), 20), Color.WHITE);
        assertPixels(filters.applyInvertEffect(src), Color.rgb(245, 235, 225), Color.rgb(55, 105, 155), Color.rgb(128, 127, 126));
        // Red's hue 0 turns to 120, which is green, and the half-transparent pixel keeps alpha
        // 128.
        assertPixels(filters.applyTintEffect(bitmap(2, Color.RED, Color.argb(128, 255, 0, 0)), 120), Color.GREEN, Color.argb(128, 0, 255, 0));

        // Noise keeps every bit that was set and gives R, G and B the same value.
        assertEquals(LIGHT, filters.applyFleaEffect(src).getPixel(1, 0) & LIGHT);
        // An empty colour list leaves every pixel black, so the OR sets R, G and B to the one
        // noise value.
        for (int p : pixels(filters.applyFleaEffect(bitmap(4)))) {
            assertEquals(Color.rgb(Color.red(p), Color.red(p), Color.red(p)), p);
        }
        assertTrue(src.sameAs(bitmap(3, DARK, LIGHT, EDGE)));
    }

    @Test
    public void snowWhitensAboutOneBrightPixelInTen() {
        Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(LIGHT);
        src.setPixel(0, 0, DARK);
        int white = 0;
        for (int p : pixels(filters.applySnowEffect(src))) {
            assertTrue(p == LIGHT || p == Color.WHITE || p == DARK);
            if (p == Color.WHITE) white++;
        }
        assertEquals(DARK, filters.applySnowEffect(src).getPixel(0, 0));
        // 1599 eligible pixels give about 160 whites at one in ten; the window of 81 to 239 leaves
        // room for chance.
        assertTrue(white > 80 && white < 240);
    }

    @Test
    public void convolutionsUseTheirKernelsAndRepeatTheBorder() {
        Bitmap plain = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        plain.eraseColor(LIGHT);
        // The emboss kernel sums to 0, so a flat image gives 0 plus the offset 127; the blur
        // kernel sums to 16, its divisor, so flat stays flat.
        for (int p : pixels(filters.applyEmbossEffect(plain))) {
            assertEquals(Color.rgb(127, 127, 127), p);
        }
        assertTrue(filters.applyGaussianBlurEffect(plain).sameAs(plain));

        // 3 by 3 with the fifth pixel, the centre, white and all else black.
        Bitmap dot = bitmap(3, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE);
        Bitmap blurred = filters.applyGaussianBlurEffect(dot);
        // Centre weight 4 gives 1020/16 = 63; the pixel above sees the centre at weight 2, giving
        // 31; the corner sees it at weight 1, giving 15; the repeated black border adds nothing.
        assertEquals(Color.rgb(63, 63, 63), blurred.getPixel(1, 1));
        assertEquals(Color.rgb(31, 31, 31), blurred.getPixel(1, 0));
        assertEquals(Color.rgb(15, 15, 15), blurred.getPixel(0, 0));
        // Emboss: 4 × 255 + 127 clamps to 255; at the corner the centre weighs -1, so 127 - 255
        // clamps to 0.
        assertEquals(Color.rgb(255, 255, 255), filters.applyEmbossEffect(dot).getPixel(1, 1));
        assertEquals(Color.rgb(0, 0, 0), filters.applyEmbossEffect(dot).getPixel(0, 0));
    }

    @Test
    public void applyFilterPassesOnNullsAndUnknownIds() {
        Bitmap src = bitmap(1, LIGHT);
        assertNull(MainActivity.applyFilter(3, null));
        assertNull(MainActivity.applyFilter(14, src));
        assertNull(MainActivity.applyFilter(-1, src));
        assertSame(src, MainActivity.applyFilter(0, src));
    }

    /** A square bitmap of the given width, filled row by row with the colours, then black. */
    private static Bitmap bitmap(int width, int... colours) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * width];
        System.arraycopy(colours, 0, pixels, 0, colours.length);
        for (int i = colours.length; i < pixels.length; i++) pixels[i] = Color.BLACK;
        bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void assertPixels(Bitmap result, int... expected) {
        int[] pixels = pixels(result);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("pixel " + i + ": " + Integer.toHexString(pixels[i]), expected[i], pixels[i]);
        }
    }
}
