/*
 * Gives the admin task details screen access to an AdminTaskDetailsRepo. Task details, state list,
 * update status and trail are read straight from the repo's LiveData fields, and the details fetch
 * and admin update calls are forwarded to it. The screen starts a fetch with a task id, and
 * results arrive later through those LiveData fields rather than as return values.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.repos.taskmanagement.AdminTaskDetailsRepo;

import java.util.ArrayList;

public class AdminTaskDetailsViewModel extends ViewModel {
    private AdminTaskDetailsRepo taskDetailsRepo;

    public AdminTaskDetailsViewModel(AdminTaskDetailsRepo taskDetailsRepo) {
        this.taskDetailsRepo = taskDetailsRepo;
    }

    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        // Returns the repo's public field itself, so the screen observes the very object the repo
        // posts into.
        return taskDetailsRepo.taskDetailsMutable;
    }

    public MutableLiveData<ArrayList<StoreStateModel>> getStateListMutable() {
        return taskDetailsRepo.taskStateListMutable;
    }

    public MutableLiveData<ContentStatusModel> getUpdateTaskStatusMutable() {
        return taskDetailsRepo.updateTaskStatusMutable;
    }

    public MutableLiveData<ArrayList<TaskTrailModel>> getTaskTrailListMutable() {
        return taskDetailsRepo.taskTrailListMutable;
    }

    public void getTaskDetailApiCall(String taskId){
        taskDetailsRepo.getTaskDetailsByTaskId(taskId);
    }

    /**
     * All three values go unchanged to the repo's admin update; nextStateId stays an int, while
     * the task id and remark are strings.
     */
    public void updateTaskByAdmin(String taskId, String remark, int nextStateId) {

        taskDetailsRepo.updateTaskByAdmin(taskId, remark, nextStateId);
    }


    /**
     * Supplies the repo to the constructor when ViewModelProvider creates the view model; create
     * ignores modelClass.
     */
    public static class Factory implements ViewModelProvider.Factory{
        private AdminTaskDetailsRepo taskRepo;
        public Factory(AdminTaskDetailsRepo taskRepo) {
            this.taskRepo = taskRepo;
        }
        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new AdminTaskDetailsViewModel(taskRepo);
        }
    }
}
