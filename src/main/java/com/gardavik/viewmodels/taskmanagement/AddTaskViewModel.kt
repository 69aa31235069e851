/*
 * Serves a task-creation screen by forwarding each action to AddTaskRepo: loading projects, tasks,
 * priorities, repetition types and employees, saving a task, and uploading or deleting
 * attachments. Each exposed property is a custom getter with no backing field, so every read
 * fetches the repo's current holder and nothing is cached here. The action methods return nothing,
 * and their outcomes reach the screen only through the repo's LiveData, which callers observe
 * through these properties. The nested Factory supplies the repo.
 */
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

class AddTaskViewModel(private val addTaskRepo: AddTaskRepo) : ViewModel() {
    /**
     * A getter rather than a stored value, so if the repo ever replaces this holder, the next read
     * here returns the new one.
     */
    val projectListMutable: MutableLiveData<ArrayList<ProjectModel>>
        get() = addTaskRepo.projectListMutable
    val taskListMutable: MutableLiveData<ArrayList<ProjectModel>>
        get() = addTaskRepo.taskListMutable
    val taskPriorityListMutable: MutableLiveData<ArrayList<PriorityModel>>
        get() = addTaskRepo.taskPriorityListMutable
    val empListMutable: MutableLiveData<ArrayList<InterviewerModel>>
        get() = addTaskRepo.empNameListMutable
    val addTaskStatusMutable: MutableLiveData<ContentStatusModel>
        get() = addTaskRepo.addTaskStatusMutable
    val repetationTaskTypeListMutable: MutableLiveData<ArrayList<PriorityModel>>
        get() = addTaskRepo.repetationTaskTypeListMutable
    val weekDayListMutable: MutableLiveData<ArrayList<PriorityModel>>
        get() = addTaskRepo.weekDayListMutable
    /**
     * Unlike the list holders, this carries a single Int from the repo.
     */
    val monthDaysMutable: MutableLiveData<Int>
        get() = addTaskRepo.monthDaysMutable
    val fileUploadServerIdMutable: MutableLiveData<String>
        get() = addTaskRepo.fileUploadServerId
    val fileUploadServerResponse: MutableLiveData<FileUploadResponse>
        get() = addTaskRepo.fileUploadServerResponse
    val deleteFileFromServerMutable: MutableLiveData<ContentStatusModel>
        get() = addTaskRepo.deleteFileFromServerMutable

    fun getProjectListApiCall() {
        addTaskRepo.getProjectListApiCall()
    }
    /**
     * The projectId is passed to the repo unchanged, so any filtering of tasks by project happens
     * there.
     */
    fun getTaskListApiCall(projectId: Int) {
        addTaskRepo.getTaskListApiCall(projectId)
    }
    fun getTaskPriorityListApi() {
        addTaskRepo.getTaskPriorityListApiCall()
    }

    /**
     * The dates and type are forwarded as plain strings, and any parsing or validation of them is
     * left to the repo.
     */
    fun getTaskRepetationApiCall(startDate: String,endDate: String,type:String) {
        addTaskRepo.getTaskRepetationApiCall(startDate,endDate,type)
    }
    fun getEmpNameListApiCall(search : String) {
        addTaskRepo.getEmpNameList(search)
    }
    /**
     * isEditable selects create versus update in the repo, and a fixed 0 is always passed as the
     * repo's second argument, so callers cannot set that value from here.
     */
    fun addUpdateTaskByAdminApiCall(createTaskModel: CreateTaskModel, isEditable : Boolean) {
        addTaskRepo.createUpdateTaskUploadPhoto(createTaskModel,0,isEditable)
    }
    /**
     * All five arguments are nullable and passed through unchanged, so the repo decides what a
     * missing name, state, priority or project means.
     */
    fun updateTaskByAdmin(taskId: String?, name: String?,stateId: String?,priorityId: String? ,projectId:String?) {
        addTaskRepo.updateTaskByAdmin(taskId, name,stateId,priorityId,projectId)
    }

    /**
     * Returns nothing, so the upload result has to be read from the repo's file-upload holders
     * exposed above.
     */
    fun uploadFileToServer(fileName: String,
                           filePath: String) {
        addTaskRepo.uploadFileToServer(fileName,filePath)
    }
    fun deleteFileFromServerApiCall(fileId: String) {
        addTaskRepo.deleteFileFromServer(fileId)
    }

    /**
     * create ignores modelClass and always returns an AddTaskViewModel through an unchecked cast,
     * so the factory must only be used for that class.
     */
    class Factory(private val addTaskRepo: AddTaskRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddTaskViewModel(addTaskRepo) as T
        }
    }
}
