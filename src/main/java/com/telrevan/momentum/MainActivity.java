/*
 * Loads a picture from a gallery app or the camera onto an EaselView, lets the user run one of the
 * filters in applyFilter on it, rotate it, and save or share the result as a new JPEG. After each
 * load, saveSourceBitmap keeps an unfiltered copy in mSourceBitmap; onItemClick filters that copy
 * on a background thread and hands the result to the easel on the UI thread, with mFilterRequest
 * dropping results that a later click has superseded. onCreate and several buttons also call
 * appnext, and some buttons open store pages.
 */
package com.telrevan.momentum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.dordevik.common.editor.BitmapHelper;
import com.dordevik.common.editor.EaselView;
import com.dordevik.common.editor.FileHelper;
import com.dordevik.facechanger.BaseActivity;
import com.dordevik.facechanger.filter.ImageFilters;

import java.io.File;
import java.util.UUID;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String DATA_PATH = "/";

    private static final int REQUEST_CODE_GALLERY = 1;

    private static final int REQUEST_CODE_PHOTO = 2;

    private boolean addClosed;

    /**
     * Unfiltered copy of the loaded image, made by saveSourceBitmap and turned by the rotate
     * branch; null until an image loads. Filter threads read it.
     */
    private Bitmap mSourceBitmap;

    private String mSourcePath;

    private Uri mCapturedPhotoUri;

    private EaselView mEaselView;

    private Gallery mGallery;

    /** Counts filter clicks; a filter's result is shown only if no later click came. */
    private int mFilterRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may finish after this screen is made anew; its file is kept across that.
        if (savedInstanceState != null) mCapturedPhotoUri = savedInstanceState.getParcelable("capturedPhotoUri");
        setContentView(R.layout.activity_main_classic);

        addClosed = true;

        // These three listeners open store pages through ACTION_VIEW with a market: link; if no
        // app on the device handles that scheme, startActivity throws ActivityNotFoundException.
        findViewById(R.id.my_app).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String sLink = "market://details?id=com.manboker.headportrait";
                intent.setData(Uri.parse(sLink));
                startActivity(intent);
            }
        });
        findViewById(R.id.button_open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String sLink = "market://details?id=com.example.featured";
                intent.setData(Uri.parse(sLink));
                startActivity(intent);
            }
        });
        findViewById(R.id.appnext_ad_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String sLink = "market://details?id=com.example.featured";
                intent.setData(Uri.parse(sLink));
                startActivity(intent);
            }
        });

        mGallery = (Gallery) findViewById(R.id.items_gallery);
        mEaselView = (EaselView) findViewById(R.id.easel);

        setClickListener(R.id.button_select_from_gallery);
        setClickListener(R.id.button_take_photo);
        setClickListener(R.id.button_new);
        setClickListener(R.id.button_rotate);
        setClickListener(R.id.button_save);
        setClickListener(R.id.button_share);
        // app_of goes through onClick, unlike the three store links wired directly above, and
        // opens the same kind of store page.
        setClickListener(R.id.app_of);

        // A count of 14 gives positions 0–13, one for each filter that applyFilter handles. The
        // position doubles as the filter id.
        FilterAdapter filterAdapter = new FilterAdapter(this, 14);
        mGallery.setAdapter(filterAdapter);

        // Starts the strip at position 1; this does not run a filter, since filters run only on
        // item clicks.
        mGallery.setSelection(1);
        mGallery.setOnItemClickListener(this);

        // appnext runs on every creation, and again on the new, save and share buttons.
        appnext();

    }

    /**
     * Dispatches on the clicked view's id: gallery and camera start activities answered in
     * onActivityResult, rotate turns both the easel and the unfiltered copy, and save and share
     * write the easel's screenshot beside the source file.
     */
    @Override
    protected void onClick(int id, View v) {
        if (id == R.id.button_select_from_gallery) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_GALLERY);
        }
        else if (id == R.id.button_take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // get photo file
            String photoFileName = "photo_" + UUID.randomUUID().toString() + ".jpg";
            File photoFile = new File(FileHelper.getDataPath("/temp/", getApplicationContext()), photoFileName);
            // Kept in the field before launching, because with EXTRA_OUTPUT the result intent need
            // not carry the photo; onActivityResult reads the path from this URI.
            mCapturedPhotoUri = Uri.fromFile(photoFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedPhotoUri);
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        }
        else if (id == R.id.button_new) {
            mEaselView.removeImage();
            setViewVisibility(R.id.layout_load_image, View.VISIBLE);
            appnext();
        }
        else if (id == R.id.app_of) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String sLink = "market://details?id=com.example.featured";
            intent.setData(Uri.parse(sLink));
            startActivity(intent);
        }

        else if (id == R.id.button_rotate) {
            // The unfiltered copy is turned too, so later filters start from the rotated image
            // without stacking on the filter shown now.
            if (mSourceBitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // A 90-degree matrix swaps width and height, e.g. 400x300 becomes 300x400; the
                // last argument asks for filtering while the pixels are resampled.
                mSourceBitmap = Bitmap.createBitmap(mSourceBitmap, 0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), matrix, true);
            }
            mEaselView.rotate();
        }

        else if (id == R.id.button_save) {
            try {
                // Called before the path is built, so appnext runs even when the save then fails.
                appnext();
                int k = mSourcePath.lastIndexOf(".");
                // Example: "/x/ab.jpg" becomes "/x/ab_" plus a random UUID plus ".jpg", so no save
                // overwrites another. A null mSourcePath before any image, or a path without a
                // dot, throws and ends in the failure toast.
                String dstPath = mSourcePath.substring(0, k) + "_" + UUID.randomUUID() + ".jpg";
                // The saved image is the easel's screenshot, so it shows the filter and rotation
                // currently displayed rather than mSourceBitmap.
                Bitmap bitmap = mEaselView.getScreenShot();
                BitmapHelper.saveBitmap(dstPath, bitmap, this);
                showToast("Photo saved successfuly");

            } catch (Exception e) {
                e.printStackTrace();
                showToast("Fail to save image");
            }
        }
        else if (id == R.id.button_share) {
            try {
                appnext();
                int k = mSourcePath.lastIndexOf(".");
                // Same naming and failure rules as save; the file is written first and then
                // offered to a chooser as a file URI.
                String dstPath = mSourcePath.substring(0, k) + "_" + UUID.randomUUID() + ".jpg";
                Bitmap bitmap = mEaselView.getScreenShot();
                BitmapHelper.saveBitmap(dstPath, bitmap, this);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri screenshotUri = Uri.fromFile(new File(dstPath));
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));

            } catch (Exception e) {
                e.printStackTrace();
                showToast("Fail to share image");
            }
        }
    }

    /**
     * Builds a new Appnext object on every call, sets its app ID and calls showBubble; nothing is
     * kept in a field between calls.
     */
    private void appnext() {

        Appnext appnext = new Appnext(this);
        appnext.setAppID("YOUR_APPNEXT_APP_ID");
        appnext.showBubble();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capturedPhotoUri", mCapturedPhotoUri);
    }

    /**
     * A cancelled pick or photo does nothing. Any Throwable from reading the result, resolving the
     * path, loading or copying the bitmap is caught and shown as a toast; because mSourcePath is
     * assigned before loadImage, after such a failure it may already hold the new path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_GALLERY) {

                    Uri selectedImageUri = data.getData();
                    String selectedImagePath = FileHelper.getPath(selectedImageUri, this);
                    mSourcePath = selectedImagePath;
                    mEaselView.loadImage(selectedImagePath);
                    // Must come after loadImage, since it copies whichever bitmap the easel holds
                    // at that moment.
                    saveSourceBitmap();
                    setViewVisibility(R.id.layout_load_image, View.GONE);
                }

                else if (requestCode == REQUEST_CODE_PHOTO) {
                    // The camera wrote to the file chosen in onClick, so the path comes from the
                    // stored URI rather than from data.
                    String selectedImagePath = mCapturedPhotoUri.getPath();
                    mSourcePath = selectedImagePath;
                    mEaselView.loadImage(selectedImagePath);
                    saveSourceBitmap();
                    setViewVisibility(R.id.layout_load_image, View.GONE);
                }
            }
        } catch (Throwable e) {
            showToast("No face found to compare! Try select outher image.");
        }
    }

    private void saveSourceBitmap() {
        // Copies the bitmap currently on the easel, so the easel recycling its own does not touch
        // it. Filters read only this copy, so applying one filter after another never stacks them.
        mSourceBitmap = mEaselView.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Builds a toast from a custom layout inside runOnUiThread, so callers on any thread can use
     * it.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView text_level = (TextView) layout.findViewById(R.id.text_level);
                text_level.setText(message);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The waiting indicator goes up at once and comes down only when the newest request's
        // result arrives.
        startWaiting();
        // Example: clicks on filters 3 then 5 give requests 1 and 2; if filter 3 finishes last,
        // its result sees 1 != 2 and is dropped, so filter 5's result stays. The counter is only
        // changed and compared on the UI thread.
        final int request = ++mFilterRequest;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filtering runs off the UI thread. Before any image is loaded, mSourceBitmap is
                // null, applyFilter returns null, and that null goes to setBitmap. Every click
                // starts its own thread; only the latest click's result is shown.
                final Bitmap newBitmap = applyFilter(position, mSourceBitmap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != mFilterRequest) return;
                        stopWaiting();
                        // View changes have to happen on the UI thread, hence the runOnUiThread
                        // hop. Id 0 gives back the unfiltered copy itself; the easel gets a copy of
                        // it, since the easel recycles the bitmap it holds.
                        mEaselView.setBitmap(newBitmap != null && newBitmap == mSourceBitmap ? newBitmap.copy(Bitmap.Config.ARGB_8888, false) : newBitmap);
                    }
                });
            }
        }).start();
    }

    public void startWaiting() {
        setViewVisibility(R.id.waiter, View.VISIBLE);
    }

    public void stopWaiting() {
        setViewVisibility(R.id.waiter, View.GONE);
    }

    /**
     * Maps a strip position to one ImageFilters effect applied to bitmap and returns the result: a
     * null bitmap gives null, id 0 returns the very same object, and any id outside 0 to 13 gives
     * null. Being static, it touches no activity state, which lets it run on the filter threads.
     */
    public static Bitmap applyFilter(int id, Bitmap bitmap) {

        if (bitmap == null) {
        }
        else {
            ImageFilters imageFilters = new ImageFilters();

            switch (id) {
            // no filter
            case 0:
                break;

            case 1: {
                bitmap = imageFilters.applyBlackFilter(bitmap);
                break;
            }

            case 2:
                // Cases 2 to 4 run the same boost effect and differ only in the first argument (1,
                // 2 or 3), each with 0.5f.
                bitmap = imageFilters.applyBoostEffect(bitmap, 1, 0.5f);
                break;

            case 3:
                bitmap = imageFilters.applyBoostEffect(bitmap, 2, 0.5f);
                break;

            case 4:
                bitmap = imageFilters.applyBoostEffect(bitmap, 3, 0.5f);
                break;
            case 5:
                bitmap = imageFilters.applyBrightnessEffect(bitmap, 50);
                break;

            case 6:
                bitmap = imageFilters.applyContrastEffect(bitmap, 50);
                break;

            case 7:
                bitmap = imageFilters.applyDecreaseColorDepthEffect(bitmap, 20);
                break;

            case 8:
                bitmap = imageFilters.applyEmbossEffect(bitmap);
                break;

            case 9:
                bitmap = imageFilters.applyFleaEffect(bitmap);
                break;

            case 10:
                bitmap = imageFilters.applyInvertEffect(bitmap);
                break;

            case 11:
                bitmap = imageFilters.applySnowEffect(bitmap);
                break;

            case 12:
                bitmap = imageFilters.applyTintEffect(bitmap, 30);
                break;
            case 13:
                bitmap = imageFilters.applyGaussianBlurEffect(bitmap);
                break;
            default:
                // An unknown id yields null, which onItemClick passes on to the easel as it is.
                bitmap = null;
                break;
            }
        }

        return bitmap;
    }


}
