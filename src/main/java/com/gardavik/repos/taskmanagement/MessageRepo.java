/*
 * Keeps one conversation's messages in step between the local Room database and a messenger web
 * service, and reports every result to observers through LiveData holders. Database reads run on a
 * shared pool executor and post their results, while inserts, seen-marker updates and clears run
 * on a single executor so they happen in the order they were submitted. A conversation is keyed by
 * an entity reference id plus a group id or a receiver id, where zero means that id is not used. A
 * server fetch stores each returned message through the same insert path, then records and
 * publishes the server's last-seen id, and finally signals success or failure on a Boolean
 * observer.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.daos.MessageDao;
import com.gardavik.entities.Message;
import com.gardavik.models.LastSeenModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageRepo {
    private Context context;
    private MessageDao messageDao;
    private MutableLiveData<Long> lastMessageIdObserver;
    /**
     * Shared by both database loads, the reload after a clear and getMessagesListApiMutable, so
     * observers cannot tell which call produced a list; because postValue is used, several posts
     * made before the main thread runs deliver only the last list.
     */
    private MutableLiveData<List<Message>> messageListMutable;
    /**
     * Carries the HTTP or service status of a send as text, not the message itself.
     */
    private MutableLiveData<String> stringMutableLiveData;
    private MutableLiveData<Boolean> getMessageApiObserver;
    /**
     * Receives last-seen ids from both the database and the server; the fromApi flag on each
     * LastSeenModel tells the two sources apart.
     */
    private MutableLiveData<LastSeenModel> lastMessageSeenIdObserver;

    public MessageRepo(Context context) {
        this.context = context;
        // Every query and write in this repository goes through this one DAO from the app-wide
        // database provider.
        messageDao = DatabaseProvider.getInstance(context).getDatabase()
                .messageDao();
        lastMessageIdObserver = new MutableLiveData<>();
        messageListMutable = new MutableLiveData<>();
        stringMutableLiveData = new MutableLiveData<>();
        getMessageApiObserver = new MutableLiveData<>();
        lastMessageSeenIdObserver = new MutableLiveData<>();
    }


    public MutableLiveData<List<Message>> getMessageListMutable() {
        return messageListMutable;
    }

    public MutableLiveData<String> getSendMessageMutable() {
        return stringMutableLiveData;
    }

    public MutableLiveData<Long> getLastMessageIdObserver() {
        return lastMessageIdObserver;
    }

    public MutableLiveData<Boolean> getGetMessageApiObserver() {
        return getMessageApiObserver;
    }

    public MutableLiveData<LastSeenModel> getLastMessageSeenIdObserver() {
        return lastMessageSeenIdObserver;
    }

    public void getLastMessageIdFromDB(String entityRefId, long groupId, long receiverId) {
        // Runs on the pool, so postValue is used to hand the result back to main-thread observers.
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                lastMessageIdObserver.postValue(messageDao.getLastMessageId(entityRefId, groupId, receiverId));
            }
        });
    }
    public void getLastSeenMessageIdFromDB(String entityRefId, long groupId, long receiverId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                LastSeenModel lastSeenModel = new LastSeenModel();
                lastSeenModel.setLastSeenMessageId(messageDao.getLastSeenMessageId(entityRefId, groupId, receiverId));
                // Marks the value as local so observers can tell it from the server values, which
                // are posted with fromApi true.
                lastSeenModel.setFromApi(false);
                lastMessageSeenIdObserver.postValue(lastSeenModel);
            }
        });
    }




    /**
     * clearAllMessages calls this with a lastMessageId of 0 to reload a conversation after wiping
     * it.
     */
    public void getMessageFromDB(String entityRefId, long groupId, long receiverId, long lastMessageId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                messageListMutable.postValue(messageDao.getMessages(entityRefId, lastMessageId, groupId, receiverId));
            }
        });
    }

    /**
     * Posts to the same holder as getMessageFromDB, so the list observers receive is replaced, not
     * extended.
     */
    public void getPreviousMessageFromDB(String entityRefId, long groupId, long receiverId, long messageId) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                messageListMutable.postValue(messageDao.getPreviousMessages(entityRefId, messageId, groupId, receiverId));
            }
        });
    }


    /**
     * The single executor runs inserts one at a time in call order; getMessagesFromApiList relies
     * on this so the seen update it queues after its inserts runs after them.
     */
    public void insertMessage(Message message) {
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.insertMessage(message);
            }
        });
    }


    /**
     * Runs on the single executor used for inserts, after any inserts already queued.
     */
    public void updateLastSeenMessage(String entityRefId, long groupId, long receiverId, long seenId) {
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                messageDao.updateSeenMessage(entityRefId, groupId, receiverId, seenId);
            }
        });
    }


    public void clearAllMessages(String entityRefId, long groupId, long receiverId) {
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                // The delete finishes on the single executor before the reload is handed to the
                // pool, so the list posted next reflects the emptied conversation.
                messageDao.clearAllMessage(entityRefId, groupId, receiverId);
                getMessageFromDB(entityRefId, groupId, receiverId, 0);
            }
        });
    }

    /**
     * Returns the very same holder as getMessageListMutable, not a separate server-only one.
     */
    public MutableLiveData<List<Message>> getMessagesListApiMutable() {
        return messageListMutable;
    }

    public void getMessagesFromApiList(String entityRefId, long groupId, long receiverId, int pageNumber, Boolean isPrevious, long lastMessageId) {

        final String URL = "https://services.example:82/api/messenger/messages";

        JSONObject object = new JSONObject();
        try {
            object.put("companyId", AppUtils.myCompanyId());
            object.put("entityRefId", entityRefId);
            object.put("lastMsgId", lastMessageId);
            object.put("isPrevious", isPrevious);
            // Putting null into an Android org.json object removes the key, so a zero group or
            // receiver id leaves that field out of the body.
            if (groupId != 0)
                object.put("groupId", groupId);
            else
                object.put("groupId", null);
            if (receiverId != 0)
                object.put("receiverId", receiverId);
            else
                object.put("receiverId", null);
            object.put("senderId", AppUtils.myEmpId());
            object.put("siteId", AppUtils.mySiteId());
            object.put("pageNo", pageNumber);
            // Page size is fixed at 20; pageNumber, isPrevious and lastMessageId pass through
            // unchanged.
            object.put("pageSize", 20);


        } catch (Exception e) {
            // A failure while building the body is only printed; the request is still sent with
            // the fields added so far.
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int status = jsonObject.optInt("status");
                    // Any status other than 200 posts nothing, so getMessageApiObserver hears only
                    // true from here or false from onError.
                    if (status == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {

                            JSONArray array = data.optJSONArray("messages");
                            if (array != null) {
                                // Walks the array from last to first, so inserts are queued in
                                // reverse: messages at indexes 0, 1 and 2 are stored in the order
                                // 2, 1, 0.
                                for (int i = array.length() - 1; i >= 0; i--) {
                                    JSONObject messageObject = array.optJSONObject(i);
                                    if (messageObject != null) {
                                        Message message = new Message();
                                        // Conversation keys come from the request arguments rather
                                        // than the response, and every fetched message is stored
                                        // with seen status 0.
                                        message.setReceiverId(receiverId);
                                        message.setGroupId(groupId);
                                        message.setTaskId(entityRefId);
                                        message.setMessageId(messageObject.optLong("id"));
                                        message.setMessage(messageObject.optString("message"));
                                        message.setSenderName(messageObject.optString("senderName"));
                                        message.setSenderId(messageObject.optInt("senderId"));
                                        message.setSenderCode(messageObject.optString("senderCode"));
                                        message.setImageUrl(messageObject.optString("imageUrl"));
                                        message.setTime(messageObject.optString("createdOn"));
                                        message.setSeenStatus(0);
                                        insertMessage(message);

                                        Log.d("Insert Message", message.getMessageId() + "");
                                    }
                                }
                            }
                            LastSeenModel lastSeenModel = new LastSeenModel();
                            // A missing lastSeenMsgId becomes 0.
                            lastSeenModel.setLastSeenMessageId(data.optLong("lastSeenMsgId", 0));
                            lastSeenModel.setFromApi(true);
                            lastMessageSeenIdObserver.postValue(lastSeenModel);
                            // Queued on the single executor behind the inserts from the loop, so
                            // the seen marker is applied only after those rows are written.
                            updateLastSeenMessage(entityRefId, groupId, receiverId, lastSeenModel.getLastSeenMessageId());
                        }

                        // Posted after any 200 reply, even when the data object is absent and
                        // nothing was stored.
                        getMessageApiObserver.postValue(true);

                    }

                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                getMessageApiObserver.postValue(false);
            }
        }, false);


    }

    /**
     * Zero group or receiver ids are simply not added to the body; the result is reported through
     * getSendMessageMutable.
     */
    public void sendMessageApiCall(String entityRefId, long groupId, long receiverId, String message) {
        final String URL = "https://services.example:82/api/messenger/save_messages";
        JSONObject object = new JSONObject();
        try {
            object.put("companyId", AppUtils.myCompanyId());
            if (groupId != 0)
                object.put("groupId", groupId);
            if (receiverId != 0)
                object.put("receiverId", receiverId);
            object.put("entityRefId", entityRefId);
            object.put("message", message);
            object.put("siteId", AppUtils.mySiteId());
            object.put("senderId", AppUtils.myEmpId());


        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int status = jsonObject.optInt("status");
                    String message = "";
                    if (status == 200) {
                        message = jsonObject.optString("data");
                    }

                    // Only the status is forwarded, as text: a 200 reply posts "200".
                    stringMutableLiveData.postValue(String.valueOf(status));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Uses the HTTP status when a response exists, so a 401 reply posts "401"; with no
                // response, such as a timeout or no connection, it posts "0".
                int status = volleyError != null && volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : 0;
                stringMutableLiveData.postValue(String.valueOf(status));
            }
        }, false);


    }

    /**
     * Sends the same identifying fields as a message send, without message text.
     */
    public void getLastSeenMessageIdApiCall(String entityRefId, long groupId, long receiverId) {
        final String URL = "https://services.example:82/api/messenger/get_seen_msg_id";
        JSONObject object = new JSONObject();
        try {
            object.put("companyId", AppUtils.myCompanyId());
            if (groupId != 0)
                object.put("groupId", groupId);
            if (receiverId != 0)
                object.put("receiverId", receiverId);
            object.put("entityRefId", entityRefId);
            object.put("siteId", AppUtils.mySiteId());
            object.put("senderId", AppUtils.myEmpId());


        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, URL, StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        LastSeenModel lastSeenModel = new LastSeenModel();
                        // The id is read from "data" as a long, falling back to 0 when it is
                        // missing or not numeric.
                        lastSeenModel.setLastSeenMessageId(jsonObject.optLong("data", 0));
                        lastSeenModel.setFromApi(true);
                        lastMessageSeenIdObserver.postValue(lastSeenModel);
                    }

                }

            }

            // Failures post nothing, so the last-seen observer keeps whatever value it held
            // before.
            @Override
            public void onError(VolleyError volleyError) {

            }
        }, false);


    }






}
