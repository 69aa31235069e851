/*
 * Sends new comments for a piece of content and loads that content's comments page by page. The
 * results go to callers through two LiveData objects: one reports the upload outcome, the other
 * carries the comment list. sendMessage picks a multipart upload when an attachment is given and a
 * JSON POST when it is not. In both cases it returns a locally built CommentModel straight away,
 * before the server replies. getComments keeps adding to one shared list, and the list's size is
 * sent as the paging offset, so a fresh load must clear the list first.
 */
package com.gardavik.repos;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.CommentModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.parsers.CommentsParser;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsRepo extends AppBaseRepo {

    /**
     * Tag that the no-argument cancelRequests() passes on, so it cancels requests queued under
     * this name.
     */
    public static final String TAG = CommentsRepo.class.getName();

    private MutableLiveData<List<CommentModel>> commentModelsMutable;
    /**
     * Carries the outcome of each sendMessage call: SUCCESS or FAILED, with a short message.
     */
    private MutableLiveData<ContentStatusModel> statusModelMutable;
    /**
     * Holds every comment loaded so far across getComments calls, and the same instance is posted
     * each time. Its size is used as the next page offset.
     */
    private List<CommentModel> commentModels;

    public CommentsRepo(Context context) {
        initialiseSuper();

        // Starts empty, so the first getComments call sends offset 0.
        commentModels = new ArrayList<>();
        commentModelsMutable = new MutableLiveData<>();
        statusModelMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<CommentModel>> getCommentModelsMutable() {
        return commentModelsMutable;
    }

    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return statusModelMutable;
    }

    /**
     * Both branches send the same four fields: the module's send type value (flag false, where
     * getComments passes true), the content id under a key that depends on the module, the text,
     * and the employee id as a string. The return value never reflects whether the server accepted
     * the comment, which is reported later through statusModelMutable.
     */
    public CommentModel sendMessage(int module, int contentId, String message, FileModel fileModel) {
        if (fileModel != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("REQUEST_TYPE_SENT", Utils.getCommentsTypeValue(module, false));
            params.put(Utils.getCommentsIdKey(module), StringUtils.asString(contentId));
            params.put("comment", message);
            params.put("emp_id", String.valueOf(AppUtils.myEmpId()));

            // The upload list holds a single entry: a compressed copy of the file at the
            // attachment's path, not the file itself.
            ArrayList files = new ArrayList<>();
            files.add(FileUtils.compressFile(AppUtils.context(), fileModel.getFilePath()));

            // The error listener is passed before the success listener. Either one posts a status
            // on whatever thread Volley calls it from, which is why postValue is used rather than
            // setValue.
            FilePartRequest request = new FilePartRequest(module, error -> {
                statusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED,
                        "Couldn't update to server!"));
            }, response -> {
                statusModelMutable.postValue(new ContentStatusModel(Status.Content.SUCCESS,
                        "Upload to server was successful!"));
            }, files, "http://store.erp-suite.example/Services/V1", 149, params);

            volley().addToRequestQueue(request);

            // Carries the attachment's path and name so the returned comment shows the file before
            // any upload finishes.
            return new CommentModel(AppUtils.myEmpName(), AppUtils.myEmpId(), message, fileModel.getFilePath(),
                    fileModel.getFileName());
        } else {
            // Builds the same fields as the multipart params, but as a JSON body for a plain POST.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("REQUEST_TYPE_SENT", Utils.getCommentsTypeValue(module, false));
                jsonObject.put(Utils.getCommentsIdKey(module), StringUtils.asString(contentId));
                jsonObject.put("comment", message);
                jsonObject.put("emp_id", String.valueOf(AppUtils.myEmpId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            volley().executePostJsonRequest("http://store.erp-suite.example/Services/V1", jsonObject,
                    new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    statusModelMutable.postValue(new ContentStatusModel(Status.Content.SUCCESS,
                            "Upload to server was successful!"));
                }

                @Override
                public void onError(VolleyError error) {
                    statusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED,
                            "Couldn't update to server!"));
                }
            }, false);

            // Text-only model with no file details.
            return new CommentModel(AppUtils.myEmpName(), AppUtils.myEmpId(), message);
        }
    }

    public void getComments(int module, int contentId, boolean isLoadMore) {
        // A fresh load starts from an empty list; loading more asks for those after the ones held and appends them
        if (!isLoadMore) {
            commentModels.clear();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", Utils.getCommentsTypeValue(module, true));
            jsonObject.put(Utils.getCommentsIdKey(module), contentId);
            jsonObject.put("emp_id", AppUtils.myEmpId());
            // The offset is read after the optional clear. For example, with 20 comments held, a
            // load-more call sends 20, while a fresh load sends 0.
            jsonObject.put("offset", commentModels.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Without result_data, and on any network error, null is posted instead of a list.
                // Observers must treat null as a failed load, not as an empty page.
                if (response.has("result_data")) {
                    new CommentsParser(module, AppUtils.myEmpId(), response.optString("baseUrl"),
                            (resultCode, results) -> {
                                // Parsed results are added after the ones already held, and the
                                // whole list is posted again.
                                commentModels.addAll(results);
                                commentModelsMutable.postValue(commentModels);
                            }).execute(response.optJSONArray("result_data").toString());
                } else {
                    commentModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                commentModelsMutable.postValue(null);
            }
        }, false);
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        // Cancels every request queued in Volley under the given tag.
        volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }
}
