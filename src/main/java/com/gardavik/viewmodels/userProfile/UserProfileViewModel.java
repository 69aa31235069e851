package com.gardavik.viewmodels.userProfile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.loan.FileLoanModel;
import com.gardavik.models.userProfile.DocumentTypeModel;
import com.gardavik.models.userProfile.documents.EmpDocumentDetail;
import com.gardavik.repos.userProfile.UserProfileRepo;

import java.util.ArrayList;

/**
 * Takes its repo through the constructor, so it must be created via Factory. Each hit call only
 * starts a repo request; results come back through the LiveData the repo owns.
 */
public class UserProfileViewModel extends ViewModel {
    private UserProfileRepo userProfileRepo;

    public UserProfileViewModel(UserProfileRepo userProfileRepo) {
        this.userProfileRepo = userProfileRepo;
    }

    public void hitDocumentTypeApi(Context context) {
        userProfileRepo.hitDocumentTypeApi(context);
    }

    public void hitDocumentTypeListApi(Context context) {
        userProfileRepo.hitDocumentTypeListApi(context);
    }

    public void hitProfileUpdateApi(Context context, ArrayList<FileLoanModel> fileModelArrayList) {
        userProfileRepo.hitProfileUpdateApi(context, fileModelArrayList);
    }

    public MutableLiveData<ArrayList<DocumentTypeModel>> getDocumentTypeApiMutable() {
        return userProfileRepo.getDocumentTypeModelMutable();
    }

    public MutableLiveData<ArrayList<EmpDocumentDetail>> getDocumentListApiMutable() {
        return userProfileRepo.getDocumentListModelMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private UserProfileRepo userProfileRepo;

        public Factory(UserProfileRepo userProfileRepo) {
            this.userProfileRepo = userProfileRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new UserProfileViewModel(userProfileRepo);
        }
    }
}
