package com.telrevan.momentum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: photos on storage, a gallery pick, a capture, two saves, the toast and the drawn view. */
public final class Photos {

    /** A width x height photo in one colour with a marked 10 x 10 top-left corner. */
    public static Bitmap marked(int width, int height, int colour, int mark) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, mark);
            }
        }
        return bitmap;
    }

    public static File write(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    public static File write(byte[] content, String name) throws IOException {
        return Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), content).toFile();
    }

    public static File write(Bitmap bitmap, String name) throws IOException {
        return write(bitmap, new File(Environment.getExternalStorageDirectory(), name));
    }

    /** Taps the gallery button and answers the picker with the file. */
    public static void pick(Activity activity, File file) {
        activity.findViewById(R.id.button_select_from_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the camera button; the screen is made anew while the camera runs, then gets the photo. */
    public static Activity capture(ActivityController<? extends Activity> screen, Bitmap photo) throws IOException {
        screen.get().findViewById(R.id.button_take_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen.get()).getNextStartedActivityForResult();
        write(photo, new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Activity made = screen.recreate().get();
        shadowOf(made).receiveResult(request.intent, Activity.RESULT_OK, null);
        return made;
    }

    /** Taps Save twice; both files stand beside the source, named after it plus "_" and a UUID. */
    public static File[] saveTwice(Activity activity, File source) {
        activity.findViewById(R.id.button_save).performClick();
        assertEquals("Photo saved successfuly", toast());
        activity.findViewById(R.id.button_save).performClick();
        String stem = source.getName().substring(0, source.getName().lastIndexOf('.'));
        File[] saved = source.getParentFile().listFiles((dir, name) -> name.matches(stem + "_[-0-9a-f]{36}\\.jpg"));
        assertEquals(2, saved.length);
        return saved;
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_level)).getText().toString();
    }

    /** Draws the view as the screen shows it. */
    public static Bitmap shown(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
