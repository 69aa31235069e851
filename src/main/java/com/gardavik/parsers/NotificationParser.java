/*
 * Parses notification JSON entries on a background thread, stores each as a Notification row in
 * the Room database, and reports start, progress and finish to an optional listener. The from
 * value given at construction picks the input shape and the write. Server and activity entries
 * wrap their data in a "payload" string, take their id from the outer object, and also get item
 * and next-action lists. Entries from a push are read directly, marked new and inserted. Entries
 * older than NOTIFICATIONS_AGE are skipped, and onPostExecute then deletes old rows on a pool
 * thread.
 */
package com.gardavik.parsers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gardavik.constants.Department;
import com.gardavik.constants.Push;
import com.gardavik.entities.Notification;
import com.gardavik.entities.NotificationAction;
import com.gardavik.entities.NotificationItem;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationParser extends AsyncTask<JSONArray, Void, Void> {

    public static final String TAG = NotificationParser.class.getCanonicalName() ;

    /**
     * FROM_NOTIFICATION, FROM_SERVER and FROM_NOTIFICATION_ACTIVITY are the values accepted for
     * from.
     */
    public static final int FROM_NOTIFICATION = 1 ;
    public static final int FROM_SERVER = 2 ;

    public static final int FROM_NOTIFICATION_ACTIVITY = 3 ;


    /*
    Notifications older than 15 days are skipped and removed
     */
    public static final long NOTIFICATIONS_AGE = TimeUnit.DAYS.toMillis(15) ;


    /**
     * Obtained from the DatabaseProvider instance for the context; every write in doInBackground
     * and the cleanup in onPostExecute go through it.
     */
    private Database database ;
    private int from ;

    private OnNotificationParseListener onNotificationParseListener ;

    /**
     * Without a listener the task still parses and stores; the callbacks are simply skipped.
     */
    public NotificationParser(Context context, int from){
        this.database = DatabaseProvider.getInstance(context).getDatabase() ;
        this.from = from ;
    }

    public NotificationParser(Context context, int from, OnNotificationParseListener onNotificationParseListener){
        this(context, from) ;
        this.onNotificationParseListener = onNotificationParseListener ;
    }

    @Override
    protected Void doInBackground(JSONArray... detailsToParse) {

        ArrayList<Notification> notificationList = new ArrayList<>() ;
        try{

            // Only the first array passed to execute is processed.
            JSONArray detailsArrayFromServer = detailsToParse[0] ;

            JSONObject detailsObject = null ;
            JSONObject detailsObjectFromServer ;

            int arrayLen = detailsArrayFromServer.length() ;

            // The total includes entries later skipped for age, so fewer progress calls than
            // totalEntries can arrive; these callbacks run on the background thread.
            if(onNotificationParseListener != null)
                onNotificationParseListener.onParsingStarted(arrayLen);

            Notification notification = null ;

            for(int i = 0 ; i < arrayLen ; i++){

                detailsObjectFromServer = detailsArrayFromServer.optJSONObject(i) ;

                // Server entries carry the notification data as a JSON string in "payload"
                if(from == FROM_SERVER || from == FROM_NOTIFICATION_ACTIVITY)
                    detailsObject = new JSONObject(detailsObjectFromServer.optString("payload"));
                else
                    detailsObject = detailsObjectFromServer ;


                long timestampMillis = detailsObject.optLong("timestamp_millis") ;

                // Age cutoff on local time: an entry stamped 16 days ago falls before now minus 15
                // days and is skipped, while one from 14 days ago is kept.
                if(DateUtils.toLocal(timestampMillis) < DateUtils.localMillis() - NOTIFICATIONS_AGE){
                    continue;
                }

                notification = new Notification() ;

                // In the wrapped shape the id belongs to the outer object, not to the payload.
                if(from == FROM_SERVER || from == FROM_NOTIFICATION_ACTIVITY)
                    notification.setNotificationId(detailsObjectFromServer.optInt("notification_id"));
                else
                    notification.setNotificationId(detailsObject.optInt("notification_id"));


                Log.e(TAG, "doInBackground: "+detailsObject.toString());

                notification.setPushType(detailsObject.optInt("push_type"));

                String pushLastStatus = detailsObject.optString("last_status") ;

                // The stored status is the push type's name, passed through StringUtils.toCapWord,
                // then a space, then last_status.
                pushLastStatus = StringUtils.toCapWord(Push.getName(notification.getPushType())) + " " + pushLastStatus ;

                notification.setPushLastStatus(pushLastStatus);

                notification.setPushNumber(detailsObject.optInt("no"));
                notification.setPushId(detailsObject.optInt("id"));

                notification.setDepartmentId(detailsObject.optInt("department_id"));
                // The department name comes from a local lookup on the id rather than from the
                // JSON.
                notification.setDepartmentName(Department.getNameWithId(notification.getDepartmentId()));

                notification.setSiteId(detailsObject.optInt("site_id"));
                notification.setSiteName(detailsObject.optString("site_name"));
                notification.setStatusUpdatedByName(detailsObject.optString("status_updated_by_name"));
                notification.setStatusUpdatedById(detailsObject.optInt("status_updated_by_id"));
                notification.setStatusUpdatedByDesig(detailsObject.optString("status_updated_by_designation"));
                notification.setTimestampMillis(timestampMillis);

                notification.setStatusUpdatedOnAt(DateUtils.toNotificationLocalString(timestampMillis));

                // Only entries arriving straight from a push are flagged new; server and activity
                // loads are not.
                notification.setNewNotification(from == FROM_NOTIFICATION);

                if(from == FROM_SERVER || from == FROM_NOTIFICATION_ACTIVITY){
                    parseDetailsFromServer(detailsObject, notification);
                }

                // The activity path updates an existing row, while the other paths insert.
                if(from == FROM_NOTIFICATION_ACTIVITY) {
                    database.notificationsDao().updateNotification(notification);
                }else {
                    database.notificationsDao().addNotification(notification);
                }

                if(onNotificationParseListener != null)
                    onNotificationParseListener.onParsingProgress(notification);

                notificationList.add(notification) ;
            }


            // Reached only when every entry was handled, and called from the worker thread before
            // onPostExecute runs.
            if(onNotificationParseListener != null)
                onNotificationParseListener.onParsingFinished(true, null, notificationList);

        }catch (Exception e){
            e.printStackTrace();
            if(onNotificationParseListener != null)
                onNotificationParseListener.onParsingFinished(false, e.getMessage(), null);

        }

        return null ;
    }

    /**
     * Builds the item and next-action child lists for wrapped entries; each list is set only when
     * its array is present, so an absent array leaves the Notification's own value untouched.
     */
    private void parseDetailsFromServer(JSONObject detailsObject, Notification notification){

        List<NotificationItem> notificationItemList = new ArrayList<>();

        JSONArray itemsArray = detailsObject.optJSONArray("item_details") ;

        if(itemsArray != null){

            NotificationItem notificationItem ;

            JSONObject itemObject ;

            int itemArrayLen = itemsArray.length() ;

            for(int itemIdx = 0 ; itemIdx < itemArrayLen ; itemIdx++){

                // A non-object element yields null and the next call throws, which propagates to
                // doInBackground and fails the whole run.
                itemObject = itemsArray.optJSONObject(itemIdx) ;
                notificationItem = new NotificationItem() ;

                notificationItem.setItemId(itemObject.optInt("id"));
                notificationItem.setRequisitionId(itemObject.optInt("requisition_id"));
                // Each child copies the parent's notification id, which links it to its
                // Notification.
                notificationItem.setNotificationId(notification.getNotificationId());

                notificationItem.setIndentId(itemObject.optInt("indent_id"));
                notificationItem.setIsHrMaterial(itemObject.optInt("is_hr_material"));

                // Name fallback chain: descriptions, then material_name, then reg_no, then
                // original_name, stopping at the first value StringUtils.isInvalid accepts.
                notificationItem.setMaterialName(itemObject.optString("descriptions"));

                if(StringUtils.isInvalid(notificationItem.getMaterialName())){
                    notificationItem.setMaterialName(itemObject.optString("material_name"));
                }

                if(StringUtils.isInvalid(notificationItem.getMaterialName())){
                    notificationItem.setMaterialName(itemObject.optString("reg_no"));
                }

                if(StringUtils.isInvalid(notificationItem.getMaterialName())){
                    notificationItem.setMaterialName(itemObject.optString("original_name"));
                }

                // Same fallback pattern as the name, trying asset_code first and then
                // product_code.
                notificationItem.setAssetCode(itemObject.optString("asset_code"));
                if(StringUtils.isInvalid(notificationItem.getAssetCode()))
                    notificationItem.setAssetCode(itemObject.optString("product_code"));

                notificationItem.setCategory(itemObject.optString("category"));

                if(StringUtils.isInvalid(notificationItem.getCategory()))
                    notificationItem.setCategory(itemObject.optString("category_name"));

                // Push type 1 fills quantity, falling back to quantity_requested; type 2 fills
                // issued quantity, falling back to quantity_approved; any other type reads
                // issued_quantity only. optDouble returns NaN for a missing key.
                if(notification.getPushType() == 1){
                    notificationItem.setQuantity(itemObject.optDouble("quantity"));

                    if(NumericUtils.isInvalidDouble(notificationItem.getQuantity())){
                        notificationItem.setQuantity(itemObject.optDouble("quantity_requested"));
                    }

                }else if(notification.getPushType() == 2){
                    notificationItem.setIssuedQuantity(itemObject.optDouble("issued_quantity"));

                    if(NumericUtils.isInvalidDouble(notificationItem.getIssuedQuantity())){
                        notificationItem.setIssuedQuantity(itemObject.optDouble("quantity_approved"));
                    }
                } else {
                    notificationItem.setIssuedQuantity(itemObject.optDouble("issued_quantity"));
                }
                notificationItem.setUnit(itemObject.optString("unit_name"));

                notificationItem.setPurpose(itemObject.optString("purpose"));
                notificationItem.setRemarks(itemObject.optString("remarks"));


                Log.i(TAG, "doInBackground: "+notificationItem.toString());
                notificationItemList.add(notificationItem) ;
            }

            notification.setNotificationItems(notificationItemList);
        }

        JSONArray nextActionArray = detailsObject.optJSONArray("next_action_party") ;

        List<NotificationAction> nextActionList = new ArrayList<>() ;

        if(nextActionArray != null){

            int nextActionArrayLen = nextActionArray.length() ;
            JSONObject nextActionObject ;

            NotificationAction notificationAction ;


            for(int nextActionIdx = 0 ; nextActionIdx < nextActionArrayLen ; nextActionIdx++){

                nextActionObject = nextActionArray.optJSONObject(nextActionIdx) ;

                notificationAction = new NotificationAction() ;

                notificationAction.setNotificationId(notification.getNotificationId());

                notificationAction.setEmployeeId(nextActionObject.optInt("employee_id")) ;
                notificationAction.setName(nextActionObject.optString("employee_name"));
                notificationAction.setDesignation(nextActionObject.optString("designation"));
                notificationAction.setContact(nextActionObject.optString("phone_no"));

                nextActionList.add(notificationAction) ;
            }

            notification.setNotificationActions(nextActionList);
        }

    }

    /**
     * Both cancel callbacks report failure with the same message and no list.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        if(onNotificationParseListener != null)
            onNotificationParseListener.onParsingFinished(false, "Cancelled!", null);

    }

    @Override
    protected void onCancelled() {
        if(onNotificationParseListener != null)
            onNotificationParseListener.onParsingFinished(false, "Cancelled!", null);

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs only after a normal finish, and the delete is sent to a pool so it stays off the
        // main thread. It removes rows older than 15 days, including rows stored by earlier runs.
        ExecutorUtils.getInstance().executeOnPool(() ->
                database.notificationsDao().removeNotificationsBeforeMillis(DateUtils.unixMillis() - NOTIFICATIONS_AGE));

    }

    /**
     * onParsingStarted receives the raw entry count, onParsingProgress receives each stored
     * notification, and onParsingFinished receives either the full list or an error message.
     */
    public interface OnNotificationParseListener {
        void onParsingStarted(int totalEntries);
        void onParsingProgress(Notification notification);
        void onParsingFinished(boolean isParsingSuccessful, String message, List<Notification> notificationList);
    }


}
