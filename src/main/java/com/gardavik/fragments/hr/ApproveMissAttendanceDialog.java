/*
 * Shows a confirmation dialog for one missed-attendance record in one of three modes chosen by the
 * CALLER_TYPE argument: approve, partially approve with an hours-and-minutes entry, or reject.
 * onCreate reads the record and mode from the arguments. onViewCreated derives the worked hours
 * and minutes from the record's decimal duration, adds watchers that limit the entered hours and
 * minutes to those values, and labels the button for the mode. The confirm button builds a status
 * id and a duration string, requires a remark, passes them to the host
 * ApproverPendingAttendanceActivity and then dismisses.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.activities.hr.attendance.ApproverPendingAttendanceActivity;
import com.gardavik.constants.Constants;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.utils.StringUtils;

public class ApproveMissAttendanceDialog extends DialogFragment {

    /**
     * Mode selector: 1 approve, 2 partial approve, 3 reject. getDataFromBundle replaces the
     * default of 1, and a missing key gives 0, which matches none of the mode branches below.
     */
    private int callerType = 1;
    private MissAttendanceModel missAttendanceModel;

    /**
     * Hour limit for the partial-approval fields, taken from the whole-hour part of the duration;
     * it stays 0 if the duration cannot be split.
     */
    int workingHr =0;
    int workingMinut =0;
    /**
     * Minute limit paired with workingHr: the fractional hour of the duration converted to rounded
     * minutes, so 0.5 h gives 30.
     */
    int w_min = 0;
    double t_workduration = 0.0;

    boolean is_partaprrove= false;

    /**
     * Sets no arguments, yet onCreate reads them, so the caller must attach a bundle with
     * CALLER_TYPE and DATA before the fragment is created.
     */
    public static ApproveMissAttendanceDialog getInstance() {
        ApproveMissAttendanceDialog dialog = new ApproveMissAttendanceDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        getDataFromBundle();
    }

    private void getDataFromBundle() {
        callerType = getArguments().getInt("CALLER_TYPE");
        missAttendanceModel = getArguments().getParcelable("DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_approve_miss_attendance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvApprove = view.findViewById(R.id.tv_approve);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        ImageView ivCross = view.findViewById(R.id.iv_cross);
        TextView tvInfoMessage = view.findViewById(R.id.tv_info_message);
        EditText etRemark = view.findViewById(R.id.et_remark);

        LinearLayout llDuration = view.findViewById(R.id.ll_duration);
        TextView tvWorkingDuration = view.findViewById(R.id.tv_working_duration);
        EditText etApproveHour = view.findViewById(R.id.et_hour);
        EditText etMinut = view.findViewById(R.id.et_minut);


        try {
            // Splits the duration's decimal text at the point, so 7.5 gives "7" and "5": workingHr
            // becomes 7 and workingMinut holds the raw decimal digits, not minutes. A missing
            // model throws here and is only logged, which leaves both values at 0.
            String[] dsDetail=String.valueOf(missAttendanceModel.getDuration()).split( "[.]");
            workingHr =  StringUtils.strToInt(dsDetail[0]);
            workingMinut =  StringUtils.strToInt(dsDetail[1]);
        } catch (Exception e){
           e.printStackTrace();
        }



        if (missAttendanceModel != null) {
            Double duration = missAttendanceModel.getDuration();

            String wd = String.valueOf(missAttendanceModel.getDuration());

            // Takes the text before the decimal point as the hour part of the label.
            String wring_hr = wd.substring(0,wd.indexOf('.'));
            // Converts the fractional hour to whole minutes, so 7.5 gives round(0.5 × 60) = 30.
            // The label pads single digits with a zero, so it reads "7.30 Hrs".
            int wmin_dec = (int)(Math.round(Double.valueOf(duration-Math.floor(duration))*60));

            tvWorkingDuration.setText(wring_hr+"."+(wmin_dec < 10 ? "0" : "")+wmin_dec+" Hrs");



            double ds= Double.valueOf(duration-Math.floor(duration))*60;

            // Same minute value as wmin_dec, kept in a field so the text watchers can compare
            // against it.
            w_min=(int)Math.round(ds);
            double workon_min = w_min/60.0;
            Log.d("w_in", String.valueOf(workon_min));

            String t_dur_w_m = wring_hr+"."+wmin_dec;

            // Reads the "hours.minutes" label text back as a double, so a 7.5 h duration becomes
            // 7.3 in t_workduration.
            double s = Double.valueOf(t_dur_w_m);
            t_workduration = s;

            Log.d("t_workduration", String.valueOf(t_workduration));
        }

        etApproveHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An hour above workingHr is reset to workingHr. That setText runs this watcher
                // again with the reset value, which now equals workingHr and goes on to the minute
                // check.
                int epproveHr = StringUtils.strToInt(s.toString());

                if(epproveHr> workingHr){
                    etApproveHour.setText(""+workingHr);
                    Toast.makeText(getActivity(), "Approve hour can't be greater than working hour!", Toast.LENGTH_SHORT).show();
                }
                // At the maximum hour, minutes above w_min are reset to "0": with 7 h 30 min
                // worked, an entry of 7 h 45 min becomes 7 h 0 min.
                if (epproveHr == workingHr && StringUtils.strToInt(etMinut.getText().toString()) > w_min) {
                    etMinut.setText("0");
                    Toast.makeText(getActivity(), "Approve minute can't be greater than working minute!", Toast.LENGTH_SHORT).show();
                }


            }
        });

        etMinut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int epproveMinut = StringUtils.strToInt(s.toString());
                int epproveHr = StringUtils.strToInt(etApproveHour.getText().toString());

                Log.d("minut_after", String.valueOf(epproveHr));
                Log.d("minut_after", String.valueOf(workingHr));
                Log.d("minut_after", String.valueOf(epproveMinut));
                Log.d("minut_after", String.valueOf(w_min));

                // Applies the same minute limit when the minute field changes, which covers the
                // case where the hour was typed first.
                if( workingHr ==epproveHr) {
                    if (epproveMinut > w_min) {
                        etMinut.setText("0");
                        Toast.makeText(getActivity(), "Approve minute can't be greater than working minute!", Toast.LENGTH_SHORT).show();
                    }
                }


                // Whatever the hour, a value of 60 or more minutes is reset to "0", since a full
                // hour belongs in the hour field.
                if(epproveMinut >=60){
                    etMinut.setText("0");
                    Toast.makeText(getActivity(), "Approve minute can't be greater than working minute!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Only partial approval (2) keeps the duration row visible; approve and reject send the
        // recorded duration unchanged, so they hide it.
        if (callerType == 1) {
            tvInfoMessage.setText("Are you sure want to Approve?");
            llDuration.setVisibility(View.GONE);
            tvApprove.setText("Approve");
            tvApprove.setTextColor(getResources().getColor(R.color.approved_color));
        } else if (callerType == 2) {
            tvInfoMessage.setText("Are you sure want to Partially Approve?");
            tvApprove.setText("Partially Approve");
            tvApprove.setTextColor(getResources().getColor(R.color.approved_color));

        } else if (callerType == 3) {
            tvInfoMessage.setText("Are you sure want to Reject?");
            llDuration.setVisibility(View.GONE);
            tvApprove.setText("Reject");
            tvApprove.setTextColor(getResources().getColor(R.color.reject_color));
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = "" + Constants.TaskState.APPROVED.getId();
                String duration = "0.0";

                if (callerType == 1) {
                    duration=String.valueOf(missAttendanceModel.getDuration());

                    status = "" + Constants.TaskState.APPROVED.getId();

                } else if (callerType == 2) {
                    status = "" + Constants.TaskState.Partially_approved.getId();
                    if (etMinut.getText().toString().trim().isEmpty() || etApproveHour.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "Please enter approved hour and minuts", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int minutes = Integer.valueOf(etMinut.getText().toString().trim());
                     // Adds minutes divided by 60 to the hours, so 6 and 15 give 6.25, sent as
                     // "6.25"; empty fields are refused above before any parsing.
                     duration=String.valueOf(Double.valueOf(etApproveHour.getText().toString().trim()) + Double.valueOf(minutes) / 60);

                } else if (callerType == 3) {
                    is_partaprrove = true;
                    duration=String.valueOf(missAttendanceModel.getDuration());
                    status = "" + Constants.TaskState.REJECTED.getId();
                }

                String remarks = "";

                // A remark is required in every mode; without one the dialog stays open and
                // nothing is sent.
                if (etRemark.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter remark!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    remarks = etRemark.getText().toString().trim();
                }

                ((ApproverPendingAttendanceActivity) getActivity()).approveOrRejectApi(missAttendanceModel.getId(),remarks, status, duration, callerType);
                // The call above casts getActivity() to ApproverPendingAttendanceActivity, so the
                // dialog must be hosted by that activity; it closes only after that call returns.
                dismiss();
            }
        });
    }





}
