package com.dordevik.common.editor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dordevik.facechanger.MainActivity;

import java.io.File;

public class FileHelper {

    /**
     * The file behind a picked image: a file: URI gives its path, a content: URI the MediaStore
     * DATA column.
     */
    public static String getPath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * The app's folder on external storage plus subPath, made when missing.
     */
    public static String getDataPath(String subPath, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory() + MainActivity.DATA_PATH + context.getPackageName() + subPath);
        dir.mkdirs();
        return dir.getPath();
    }
}
