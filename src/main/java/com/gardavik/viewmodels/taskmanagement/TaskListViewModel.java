/*
 * Backs the task list screens with a TaskRepo given through its Factory. It forwards list, header
 * list, trail, detail, priority, project and status list requests, and exposes the repo's LiveData
 * in which their results appear. TaskDetailsViewModel also wraps TaskRepo and exposes
 * getTaskDetailsMutable and getStatusModelMutable, so both view models read the same LiveData
 * whenever their factories get the same repo instance. Callers fire a request method and then
 * observe the matching LiveData.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.repos.taskmanagement.TaskRepo;

import java.util.ArrayList;
import java.util.List;

public class TaskListViewModel extends ViewModel {
    private TaskRepo taskRepo;
    public TaskListViewModel(TaskRepo taskRepo) {
        this.taskRepo = taskRepo;
    }

    public MutableLiveData<List<TaskModel>> getTaskListMutable() {
        return taskRepo.getTaskModelsMutable();
    }

    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return taskRepo.getStatusModelMutable();
    }

    /**
     * Priority and task status lists share the PriorityModel element type but come from two
     * separate repo getters.
     */
    public MutableLiveData<ArrayList<PriorityModel>> getPriorityListMutable() {
        return taskRepo.getPriorityListMutable();
    }

    public MutableLiveData<ArrayList<PriorityModel>> getTaskStatusListMutable() {
        return taskRepo.getTaskStatusListMutable();
    }

    public MutableLiveData<Boolean> getStateForAddTaskAvailableMutable() {
        return taskRepo.getStateForAddTaskAvailableMutable();
    }

    public MutableLiveData<ArrayList<TaskTrailModel>> getTaskTrailListMutable() {
        return taskRepo.getTaskTrailListMutable();
    }

    public MutableLiveData<List<TaskHeaderModel>> getTaskHeaderListMutable() {
        return taskRepo.getTaskHeaderListMutable();
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListMutable() {
        return taskRepo.getButtonStateListMutable();
    }
    /**
     * A second button state list, separate from getButtonStateListMutable and taken from its own
     * repo getter.
     */
    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListHeaderMutable() {
        return taskRepo.getButtonStateListHeaderMutable();
    }

    public MutableLiveData<ArrayList<ProjectModel>> getProjectListMutable() {
        return taskRepo.getProjectListMutable();
    }

    public MutableLiveData<ContentStatusModel> getAddTaskListMutable() {
        return taskRepo.getAddTaskListMutable();
    }


    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        return taskRepo.getTaskDetailsMutable();
    }

    /**
     * Every filter argument is a String and is passed on in the same order, from caller type
     * through priority id.
     */
    public void getTaskListApi(String callerType, String taskHeaderId, String taskSubHeaderId, String searchKey, String fromDate, String toDate, String taskStatusId, String priorityId) {
        taskRepo.getTaskList(callerType, taskHeaderId, taskSubHeaderId, searchKey, fromDate, toDate, taskStatusId, priorityId);
    }

    /**
     * Unlike the flat list call, userId is an int and loadMoreData is a flag; all eight values go
     * to getTaskHeaderList unchanged.
     */
    public void getTaskHeaderListApi(String callFrom, int userId, boolean loadMoreData, String taskStateId, String priorityId, String searchQuery, String startDate, String endDate) {
        taskRepo.getTaskHeaderList(callFrom, userId, loadMoreData, taskStateId, priorityId, searchQuery, startDate, endDate);
    }

    /**
     * Forwards to the repo's getTaskTrailApiCall with both ids as strings.
     */
    public void getTaskTrailListApi(String taskId, String taskListId) {
        taskRepo.getTaskTrailApiCall(taskId, taskListId);
    }

    /**
     * projectId is an int, unlike the string ids used by the other requests in this class.
     */
    public void addTaskListApiCall(String title, String description, int projectId) {
        taskRepo.addTaskListApiCall(title, description, projectId);
    }

    /**
     * Same forwarding as in TaskDetailsViewModel, so either view model can start a detail fetch on
     * a shared repo.
     */
    public void getTaskDetailsApi(String callFrom, String roomId, String userId, String taskListId) {
        taskRepo.getTaskDetailsByTaskId(callFrom, roomId, userId, taskListId);
    }

    /**
     * The three lookup calls take no arguments, so what they fetch depends only on the repo.
     */
    public void getTaskPriorityListApi() {
        taskRepo.getTaskPriorityListApiCall();
    }

    public void getProjectListApi() {
        taskRepo.getProjectListApiCall();
    }

    public void getTaskStatusListApiCall() {
        taskRepo.getTaskStatusListApiCall();
    }

    /**
     * create ignores modelClass and always wraps this factory's one repo.
     */
    public static class Factory implements ViewModelProvider.Factory{
        private TaskRepo taskRepo;
        public Factory(TaskRepo taskRepo) {
            this.taskRepo = taskRepo;
        }
        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new TaskListViewModel(taskRepo);
        }
    }
}
