package com.gardavik.networks.baseapis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST: each params entry as a form field and the file
 * under partName, with a bearer token when one is given. The listener gets the response body on
 * the main thread, or null when the upload failed or the server answered with an error status.
 */
public class FileUploadRequest extends AsyncTask<Void, Void, String> {

    private static final String TAG = FileUploadRequest.class.getSimpleName();
    private static final String LINE_END = "\r\n";

    private final Context context;
    private final String url;
    private final String filePath;
    private final Map<String, String> params;
    private final String partName;
    private final String token;
    private final boolean showDialog;
    private final FileUploadListener fileUploadListener;
    private ProgressDialog progressDialog;

    public interface FileUploadListener {
        void onComplete(String response);
    }

    /**
     * @param showDialog whether a progress dialog is shown while uploading (only for an Activity
     *                   context).
     */
    public FileUploadRequest(Context context, String url, String filePath, Map<String, String> params,
                             String partName, String token, boolean showDialog, FileUploadListener fileUploadListener) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.params = params;
        this.partName = partName;
        this.token = token;
        this.showDialog = showDialog;
        this.fileUploadListener = fileUploadListener;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Uploading file...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = null;
        try {
            File file = new File(filePath);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }

            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        out.write(("--" + boundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                                + LINE_END
                                + (entry.getValue() == null ? "" : entry.getValue()) + LINE_END).getBytes(StandardCharsets.UTF_8));
                    }
                }
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                        + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + LINE_END
                        + LINE_END).getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                Log.e(TAG, "Upload failed with status " + status);
                return null;
            }
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (fileUploadListener != null) fileUploadListener.onComplete(response);
    }
}
