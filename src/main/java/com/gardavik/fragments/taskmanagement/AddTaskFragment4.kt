/*
 * Builds the documents, voice note and final submission for a task that an admin creates or edits,
 * inside the hosting AdminAddTaskActivity. A photo taken with the camera or picked from the
 * gallery goes into fileList, which holds at most one file. Tapping add new turns that file, a
 * document name and the selected employees into an entry in documentList. Holding the record
 * button writes an m4a voice note to the cache directory, and the send button uploads it to obtain
 * a server id. Submitting copies documentList and the audio fields into the activity's
 * createTaskModel and calls AddTaskViewModel. The observers registered in setObserver then react
 * to the LiveData results by updating the loader, the dialogs and the three audio layouts.
 */
package com.gardavik.fragments.taskmanagement

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.adapters.taskmanagement.TaskDocumentRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ActionButtonsFragment
import com.gardavik.fragments.BaseFragment
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.listeners.EmployeeSearchListener
import com.gardavik.listeners.OnActionButtonsClickListener
import com.gardavik.listeners.SearchEventListener
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.ButtonState
import com.gardavik.models.taskmanagement.DocumentModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.utils.ViewUtils
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registered as the click listener for its own buttons and as the callback for the employee search
 * dialog and the action button sheet, so all user input comes back through the overrides below.
 */
class AddTaskFragment4 : BaseFragment(),
    SearchEventListener,
    OnActionButtonsClickListener,
    EmployeeSearchListener {

    //...........................2 elements...........................................
    private var taskDocumentRecyclerView: RecyclerView? = null

    //TextInputEditText
    private var etDocumentName: TextInputEditText? = null
    /**
     * Acts as a button rather than a free text field: a tap opens the employee search, and
     * setEmpName writes the summary of the selection into it.
     */
    private var autoCompleteTvVisibleTo: TextInputEditText? = null

    //TextView
    private var tvRecordTime: TextView? = null
    private var tvRecordCancel: TextView? = null
    /**
     * Live recording timer, rewritten by tick every 100 ms; its final text is copied into
     * tvRecordTime when recording stops and into tvAudioTime after a successful upload.
     */
    private var tvRecordingTime: TextView? = null
    private var tvAudioName: TextView? = null
    private var tvAudioTime: TextView? = null

    //RecyclerView
    private var fileRecyclerView: RecyclerView? = null

    //Button
    private var btnChooseFile: MaterialButton? = null
    private var btnAddNew: MaterialButton? = null
    private var btnCreateTask: MaterialButton? = null
    private var btnSaveDraft: MaterialButton? = null

    //Layout
    private var llAddAudio: RelativeLayout? = null
    /**
     * llAddAudio, llSendAudio and llViewAudio show the three audio states: nothing recorded,
     * recorded but not uploaded, and uploaded or loaded from an existing task. The handlers switch
     * them so that one is visible at a time.
     */
    private var llSendAudio: LinearLayout? = null
    private var llViewAudio: RelativeLayout? = null

    //ImageView
    private var ivSendAudio: ImageView? = null
    private var ivDeleteAudio: ImageView? = null
    private var ivRecordAudio: ImageView? = null

    //...........................1 elements...........................................
    private val fileList = ArrayList<FileModel>()
    private val userList = ArrayList<InterviewerModel>()
    /**
     * Employees chosen as visible-to for the next document; it is cleared after each document is
     * added.
     */
    private val selectedEmployeeList = ArrayList<InterviewerModel>()
    /**
     * Assigned by reference to createTaskModel.documentList on every submit, so the model sees
     * every document added up to that moment.
     */
    private val documentList = arrayListOf<DocumentModel>()

    // create instance for adapter
    private var fileAdapter: FileTaskRecyclerAdapter? = null
    private var taskDocumentRecyclerAdapter: TaskDocumentRecyclerAdapter? = null

    //..............image...................
    private var contentManager: ContentManager? = null
    /**
     * The camera result branch reads only this path and not the returned intent, so the path is
     * saved in the instance state and restored in onCreate in case the fragment is recreated while
     * the camera app is open.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    /**
     * Request codes that onActivityResult uses to tell camera results from gallery results.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null

    private var addTaskViewModel: AddTaskViewModel? = null
    private var actionButtonsFragment: ActionButtonsFragment? = null

    /**
     * Taken from the activity; its entries at indices 0 to 3 back the four action callbacks, and
     * their ids decide which submit buttons show in create mode.
     */
    private var buttonStateList: ArrayList<ButtonState>? = null
    /**
     * Copied from the activity; it selects the edit or create button layout and is passed on every
     * addUpdateTaskByAdminApiCall.
     */
    private var isEditable: Boolean = false

    //...................AUDIO...................
    private var vibrator: Vibrator? = null
    private var mRecorder: MediaRecorder? = null
    private val RECORD_AUDIO_REQUEST: Int = 45

    /**
     * elapsedRealtime at the moment recording starts, used by tick to compute the shown duration;
     * stopRecording resets it to 0.
     */
    private var mStartTime: Long = 0
    /**
     * The no-argument Handler is bound to the looper of the thread constructing the fragment, and
     * tick runs on it while it updates views.
     */
    private val mHandler = Handler()
    private var mOutputFile: File? = null
    private val amplitudes = IntArray(100)
    private var i = 0
    /**
     * An empty musicFilePath or musicFileName means that no local recording is pending.
     */
    private var musicFilePath: String = ""
    private var musicFileName: String = ""
    /**
     * The server id of the uploaded voice note; it stays empty until an upload succeeds and is
     * sent as audioFileId on every submit.
     */
    private var audioFileServerId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera output path saved in onSaveInstanceState; it stays null on a first
        // creation.
        mImagePath = savedInstanceState?.getString("mImagePath")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The factory builds an AddTaskRepo from the host activity, and the ViewModel is scoped to
        // this fragment, so its LiveData lives as long as this fragment does.
        addTaskViewModel = ViewModelProviders.of(this,
            AddTaskViewModel.Factory(addTaskRepo = AddTaskRepo(context = this.requireActivity())))[AddTaskViewModel::class.java]
        return inflater.inflate(R.layout.fragment_add_task_4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In edit mode the activity's existing task fills documentList and the audio state before
        // the buttons are laid out.
        isEditable = (activity as AdminAddTaskActivity).isEditable
        if (isEditable) {
            val taskModel = (activity as AdminAddTaskActivity).taskModel
            setTaskData(taskModel)
        }
        // An empty search string requests the employee list; the result arrives in the
        // empListMutable observer, which refills userList for the search dialog.
        addTaskViewModel?.getEmpNameListApiCall("")
        // Created before setButtonTransition, which passes the action names to this instance.
        actionButtonsFragment = ActionButtonsFragment(this)
        setButtonTransition()
    }


    /**
     * Binds every view, then registers the LiveData observers so that results arriving later find
     * the views already set.
     */
    override fun initUi(view: View?) {
        contentManager = ContentManager(view?.findViewById(R.id.root))
        fileRecyclerView = view?.findViewById(R.id.file_recycler_view)
        btnChooseFile = view?.findViewById(R.id.btn_choose_file)
        taskDocumentRecyclerView = view?.findViewById(R.id.task_document_recycler_view)
        btnAddNew = view?.findViewById(R.id.btn_add_new)
        autoCompleteTvVisibleTo = view?.findViewById(R.id.tv_auto_complete_visible_to)
        etDocumentName = view?.findViewById(R.id.et_document_name)
        btnCreateTask = view?.findViewById(R.id.btn_create_task)
        btnSaveDraft = view?.findViewById(R.id.btn_save_draft)
        llAddAudio = view?.findViewById(R.id.ll_add_audio)
        llSendAudio = view?.findViewById(R.id.ll_send_audio)
        llViewAudio = view?.findViewById(R.id.ll_view_audio)
        ivRecordAudio = view?.findViewById(R.id.iv_record_audio)
        tvRecordingTime = view?.findViewById(R.id.tv_recording_time)
        tvRecordTime = view?.findViewById(R.id.tv_record_time)
        tvRecordCancel = view?.findViewById(R.id.tv_audio_cancel)
        ivSendAudio = view?.findViewById(R.id.iv_send_audio)
        tvAudioName = view?.findViewById(R.id.tv_audio_name)
        tvAudioTime = view?.findViewById(R.id.tv_audio_time)
        ivDeleteAudio = view?.findViewById(R.id.iv_delete_audio)
        setObserver()
    }

    override fun initialiseListener(view: View?) {
        btnChooseFile?.setOnClickListener(this)
        btnAddNew?.setOnClickListener(this)
        autoCompleteTvVisibleTo?.setOnClickListener(this)
        btnCreateTask?.setOnClickListener(this)
        btnSaveDraft?.setOnClickListener(this)
        tvRecordCancel?.setOnClickListener(this)
        ivSendAudio?.setOnClickListener(this)
        ivDeleteAudio?.setOnClickListener(this)
        view?.findViewById<MaterialButton>(R.id.btn_show_actions)?.setOnClickListener(this)

        // The vibrator gives haptic feedback at the start and end of a press-and-hold recording.
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // hold to record, release to stop
        ivRecordAudio?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                {
                    // VibrationEffect needs API 26; older devices fall back to the deprecated
                    // vibrate(long). cancel stops any vibration still running before the new one
                    // starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator?.cancel()
                        vibrator?.vibrate(
                            VibrationEffect.createOneShot(
                                200,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator?.vibrate(200) //pass the vibration duration
                    }
                    // A press gives a 200 ms pulse and starts recording; release or cancel gives a
                    // 50 ms pulse and stops it, so the length of the recording equals the hold.
                    startRecording()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator?.cancel()
                        vibrator?.vibrate(
                            VibrationEffect.createOneShot(
                                50,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    } else {
                        vibrator?.vibrate(50) //pass the vibration duration
                    }
                    stopRecording()
                }
            }
            // Consuming every event keeps this view receiving the gesture through ACTION_UP, or
            // ACTION_CANCEL when the scrolling parent takes it over; either ends the recording.
            true
        }
    }

    /**
     * Both adapters wrap the field lists directly, so the later notifyDataSetChanged calls after
     * list changes are enough to refresh them.
     */
    override fun setData(view: View?) {
        setPhotoRecyclerView()
        setTaskDocumentRecyclerAdapter()
    }

    /**
     * Edit mode hides the fixed buttons and offers the state names through the action sheet,
     * showing its trigger only when there is at least one name. Create mode shows only the fixed
     * create and draft buttons whose state ids appear in buttonStateList. For example, a list
     * holding only the DRAFT state leaves just Save Draft visible.
     */
    private fun setButtonTransition() {
        buttonStateList = (activity as AdminAddTaskActivity).buttonStateList
        if (isEditable) {
            view?.findViewById<LinearLayout>(R.id.ll_btn)?.visibility = View.GONE
            try {
                val statusList: ArrayList<String> = ArrayList()
                if (buttonStateList != null) {
                    for (buttonState in buttonStateList!!) {
                        statusList.add(buttonState.buttonName)
                    }
                }
                if (statusList.size > 0) {
                    view?.findViewById<LinearLayout>(R.id.cl_buttons)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<LinearLayout>(R.id.cl_buttons)?.visibility = View.GONE
                }
                actionButtonsFragment?.setActions(
                    statusList,
                    false
                )
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.cl_buttons)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_btn)?.visibility = View.VISIBLE
            btnCreateTask?.visibility = View.GONE
            btnSaveDraft?.visibility = View.GONE

            buttonStateList?.apply {
                val loopListSize: Int = size
                for (i in 0 until loopListSize) {
                    // Each entry can reveal at most one button, and a list holding both states
                    // shows both buttons.
                    if (get(i) != null && get(i).buttonId == Constants.TaskState.ASSIGNED.id) {
                        btnCreateTask?.visibility = View.VISIBLE
                    } else if (get(i) != null && get(i).buttonId == Constants.TaskState.DRAFT.id) {
                        btnSaveDraft?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * METHOD TO SET UP PHOTO RECYCLER VIEW
     */
    private fun setPhotoRecyclerView() {
        // Horizontal strip showing the single pending file before it is added as a document.
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        fileRecyclerView?.layoutManager = layoutManager
        fileAdapter = FileTaskRecyclerAdapter(1,
            fileList,
            object : FileTaskRecyclerAdapter.OnFileClickLister {
                override fun onFileClick(fileModel: FileModel?) {
                    if (fileModel != null) {
                        showImageInFragment(fileModel)
                    }
                }
            })
        fileRecyclerView?.adapter = fileAdapter
    }

    /**
     * A path containing "http" (case-sensitive) opens the preview with "1", and any other path,
     * such as a local compressed file, opens it with "2".
     */
    private fun showImageInFragment(fileModel: FileModel) {
        val imagePath = StringUtils.checkEmptyOrNull(fileModel.filePath)
        val imageDialogFragment: ImageDialogFragment =
            if (imagePath!!.contains("http", false)) {
                ImageDialogFragment.getInstance("1", fileModel.filePath)
            } else {
                ImageDialogFragment.getInstance("2", fileModel.filePath)
            }
        imageDialogFragment.show(requireActivity().supportFragmentManager, "ImagePreview")
    }

    private fun setTaskDocumentRecyclerAdapter() {
        taskDocumentRecyclerView?.layoutManager = LinearLayoutManager(activity)
        taskDocumentRecyclerAdapter = TaskDocumentRecyclerAdapter(documentList,
            object : TaskDocumentRecyclerAdapter.OnDocumentClick {
                override fun onDocClick(documentModel: DocumentModel) {
                    showDocumentInFragment(documentModel)
                }
            })
        taskDocumentRecyclerView?.adapter = taskDocumentRecyclerAdapter
    }

    /**
     * Uses the same choice as showImageInFragment, applied to the document's url; documents loaded
     * for editing and those added here both pass through it.
     */
    private fun showDocumentInFragment(documentModel: DocumentModel) {
        val imagePath = documentModel.url
        val imageDialogFragment: ImageDialogFragment =
            if (imagePath!!.contains("http", false)) {
                ImageDialogFragment.getInstance("1", documentModel.url)
            } else {
                ImageDialogFragment.getInstance("2", documentModel.url)
            }
        imageDialogFragment.show(requireActivity().supportFragmentManager, "ImagePreview")
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // When any permission is missing, the check requests it and returns false, so the user
            // has to tap again after granting it.
            R.id.btn_choose_file -> if (checkCameraStoragePermission(requireActivity())) {
                //show dialog for photo options
                selectImageFromCameraOrGallery()
            }
            R.id.tv_auto_complete_visible_to -> {
                // The dialog receives the full employee list and the current selection; this
                // fragment is set as its target with request code 1 so that the dialog can reach
                // it.
                val employeeListSearchFragment = EmployeeListSearchFragment.getInstance(
                    userList,
                    selectedEmployeeList,
                    1
                )
                employeeListSearchFragment.setTargetFragment(this, 1)
                employeeListSearchFragment.show(
                    requireActivity().supportFragmentManager,
                    "Search Name"
                )
            }

            // isValid guarantees a name, at least one employee and one file, so fileList[0] below
            // exists.
            R.id.btn_add_new -> {
                if (isValid()) {
                    val docName = etDocumentName?.text.toString().trim()
                    // Copied because selectedEmployeeList is cleared below for the next document;
                    // the document must not keep a reference to a list that gets emptied.
                    val visibleToList = ArrayList<InterviewerModel>()
                    visibleToList.addAll(selectedEmployeeList)

                    val fileList = ArrayList<FileModel>()
                    fileList.addAll(this@AddTaskFragment4.fileList)

                    val documentModel = DocumentModel()
                    documentModel.name = docName
                    documentModel.setVisibleToList(visibleToList)
                    documentModel.url = fileList[0].filePath
                    documentList.add(documentModel)

                    // Refreshes the document list, then resets the name, the selection text and
                    // the file strip so the form is ready for another document.
                    taskDocumentRecyclerAdapter?.notifyDataSetChanged()
                    etDocumentName?.setText("")
                    selectedEmployeeList.clear()
                    this@AddTaskFragment4.fileList.clear()
                    setEmpName()
                    fileAdapter?.notifyDataSetChanged()
                }
            }

            // Fills the activity's shared createTaskModel with the documents, the ASSIGNED state
            // and the audio fields, then submits it. The addTaskStatusMutable observer ends the
            // loader. If no voice note was uploaded, audioFileId is an empty string.
            R.id.btn_create_task -> {
                contentManager?.showLoader()
                val createTaskModel =
                    (activity as AdminAddTaskActivity).createTaskModel
                createTaskModel.documentList = documentList
                createTaskModel.buttonStateId = Constants.TaskState.ASSIGNED.id

                createTaskModel.audioFileId = audioFileServerId
                createTaskModel.audioFileName = musicFileName
                addTaskViewModel?.addUpdateTaskByAdminApiCall(createTaskModel, isEditable)
            }

            // Same as create, but with the DRAFT state id.
            R.id.btn_save_draft -> {
                contentManager?.showLoader()
                val createTaskModel =
                    (activity as AdminAddTaskActivity).createTaskModel
                createTaskModel.documentList = documentList
                createTaskModel.buttonStateId = Constants.TaskState.DRAFT.id

                createTaskModel.audioFileId = audioFileServerId
                createTaskModel.audioFileName = musicFileName
                addTaskViewModel?.addUpdateTaskByAdminApiCall(createTaskModel, isEditable)
            }

            R.id.btn_show_actions -> {
                fragmentManager?.let {
                    actionButtonsFragment?.show(it, BaseActivity.TAG)
                }
            }

            // Discards a recorded but unsent voice note by clearing its path and name and
            // returning to the record layout; audioFileServerId is left as it was.
            R.id.tv_audio_cancel -> {
                musicFilePath = ""
                musicFileName = ""
                llAddAudio?.visibility = View.VISIBLE
                llSendAudio?.visibility = View.GONE
            }
            // Uploads the local recording; the fileUploadServerIdMutable observer receives the
            // server id or a failure value.
            R.id.iv_send_audio -> {
                if (musicFilePath.isNotEmpty() && musicFilePath.isNotEmpty()) {
                    contentManager?.showLoader()
                    addTaskViewModel?.uploadFileToServer(musicFileName, musicFilePath)
                }
            }

            // Clears all three audio fields locally, without a server request, and returns to the
            // record layout.
            R.id.iv_delete_audio -> {
                musicFilePath = ""
                musicFileName = ""
                audioFileServerId = ""
                llAddAudio?.visibility = View.VISIBLE
                llSendAudio?.visibility = View.GONE
                llViewAudio?.visibility = View.GONE
            }
        }
    }


    /**
     * Checks run in order and only the first failure shows a toast; with an empty name and no
     * file, only the name message appears.
     */
    fun isValid(): Boolean {
        if (etDocumentName?.text.toString().trim().isEmpty()) {
            Toast.makeText(activity, "Please enter document name!", Toast.LENGTH_SHORT).show()
            return false
        } else if (selectedEmployeeList.size <= 0) {
            Toast.makeText(activity, "Please select employee to visible!", Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (fileList.size <= 0) {
            Toast.makeText(activity, "Please add file!", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    fun setObserver() {
        // Replaces userList with each new employee list so the search dialog always gets the
        // latest fetch.
        addTaskViewModel?.empListMutable?.observe(this, androidx.lifecycle.Observer {
            contentManager?.hideLoader()
            userList.clear()
            userList.addAll(it)
        })

        addTaskViewModel?.addTaskStatusMutable?.observe(this,
            androidx.lifecycle.Observer { contentStatusModel ->
                ViewUtils.enableViews()
                // Only status 200 counts as success: it sets the global Constants.isTaskUpdated
                // flag and shows a success dialog whose action finishes the host activity. Any
                // other code shows the server message in a failure dialog and keeps the form open.
                if (contentStatusModel.statusCode == 200) {
                    Constants.isTaskUpdated = true
                    contentManager?.onLoadingSuccess()
                    DialogUtils.showSuccessDialog(
                        activity,
                        false,
                        contentStatusModel.statusMessage
                    ) {
                        activity?.finish()
                    }
                } else {
                    contentManager?.onLoadingFailed()
                    DialogUtils.showFailureDialog(activity, contentStatusModel.statusMessage)
                }
            })

        // The literal values "Failed" and "null", an empty string and null all clear
        // audioFileServerId and show the same toast. Any other non-empty string becomes the id;
        // for example "42" is stored, and the view layout then shows the file name and the
        // recorded duration.
        addTaskViewModel?.fileUploadServerIdMutable?.observe(
            this, androidx.lifecycle.Observer {
                contentManager?.hideLoader()
                when {
                    it?.isNotEmpty() == true && it.length > 0 && it == "Failed" -> {
                        audioFileServerId = ""
                        Toast.makeText(
                            this.activity,
                            "File upload failed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    it?.isNotEmpty() == true && it.length > 0 && it == "null" -> {
                        audioFileServerId = ""
                        Toast.makeText(
                            this.activity,
                            "File upload failed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    it?.isNotEmpty() == true && it.length > 0 -> {
                        audioFileServerId = it
                        llSendAudio?.visibility = View.GONE
                        llViewAudio?.visibility = View.VISIBLE
                        tvAudioName?.text = musicFileName
                        tvAudioTime?.text = tvRecordingTime?.text?.trim().toString()
                    }
                    else -> {
                        audioFileServerId = ""
                        Toast.makeText(
                            this.activity,
                            "File upload failed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })

        // Status 200 resets the audio state the same way as the delete button; any other code
        // keeps the state and shows a toast.
        addTaskViewModel?.deleteFileFromServerMutable?.observe(this, androidx.lifecycle.Observer {
            contentManager?.hideLoader()
            if (it.statusCode == 200) {
                musicFilePath = ""
                musicFileName = ""
                audioFileServerId = ""
                llAddAudio?.visibility = View.VISIBLE
                llSendAudio?.visibility = View.GONE
                llViewAudio?.visibility = View.GONE
            } else {
                Toast.makeText(
                    this.activity,
                    "File not deleted due to server error",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Method to select image from camera or gallery
     */
    private fun selectImageFromCameraOrGallery() {
        // The chosen item is matched in selectImage by comparing its text with these same string
        // resources, so the labels and comparisons must come from the same resources.
        selectImageOptionsWithoutRemoveOption = arrayOf(
            this.getString(R.string.takePhoto),
            this.getString(R.string.chooseFromGalary),
            this.getString(R.string.cancelOnSelectingImage)
        )
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }

    /**
     * Method to show options and take action on selected opton
     */
    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        // The camera branch creates the target file first and passes its FileProvider URI as
        // EXTRA_OUTPUT, so the camera writes the full image to mImagePath. If the file cannot be
        // created, a toast is shown and the camera is not opened. The authority string must match
        // a provider declared for the app.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Add photo")
        builder.setItems(
            selectImageOptions
        ) { dialog, item ->
            if (selectImageOptions[item] == this.getString(R.string.takePhoto)) {
                val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                try {
                    photoFile = createCapturedPhoto()
                } catch (e: java.io.IOException) {
                    Toast.makeText(requireContext(), "Unable to open camera", Toast.LENGTH_SHORT).show()
                }
                if (photoFile != null) {
                    val photo = FileProvider.getUriForFile(
                        requireActivity(),
                        "com.gardavik.nkcnyggshrm.provider",
                        photoFile
                    )
                    mImageCaptureUri = photo
                    takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photo)
                    startActivityForResult(takePicture, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == this.getString(R.string.chooseFromGalary)) {
                val pickPhoto = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                pickPhoto.type = "image/*"
                startActivityForResult(pickPhoto, GALLERY_REQ)
            } else if (selectImageOptions[item] == this.getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }

        builder.show()
    }

    /**
     * createTempFile adds a unique part between prefix and suffix, so two photos in the same
     * millisecond still get distinct files. If getExternalFilesDir returns null, the default
     * temporary directory is used. The path is stored in mImagePath for the camera result.
     */
    private fun createCapturedPhoto(): File {

        val imageFileName = System.currentTimeMillis().toString() + "_ta"
        val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image: File = File.createTempFile(
            "PHOTO_$imageFileName",  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        mImagePath = image.absolutePath
        return image
    }

    /**
     * Method to handle event on Image selection from gallery and camera
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and the
        // list is not touched. Both branches compress the image and replace fileList with that one
        // file, and they prefill the document name with the compressed file's name.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            mImagePath = Utils.getImagePath(mImageCaptureUri, requireActivity())?.trim()
            val compressFile = FileUtils.compressFile(activity, mImagePath)

            fileList.clear()
            fileList.add(FileModel(compressFile.name, compressFile.absolutePath, "1"))
            etDocumentName?.setText(compressFile.name)

            fileAdapter?.notifyDataSetChanged()
            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println("Rowan Camera Image Path : $mImagePath")
            val compressFile = FileUtils.compressFile(activity, mImagePath)

            fileList.clear()
            fileList.add(FileModel(compressFile.name, compressFile.absolutePath, "1"))
            etDocumentName?.setText(compressFile.name)

            fileAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Needs camera, write and read storage all granted. Otherwise it requests all three and
     * returns false. Below API 23 no request is made and it simply returns false.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        val permissionCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        val permissionWriteStorage =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionReadStorage =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permissionCamera == PackageManager.PERMISSION_GRANTED && permissionWriteStorage == PackageManager.PERMISSION_GRANTED && permissionReadStorage == PackageManager.PERMISSION_GRANTED) {
            //Permission has already been granted
            return true
        } else {
            //Permission has not been granted. Notify the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The context is cast to Activity; the only caller passes requireActivity().
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    232
                )
            }
            return false
        }
    }

    /**
     * Adds one employee unless the id is already selected, compared case-sensitively, so picking
     * the same employee twice keeps a single entry. The field text is then refreshed.
     */
    override fun searchEvent(callerType: Int, id: String?, name: String?) {
        Log.d("SearchFragment", "$name $id")
        var isSelected = false
        for (i in selectedEmployeeList.indices) {
            if (id.equals(selectedEmployeeList[i].id, ignoreCase = false)) {
                isSelected = true
                break
            }
        }
        if (!isSelected) {
            val interviewerModel = InterviewerModel()
            interviewerModel.id = id
            interviewerModel.name = name
            selectedEmployeeList.add(interviewerModel)
        }
        setEmpName()
    }

    /**
     * With one employee the field shows the name. With more, it shows the first name plus a
     * coloured suffix through HTML, so three selected employees starting with "Asha" read "Asha +2
     * more".
     */
    private fun setEmpName() {
        if (selectedEmployeeList.size > 0) {
            if (selectedEmployeeList.size == 1) {
                autoCompleteTvVisibleTo?.setText(selectedEmployeeList[0]?.name)
            } else {
                val strColoredText: String =
                    selectedEmployeeList[0]?.name + "<font color='#0A8BFA'> +" + (selectedEmployeeList.size - 1) + " more</font>"

                autoCompleteTvVisibleTo?.setText(
                    HtmlCompat.fromHtml(
                        strColoredText,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
            }
        } else {
            autoCompleteTvVisibleTo?.setText("")
        }
    }

    /**
     * Replaces documentList with the task's documents. audioId passes through toString, so a null
     * id becomes the text "null", which the check below treats like empty.
     */
    private fun setTaskData(taskModel: TaskModel?) {
        if (taskModel != null) {
            documentList.clear()
            if (taskModel.documentListForEdit != null) {
                documentList.addAll(taskModel.documentListForEdit)
            }
            taskDocumentRecyclerAdapter?.notifyDataSetChanged()
        }
        // edit task
        audioFileServerId = taskModel?.audioId.toString()
        if (audioFileServerId.isNotEmpty() && audioFileServerId.length > 0 && !audioFileServerId.equals(
                "null",
                ignoreCase = true
            )
        ) {
            // The audio name is the part of audioUrl after the last slash, so a url ending in
            // "/notes/voice.m4a" gives "voice.m4a". The duration of an existing recording is
            // unknown and is left blank.
            musicFileName = taskModel?.audioUrl?.let {
                it.substring(it.lastIndexOf("/") + 1)
            }.toString()
            llAddAudio?.visibility = View.GONE
            llSendAudio?.visibility = View.GONE
            llViewAudio?.visibility = View.VISIBLE
            tvAudioName?.text = musicFileName
            tvAudioTime?.text = ""
        }

    }

    /**
     * Each action callback maps to the buttonStateList entry of the same position (action 1 to
     * index 0 up to action 4 to index 3) and acts on that entry's state id.
     */
    override fun onAction3Clicked(action: String?) {
        buttonStateList?.get(2)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onAction4Clicked(action: String?) {
        buttonStateList?.get(3)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onAction2Clicked(action: String?) {
        buttonStateList?.get(1)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onAction1Clicked(action: String?) {
        buttonStateList?.get(0)?.let { onActionButtonClicked(it.buttonId) }
    }

    override fun onActionNegativeClicked() {
    }

    /**
     * ASSIGNED, Updated and DRAFT submit the whole model with that state id, including documents
     * and audio. CLOSED first asks for confirmation and then sends only the id, name, state,
     * priority and project through updateTaskByAdmin. Any other id does nothing.
     */
    private fun onActionButtonClicked(stateId: Int) {
        val createTaskModel =
            (activity as AdminAddTaskActivity).createTaskModel
        if (stateId == Constants.TaskState.ASSIGNED.id) {
            contentManager?.showLoader()

            createTaskModel.documentList = documentList
            createTaskModel.buttonStateId = Constants.TaskState.ASSIGNED.id

            createTaskModel.audioFileId = audioFileServerId
            createTaskModel.audioFileName = musicFileName

            addTaskViewModel?.addUpdateTaskByAdminApiCall(createTaskModel, isEditable)
        } else if (stateId == Constants.TaskState.Updated.id) {
            contentManager?.showLoader()

            createTaskModel.documentList = documentList
            createTaskModel.buttonStateId = Constants.TaskState.Updated.id

            createTaskModel.audioFileId = audioFileServerId
            createTaskModel.audioFileName = musicFileName

            addTaskViewModel?.addUpdateTaskByAdminApiCall(createTaskModel, isEditable)
        } else if (stateId == Constants.TaskState.CLOSED.id) {
            // The loader and the close request run only after "Yes"; "No" has no action.
            DialogUtils.showHrmConfirmationDialog(
                activity,
                "Confirmation",
                "Do you want to close task?",
                "Yes",
                {
                    contentManager?.showLoader()
                    addTaskViewModel?.updateTaskByAdmin(
                        createTaskModel.taskId!!,
                        createTaskModel.taskName,
                        stateId.toString(),
                        createTaskModel.priorityId,
                        createTaskModel.projectId.toString()
                    )
                },
                "No",
                null,
                false
            )
        } else if (stateId == Constants.TaskState.DRAFT.id) {
            contentManager?.showLoader()

            createTaskModel.documentList = documentList
            createTaskModel.buttonStateId = Constants.TaskState.DRAFT.id

            createTaskModel.audioFileId = audioFileServerId
            createTaskModel.audioFileName = musicFileName

            addTaskViewModel?.addUpdateTaskByAdminApiCall(createTaskModel, isEditable)
        }
    }

    /**
     * Needs both the microphone and the write storage permission. Otherwise it requests them and
     * records nothing for this press, so the user must press again after granting. The setup
     * follows the order MediaRecorder requires: source, format, encoder and rate, output file,
     * prepare, then start.
     */
    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mRecorder = MediaRecorder()
            mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

            // HE_AAC was added in API 16, so older devices use AAC at 64 kbps; newer ones use
            // HE-AAC at 48 kbps. Both sample at 16 kHz.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mRecorder?.setAudioEncodingBitRate(64000)
            } else {
                mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
                mRecorder?.setAudioEncodingBitRate(48000)
            }
            mRecorder?.setAudioSamplingRate(16000)
            // A new file in the cache directory for each recording; mkdirs ensures its parent
            // exists before the recorder opens it.
            mOutputFile = getOutputFile()
            mOutputFile?.getParentFile()?.mkdirs()
            mRecorder?.setOutputFile(mOutputFile?.absolutePath)
            try {
                mRecorder?.prepare()
                mRecorder?.start()
                // The start time is set only after start succeeds, and the first timer tick
                // follows 100 ms later.
                mStartTime = SystemClock.elapsedRealtime()
                mHandler.postDelayed(mTickExecutor, 100)
                Log.d("Voice Recorder", "started recording to " + mOutputFile?.absolutePath)
                tvRecordingTime?.visibility = View.VISIBLE


            } catch (e: IOException) {
                Log.e("Voice Recorder", "prepare() failed " + e.message)
            }
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                RECORD_AUDIO_REQUEST
            )
        }
    }

    /**
     * stop runs inside try/finally so the recorder is always released and nulled. If stop throws,
     * the outer catch also skips the UI update below, and the record layout stays visible. With no
     * recorder, for example after a denied permission, the call does nothing.
     */
    private fun stopRecording() {
        try {
            if (mRecorder != null) {
                tvRecordingTime?.visibility = View.GONE
                mHandler?.removeCallbacks(mTickExecutor)

                try {
                    mRecorder?.stop()
                } finally {
                    mRecorder?.release()
                    mRecorder = null
                    mStartTime = 0
                }


                // A written file becomes the pending voice note: its path and name are stored, the
                // send layout is shown, and the last timer text is kept as its duration.
                if (mOutputFile?.exists() == true) {
                    musicFilePath = mOutputFile!!.absolutePath
                    musicFileName = mOutputFile!!.name
                    llSendAudio?.visibility = View.VISIBLE
                    llAddAudio?.visibility = View.GONE
                    tvRecordTime?.text = tvRecordingTime?.text?.trim().toString()
                }
            }
        } catch (exe: Exception) {
            exe.printStackTrace()
        }
    }

    /**
     * The name comes from the time of day with Locale.US digits, so a recording started at
     * 14:05:09 becomes Recording140509.m4a. Recordings started at the same second on different
     * days share that name.
     */
    private fun getOutputFile(): File? {
        val dateFormat = SimpleDateFormat("HHmmss", Locale.US)
        return File(
            activity?.cacheDir,
            "Recording" + dateFormat.format(Date()) + ".m4a"
        )
    }

    /**
     * Turns elapsed milliseconds into a zero-padded mm:ss text; 125400 ms gives 2 minutes and 125
     * mod 60 = 5 seconds, shown as "02:05". Minutes of 10 or more are shown without padding.
     */
    private fun tick() {
        val time = if (mStartTime < 0) 0L else SystemClock.elapsedRealtime() - mStartTime


        val minutes = (time / 60000).toInt()
        val seconds = (time / 1000).toInt() % 60
        val milliseconds = (time / 100).toInt() % 10
        tvRecordingTime?.text = StringBuilder()
            .append(if (minutes < 10) "0$minutes" else minutes)
            .append(":")
            .append(if (seconds < 10) "0$seconds" else seconds)

        if (mRecorder != null) {
            amplitudes[i] = mRecorder!!.maxAmplitude
            if (i >= amplitudes.size - 1)
                i = 0
            else
                i++
        }
    }

    /**
     * Reposts itself every 100 ms until stopRecording removes it, so the timer runs only while a
     * recording is active.
     */
    private val mTickExecutor: Runnable = object : Runnable {
        override fun run() {
            tick()
            mHandler?.postDelayed(this, 100)
        }
    }

    /**
     * Replaces the whole selection with the list from the dialog; a null list leaves the selection
     * empty and the field blank.
     */
    override fun searchEvent(callerType: Int, empList: ArrayList<InterviewerModel>?) {
        selectedEmployeeList.clear()
        empList?.let { selectedEmployeeList.addAll(it) }
        setEmpName()
    }

}
