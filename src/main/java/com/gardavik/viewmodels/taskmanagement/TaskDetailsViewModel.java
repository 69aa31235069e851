/*
 * Serves the task details screen from a TaskRepo supplied through its Factory. It exposes the
 * repo's LiveData for the details, several status models, time logs, comments, button states and
 * an uploaded file's server id. It forwards fetch, status update, comment upload and file upload
 * requests to the repo. Requests return nothing; their results land in those LiveData objects.
 */
package com.gardavik.viewmodels.taskmanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.CommentModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.repos.taskmanagement.TaskRepo;

import java.util.ArrayList;

public class TaskDetailsViewModel extends ViewModel {
    private TaskRepo taskRepo;
    public TaskDetailsViewModel(TaskRepo taskRepo) {
        this.taskRepo = taskRepo;
    }


    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        return taskRepo.getTaskDetailsMutable();
    }

    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return taskRepo.getStatusModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getUpdateTaskStatusMutable() {
        return taskRepo.getUpdateTaskStatusMutable();
    }

    /**
     * Returns the repo's time log list LiveData, not a trail list, despite this method's name.
     */
    public MutableLiveData<ArrayList<TimeLogModel>> getTaskTrailListMutable() {
        return taskRepo.getTaskTimeLogListMutable();
    }

    public MutableLiveData<ArrayList<CommentModel>> getTaskCommentListMutable() {
        return taskRepo.getTaskCommentListMutable();
    }

    public MutableLiveData<ContentStatusModel> getCommentStatusMutable() {
        return taskRepo.getCommentStatusMutable();
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListMutable() {
        return taskRepo.getButtonStateListMutable();
    }

    public MutableLiveData<String> getFileUploadServerId() {
        return taskRepo.getFileUploadServerId();
    }

    /**
     * All fourteen arguments go to updateTaskByUser in the same order. Dates, progress, status and
     * work unit values stay strings here, and this class does no checking of them.
     */
    public void updateTaskStatusByUser(String taskId, String remark, String statusId, String dependencyId, String startDate, String endDate, String progress, boolean isAddTimeLog, String audioFileName, String audioFileId, String workUnit, boolean unitBasedTaskProgress, String workUnitDone, int caller) {
        taskRepo.updateTaskByUser(taskId, remark, statusId, dependencyId, startDate, endDate, progress, isAddTimeLog, audioFileName, audioFileId, workUnit, unitBasedTaskProgress, workUnitDone, caller);

    }

    /**
     * Unlike the user update, progress is a float here; the seven values pass unchanged to
     * updateTaskByAdmin.
     */
    public void updateTaskStatusByAdmin(String taskId, String remark, String nextAllotedUserId, String departmentId, String priorityId, float progress, String stateId) {
        taskRepo.updateTaskByAdmin(taskId, remark, nextAllotedUserId, departmentId, priorityId, progress, stateId);

    }

    public void getTaskDetailsApi(String callFrom, String roomId, String userId, String taskListId) {
        taskRepo.getTaskDetailsByTaskId(callFrom, roomId, userId, taskListId);
    }

    public void uploadCommentFile(ArrayList<FileModel> arrFileModelList, String remarks, String assignedUserId, String callFrom) {
        // Fixes the second uploadFile argument at 0, so callers cannot choose it; the file list,
        // remarks, user id and caller pass through.
        taskRepo.uploadFile(arrFileModelList, 0, remarks, assignedUserId, callFrom);
    }

    /**
     * Uploads a single file by name and path, unlike the list-based comment upload above.
     */
    public void uploadFileToServer(String fileName, final String filePath) {
        taskRepo.uploadFileToServer(fileName, filePath);
    }

    /**
     * Lets ViewModelProvider create this view model around a given TaskRepo; the requested
     * modelClass is ignored.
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
            return (T) new TaskDetailsViewModel(taskRepo);
        }
    }
}
