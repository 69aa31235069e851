/*
 * Converts a JSON array of attached files into FileModel objects. The static parseJsonArray and
 * parseJsonObject do the work, and DetailsParser calls parseJsonArray directly. The AsyncTask
 * wrapper runs the same parse in the background and reports the list, or null on any exception, to
 * a listener.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.FileModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileParser extends AsyncTask<String, Void, List<FileModel>> {

    public static final String TAG = FileParser.class.getName();

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<FileModel> files);
    }

    private OnParsingCompleteListener onParsingCompleteListener;

    public FileParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<FileModel> doInBackground(String... strings) {

        List<FileModel> files = new ArrayList<>();
        JSONArray mainObject;

        try {

            // Malformed text or a missing argument throws here and becomes a null result.
            mainObject = new JSONArray(strings[0]);
            files.addAll(parseJsonArray(mainObject));

        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
            return null;
        }

        return files;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<FileModel> files) {
        if (onParsingCompleteListener != null) {
            // Only null counts as failure, so an empty array is reported as success with an empty
            // list.
            onParsingCompleteListener.onParsingCompleted(files != null, files);
        }
    }

    /**
     * jsonArray must be non-null because length() is called on it; a non-object element makes
     * parseJsonObject throw.
     */
    public static ArrayList<FileModel> parseJsonArray(JSONArray jsonArray) {
        ArrayList<FileModel> models = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            models.add(parseJsonObject(jsonObject));
        }
        return models;
    }

    public static FileModel parseJsonObject(JSONObject jsonObject) {
        // Missing keys become "" through optString; the third constructor argument is always null
        // here.
        return new FileModel(jsonObject.optString("original_name"),
                jsonObject.optString("file"), null);
    }

}
