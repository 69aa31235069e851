/*
 * Fetches the signed-in user's chat inbox for one entity from the messenger service and publishes
 * it as a list of UserChatListModel. getUserChatListApiCall builds the request body from the
 * user's company, employee and site ids plus an optional search term, and the success callback
 * turns each array entry into a model before replacing the whole published list. A non-200 status,
 * a missing data array or a network error leaves the previously published list as it was.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AdvancedAttendanceRepo;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChatRepo extends AppBaseRepo {
    private MutableLiveData<List<UserChatListModel>> userChatListModelMutableLiveData;
    private Context context;
    private static final String TAG = AdvancedAttendanceRepo.class.getCanonicalName();

    public UserChatRepo(Context context) {
        this.context = context;
        userChatListModelMutableLiveData = new MutableLiveData<>();
    }

    /**
     * search must not be null, because equals is called on it; an empty string sends no search
     * field at all.
     */
    public void getUserChatListApiCall(String entityId, String search) {

        JSONObject object = new JSONObject();
        try {
            object.put("companyId", AppUtils.myCompanyId());
            object.put("userId", AppUtils.myEmpId());
            object.put("siteId", AppUtils.mySiteId());
            object.put("entityRefId", entityId);
            // Putting null into an Android org.json object removes the key, so receiverId never
            // appears in this body.
            object.put("receiverId", null);
            // Only the exact empty string is skipped: a search of "  " is not empty, so it is sent
            // trimmed to "".
            if (!search.equals(""))
                object.put("search", search.trim());

        } catch (Exception e) {
            // A failure while building the body is only printed; the request is still sent.
            e.printStackTrace();
        }

        this.volley().executeServicesPostRequest(context, "https://services.example:82/api/messenger/inbox", StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, String.valueOf(jsonObject));
                if (jsonObject != null) {
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // A new list is built on each reply, so observers get a fresh instance
                        // that replaces the old inbox.
                        List<UserChatListModel> data = new ArrayList<>();
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject chatObject = array.optJSONObject(i);
                                UserChatListModel userChatListModel = new UserChatListModel();
                                // The opt getters fill missing fields with 0, an empty string or
                                // false instead of throwing.
                                userChatListModel.setId(chatObject.optInt("id"));
                                userChatListModel.setCode(chatObject.optString("code"));
                                userChatListModel.setGroupId(chatObject.optInt("groupId"));
                                userChatListModel.setName(chatObject.optString("name"));
                                userChatListModel.setReceiverId(chatObject.optInt("receiverId"));
                                userChatListModel.setImageUrl(chatObject.optString("imageUrl"));
                                userChatListModel.setUnreadCount(chatObject.optInt("unreadCount"));
                                userChatListModel.setUnread(chatObject.optBoolean("isUnread"));
                                userChatListModel.setCreatedOn(chatObject.optString("createdOn"));
                                userChatListModel.setMessage(chatObject.optString("message"));
                                data.add(userChatListModel);
                            }
                            // setValue must be called on the main thread, so this callback has to
                            // arrive there; the list is published only when the data array exists.
                            userChatListModelMutableLiveData.setValue(data);
                        }

                    }
                }

            }

            // Errors are ignored, so observers see no change and no failure signal.
            @Override
            public void onError(VolleyError volleyError) {

            }
        }, false);

    }

    public MutableLiveData<List<UserChatListModel>> getUserChatListApiMutable() {
        return userChatListModelMutableLiveData;
    }


    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests(String s) {

    }

    @Override
    public void cancelRequests() {

    }
}
