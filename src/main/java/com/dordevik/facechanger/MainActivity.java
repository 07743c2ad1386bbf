/*
 * Lets the user pick a picture from a gallery app or take one with the camera, shows it on an
 * EaselView, places chosen items on it, and writes the result out as a new JPEG to save or share.
 * onClick starts the picker or the camera, and onActivityResult loads the returned file into the
 * easel and records its path in mSourcePath, which save and share later need to name their output.
 * Tapping a group in the strip opens a SelectItemDialog, whose choice comes back through
 * onItemSelected and is added to the easel. mCapturedPhotoUri is set before the camera starts and
 * read when it returns.
 */
package com.dordevik.facechanger;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.dordevik.Config;
import com.dordevik.common.editor.BitmapHelper;
import com.dordevik.common.editor.EaselView;
import com.dordevik.common.editor.FileHelper;
import com.dordevik.common.editor.ItemView;
import com.dordevik.common.editor.ItemsGroup;
import com.dordevik.common.editor.ItemsViewAdapter;
import com.dordevik.common.editor.R;
import com.dordevik.common.editor.SelectItemDialog;
import com.dordevik.common.editor.SelectItemListener;

import java.io.File;
import java.util.UUID;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, SelectItemListener {
    public static final String DATA_PATH = "/Android/data/";

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the gallery and
     * camera results apart by them.
     */
    private static final int REQUEST_CODE_GALLERY = 1;

    private static final int REQUEST_CODE_PHOTO = 2;

    /**
     * Read by onBackPressed: while true, back presses are ignored. onCreate resets it to false.
     */
    private boolean isBubbleShown = false;

    /**
     * Path of the loaded image, set in onActivityResult; save and share derive their output names
     * from it and fail while it is null.
     */
    private String mSourcePath;

    /**
     * File URI the camera is told to write to; set in onClick just before the camera starts and
     * read back in onActivityResult.
     */
    private Uri mCapturedPhotoUri;

    private int index = 0;

    private EaselView mEaselView;

    private Gallery mGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may finish after this screen is made anew; its file is kept across that.
        if (savedInstanceState != null) mCapturedPhotoUri = savedInstanceState.getParcelable("capturedPhotoUri");
        setContentView(R.layout.activity_main);
        isBubbleShown = false;

        mGallery = (Gallery) findViewById(R.id.items_gallery);
        mEaselView = (EaselView) findViewById(R.id.easel);

        // The ids registered here are the ones onClick branches on.
        setClickListener(R.id.button_select_from_gallery);
        setClickListener(R.id.button_take_photo);
        setClickListener(R.id.button_new);
        setClickListener(R.id.button_rotate);
        setClickListener(R.id.button_delete);
        setClickListener(R.id.button_save);
        setClickListener(R.id.button_share);


        // The strip is filled from Config.items; onItemClick casts each entry to ItemsGroup, so
        // every entry must be one.
        ItemsViewAdapter itemsViewAdapter = new ItemsViewAdapter(this, Config.items);
        mGallery.setAdapter(itemsViewAdapter);

        // Starts the strip at its second entry rather than its first; this selects without opening
        // any dialog, since dialogs open only on item clicks.
        mGallery.setSelection(1);
        mGallery.setOnItemClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id: the gallery and camera branches start activities whose
     * results arrive in onActivityResult, and the others act on the easel or write its screenshot
     * to disk.
     */
    @Override
    protected void onClick(int id, View v) {
        if(id == R.id.button_select_from_gallery){
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser lets the user pick which app supplies the image; its result comes back
            // tagged with REQUEST_CODE_GALLERY.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CODE_GALLERY);
        }
        else if(id == R.id.button_take_photo){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // get photo file
            String photoFileName = "photo_" + UUID.randomUUID().toString() + ".jpg";
            File photoFile = new File(FileHelper.getDataPath( "/temp/", getApplicationContext()), photoFileName);
            // Kept in the field before launching, because with EXTRA_OUTPUT the result intent need
            // not carry the photo, and onActivityResult reads the path from this URI instead.
            mCapturedPhotoUri = Uri.fromFile(photoFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedPhotoUri);
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        }
        else if(id == R.id.button_new){
            // Clears the easel and shows the load panel again; mSourcePath is not cleared here, so
            // it still holds the previous image's path.
            mEaselView.removeImage();
            setViewVisibility(R.id.layout_load_image, View.VISIBLE);
        }
        else if(id == R.id.button_rotate){
            mEaselView.rotate();
        }
        else if(id == R.id.button_delete){
            mEaselView.deleteLastItem();
        }
        else if(id == R.id.button_save){
            try {
                // Output name example: "/x/ab.jpg" gives k = 5 and keeps "/x/ab", then appends "_"
                // and a random UUID, so no save overwrites another. A null mSourcePath (no image
                // loaded yet) or a path without a dot throws here, and the catch shows the failure
                // toast.
                int k = mSourcePath.lastIndexOf(".");
                String dstPath = mSourcePath.substring(0, k) + "_" + UUID.randomUUID() +".jpg";

                // The output is the easel's screenshot, not the source file, and it goes to a new
                // name, so the source file is left as it was.
                Bitmap bitmap = mEaselView.getScreenShot();
                BitmapHelper.saveBitmap(dstPath, bitmap, this);

                showToast("Photo saved successfuly");

            }catch (Exception e){
                e.printStackTrace();
                showToast("Fail to save image");
            }
        }
        else if(id == R.id.button_share){
            try {
                int k = mSourcePath.lastIndexOf(".");
                // Same naming and failure rules as save: the image is first written beside the
                // source under a new name, then offered to a chooser as a file URI.
                String dstPath = mSourcePath.substring(0, k) + "_" + UUID.randomUUID() +".jpg";

                Bitmap bitmap = mEaselView.getScreenShot();
                BitmapHelper.saveBitmap(dstPath, bitmap, this);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri screenshotUri = Uri.fromFile(new File(dstPath));

                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));

            }catch (Exception e){
                e.printStackTrace();
                showToast("Fail to share image");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putParcelable("capturedPhotoUri", mCapturedPhotoUri);
    }

    /**
     * A cancelled pick or photo (result not RESULT_OK) does nothing. Any Throwable while reading
     * the result, such as a null data intent or a path that cannot be loaded, is caught and shown
     * as a toast.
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
                    // Hidden only after loadImage returns, so if loading throws, the load panel
                    // stays visible.
                    setViewVisibility(R.id.layout_load_image, View.GONE);
                }

                else if (requestCode == REQUEST_CODE_PHOTO) {
                    // The camera wrote to the file chosen in onClick, so the path comes from the
                    // stored URI rather than from data.
                    String selectedImagePath = mCapturedPhotoUri.getPath();
                    mSourcePath = selectedImagePath;
                    mEaselView.loadImage(selectedImagePath);
                    setViewVisibility(R.id.layout_load_image, View.GONE);
                }
            }
        } catch (Throwable e) {
            showToast("Try another image.");
        }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog lists this group's items and reports the user's choice back through
        // onItemSelected.
        ItemsGroup itemsGroup = (ItemsGroup) parent.getItemAtPosition(position);

        SelectItemDialog selectItemDialog = new SelectItemDialog(itemsGroup, this);
        selectItemDialog.show(getSupportFragmentManager(), "select_item");
    }

    @Override
    public void onItemSelected(ItemsGroup itemsGroup, ItemView itemView) {
        // Only the chosen item's resource id reaches the easel; the group argument is not used.
        mEaselView.addItem(itemView.getResId());
    }

    @Override
    public void onBackPressed() {
        // While isBubbleShown is true the press is swallowed; otherwise the default back handling
        // runs.
        if (!isBubbleShown) {
            super.onBackPressed();
        }
    }
}
