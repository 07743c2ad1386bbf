package com.dordevik.facechanger.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Pixel filters of the filter screen. Each returns a new bitmap of the same size, leaves its input
 * untouched and keeps every pixel's alpha.
 */
public class ImageFilters {

    private final Random mRandom = new Random();

    /** A pixel whose mean of R, G and B is below 128 becomes black. */
    public Bitmap applyBlackFilter(Bitmap src) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if ((Color.red(p) + Color.green(p) + Color.blue(p)) / 3 < 128) {
                pixels[i] = Color.argb(Color.alpha(p), 0, 0, 0);
            }
        }
        return toBitmap(src, pixels);
    }

    /** Type 1 red, 2 green, 3 blue: that channel times (1 + percent), capped at 255. */
    public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            if (type == 1) {
                r = Math.min(255, (int) (r * (1 + percent)));
            } else if (type == 2) {
                g = Math.min(255, (int) (g * (1 + percent)));
            } else if (type == 3) {
                b = Math.min(255, (int) (b * (1 + percent)));
            }
            pixels[i] = Color.argb(Color.alpha(p), r, g, b);
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value), clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyContrastEffect(Bitmap src, int value) {
        double factor = Math.pow((100 + value) / 100.0, 2);
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), contrast(Color.red(p), factor), contrast(Color.green(p), factor), contrast(Color.blue(p), factor));
        }
        return toBitmap(src, pixels);
    }

    /** Each channel to its nearest multiple of bitOffset. */
    public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), depth(Color.red(p), bitOffset), depth(Color.green(p), bitOffset), depth(Color.blue(p), bitOffset));
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyEmbossEffect(Bitmap src) {
        return convolve(src, new int[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
    }

    /** Noise: one random value in 0..255 OR-ed into each pixel's R, G and B. */
    public Bitmap applyFleaEffect(Bitmap src) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int noise = mRandom.nextInt(256);
            pixels[i] |= (noise << 16) | (noise << 8) | noise;
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyInvertEffect(Bitmap src) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] ^= 0xffffff;
        }
        return toBitmap(src, pixels);
    }

    /** White specks: a pixel whose R, G and B are all above 50 turns white one time in ten. */
    public Bitmap applySnowEffect(Bitmap src) {
        int[] pixels = getPixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Color.red(p) > 50 && Color.green(p) > 50 && Color.blue(p) > 50 && mRandom.nextInt(10) == 0) {
                pixels[i] |= 0xffffff;
            }
        }
        return toBitmap(src, pixels);
    }

    /** Turns each pixel's hue by degree degrees, keeping saturation and value. */
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        int[] pixels = getPixels(src);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            hsv[0] = (hsv[0] + degree) % 360;
            pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
        }
        return toBitmap(src, pixels);
    }

    public Bitmap applyGaussianBlurEffect(Bitmap src) {
        return convolve(src, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    /**
     * A 3x3 convolution of R, G and B, divided by divisor, plus offset, clamped; at the border the
     * nearest pixel inside the image stands in for a missing neighbour.
     */
    private static Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = getPixels(src);
        int[] result = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    int nx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
                    int ny = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
                    int p = pixels[ny * width + nx];
                    r += Color.red(p) * kernel[k];
                    g += Color.green(p) * kernel[k];
                    b += Color.blue(p) * kernel[k];
                }
                result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
                        clamp(r / divisor + offset), clamp(g / divisor + offset), clamp(b / divisor + offset));
            }
        }
        return toBitmap(src, result);
    }

    private static int contrast(int c, double factor) {
        return clamp((int) (((c / 255.0 - 0.5) * factor + 0.5) * 255));
    }

    private static int depth(int c, int bitOffset) {
        int shifted = c + bitOffset / 2;
        return Math.min(255, shifted - shifted % bitOffset);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    private static int[] getPixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap toBitmap(Bitmap src, int[] pixels) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return result;
    }
}
