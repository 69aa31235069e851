/*
 * Turns a JSON array string into a list of CategoryModel objects on a background thread and hands
 * the result to the listener on the main thread. doInBackground parses the first argument and
 * passes the array to parseStateArray, which calls parseStateObject once per element. A null
 * result from a failed parse makes onPostExecute report failure, and cancellation reports failure
 * through onCancelled. Both static methods can also be called directly on an array that is already
 * parsed.
 */
package com.gardavik.parsers.pnm.state;

import android.os.AsyncTask;

import com.gardavik.models.pnm.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser extends AsyncTask<String, Void, List<CategoryModel>> {
    public static final String TAG = CategoryParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, List<CategoryModel> categoryModelList);
    }

    public CategoryParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<CategoryModel> doInBackground(String... arrays) {
        try {
            // Only the first argument is read; any extra strings passed to execute are ignored.
            JSONArray jsonArray = new JSONArray(arrays[0]);

            return parseStateArray(jsonArray);
        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<CategoryModel> categoryModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(categoryModels != null, categoryModels);
        }
    }


    /**
     * @param jsonArray JSON array to parse
     * @return List of categories
     */
    public static List<CategoryModel> parseStateArray(JSONArray jsonArray) {
        List<CategoryModel> categoryModels = new ArrayList<>();

        // The output keeps the input order and length, with one model per array element.
        for (int i = 0; i < jsonArray.length(); i++) {
            CategoryModel parsedCatogryModel = parseStateObject(jsonArray.optJSONObject(i));
            categoryModels.add(parsedCatogryModel);
        }

        return categoryModels;
    }

    /**
     * Parse a JSONObject and return CategoryModel
     *
     * @param jsonObject JSON object to parse
     * @return Single category
     */
    public static CategoryModel parseStateObject(JSONObject jsonObject) {
        // Missing keys fall back to the org.json defaults, so {"id":3,"name":"Seeds"} yields id 3,
        // name "Seeds" and isPlant false.
        int categoryId = jsonObject.optInt("id");
        String categoryName = jsonObject.optString("name");
        boolean isPlant = jsonObject.optBoolean("isPlant");


        CategoryModel categoryModel = new CategoryModel(categoryId, categoryName, isPlant);

        return categoryModel;
    }
}
