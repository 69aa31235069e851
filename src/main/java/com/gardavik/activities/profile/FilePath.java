package com.gardavik.activities.profile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked document (a content Uri) into the app's own storage, so it can be uploaded from
 * a plain file path.
 */
public class FilePath {

    /**
     * Copies the content of uri into files/newDirName (files/ itself when newDirName is empty),
     * under the name the content provider gives it, and returns the copy's path; null when the
     * content can't be read.
     */
    public static String copyFileToInternalStorage(Context context, Uri uri, String newDirName) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) name = uri.getLastPathSegment();

        File dir = newDirName.isEmpty() ? context.getFilesDir() : new File(context.getFilesDir(), newDirName);
        if (!dir.exists()) dir.mkdirs();
        File output = new File(dir, new File(name).getName());

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(output)) {
            if (inputStream == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return output.getPath();
    }
}
