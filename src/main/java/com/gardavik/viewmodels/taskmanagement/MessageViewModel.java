/*
 * Connects the task chat screen to MessageRepo, which has two sources of messages. One is the
 * local database, read by task, group and receiver ids from a given message id; the other is the
 * server API, read by page. Every method forwards its arguments unchanged to the repo. Results
 * come back through the repo's LiveData for the message lists, the last message id, the last seen
 * id, the send response and a Boolean API flag, so a caller issues a request and then waits on the
 * matching observer.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.entities.Message;
import com.gardavik.models.LastSeenModel;
import com.gardavik.repos.taskmanagement.MessageRepo;

import java.util.List;

public class MessageViewModel extends ViewModel {
    private MessageRepo messageRepo;

    public MessageViewModel(MessageRepo messageRepo) {
        this.messageRepo = messageRepo;
    }

    public MutableLiveData<List<Message>> getMessageListMutable(){
        return messageRepo.getMessageListMutable();
    }

    public MutableLiveData<Long> getLastMessageIdObserver(){
        return messageRepo.getLastMessageIdObserver();
    }

    public MutableLiveData<Boolean> getGetMessageApiObserver(){
        return messageRepo.getGetMessageApiObserver();
    }

    /**
     * The taskId, groupId and receiverId triple is passed with every database and API call in this
     * class.
     */
    public void getLastMessageIdFromDB(String taskId, long groupId, long receiverId) {
        messageRepo.getLastMessageIdFromDB(taskId, groupId, receiverId);
    }

    public void getLastSeenMessageIdFromDB(String taskId, long groupId, long receiverId) {
        messageRepo.getLastSeenMessageIdFromDB(taskId, groupId, receiverId);
    }

    /**
     * The message and previous message reads both take a lastMessageId as their starting point;
     * they differ only in which repo method they reach.
     */
    public void getMessageFromDB(String taskId, long groupId, long receiverId, long lastMessageId) {
        messageRepo.getMessageFromDB(taskId, groupId, receiverId, lastMessageId);
    }

    public void getPreviousMessageFromDB(String taskId, long groupId, long receiverId, long lastMessageId) {
        messageRepo.getPreviousMessageFromDB(taskId, groupId, receiverId, lastMessageId);
    }

    public MutableLiveData<LastSeenModel> getLastMessageSeenIdObserver(){
        return messageRepo.getLastMessageSeenIdObserver();
    }

    public void insertMessage(Message message) {
        messageRepo.insertMessage(message);
    }

    /**
     * Forwards to the repo's sendMessageApiCall; id takes the place that taskId has in the
     * database methods.
     */
    public void sendMessageApi(String id, long groupId, long receiverId,String message) {
        messageRepo.sendMessageApiCall(id, groupId, receiverId, message);
    }

    public MutableLiveData<String> getSendMessageResponseMutable(){
        return messageRepo.getSendMessageMutable();
    }

    public MutableLiveData<List<Message>> getMessagesListApiMutable(){
        return messageRepo.getMessagesListApiMutable();
    }

    /**
     * pageNo, isPrevious and lastMsgId reach the repo unchanged. isPrevious is a boxed Boolean, so
     * a null is passed on as null.
     */
    public void getMessagesFromApi(String id, long groupId, long receiverId, int pageNo, Boolean isPrevious, long lastMsgId) {
        messageRepo.getMessagesFromApiList(id, groupId, receiverId, pageNo, isPrevious, lastMsgId);
    }

    public void getLastSeenMessageIdApiCall(String id, long groupId, long receiverId) {
        messageRepo.getLastSeenMessageIdApiCall(id, groupId, receiverId);
    }

    public void clearAllMessage(String taskId, long groupId, long receiverId) {
        messageRepo.clearAllMessages(taskId, groupId, receiverId);
    }

    /**
     * Passes one repo into every view model it creates; create does not look at modelClass.
     */
    public static class Factory implements ViewModelProvider.Factory{
        private MessageRepo messageRepo;
        public Factory(MessageRepo messageRepo) {
            this.messageRepo = messageRepo;
        }
        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MessageViewModel(messageRepo);
        }
    }
}
