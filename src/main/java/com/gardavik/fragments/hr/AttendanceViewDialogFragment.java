/*
 * Shows one attendance record, passed as a Parcelable under ATTENDANCE_DATA, in a read-only
 * dialog. onViewCreated reads the record from the arguments and reformats its date and its
 * check-in and check-out timestamps. It then fills in working hours, status and work type, and
 * makes the cross icon dismiss the dialog. All the text is set inside one try block, so a parse
 * failure leaves the remaining fields unfilled and only logs the exception.
 */
package com.gardavik.fragments.hr;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AttendanceViewDialogFragment extends DialogFragment {
    private AttendanceModel attendanceModel;
    private ImageView ivCross;

    /**
     * Packs the record into the arguments so it is restored with the fragment; getDataFromBundle
     * reads it back under the same key.
     */
    public static AttendanceViewDialogFragment newInstance(AttendanceModel attendanceModel) {
        Bundle args = new Bundle();
        args.putParcelable("ATTENDANCE_DATA", attendanceModel);
        AttendanceViewDialogFragment fragment = new AttendanceViewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_view_attendance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run before the null check below; with no arguments the record stays null and only
        // the close icon is wired.
        getDataFromBundle();
        ivCross = view.findViewById(R.id.iv_cross);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvCheckIn = view.findViewById(R.id.tv_check_in);
        TextView tvCheckOutTime = view.findViewById(R.id.tv_check_out_time);
        TextView tvWorkingHours = view.findViewById(R.id.tv_working_hours);
        TextView tvWorkType = view.findViewById(R.id.tv_workType);

        TextView tvStatus = view.findViewById(R.id.tv_status);

        if (attendanceModel != null) {
            try {
                // Expects the stored date as day/month/year separated by slashes and shows it as a
                // two-digit day, the full month name, a comma and the year.
                tvDate.setText(DateFormat.format("dd MMMM,yyyy", new SimpleDateFormat("dd/MM/yyyy").parse(attendanceModel.getDate())));
                // Parses the timestamps as ISO-style text with milliseconds and a numeric zone
                // offset, with the parser's zone set to UTC. DateFormat.format then shows them as
                // 24-hour HH:mm.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String checkIn;
                String checkOut;
                // A null or empty value, or the literal text "null" in any case, is shown as "NA"
                // without attempting a parse.
                if (attendanceModel.getInTime() != null && !attendanceModel.getInTime().isEmpty() && !attendanceModel.getInTime().equalsIgnoreCase("null"))
                    checkIn = (String) DateFormat.format("HH:mm", simpleDateFormat.parse(attendanceModel.getInTime()));
                else
                    checkIn = "NA";
                if (attendanceModel.getOutTime() != null && !attendanceModel.getOutTime().isEmpty() && !attendanceModel.getOutTime().equalsIgnoreCase("null"))
                    checkOut = (String) DateFormat.format("HH:mm", simpleDateFormat.parse(attendanceModel.getOutTime()));
                else
                    checkOut = "NA";
                tvCheckIn.setText(checkIn);
                tvCheckOutTime.setText(checkOut);
                // Shows "NA" when StringUtils.checkEmptyOrNull returns an empty string for the
                // working-hour value.
                if (!StringUtils.checkEmptyOrNull(attendanceModel.getWorkingHour()).equalsIgnoreCase(""))
                    tvWorkingHours.setText(attendanceModel.getWorkingHour());
                else
                    tvWorkingHours.setText("NA");
                tvStatus.setText(attendanceModel.getStatus());
                tvWorkType.setText(StringUtils.capitalize(attendanceModel.getWorkType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            attendanceModel = bundle.getParcelable("ATTENDANCE_DATA");
        }
    }


}
