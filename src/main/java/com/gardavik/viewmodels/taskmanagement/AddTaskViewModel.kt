package com.gardavik.viewmodels.taskmanagement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.ContentStatusModel
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.ProjectModel
import com.gardavik.models.user.FileUploadResponse
import com.gardavik.repos.taskmanagement.AddTaskRepo

import java.util.ArrayList

/**
 * Holds no state of its own; getters return the repo's LiveData instances, so every observer of
 * this ViewModel shares them with anything else using the same repo.
 */
class AddTaskViewModel(private val addTaskRepo: AddTaskRepo) : ViewModel() {
    fun getProjectListMutable(): MutableLiveData<ArrayList<ProjectModel>> {
        return addTaskRepo.getProjectListMutable()
    }
    fun getTaskListMutable(): MutableLiveData<ArrayList<ProjectModel>> {
        return addTaskRepo.getTaskListMutable()
    }
    fun getTaskPriorityListMutable(): MutableLiveData<ArrayList<PriorityModel>> {
        return addTaskRepo.getTaskPriorityListMutable()
    }
    fun getEmpListMutable(): MutableLiveData<ArrayList<InterviewerModel>> {
        return addTaskRepo.getEmpNameListMutable()
    }
    fun getAddTaskStatusMutable(): MutableLiveData<ContentStatusModel> {
        return addTaskRepo.getAddTaskStatusMutable()
    }
    fun getRepetationTaskTypeListMutable(): MutableLiveData<ArrayList<PriorityModel>> {
        return addTaskRepo.getRepetationTaskTypeListMutable()
    }
    fun getWeekDayListMutable(): MutableLiveData<ArrayList<PriorityModel>> {
        return addTaskRepo.getWeekDayListMutable()
    }
    fun getMonthDaysMutable(): MutableLiveData<Int> {
        return addTaskRepo.getMonthDaysMutable()
    }
    fun getFileUploadServerIdMutable(): MutableLiveData<String> {
        return addTaskRepo.getFileUploadServerId()
    }
    fun getFileUploadServerResponse(): MutableLiveData<FileUploadResponse> {
        return addTaskRepo.getFileUploadServerResponse()
    }
    fun getDeleteFileFromServerMutable(): MutableLiveData<ContentStatusModel> {
        return addTaskRepo.getDeleteFileFromServerMutable()
    }

    fun getProjectListApiCall() {
        addTaskRepo.getProjectListApiCall()
    }
    fun getTaskListApiCall(projectId: Int) {
        addTaskRepo.getTaskListApiCall(projectId)
    }
    fun getTaskPriorityListApi() {
        addTaskRepo.getTaskPriorityListApiCall()
    }

    /**
     * Dates and type go through as raw strings; no format check happens here.
     */
    fun getTaskRepetationApiCall(startDate: String,endDate: String,type:String) {
        addTaskRepo.getTaskRepetationApiCall(startDate,endDate,type)
    }
    fun getEmpNameListApiCall(search : String) {
        addTaskRepo.getEmpNameList(search)
    }
    fun addUpdateTaskByAdminApiCall(createTaskModel: CreateTaskModel, isEditable : Boolean) {
        // Create and edit share one repo call, chosen by isEditable; the middle argument is always
        // 0 here.
        addTaskRepo.createUpdateTaskUploadPhoto(createTaskModel,0,isEditable)
    }
    /**
     * Unlike addUpdateTaskByAdminApiCall, this passes separate nullable fields rather than a
     * CreateTaskModel.
     */
    fun updateTaskByAdmin(taskId: String?, name: String?,stateId: String?,priorityId: String? ,projectId:String?) {
        addTaskRepo.updateTaskByAdmin(taskId, name,stateId,priorityId,projectId)
    }

    fun uploadFileToServer(fileName: String,
                           filePath: String) {
        addTaskRepo.uploadFileToServer(fileName,filePath)
    }
    fun deleteFileFromServerApiCall(fileId: String) {
        addTaskRepo.deleteFileFromServer(fileId)
    }

    /**
     * create ignores modelClass and always returns AddTaskViewModel; the unchecked cast means
     * asking for another class surfaces as a ClassCastException where the result is used.
     */
    class Factory(private val addTaskRepo: AddTaskRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddTaskViewModel(addTaskRepo) as T
        }
    }
}
