/*
 * Robolectric tests with native graphics that run BitmapHelper on real files: the rotation read
 * from each EXIF orientation tag, and the sample size picked when decoding with and without a
 * requested size.
 */
package com.dordevik.common.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import com.telrevan.momentum.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelperTest {

    @Test
    public void readsTheExifRotation() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Photos.marked(40, 20, Color.BLUE, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(0, BitmapHelper.getImageOrientation(null, photo.getPath()));
        // EXIF orientation values 6, 3 and 8 mean rotate 90, 180 and 270; each is written into the
        // same file and then read back.
        String[] tags = {"6", "3", "8"};
        int[] degrees = {90, 180, 270};
        for (int i = 0; i < tags.length; i++) {
            ExifInterface exif = new ExifInterface(photo.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, tags[i]);
            exif.saveAttributes();
            assertEquals(degrees[i], BitmapHelper.getImageOrientation(null, photo.getPath()));
        }
    }

    @Test
    public void decodesHalvedWhileNoSmallerThanAskedAndWholeForSizeZero() throws Exception {
        String path = Photos.write(Photos.marked(400, 200, Color.BLUE, Color.RED), "big.png").getPath();
        // 400 by 200 asked for 100 by 50: two halvings still meet both sizes and a third would
        // give 50 wide, so the sample is 4 and the width 100; asking for 101 wide fails at the
        // second halving, giving 200.
        assertEquals(100, BitmapHelper.decodeSampledBitmapFromResource(path, 100, 50).getWidth());
        assertEquals(200, BitmapHelper.decodeSampledBitmapFromResource(path, 101, 50).getWidth());
        assertEquals(400, BitmapHelper.decodeSampledBitmapFromResource(path, 0, 0).getWidth());
    }
}
