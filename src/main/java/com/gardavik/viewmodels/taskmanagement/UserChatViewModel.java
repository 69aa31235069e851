/*
 * Lets the user chat list screen request a list from UserChatRepo by caller tag and name, then
 * observe the repo's list LiveData. Construction goes through the Factory, which passes the repo
 * in and ignores the requested class.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.repos.taskmanagement.UserChatRepo;

import java.util.List;

public class UserChatViewModel extends ViewModel {
    private UserChatRepo userChatRepo;

    public UserChatViewModel(UserChatRepo userchatRepo) {
        this.userChatRepo = userchatRepo;
    }

    /**
     * callFrom and name pass through unchanged to getUserChatListApiCall.
     */
    public void getUserChatListApi(String callFrom, String name) {
        userChatRepo.getUserChatListApiCall(callFrom, name);
    }

    public MutableLiveData<List<UserChatListModel>> getUserChatListMutable() {
        return userChatRepo.getUserChatListApiMutable();
    }

    public static class Factory implements ViewModelProvider.Factory{
        private UserChatRepo userChatRepo;
        public Factory(UserChatRepo userChatRepo) {
            this.userChatRepo = userChatRepo;
        }
        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new UserChatViewModel(userChatRepo);
        }
    }
}
