/*
 * Decodes the Base64 string passed as the first execute argument into bytes on a background thread
 * and writes them to a file in the public Downloads directory, with a name that starts with the
 * constructor's month and year joined by a dash. An existing file with that name is deleted first.
 * An IOException is logged and gives false, and a true result is logged on the main thread.
 */
package com.gardavik.activities.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePhotoTask extends AsyncTask<String, String, Boolean> {

    Context context;

    private String month, year;

    SavePhotoTask(String month, String year) {
        this.month = month;
        this.year = year;
    }

    @Override
    protected Boolean doInBackground(String... jpeg) {
        // Only the first argument is read; any further strings passed to execute are ignored.
        byte[] data = Base64.decode(jpeg[0], Base64.DEFAULT);

        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), month + "-" + year + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());

        if (photo.exists()) {
            photo.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            fos.write(data);
            fos.close();
        } catch (IOException e) {
            Log.e("PictureDemo", "Exception in photoCallback", e);

            return (false);
        }

        return (true);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            Log.e("Download", "yes");
        }
    }
}
