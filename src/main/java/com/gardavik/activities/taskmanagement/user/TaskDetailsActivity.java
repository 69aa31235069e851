/*
 * Shows one task's details and lets the caller act on it, with the actions chosen by the caller
 * type passed in the launch intent. onCreate builds the TaskDetailsViewModel, reads the intent
 * extras and requests the details, fetching an auth token first if none is held. The observers
 * registered in setData fill the views, the action buttons and the comment and time log lists, and
 * reload the details after each successful update. User actions go to the view model's update
 * methods. A press-and-hold voice note is recorded into the cache, uploaded for a server id, and
 * that id is then sent with later status updates. Task audio and time log audio share one
 * MediaPlayer, and attached files download to a folder on external storage.
 */
package com.gardavik.activities.taskmanagement.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity;
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TaskCommentRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TimeLogRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.taskmanagement.AddCommentBottomSheetFragment;
import com.gardavik.fragments.taskmanagement.AddTimeLogBottomSheetFragment;
import com.gardavik.fragments.taskmanagement.ListNameFragment;
import com.gardavik.fragments.taskmanagement.PauseTaskBottomDialog;
import com.gardavik.fragments.taskmanagement.StartTaskDialogFragment;
import com.gardavik.listeners.OnDownloadListener;
import com.gardavik.listeners.OnRatingClickListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.CommentModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.repos.taskmanagement.TaskRepo;
import com.gardavik.utils.Animations;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.TaskDetailsViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen is used to show details of every task (admin, user & approver)
 */
public class TaskDetailsActivity extends BaseActivity {

    /**
     * Wraps the root view and shows or hides the loader around each network call. It is created in
     * initUi, and the token branch of onCreate already relies on it being set.
     */
    private ContentManager contentManager;

    private RatingBar ratingBar;
    /**
     * Holds every LiveData observed in setData and issues all API calls for this screen.
     */
    private TaskDetailsViewModel taskDetailsViewModel;

    private TextView tvStatus, tvAssignedByName, tvPriority, tvDuration, tvTaskCode, tvTaskName;
    private TextView tvDescription, tvSiteName, tvRepeatSummary, tvAssignTo;
    private TextView tvProgressStatus, tvTotalCommentSize;
    private TextView tvAudioPlayerName, tvTotalTimeLog;
    private TextView tvRecordingTime;

    private ImageView ivStatus, ivPlayPause, ivCommentExpandable, ivTimeLogExpandable;
    private ImageView ivRecordAudio;
    private RelativeLayout llViewAudio;

    private MaterialButton btnRequiredFile, btnAddComment, btnStartStopTask, btnPauseResumeTask;
    private RecyclerView commentRecyclerView, timeLogRecyclerView;
    private MaterialButton btnAddTimeLog;

    private TimeLogRecyclerAdapter timeLogRecyclerAdapter;
    private RelativeLayout llAddAudio, llAudioLayout;
    private ArrayList<TimeLogModel> taskTrailList;
    private NestedScrollView llTimeLogTrail;
    private ArrayList<CommentModel> commentList;
    private TaskCommentRecyclerAdapter taskCommentRecyclerAdapter;
    private NestedScrollView llComentScroll;
    /**
     * Taken from the IS_SHOW_DIALOG extra and used once: the details observer opens the start
     * dialog on the first non-null load and then clears this flag, so later reloads from onRestart
     * or after updates do not reopen it.
     */
    private boolean isShowStartStopDialog = false;
    private ChipGroup tagsChipsGroup;

    private ProgressBar progressBar, audioProgress;
    private LinearLayout llUserBtnState, llSendAudio;

    /**
     * State ids of the buttons currently shown, copied from the button state list. They are sent
     * as the status id by pauseResumeCallApi and startEndTaskCallApi, and stay 0 until a matching
     * button state arrives.
     */
    private int pauseResumeId = 0, startStopId = 0;
    private boolean isLoading = false;
    /**
     * Status of the last loaded task, set in setTaskDetails and passed to the start dialog.
     */
    private int statusId;
    /**
     * Replaced by the CALLER_TYPE extra in getDataFromBundle. The button observer branches on
     * "USER", "APPROVER" and any other value.
     */
    private String userType = "USER";

    private String taskId, taskHeaderId, taskSubheaderId, taskHeaderName, taskSubHeaderName;

    /**
     * Copy of the latest button states. onAction1Clicked, onAction2Clicked and onAction3Clicked
     * index into it by position 0, 1 and 2.
     */
    private ArrayList<ButtonState> buttonStatesList = new ArrayList<>();
    /**
     * Last loaded task, null until the first successful load. The time log, assign-to and admin
     * action handlers read from it.
     */
    private TaskModel mTaskModel;

    /**
     * taskFileUrl is the task's own audio from the last load. audioUrl is whichever source
     * playAudio should open next, either that URL or a time log row's URL.
     */
    private String taskFileUrl = "", audioUrl = "";
    /**
     * Position of the audio source to play: -1 for the task's own audio from the play/pause
     * button, otherwise the time log row index. audioPlayPause compares it with
     * previousSelectedPosition to choose between resuming and reloading.
     */
    private int audioSelectedPosition = -1;
    /**
     * Single player shared by all audio sources. It is created lazily in playAudio and released
     * and nulled in onStop (only while playing) and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Request code passed with the microphone and storage permission request in startRecording.
     */
    private int RECORD_AUDIO_REQUEST = 45;
    /**
     * Exists only between startRecording and stopRecording. stopRecording releases it and sets it
     * to null.
     */
    private MediaRecorder mRecorder;
    /**
     * Cache file the current recording is written to. stopRecording reads its path and name after
     * the recorder stops.
     */
    private File mOutputFile;
    private ImageView ivSendAudio, ivDeleteAudio;
    private TextView tvAudioFileName, tvRecordTime, tvRecordCancel, tvAudioTime;
    /**
     * Posts mTickExecutor every 100 ms while recording to refresh the timer and sample amplitude.
     */
    private Handler mHandler = new Handler();
    /**
     * elapsedRealtime value taken when recording starts. It is reset to 0 when recording stops.
     */
    private long mStartTime = 0;
    private Vibrator vibrator;
    /**
     * Ring buffer of the last 100 amplitude samples written by tick.
     */
    private int[] amplitudes = new int[100];
    private int amplitudeIndex = 0;
    /**
     * Progress percent from the last load. Ending the task at 100 goes through a completion
     * confirmation, and below 100 it only shows an alert.
     */
    private int progress = 0;

    /**
     * musicFilePath and musicFileName are set when a recording stops, and audioFileServerId is set
     * when the upload succeeds. All three are cleared on cancel, on delete or after a successful
     * status update, so each voice note is sent with at most one update.
     */
    private String musicFilePath = "", musicFileName = "", audioFileServerId = "";

    /**
     * Keys written here must match those read in getDataFromBundle. The sub-header id is the
     * fourth argument and the header name the fifth, so callers have to follow this order, not the
     * order of the put calls.
     */
    public static Intent getInstance(Context mContext, String taskId, String taskHeaderId, String taskSubheaderid,
                                     String taskHeaderName, String taskSubHeaderName, boolean isShowDialog, String callerType) {
        Intent intent = new Intent(mContext, TaskDetailsActivity.class);
        intent.putExtra("TASK_ID", taskId);
        intent.putExtra("TASK_HEADER_ID", taskHeaderId);
        intent.putExtra("TASK_HEADER_NAME", taskHeaderName);
        intent.putExtra("TASK_SUB_HEADER_ID", taskSubheaderid);
        intent.putExtra("TASK_SUB_HEADER_NAME", taskSubHeaderName);
        intent.putExtra("IS_SHOW_DIALOG", isShowDialog);
        intent.putExtra("CALLER_TYPE", callerType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory injects the repository, and the provider keeps the same view model across
        // configuration changes for this activity.
        super.onCreate(savedInstanceState);
// initialize and link viewModel using factory
        TaskRepo taskRepo = new TaskRepo(this);
        TaskDetailsViewModel.Factory factory = new TaskDetailsViewModel.Factory(taskRepo);
        taskDetailsViewModel = ViewModelProviders.of(this, factory).get(TaskDetailsViewModel.class);
        setContentView(R.layout.activity_task_details);

        // The extras must be read before the details request because it uses taskId, the header
        // ids and userType.
        getDataFromBundle();

        // With a stored bearer token the details load at once. Otherwise a token is requested
        // first and the load happens only on success. On failure only a dialog is shown and the
        // content stays hidden.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    contentManager.hideLoader();
                    taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showHrmInfoDialog(TaskDetailsActivity.this, "Failed", message, "Ok", null, true, false);
                }
            });
        }
    }

    /**
     * Copies the launch extras into fields. A missing boolean extra defaults to false, and a
     * missing string becomes null.
     */
    private void getDataFromBundle() {
        /**
         * PARAM 1 = TASK ID
         * PARAM 2 = TASK HEADER ID
         * PARAM 3 = TASK SUB_HEADER ID
         * PARAM 4 = TASK HEADER NAME
         * PARAM 5 = SUB HEADER NAME
         * PARAM 6 = IS_SHOW_DIALOG
         * PARAM 7 = CALLER TYPE
         */
        taskId = getIntent().getStringExtra("TASK_ID");
        taskHeaderId = getIntent().getStringExtra("TASK_HEADER_ID");
        taskSubheaderId = getIntent().getStringExtra("TASK_SUB_HEADER_ID");
        taskHeaderName = getIntent().getStringExtra("TASK_HEADER_NAME");
        taskSubHeaderName = getIntent().getStringExtra("TASK_SUB_HEADER_NAME");
        isShowStartStopDialog = getIntent().getBooleanExtra("IS_SHOW_DIALOG", false);
        userType = getIntent().getStringExtra("CALLER_TYPE");
    }

    /**
     * Reloads on return from another screen, for example the edit screen opened from
     * onActionButtonClicked, so changes made there show up here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        timeLogRecyclerView = findViewById(R.id.time_log_recycler_view);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        tvAssignedByName = findViewById(R.id.tv_assigned_by_name);
        tvPriority = findViewById(R.id.tv_priority);
        tvDuration = findViewById(R.id.tv_duration);
        tvTaskCode = findViewById(R.id.tv_task_code);
        tvTaskName = findViewById(R.id.tv_task_name);
        tvDescription = findViewById(R.id.tv_descriptions);
        tvTotalTimeLog = findViewById(R.id.tv_total_time_log);
        tvSiteName = findViewById(R.id.tv_site_name);
        tvRepeatSummary = findViewById(R.id.tv_repeating_summary);
        tvAssignTo = findViewById(R.id.tv_assign_to);
        btnRequiredFile = findViewById(R.id.btn_required_file);
        tagsChipsGroup = findViewById(R.id.tags_chip_group);
        progressBar = findViewById(R.id.task_progress);
        tvProgressStatus = findViewById(R.id.tv_task_progess);
        commentRecyclerView = findViewById(R.id.comment_recycler_view);

        btnAddComment = findViewById(R.id.btn_add_comment);
        tvTotalCommentSize = findViewById(R.id.tv_total_comment);

        btnStartStopTask = findViewById(R.id.btn_start_stop_task);
        btnPauseResumeTask = findViewById(R.id.btn_pause_resume_task);

        llUserBtnState = findViewById(R.id.ll_user_button_state);

        // Content stays hidden until the details observer receives a non-null task.
        findViewById(R.id.ll_scroll_view).setVisibility(View.GONE);
        btnAddTimeLog = findViewById(R.id.btn_add_time_log);
        llTimeLogTrail = findViewById(R.id.ll_time_log_trail);
        ivTimeLogExpandable = findViewById(R.id.iv_time_log_expandable);

        llComentScroll = findViewById(R.id.ll_comment_scroll);
        ivCommentExpandable = findViewById(R.id.iv_comment_expandable);

        tvAudioPlayerName = findViewById(R.id.tv_audio_player_name);
        audioProgress = findViewById(R.id.audio_progress);
        ivPlayPause = findViewById(R.id.iv_play_pause);
        llAudioLayout = findViewById(R.id.ll_audio_layout);

        ratingBar = findViewById(R.id.rating);
        llAddAudio = findViewById(R.id.ll_add_audio);
        llSendAudio = findViewById(R.id.ll_send_audio);
        llViewAudio = findViewById(R.id.ll_view_audio);
        ivRecordAudio = findViewById(R.id.iv_record_audio);
        tvRecordingTime = findViewById(R.id.tv_recording_time);
        tvRecordTime = findViewById(R.id.tv_record_time);
        tvRecordCancel = findViewById(R.id.tv_audio_cancel);

        ivSendAudio = findViewById(R.id.iv_send_audio);
        tvAudioFileName = findViewById(R.id.tv_audio_name);
        tvAudioTime = findViewById(R.id.tv_audio_time);
        ivDeleteAudio = findViewById(R.id.iv_delete_audio);

    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void initialiseListener() {

        // Used for a 100 ms buzz when recording starts and stops.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // onClick below has no branch for this id, so its handling rests with the super.onClick
        // call.
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);

        btnStartStopTask.setOnClickListener(this);
        btnPauseResumeTask.setOnClickListener(this);
        btnAddComment.setOnClickListener(this);
        btnRequiredFile.setOnClickListener(this);
        btnAddTimeLog.setOnClickListener(this);
        ivTimeLogExpandable.setOnClickListener(this);
        ivCommentExpandable.setOnClickListener(this);
        ivPlayPause.setOnClickListener(this);
        tvRecordCancel.setOnClickListener(this);
        ivSendAudio.setOnClickListener(this);
        ivDeleteAudio.setOnClickListener(this);

        // Press and hold to record. Returning true on ACTION_DOWN is what makes the view receive
        // the matching ACTION_UP, or ACTION_CANCEL when the scrolling parent takes the gesture.
        ivRecordAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        vibrator.vibrate(100);
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        vibrator.vibrate(100);
                        stopRecording();
                        return true;
                }
                return false;
            }
        });

    }


    @Override
    public void setData() {
        // A non-200 status shows a failure dialog whose action presses back and leaves the screen.
        // For a 200 the observer only hides the loader.
        taskDetailsViewModel.getStatusModelMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                if (contentStatusModel.getStatusCode() != 200) {
                    DialogUtils.showFailureDialog(TaskDetailsActivity.this, contentStatusModel.getStatusCode() + " - " + contentStatusModel.getStatusMessage(), new Runnable() {
                        @Override
                        public void run() {
                            TaskDetailsActivity.this.onBackPressed();
                        }
                    });
                }
            }
        });

        // setTaskDetails runs before the start dialog is built, so the dialog receives the
        // statusId of this load and not the previous one.
        taskDetailsViewModel.getTaskDetailsMutable().observe(this, new Observer<TaskModel>() {
            @Override
            public void onChanged(TaskModel taskModel) {
                contentManager.hideLoader();
                if (taskModel != null) {
                    findViewById(R.id.ll_scroll_view).setVisibility(View.VISIBLE);
                    mTaskModel = taskModel;
                    setTaskDetails(taskModel);
                    if (isShowStartStopDialog) {
                        StartTaskDialogFragment dialogFragment = StartTaskDialogFragment.newInstance(statusId);
                        dialogFragment.show(getSupportFragmentManager(), "Start Task");
                        isShowStartStopDialog = false;
                    }
                } else {
                    findViewById(R.id.ll_scroll_view).setVisibility(View.GONE);
                }
            }
        });


        // Both user buttons are hidden first, so only buttons present in the new list reappear.
        // Pause and resume share one button, and completed and in-process share the other, so if
        // both ids of a pair arrive, the later entry in the list wins.
        taskDetailsViewModel.getButtonStateListMutable().observe(this, new Observer<ArrayList<ButtonState>>() {
            @Override
            public void onChanged(ArrayList<ButtonState> buttonStates) {
                buttonStatesList.clear();
                buttonStatesList.addAll(buttonStates);
                btnPauseResumeTask.setVisibility(View.GONE);
                btnStartStopTask.setVisibility(View.GONE);

                if (userType.equals("USER")) {
                    setActions(new ArrayList<String>(), false);
                    // An empty list also hides the button row and the audio section, so a user
                    // with no allowed action cannot record or send a voice note.
                    if(buttonStates.size() >0) {
                        llUserBtnState.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_audio).setVisibility(View.VISIBLE);
                        for (int i = 0; i < buttonStates.size(); i++) {
                            if (buttonStates.get(i).getButtonId() == Constants.TaskState.PAUSE.getId()) {
                                btnPauseResumeTask.setVisibility(View.VISIBLE);
                                pauseResumeId = buttonStates.get(i).getButtonId();
                                btnPauseResumeTask.setText(buttonStates.get(i).getButtonName());
                                btnPauseResumeTask.setIcon(getResources().getDrawable(R.drawable.pause_task));
                            } else if (buttonStates.get(i).getButtonId() == Constants.TaskState.RESUME.getId()) {
                                btnPauseResumeTask.setVisibility(View.VISIBLE);
                                pauseResumeId = buttonStates.get(i).getButtonId();
                                btnPauseResumeTask.setText(buttonStates.get(i).getButtonName());
                                btnPauseResumeTask.setIcon(getResources().getDrawable(R.drawable.resume_task));
                            } else if (buttonStates.get(i).getButtonId() == Constants.TaskState.COMPLETED.getId()) {
                                btnStartStopTask.setVisibility(View.VISIBLE);
                                startStopId = buttonStates.get(i).getButtonId();
                                btnStartStopTask.setText(buttonStates.get(i).getButtonName());
                            } else if (buttonStates.get(i).getButtonId() == Constants.TaskState.IN_PROCESS.getId()) {
                                btnStartStopTask.setVisibility(View.VISIBLE);
                                startStopId = buttonStates.get(i).getButtonId();
                                btnStartStopTask.setText(buttonStates.get(i).getButtonName());
                            }
                        }
                    }
                    else {
                        llUserBtnState.setVisibility(View.GONE);
                        findViewById(R.id.ll_audio).setVisibility(View.GONE);
                    }
                } else if (userType.equals("APPROVER")) {
                    try {
                        // Names go to setActions in list order, the same order onAction1Clicked to
                        // onAction3Clicked use to pick the button id. With states [APPROVED,
                        // CLOSED], action 1 maps to the approved id.
                        ArrayList<String> stateList = new ArrayList<>();
                        for (ButtonState state : buttonStates) {
                            stateList.add(state.getButtonName());
                        }
                        setActions(stateList, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        setActions(new ArrayList<String>(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // On 200 a shared flag is set, the recorded audio and its server id are cleared so the
        // next update does not resend them, the audio panels reset and the details reload. Any
        // other code shows the server message.
        taskDetailsViewModel.getUpdateTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                if (contentStatusModel.getStatusCode() == 200) {
                    Constants.isTaskUpdated = true;
                    Toast.makeText(TaskDetailsActivity.this, "Task Updated Successfully", Toast.LENGTH_SHORT).show();

                    musicFilePath = "";
                    musicFileName = "";
                    audioFileServerId = "";
                    llAddAudio.setVisibility(View.VISIBLE);
                    llSendAudio.setVisibility(View.GONE);
                    llViewAudio.setVisibility(View.GONE);

                    taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
                } else {
                    DialogUtils.showAlert(TaskDetailsActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });


        // The list is refilled in place because the adapter holds this same list instance from
        // setUpRecycler.
        taskDetailsViewModel.getTaskTrailListMutable().observe(this, new Observer<ArrayList<TimeLogModel>>() {
            @Override
            public void onChanged(ArrayList<TimeLogModel> timeLogModels) {
                taskTrailList.clear();
                taskTrailList.addAll(timeLogModels);
                timeLogRecyclerAdapter.notifyDataSetChanged();
            }
        });


        taskDetailsViewModel.getTaskCommentListMutable().observe(this, new Observer<ArrayList<CommentModel>>() {
            @Override
            public void onChanged(ArrayList<CommentModel> commentModels) {
                commentList.clear();
                commentList.addAll(commentModels);
                taskCommentRecyclerAdapter.notifyDataSetChanged();
                // Shows the count in brackets, for example "(3)". The header row appears only when
                // at least one comment exists.
                tvTotalCommentSize.setText("(" + commentList.size() + ")");
                if (commentList.size() > 0) {
                    findViewById(R.id.comment_header_1).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.comment_header_1).setVisibility(View.GONE);
                }
            }
        });

        // Only a 200 reloads the details. Any other code just hides the loader.
        taskDetailsViewModel.getCommentStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                if (contentStatusModel.getStatusCode() == 200) {
                    taskDetailsViewModel.getTaskDetailsApi(userType, taskId, taskHeaderId, taskSubheaderId);
                }
            }
        });

        // The text "Failed", the text "null", null and an empty string all count as a failed
        // upload and clear the id. Any other value is kept as the server id, and the panel
        // switches from send to view, copying the file name and recorded duration.
        taskDetailsViewModel.getFileUploadServerId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String serverId) {
                contentManager.hideLoader();
                if(serverId != null && !serverId.isEmpty() && serverId.equals("Failed")) {
                    audioFileServerId = "";
                    Toast.makeText(TaskDetailsActivity.this, "File upload failed", Toast.LENGTH_SHORT).show();
                }
                else if(serverId != null && !serverId.isEmpty() && serverId.equals("null")) {
                    audioFileServerId = "";
                    Toast.makeText(TaskDetailsActivity.this, "File upload failed", Toast.LENGTH_SHORT).show();
                }
                else if(serverId != null && !serverId.isEmpty()) {
                    audioFileServerId = serverId;
                    llSendAudio.setVisibility(View.GONE);
                    llViewAudio.setVisibility(View.VISIBLE);

                    tvAudioFileName.setText(musicFileName);
                    tvAudioTime.setText(tvRecordingTime.getText().toString().trim());
                }
                else {
                    audioFileServerId = "";
                    Toast.makeText(TaskDetailsActivity.this, "File upload failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Fills every detail view from one task model and records statusId and progress for the click
     * handlers.
     */
    private void setTaskDetails(TaskModel taskModel) {
        tvStatus.setText(Constants.TaskState.getStateName(taskModel.getStatusName()));
        statusId = taskModel.getStatusId();
        progress = taskModel.getProgress();

        // Logging time is offered only while the task is in process or overdue and not yet at 100
        // percent. An in-process task at 100 hides the button.
        if ((statusId == Constants.TaskState.IN_PROCESS.getId() || statusId == Constants.TaskState.OVERDUE.getId()) && taskModel.getProgress() != 100) {
            btnAddTimeLog.setVisibility(View.VISIBLE);
            findViewById(R.id.vv_time_log).setVisibility(View.VISIBLE);
        } else {
            btnAddTimeLog.setVisibility(View.GONE);
            findViewById(R.id.vv_time_log).setVisibility(View.GONE);
        }

        // The text "null" counts as no colour. A string Color.parseColor rejects is caught and
        // leaves the previous colours in place.
        if (taskModel.getColor() != null && !taskModel.getColor().isEmpty() && !taskModel.getColor().equalsIgnoreCase("null")) {
            try {
                tvStatus.setTextColor(Color.parseColor(taskModel.getColor()));
                ivStatus.setColorFilter(Color.parseColor(taskModel.getColor()), PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvPriority.setText(taskModel.getPriorityName());
        // Built from hour and minute fields, for example 2 and 30 give "2 Hrs 30 mins". The total
        // time log line below uses the same two fields.
        tvDuration.setText(taskModel.getHour() + " Hrs " + taskModel.getMinutes() + " mins");
        tvTaskCode.setText(taskModel.getCode());
        tvTaskName.setText(taskModel.getTaskName());
        tvDescription.setText(StringUtils.checkEmpty(taskModel.getDescription()));
        // The site path comes from the intent names, not from the loaded model.
        tvSiteName.setText(taskHeaderName + ">" + taskSubHeaderName);

        ratingBar.setRating(taskModel.getRating());
        tvRepeatSummary.setText(StringUtils.checkEmpty(taskModel.getRepeatSummary()));
        // One assignee shows the bare name. Three assignees show the first name plus a coloured
        // "+2 more", and only in that case does the view get a click listener that opens the full
        // name list.
        if (taskModel.getAssignToUserList().size() > 0) {
            if (taskModel.getAssignToUserList().size() == 1) {
                tvAssignTo.setText(taskModel.getAssignToUserList().get(0).getName());
            } else {
                String text = taskModel.getAssignToUserList().get(0).getName() + "<font color='#0A8BFA'> +"
                        + (taskModel.getAssignToUserList().size() - 1) + " more</font>";
                tvAssignTo.setText(Html.fromHtml(text));
                tvAssignTo.setOnClickListener(this);
            }
        } else {
            tvAssignTo.setText("_");
        }

        // Shows the first document's name. Clicking opens the full document list.
        if (taskModel.getDocumentList().size() > 0) {
            btnRequiredFile.setText(taskModel.getDocumentList().get(0).getFileName());
        } else {
            btnRequiredFile.setText("No File");
        }

        tvProgressStatus.setText("Progress so for (" + taskModel.getProgress() + "%)");
        progressBar.setProgress(taskModel.getProgress());
        setTag(taskModel.getTagList());
        tvTotalTimeLog.setText(taskModel.getHour() + " Hrs " + taskModel.getMinutes() + " mins");

        taskFileUrl = taskModel.getAudioUrl();
        if (taskFileUrl != null && !taskFileUrl.isEmpty()) {
            llAudioLayout.setVisibility(View.VISIBLE);
            // Keeps the part after the last slash, so ".../audio/note.mp3" gives "note.mp3". A URL
            // with no slash is shown whole, since lastIndexOf returns -1 and the substring starts
            // at 0.
            String fileName = taskFileUrl.substring(taskFileUrl.lastIndexOf("/") + 1);
            tvAudioPlayerName.setText("Audio File: "+fileName);
        } else {
            llAudioLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears old chips before adding one per tag, so repeated loads do not duplicate them. The 2
     * dp padding is converted to pixels for the current screen density.
     */
    private void setTag(ArrayList<String> tagsList) {
        tagsChipsGroup.removeAllViews();
        for (int i = 0; i < tagsList.size(); i++) {
            String name = tagsList.get(i);
            Chip chip = new Chip(this);
            int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            chip.setText(name);
            chip.setTextSize(12);
            chip.setTextColor(getResources().getColor(R.color.colorWhite));
            chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            tagsChipsGroup.addView(chip);
        }
    }

    /**
     * Both lists are created here and handed to their adapters. The list observers later refill
     * these same instances, so this must run before any list data arrives.
     */
    @Override
    public void setUpRecycler() {
        taskTrailList = new ArrayList<>();
        timeLogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A row's audio click stores its URL and position, then goes through the same play and
        // pause logic as the task audio button.
        timeLogRecyclerAdapter = new TimeLogRecyclerAdapter(this, taskTrailList, new TimeLogRecyclerAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(String url, int selectedPosition) {
                audioUrl = url;
                audioSelectedPosition = selectedPosition;
                audioPlayPause();
            }
        });

        timeLogRecyclerView.setAdapter(timeLogRecyclerAdapter);

        commentList = new ArrayList<>();
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A comment's attachments open in the same file dialog as the task's required files.
        taskCommentRecyclerAdapter = new TaskCommentRecyclerAdapter(commentList, new TaskCommentRecyclerAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(ArrayList<FileModel> fileList) {
                showFileListDialog(fileList);
            }
        });
        commentRecyclerView.setAdapter(taskCommentRecyclerAdapter);

    }

    /**
     * Position last loaded into the player. It starts at -1, equal to the task audio's position,
     * so a first press of the task audio button finds no player and goes to playAudio without
     * changing this value.
     */
    int previousSelectedPosition = -1;
    /**
     * Tracked apart from MediaPlayer.isPlaying. It is set when preparation finishes and cleared on
     * pause, completion, error and onStop.
     */
    boolean isPlaying = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_start_stop_task) {
            // The in-process id starts the task and sends progress 0 at once. Any other id ends
            // the task: below 100 percent only an alert is shown and no request is sent, and at
            // 100 a confirmation sends progress 100.
            if (startStopId == Constants.TaskState.IN_PROCESS.getId()) {
                startEndTaskCallApi("", "", 0, false);
            } else {
                if (progress < 100) {
                    DialogUtils.showHrmConfirmationDialog(TaskDetailsActivity.this,
                            "Alert",
                            "You have not compelted the work done units, Are you sure you want to end this task ?",
                            "Yes",
                            new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, "No",
                            null, false);
                } else {
                    DialogUtils.showHrmConfirmationDialog(this, "Confirmation",
                            "Do you want to complete task?", "Yes", new Runnable() {
                                @Override
                                public void run() {
                                    startEndTaskCallApi("", "", 100, false);
                                }
                            }, "No",
                            null, false);
                }
            }
        } else if (v.getId() == R.id.btn_pause_resume_task) {

            // Pausing opens a bottom sheet, while resuming is sent straight away with empty date
            // and reminder values.
            if (pauseResumeId == Constants.TaskState.PAUSE.getId()) {
                PauseTaskBottomDialog dialog = new PauseTaskBottomDialog();
                dialog.show(getSupportFragmentManager(), "Pause task");
            } else {
                pauseResumeCallApi("", "");
            }
        } else if (v.getId() == R.id.btn_add_comment) {
            AddCommentBottomSheetFragment dialog = AddCommentBottomSheetFragment.Companion.getInstance();
            dialog.show(getSupportFragmentManager(), "Add Comment");

        } else if (v.getId() == R.id.btn_required_file) {
            // Only opens when at least one document exists.
            if (mTaskModel != null && mTaskModel.getDocumentList() != null && mTaskModel.getDocumentList().size() > 0) {
                showFileListDialog(mTaskModel.getDocumentList());
            }
        } else if (v.getId() == R.id.btn_add_time_log) {
            // The button is visible only after a load has run setTaskDetails, so mTaskModel is set
            // whenever this runs.
            AddTimeLogBottomSheetFragment dialogFragment = AddTimeLogBottomSheetFragment.Companion.getInstance
                    (mTaskModel.getStartDate(), mTaskModel.getProgress(), mTaskModel);
            dialogFragment.show(getSupportFragmentManager(), "Add Time Log");

        } else if (v.getId() == R.id.iv_time_log_expandable) {
            // Expands when the section is not currently visible and collapses it otherwise.
            toggleLayout(llTimeLogTrail.getVisibility() != View.VISIBLE, ivTimeLogExpandable, llTimeLogTrail);
        } else if (v.getId() == R.id.iv_comment_expandable) {
            toggleLayout(llComentScroll.getVisibility() != View.VISIBLE, ivCommentExpandable, llComentScroll);
        } else if (v.getId() == R.id.iv_play_pause) {
            // Position -1 marks the task's own audio so audioPlayPause can tell it apart from time
            // log rows.
            audioUrl = taskFileUrl;
            audioSelectedPosition = -1;
            audioPlayPause();
        } else if (v.getId() == R.id.tv_audio_cancel) {
            musicFilePath = "";
            musicFileName = "";
            llAddAudio.setVisibility(View.VISIBLE);
            llSendAudio.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_send_audio) {
            // Uploads only when a recording exists. The resulting server id arrives through the
            // getFileUploadServerId observer.
            if (musicFilePath != null && !musicFilePath.isEmpty()) {
                contentManager.showLoader();
                taskDetailsViewModel.uploadFileToServer(musicFileName, musicFilePath);
            }
        } else if (v.getId() == R.id.iv_delete_audio) {
            // Clearing the server id as well means later status updates carry no audio.
            musicFilePath = "";
            musicFileName = "";
            audioFileServerId = "";
            llAddAudio.setVisibility(View.VISIBLE);
            llSendAudio.setVisibility(View.GONE);
            llViewAudio.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_assign_to) {
            // Reached only when there are several assignees, since the listener is attached only
            // in that case.
            ListNameFragment fragment = ListNameFragment.getInstance(mTaskModel.getAssignToUserList());
            fragment.show(getSupportFragmentManager(), "Name List");
        }
    }

    /**
     * Pauses when the same source is playing. A different source is reloaded through playAudio.
     * The same source resumes if a player exists, or is reloaded if not. Trace: tap row 2 loads it
     * and sets previous to 2, a second tap pauses it, a third resumes it, and a tap on row 3
     * reloads the player with row 3.
     */
    private void audioPlayPause() {

        if (mediaPlayer != null && isPlaying == true && audioSelectedPosition == previousSelectedPosition) {
            mediaPlayer.pause();
            isPlaying = false;
            ivPlayPause.setImageResource(R.drawable.iv_pause);
            timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
            Toast.makeText(this, "Audio has been paused", Toast.LENGTH_SHORT).show();
        } else {
            if (audioSelectedPosition != previousSelectedPosition) {
                ivPlayPause.setImageResource(R.drawable.iv_pause);
                playAudio();
                previousSelectedPosition = audioSelectedPosition;
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    isPlaying = true;
                    if (audioSelectedPosition == -1) {
                        ivPlayPause.setImageResource(R.drawable.iv_play);
                    }
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
                } else {
                    playAudio();
                }
            }
        }
    }

    /**
     * Reuses the one player, and reset returns it to the idle state where setDataSource is
     * allowed. prepareAsync keeps the UI thread free while the URL loads, and playback starts only
     * in onPrepared.
     */
    private void playAudio() {
        if(mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (audioSelectedPosition == -1) {
                        ivPlayPause.setImageResource(R.drawable.iv_play);
                    }
                    isPlaying = true;
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
                    mp.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setImageResource(R.drawable.iv_pause);
                    isPlaying = false;
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    timeLogRecyclerAdapter.updatePlayingPosition(audioSelectedPosition, isPlaying);
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // resets the task audio icon.
                    return false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown once preparation has been requested, before playback has actually begun.
        Toast.makeText(this, "Audio started playing..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the first action to the button state at index 0. The list must have at least that many
     * entries; the second and third actions use indexes 1 and 2 the same way.
     */
    @Override
    public void onAction1Clicked(String state) {
        onActionButtonClicked(buttonStatesList.get(0).getButtonId());
    }

    @Override
    public void onAction2Clicked(String state) {
        onActionButtonClicked(buttonStatesList.get(1).getButtonId());
    }

    @Override
    public void onAction3Clicked(String state) {
        onActionButtonClicked(buttonStatesList.get(2).getButtonId());
    }

    /**
     * Assigned, updated and draft open the edit screen with the current states and task. Closed
     * asks for confirmation and sends a rating of 0. Approved asks for confirmation and then a
     * rating. Any other id does nothing.
     */
    private void onActionButtonClicked(int buttonId) {
        if (buttonId == Constants.TaskState.ASSIGNED.getId() || buttonId == Constants.TaskState.Updated.getId() ||
                buttonId == Constants.TaskState.DRAFT.getId()) {
            startActivity(AdminAddTaskActivity.Companion.newInstance(this, buttonStatesList, mTaskModel,
                    true, "", ""));

        } else if (buttonId == Constants.TaskState.CLOSED.getId()) {
            DialogUtils.showHrmConfirmationDialog(this, "Confirmation",
                    "Do you want to close task?", "Yes", new Runnable() {
                        @Override
                        public void run() {
                            contentManager.showLoader();
                            // The status id is sent as text through string concatenation, for
                            // example the CLOSED id followed by "".
                            taskDetailsViewModel.updateTaskStatusByAdmin(taskId, mTaskModel.getTaskName(), Constants.TaskState.CLOSED.getId() + "",
                                    mTaskModel.getPriorityId(), taskHeaderId, 0.0f, taskSubheaderId);
                        }
                    }, "No",
                    null, false);
        } else if (buttonId == Constants.TaskState.APPROVED.getId()) {
            DialogUtils.showHrmConfirmationDialog(this, "Confirmation",
                    "Do you want to approve task?",
                    "Yes",
                    new Runnable() {
                        @Override
                        public void run() {
                            showRatingDialog();
                        }
                    }, "No",
                    null, false);
        }
    }

    /**
     * The rating the user picks is sent together with the approved status.
     */
    private void showRatingDialog() {
        DialogUtils.showTaskRatingDialog(TaskDetailsActivity.this, new OnRatingClickListener() {
            @Override
            public void onRatingClick(float rating) {
                contentManager.showLoader();
                taskDetailsViewModel.updateTaskStatusByAdmin(taskId, mTaskModel.getTaskName(), Constants.TaskState.APPROVED.getId() + "",
                        mTaskModel.getPriorityId(), taskHeaderId, rating, taskSubheaderId);
            }
        });
    }

    /**
     * Uploads a comment together with its attached files
     */
    public void uploadCommentFile(ArrayList<FileModel> filePathList, String remarks) {
        // The loader is hidden by the observer that receives the result.
        contentManager.showLoader();
        taskDetailsViewModel.uploadCommentFile(filePathList, remarks, taskSubheaderId, taskId);
    }


    /**
     * Here using same api start and end state
     */
    public void startEndTaskCallApi(String dateTime, String reminderDates, int progrss, boolean isFromTimeLog) {
        contentManager.showLoader();
        // Sends startStopId as the status together with any recorded audio name and server id.
        // workUnitDone is the value last passed to addTimeLogCallApi, or null if none was.
        taskDetailsViewModel.updateTaskStatusByUser(taskId, dateTime, startStopId + "", reminderDates,
                "", "", progrss + "", isFromTimeLog, musicFileName, audioFileServerId,
                mTaskModel.getWorkUnit(), mTaskModel.isUnitBasedTaskProgress(), workUnitDone,1);
    }


    public void pauseResumeCallApi(String pauseDateTime, String pauseReminderDate) {
        hideKeyboard();
        contentManager.showLoader();
        // Progress is sent as null here, and pauseResumeId supplies the status.
        taskDetailsViewModel.updateTaskStatusByUser(taskId, pauseDateTime, pauseResumeId + "", pauseReminderDate,
                "", "", null, false, musicFileName, audioFileServerId,
                mTaskModel.getWorkUnit(), mTaskModel.isUnitBasedTaskProgress(), workUnitDone,1);
    }

    /**
     * Kept after a time log so later start, end and pause calls send the same work unit value.
     */
    private String workUnitDone = null;
    public void addTimeLogCallApi(String remark, String progress, String startTime,
                                  String endTime, String workUnitDone) {
        contentManager.showLoader();
        this.workUnitDone = workUnitDone;
        // The remark goes where the other update calls pass a date time, and the status id is left
        // empty.
        taskDetailsViewModel.updateTaskStatusByUser(taskId, remark,"", "",
                startTime, endTime, progress, true, musicFileName, audioFileServerId,
                mTaskModel.getWorkUnit(), mTaskModel.isUnitBasedTaskProgress(), workUnitDone,2);
    }

    /**
     * Held in a field so the file adapter's callback, created before the dialog exists, can close
     * it. The callback only runs after show, when this is already set.
     */
    Dialog dialog;

    private void showFileListDialog(ArrayList<FileModel> filePaths) {

        // Builds a cancellable dialog listing the given files. Picking one starts its download and
        // closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MaterialDialog);
        alertDialogBuilder.setTitle("Files");
        alertDialogBuilder.setCancelable(true);
        View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_files_dialog, null);
        alertDialogBuilder.setView(layoutView);
        RecyclerView recyclerFiles = layoutView.findViewById(R.id.recycler_files);
        recyclerFiles.setLayoutManager(new LinearLayoutManager(this));
        recyclerFiles.setAdapter(new FileTaskRecyclerAdapter(2, filePaths, new FileTaskRecyclerAdapter.OnFileClickLister() {
            @Override
            public void onFileClick(FileModel fileModel) {
                if (fileModel != null) {
                    try {
                        LogUtils.d(TAG + ".initialiseViewerDialog: ", "filePath = " + fileModel.getFilePath() + "\n" +
                                "fileName = " + fileModel.getFileName());
                        downloadFile(fileModel);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        dialog = alertDialogBuilder.create();
        dialog.show();

    }

    private void downloadFile(FileModel fileModel) {

        // Downloads go to a fixed folder under the external storage root, created on first use.
        File storageRoot = Environment.getExternalStorageDirectory();
        File downloadFolder = new File(storageRoot, "TechnoSys");

        if (!downloadFolder.exists()) {
            if (downloadFolder.mkdirs()) {
                Log.e("AsyncHttpClient", "Directory created");
            } else {
                Log.e("AsyncHttpClient", "Directory not created");
            }
        }

        File file = new File(downloadFolder, fileModel.getFileName());
        // A server file name that resolves outside the folder, for example one containing "../",
        // is refused and nothing is downloaded.
        if (!isInsideFolder(downloadFolder, file)) {
            Log.e("FileDownload", "File name outside download folder: " + fileModel.getFileName());
            return;
        }

        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        // The completion callback switches to the UI thread before showing the loader change and
        // the toast.
        requestManager.executeDownloadRequest("TaskDetailsFile",
                fileModel.getFilePath(), file, new OnDownloadListener() {
                    @Override
                    public void onStart(String message) {
                        contentManager.showLoader();
                        isLoading = true;
                    }

                    @Override
                    public void onProgress(long progress) {
                        Log.d("FileDownload", "Progress->" + progress);
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentManager.hideLoader();
                                Log.d("FileDownload", "onComplete");
                                Toast.makeText(TaskDetailsActivity.this, "File downloaded",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contentManager.hideLoader();
                        Log.d("FileDownload", "Error->" + errorMessage);
                        isLoading = false;
                    }
                });
    }

    /**
     * Compares canonical paths, which resolve "..", ".", and symbolic links. The separator added
     * to the base means a sibling folder such as "Docs2" does not pass as inside "Docs". Any
     * IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /***
     * This method use in for expand and collapse layout
     *
     * @param isExpandlayout    boolean value, true to expand the layout and false to collapse it
     * @param v                 arrow view that is rotated
     * @param layout_expandable ViewGroup object for expand and collapse
     */
    private Boolean toggleLayout(Boolean isExpandlayout, View v, ViewGroup layout_expandable) {
        Animations.toggleArrow(v, isExpandlayout);
        if (isExpandlayout) {
            Animations.expand(layout_expandable);
        } else {
            Animations.collapse(layout_expandable);
        }
        return isExpandlayout;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a player that is playing is released here. A paused player survives until
        // onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // a released player can't be reused, a new one is created on next play
            mediaPlayer = null;
            isPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases any player onStop left behind, such as a paused one.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startRecording() {
        // Recording needs both permissions. Without them this press only requests them, and the
        // user must press again after granting.
        if (ContextCompat.checkSelfPermission(TaskDetailsActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(TaskDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // Calls follow MediaRecorder's required order: source, format, encoder, output file,
            // prepare, then start. HE-AAC at 48 kbps is used on API 16 and up, otherwise AAC at 64
            // kbps, both at 16 kHz.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                mRecorder.setAudioEncodingBitRate(48000);
            } else {
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setAudioEncodingBitRate(64000);
            }
            mRecorder.setAudioSamplingRate(16000);

            // The file lives in the app's cache directory. mkdirs only matters if that directory
            // is missing.
            mOutputFile = getOutputFile();
            mOutputFile.getParentFile().mkdirs();
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

            try {
                mRecorder.prepare();
                mRecorder.start();

                mStartTime = SystemClock.elapsedRealtime();
                // The first timer tick runs 100 ms after start, and each tick posts the next.
                mHandler.postDelayed(mTickExecutor, 100);
                Log.d("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());
                tvRecordingTime.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
            }

        } else {
            ActivityCompat.requestPermissions(TaskDetailsActivity.this, new String[]
                    {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RECORD_AUDIO_REQUEST);
        }

    }

    protected void stopRecording() {
        // stop sits in a try with finally, so the recorder is always released. When stop throws,
        // for example after a very short press with no data, the exception skips the file check
        // and leaves no recording to send.
        try {
            if (mRecorder != null) {
                tvRecordingTime.setVisibility(View.GONE);
                mHandler.removeCallbacks(mTickExecutor);
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                    mStartTime = 0;
                }

                if (mOutputFile.exists()) {
                    musicFilePath = mOutputFile.getAbsolutePath();
                    musicFileName = mOutputFile.getName();
                    Toast.makeText(TaskDetailsActivity.this, "Recording Stop " + musicFilePath, Toast.LENGTH_SHORT).show();
                    llSendAudio.setVisibility(View.VISIBLE);
                    llAddAudio.setVisibility(View.GONE);

                    // Copies the final timer text, such as "00:07", into the send panel.
                    tvRecordTime.setText(tvRecordingTime.getText().toString().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private File getOutputFile() {
        // Names the file by time of day, so 14:05:09 gives "140509.m4a". A recording made at the
        // same clock second replaces the earlier file.
        SimpleDateFormat fileFormat = new SimpleDateFormat("HHmmss", Locale.US);
        return new File(getCacheDir(), fileFormat.format(new Date()) + ".m4a");
    }


    /**
     * Reposts itself every 100 ms until stopRecording removes it.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };


    private void tick() {
        // A 75,300 ms recording gives minutes 1 and seconds 75 % 60 = 15, shown zero-padded as
        // "01:15".
        long time = mStartTime < 0 ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int milliseconds = (int) (time / 100) % 10;
        tvRecordingTime.setText((minutes < 10 ? "0" + minutes : minutes) + ":"
                + (seconds < 10 ? "0" + seconds : seconds));

        if (mRecorder != null) {
            // Stores the recorder's peak since the last sample. After index 99 the index wraps to
            // 0, so the buffer holds roughly the last 10 seconds.
            amplitudes[amplitudeIndex] = mRecorder.getMaxAmplitude();
            if (amplitudeIndex >= amplitudes.length - 1) {
                amplitudeIndex = 0;
            } else {
                amplitudeIndex++;
            }
        }

    }
}
