/*
 * Confirmation dialog that starts or ends a task, set up with the task's status id. A status id of
 * 27 turns the dialog into an "End Task" form with a green End button. On confirm, the remark goes
 * to the host TaskDetailsActivity's startEndTaskCallApi and the dialog closes. The host receives
 * 100 as the third argument when the status id is 27 and 0 otherwise.
 */
package com.gardavik.fragments.taskmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.utils.DialogUtils;

public class StartTaskDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String STATUS_ID = "statusId";

    private int statusId;
    private TextView tvStartStopTask;
    private EditText etRemark;

    public static StartTaskDialogFragment newInstance(int taskStatusId) {
        Bundle args = new Bundle();
        args.putInt(STATUS_ID, taskStatusId);
        StartTaskDialogFragment fragment = new StartTaskDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        getDataFromBundle();
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        // Needs the arguments set by newInstance. A missing key reads as 0, which gives the start
        // form.
        statusId = bundle.getInt(STATUS_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizes the dialog window when the keyboard opens, so the remark field stays visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_start_task, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_cross).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tvStartStopTask = view.findViewById(R.id.tv_start_stop_task);
        etRemark = view.findViewById(R.id.et_remark);
        tvStartStopTask.setOnClickListener(this);

        // Only the title, label and colour change here; the remark rule is applied in onClick.
        if (statusId == 27) {
            ((TextView)view.findViewById(R.id.tv_task_status)).setText("End Task");
            tvStartStopTask.setText("End");
            tvStartStopTask.setBackgroundColor(getResources().getColor(R.color.green_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cross:
            // The cross icon and the cancel button both just close the dialog.
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_start_stop_task:
                // A remark is required only when statusId is 27. Otherwise the button starts the
                // task straight away. The host sends the remark with the start or end.
                if (statusId == 27 && etRemark.getText().toString().trim().isEmpty()) {
                    DialogUtils.showAlert(getActivity(), "Please enter remark!");
                }  else {
                    ((TaskDetailsActivity) getActivity()).startEndTaskCallApi(
                            etRemark.getText().toString().trim(), "", statusId == 27 ? 100 : 0, false);
                    dismiss();
                }
                break;
        }
    }
}
