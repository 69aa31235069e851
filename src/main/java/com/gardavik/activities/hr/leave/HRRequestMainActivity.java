package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.hr.attendance.ApproverPendingAttendanceActivity;
import com.gardavik.activities.hr.attendance.ODRequestListActivity;
import com.gardavik.activities.hr.attendance.ODStatusActivity;
import com.gardavik.activities.hr.attendance.UserPendingAttendanceActivity;

/**
 * The HR requests hub behind the two dashboard tiles. TYPE_REQUESTS_FOR_ME (0, "Requests For Me")
 * leads to the approver lists of leave, attendance regularisation and outdoor duty requests;
 * TYPE_APPLY (1, "Apply") to the user's own lists of the same, where new requests are made.
 */
public class HRRequestMainActivity extends BaseActivity {

    public static final int TYPE_REQUESTS_FOR_ME = 0;
    public static final int TYPE_APPLY = 1;

    private int type = TYPE_APPLY;
    private CardView cardLeaveRequests, cardAttendanceRequests, cardOdRequests;

    public static Intent getInstance(Context context, int type) {
        Intent intent = new Intent(context, HRRequestMainActivity.class);
        intent.putExtra("TYPE", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("TYPE", TYPE_APPLY);
        setContentView(R.layout.activity_hr_request_main);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(type == TYPE_REQUESTS_FOR_ME ? "Requests For Me" : "Apply", true);
    }

    @Override
    public void initUi() {
        cardLeaveRequests = findViewById(R.id.card_leave_requests);
        cardAttendanceRequests = findViewById(R.id.card_attendance_requests);
        cardOdRequests = findViewById(R.id.card_od_requests);
        TextView tvLeave = findViewById(R.id.tv_leave_requests);
        TextView tvAttendance = findViewById(R.id.tv_attendance_requests);
        TextView tvOd = findViewById(R.id.tv_od_requests);
        if (type == TYPE_REQUESTS_FOR_ME) {
            tvLeave.setText("Leave Requests");
            tvAttendance.setText("Attendance Regularisation Requests");
            tvOd.setText("Outdoor Duty Requests");
        } else {
            tvLeave.setText("My Leaves");
            tvAttendance.setText("My Attendance Regularisation");
            tvOd.setText("My Outdoor Duties");
        }
    }

    @Override
    public void initialiseListener() {
        cardLeaveRequests.setOnClickListener(this);
        cardAttendanceRequests.setOnClickListener(this);
        cardOdRequests.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.card_leave_requests) {
            launchActivity(type == TYPE_REQUESTS_FOR_ME ? HRLeaveRequestActivity.getIntent(this) : LeaveStatusActivity.getIntent(this));
        } else if (id == R.id.card_attendance_requests) {
            launchActivity(type == TYPE_REQUESTS_FOR_ME ? ApproverPendingAttendanceActivity.getInstance(this) : UserPendingAttendanceActivity.getInstance(this));
        } else if (id == R.id.card_od_requests) {
            launchActivity(type == TYPE_REQUESTS_FOR_ME ? ODRequestListActivity.getIntent(this) : ODStatusActivity.getIntent(this));
        }
    }
}
