package com.gardavik.activities.hr.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.odexpense.AddODDetailsActivity;
import com.gardavik.liveTracking.LiveTrackingActivity;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

/**
 * One of the user's own outdoor duty (OD) attendances, read-only: when and where it was checked in
 * and out, with the photos and reasons, its approval state, the visit details entered for it, and
 * the tracked trip on a map (LiveTrackingActivity).
 */
public class ODRequestDetailsActivity extends BaseActivity {

    private ODRequestModel odRequestModel;
    private String status;
    private TextView tvAppliedDate, tvStatus, tvCheckIn, tvCheckInLocation, tvCheckInReason, tvCheckOut,
            tvCheckOutLocation, tvCheckOutReason, tvWorkingHours, tvApprovedHours, tvDistance, tvRemarks, tvDetails;
    private ImageView ivCheckInMap, ivCheckOutMap, ivCheckInImage, ivCheckOutImage;
    private MaterialButton btnLiveTracking;

    /**
     * status is the request's approval state as the list shows it; callerType tells who opens the
     * screen ("2": the employee the OD belongs to).
     */
    public static Intent getInstance(Context context, ODRequestModel odRequestModel, String status, String callerType) {
        Intent intent = new Intent(context, ODRequestDetailsActivity.class);
        intent.putExtra("DATA", odRequestModel);
        intent.putExtra("STATUS", status);
        intent.putExtra("CALLER_TYPE", callerType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        odRequestModel = getIntent().getParcelableExtra("DATA");
        status = getIntent().getStringExtra("STATUS");
        setContentView(R.layout.activity_od_request_details);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Outdoor Duty", true);
    }

    @Override
    public void initUi() {
        tvAppliedDate = findViewById(R.id.tv_applied_date);
        tvStatus = findViewById(R.id.tv_status);
        tvCheckIn = findViewById(R.id.tv_check_in);
        tvCheckInLocation = findViewById(R.id.tv_check_in_location);
        tvCheckInReason = findViewById(R.id.tv_check_in_reason);
        tvCheckOut = findViewById(R.id.tv_checkout);
        tvCheckOutLocation = findViewById(R.id.tv_check_out_location);
        tvCheckOutReason = findViewById(R.id.tv_check_out_reason);
        tvWorkingHours = findViewById(R.id.tv_working_hours);
        tvApprovedHours = findViewById(R.id.tv_approved_hours);
        tvDistance = findViewById(R.id.tv_distance);
        tvRemarks = findViewById(R.id.tv_remarks);
        tvDetails = findViewById(R.id.tv_details);
        ivCheckInMap = findViewById(R.id.iv_check_in_map);
        ivCheckOutMap = findViewById(R.id.iv_check_out_map);
        ivCheckInImage = findViewById(R.id.iv_checkin_image);
        ivCheckOutImage = findViewById(R.id.iv_checkout_image);
        btnLiveTracking = findViewById(R.id.btnLiveTracking);
    }

    @Override
    public void initialiseListener() {
        ivCheckInMap.setOnClickListener(this);
        ivCheckOutMap.setOnClickListener(this);
        tvDetails.setOnClickListener(this);
        btnLiveTracking.setOnClickListener(this);
    }

    @Override
    public void setData() {
        if (odRequestModel == null) {
            finish();
            return;
        }
        tvAppliedDate.setText(DateUtils.getFormattedDate(odRequestModel.getAppliedDate(), "yyyy-MM-dd", "dd MMM, yyyy"));
        tvStatus.setText(StringUtils.checkEmpty(status != null ? status : odRequestModel.getStatus()));
        tvCheckIn.setText(DateUtils.getUTCTime(odRequestModel.getCheckInTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy HH:mm"));
        tvCheckInLocation.setText(StringUtils.checkEmpty(odRequestModel.getCheckInAddress()));
        tvCheckInReason.setText(StringUtils.checkEmpty(odRequestModel.getCheckInReason()));
        boolean checkedOut = !isBlank(odRequestModel.getCheckOutTime());
        if (checkedOut) {
            tvCheckOut.setText(DateUtils.getUTCTime(odRequestModel.getCheckOutTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy HH:mm"));
            tvCheckOutLocation.setText(StringUtils.checkEmpty(odRequestModel.getCheckOutAddress()));
            tvCheckOutReason.setText(StringUtils.checkEmpty(odRequestModel.getCheckOutReason()));
        } else {
            tvCheckOut.setText("Not checked out yet");
            ivCheckOutMap.setVisibility(View.GONE);
            ivCheckOutImage.setVisibility(View.GONE);
        }
        tvWorkingHours.setText("Working hours: " + hoursText(odRequestModel.getDuration()));
        if (isBlank(odRequestModel.getApprovedDuration())) {
            tvApprovedHours.setVisibility(View.GONE);
        } else {
            tvApprovedHours.setText("Approved hours: " + hoursText(odRequestModel.getApprovedDuration()));
        }
        tvDistance.setText("Distance: " + odRequestModel.getDistance() + " m");
        if (isBlank(odRequestModel.getAuthorizeRemarks())) {
            tvRemarks.setVisibility(View.GONE);
        } else {
            tvRemarks.setText("Remarks: " + odRequestModel.getAuthorizeRemarks());
        }
        if (odRequestModel.getOdDetailsModel() == null) {
            tvDetails.setVisibility(View.GONE);
        }
        loadImage(odRequestModel.getCheckInImageUrl(), ivCheckInImage);
        loadImage(odRequestModel.getCheckOutImageUrl(), ivCheckOutImage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_check_in_map) {
            Utils.openGoogleMap(this, odRequestModel.getCheckInLatitude(), odRequestModel.getCheckInLongitude());
        } else if (id == R.id.iv_check_out_map) {
            Utils.openGoogleMap(this, odRequestModel.getCheckOutLatitude(), odRequestModel.getCheckOutLongitude());
        } else if (id == R.id.tv_details) {
            launchActivity(AddODDetailsActivity.Companion.getInstance(this, 2, odRequestModel.getId(),
                    odRequestModel.getOdDetailsModel(), false, true));
        } else if (id == R.id.btnLiveTracking) {
            Intent intent = new Intent(this, LiveTrackingActivity.class);
            intent.putExtra("ODRequestModel", odRequestModel);
            launchActivity(intent);
        }
    }

    /**
     * Durations come as "H:mm"; shown as "H hrs m mins".
     */
    private String hoursText(String duration) {
        if (isBlank(duration)) return "-";
        try {
            String[] s = duration.split(":");
            return Integer.parseInt(s[0]) + " hrs " + Integer.parseInt(s[1]) + " mins";
        } catch (Exception e) {
            return duration;
        }
    }

    private void loadImage(String url, ImageView imageView) {
        if (!isBlank(url)) {
            Picasso.get().load(url).placeholder(R.drawable.profile_pic).into(imageView);
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty() || value.equalsIgnoreCase("null");
    }
}
