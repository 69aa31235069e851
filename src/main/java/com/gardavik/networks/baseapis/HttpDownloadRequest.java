package com.gardavik.networks.baseapis;

import android.os.AsyncTask;

import com.gardavik.listeners.OnDownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the url given to execute() into fileToSave. The listener hears onStart before the
 * request, onProgress with the bytes received so far, then onComplete or onFailure; all on the
 * main thread. A cancelled or failed download leaves no partial file.
 */
public class HttpDownloadRequest extends AsyncTask<String, Long, String> {

    private final File fileToSave;
    private final OnDownloadListener onDownloadListener;

    public HttpDownloadRequest(File fileToSave, OnDownloadListener onDownloadListener) {
        this.fileToSave = fileToSave;
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    protected void onPreExecute() {
        if (onDownloadListener != null) onDownloadListener.onStart("Downloading " + fileToSave.getName());
    }

    /**
     * Returns null on success, else the failure message.
     */
    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return "Download failed: " + status + " " + connection.getResponseMessage();
            }
            File parent = fileToSave.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            long downloaded = 0;
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(fileToSave)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) break;
                    out.write(buffer, 0, read);
                    downloaded += read;
                    publishProgress(downloaded);
                }
            }
            if (isCancelled()) {
                fileToSave.delete();
                return "Download cancelled";
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            fileToSave.delete();
            return e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (onDownloadListener != null) onDownloadListener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String error) {
        if (onDownloadListener == null) return;
        if (error == null) onDownloadListener.onComplete();
        else onDownloadListener.onFailure(error);
    }
}
