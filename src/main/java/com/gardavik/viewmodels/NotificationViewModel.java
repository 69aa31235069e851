/*
 * Serves two kinds of notification data. HRM notifications are fetched by API calls whose results
 * come back through repo LiveData. Local notifications are queried reactively: three input
 * LiveData (a requisition key, a requisition number and a notification id) each feed
 * Transformations.switchMap, so an observer always gets the repo query for the most recently
 * posted input. An observe stream emits nothing until its setter has posted a value. Each observe
 * call builds a new switchMap LiveData, so a screen should keep and observe a single one.
 */
package com.gardavik.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.repos.NotificationRepo;

import java.util.List;

public class NotificationViewModel extends ViewModel {
    private NotificationRepo notificationRepo;
    /**
     * A posted null means "no key", which makes the mapping return every distinct requisition.
     */
    private MutableLiveData<String> requisitionKeyMutable;
    private MutableLiveData<Integer> requisitionNoMutable;
    private MutableLiveData<Integer> notificationIdMutable;

    public NotificationViewModel(NotificationRepo notificationRepo) {
        this.notificationRepo = notificationRepo;
        requisitionKeyMutable = new MutableLiveData<>();
        notificationIdMutable = new MutableLiveData<>();
        this.requisitionNoMutable = new MutableLiveData<>();
    }

    // hrm notifications
    public void readUnreadMessage(int openId, Boolean isAllNotification) {
        // The result of this call arrives as a string through getReadUnreadMutable.
        notificationRepo.getHrmNotificationReadUnreadApiCall(openId, isAllNotification);
    }

    public MutableLiveData<String> getReadUnreadMutable() {
        return notificationRepo.getMutableLiveString();
    }

    public void getHrmNotifications(int limit, int offset) {
        // limit and offset page the request, and pages arrive through getHrmNotificationLiveData.
        notificationRepo.getHrmNotificationsApiCall(limit, offset);
    }

    public MutableLiveData<List<HrmNotificationModel>> getHrmNotificationLiveData() {
        return notificationRepo.getHrmNotificationModelMutableLiveData();
    }

    //for distinct Notifications with requisition no
    public void setRequisitionKey(String req) {
        this.requisitionKeyMutable.postValue(req);
    }

    public LiveData<List<Notification>> observeNotificationsForKey() {
        // switchMap calls the mapping only after the key LiveData emits, and it drops the previous
        // query's LiveData each time a new key arrives.
        return Transformations.switchMap(requisitionKeyMutable, this::getNotificationsForRequisitionKey);
    }

    private LiveData<List<Notification>> getNotificationsForRequisitionKey(String req) {
        // Example: setRequisitionKey(null) queries all distinct requisitions, while a non-null key
        // queries the distinct requisitions matching that key.
        if (req == null) return notificationRepo.getNotificationsForDistinctRequisition();
        else return notificationRepo.getNotificationsForDistinctRequisitionWithKey(req);
    }

    // for notifications' trail with requisition no
    public void setRequisitionNo(Integer requisitionNo) {
        // The value must be non-null, because the mapping below takes an int and unboxes what was
        // posted.
        this.requisitionNoMutable.postValue(requisitionNo);
    }

    public LiveData<List<NotificationTrail>> observeNotificationsForRequisition() {
        return Transformations.switchMap(requisitionNoMutable, this::getNotificationsForRequisition);
    }

    private LiveData<List<NotificationTrail>> getNotificationsForRequisition(int requisitionNo) {
        // Returns the trail for one requisition number straight from the repo query.
        return notificationRepo.getNotificationsForRequisition(requisitionNo);
    }

    // single notification with id
    public void setNotificationId(int notificationId) {
        this.notificationIdMutable.postValue(notificationId);
    }

    public LiveData<Notification> observeNotificationWithId() {
        return Transformations.switchMap(notificationIdMutable, this::getNotificationForId);
    }

    private LiveData<Notification> getNotificationForId(int notificationId) {
        // Each posted id swaps the observed LiveData for the one for that id.
        return notificationRepo.getNotificationForId(notificationId);
    }

    public void refreshNotifications() {
        // Delegates to the repo. Local observers see any change through the LiveData queries
        // above.
        notificationRepo.refreshNotifications();
    }

    public static class NotificationFactory implements ViewModelProvider.Factory {
        public static final String TAG = "com.gardavik.viewmodels.NotificationViewModel.NotificationFactory";
        private NotificationRepo notificationRepo;

        public NotificationFactory(NotificationRepo notificationRepo) {
            this.notificationRepo = notificationRepo;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, and every request yields a NotificationViewModel over the
            // same repo.
            return (T) new NotificationViewModel(notificationRepo);
        }
    }
}
