/*
 * Shows an approver one OD request, with an optional expense summary, both passed in through the
 * launching Intent, and lets them approve, partially approve or reject it. getInstance packs the
 * two models into extras, onCreate inflates the layout, and getDataFromBundle fills the views from
 * them. Taps arrive in onClick, which opens maps, image previews, detail and expense screens, or
 * confirmation dialogs. The working-hour wheels write the shared tempHours, tempMins and duration
 * fields and swap which action buttons are visible. approveOrRejectApi then posts the chosen
 * status with that duration and closes the screen once the server reports success.
 */
package com.gardavik.activities.odexpense;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.reimbursement.ReimbursementModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.widgets.WheelView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ODApprovalDetailActivity extends BaseActivity {

    private TextView tvName, tvDesignation, tvAppliedDate,tvCheckIn, tvCheckOut, tvApprove,
            tvCheckInAddress, tvCheckOutAddress, tvReject,tvCheckInReason, tvCheckOutReason,
            tvWorkingHours, tvWorkingHourTitle,tvPartiallyApprove, tvWorkingHrs, tvApprovedHrs,
            tvDetails;
    private ImageView ivBack, ivUserProfile, ivCheckInMap, ivCheckOutMap, ivEditWorkingHours;
    private LinearLayout llAction, llBottom, llHrs, llApprovedHrs;
    /**
     * Request shown on this screen, read from the "DATA" extra; the click handlers and the API
     * call all read from it.
     */
    private ODRequestModel odRequestModel;
    private ContentManager contentManager;
    /**
     * Requested hours and minutes parsed from the request's "H:M" duration; they are the ceiling
     * the hour wheel offers and the value the current choice is compared against.
     */
    private float actualHours = 0;
    private float actualMins = 0;
    /**
     * The approver's current hour and minute choice, starting equal to the requested values and
     * updated as the wheels move.
     */
    private float tempHours = 0;
    private float tempMins = 0;
    /**
     * Duration in decimal hours that is sent with every decision, e.g. "7:30" gives 7 + 30/60 =
     * 7.5; float division keeps the fraction.
     */
    private float duration = 0;
    private boolean isEditDuration = false;
    private boolean isPartiallyApprove = false;
    private ImageView ivCheckInImage, ivCheckOutImage;
    private View viewDivider;
    private RelativeLayout llExpense;
    private TextView tvTotalBillNo, tvTotalBillAmount,tvApprovedAmount,tvViewMoreExpense,tvExpenseStatus;
    /**
     * Optional expense claim linked to the request, read from "EXPENSE_DATA"; when null the
     * expense card is hidden.
     */
    private ReimbursementModel expenseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_od_expense_details_for_approver);
        // Runs after setContentView and reads the bound view fields, so the views must already be
        // looked up by initUi before this call.
        getDataFromBundle();
    }

    /**
     * Builds the Intent callers use to open this screen; both models travel as Parcelable extras
     * under the keys getDataFromBundle reads back.
     */
    public static Intent getInstance(Context context, ODRequestModel odRequestModel, ReimbursementModel expenseModel) {
        Intent intent = new Intent(context, ODApprovalDetailActivity.class);
        intent.putExtra("DATA", odRequestModel);
        intent.putExtra("EXPENSE_DATA", expenseModel);
        return intent;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is shared through Constants; it is cleared before finishing so that a later
        // return to another screen does not see it still set.
        if (Constants.isExpenseUpdated) {
            Constants.isExpenseUpdated = false;
            finish();
        }
    }

    /**
     * Fills every section from the Intent extras: header, check-in and check-out details, working
     * hours, the read-only hours block for decided requests, and the expense card.
     */
    private void getDataFromBundle() {
        odRequestModel = getIntent().getParcelableExtra("DATA");
        expenseModel = getIntent().getParcelableExtra("EXPENSE_DATA");

        if (odRequestModel != null) {
            // Header reads "Name (EmpCode)".
            tvName.setText(odRequestModel.getName()+" ("+odRequestModel.getEmpCode()+")");
            // The image URL may be null, empty or the literal text "null"; in those cases Picasso
            // is skipped and the layout's default image stays.
            if (odRequestModel.getImageUrl() != null
                    && !odRequestModel.getImageUrl().isEmpty()
                    && !(odRequestModel.getImageUrl().equalsIgnoreCase("null"))) {
                Picasso.get().load(odRequestModel.getImageUrl())
                        .placeholder(R.drawable.profile_pic)
                        .into(ivUserProfile);
            }
            tvDesignation.setText(odRequestModel.getDesignation());
            // Applied date arrives as "yyyy-MM-dd" and is shown as "dd MMM, yyyy".
            tvAppliedDate.setText(DateUtils.getFormattedDate(odRequestModel.getAppliedDate(),
                    "yyyy-MM-dd",
                    "dd MMM, yyyy"));
            // Check-in and check-out times arrive as "yyyy-MM-dd HH:mm:ss" and go through the
            // UTC-time helper to be shown as "dd MMM, yyyy HH:mm".
            tvCheckIn.setText(DateUtils.getUTCTime(odRequestModel.getCheckInTime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "dd MMM, yyyy HH:mm"));
            tvCheckInReason.setText(StringUtils.checkEmpty(odRequestModel.getCheckInReason()));
            tvCheckInAddress.setText(StringUtils.checkEmpty(odRequestModel.getCheckInAddress()));
            tvCheckOut.setText(DateUtils.getUTCTime(odRequestModel.getCheckOutTime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "dd MMM, yyyy HH:mm"));
            tvCheckOutReason.setText(StringUtils.checkEmpty(odRequestModel.getCheckOutReason()));
            tvCheckOutAddress.setText(StringUtils.checkEmpty(odRequestModel.getCheckOutAddress()));
            if (odRequestModel.getCheckInImageUrl() != null
                    && !odRequestModel.getCheckInImageUrl().isEmpty()
                    && !(odRequestModel.getCheckInImageUrl().equalsIgnoreCase("null"))) {
                Picasso.get().load(odRequestModel.getCheckInImageUrl())
                        .placeholder(R.drawable.profile_pic)
                        .into(ivCheckInImage);
            }

            if (odRequestModel.getCheckOutImageUrl() != null
                    && !odRequestModel.getCheckOutImageUrl().isEmpty()
                    && !(odRequestModel.getCheckOutImageUrl().equalsIgnoreCase("null"))) {
                Picasso.get().load(odRequestModel.getCheckOutImageUrl())
                        .placeholder(R.drawable.profile_pic)
                        .into(ivCheckOutImage);
            }

            // Duration is expected as "H:M"; a value without a colon or with non-numeric parts
            // throws inside the try, leaving the hour fields at 0 and the title unchanged.
            if (odRequestModel.getDuration() != null
                    && !odRequestModel.getDuration().isEmpty()
                    && !(odRequestModel.getDuration().equalsIgnoreCase("null"))) {

                try {
                    String[] s = odRequestModel.getDuration().split(":");
                    actualHours = Integer.parseInt(s[0]);
                    actualMins = Integer.parseInt(s[1]);

                    // The editable choice starts equal to the requested duration, so the approve
                    // and reject buttons show until the approver changes it.
                    tempHours = actualHours;
                    tempMins = actualMins;
                    // Example: "8:45" gives actualHours 8, actualMins 45, duration 8.75.
                    duration = actualHours + (actualMins / 60);
                    tvWorkingHourTitle.setText("Working Hours(" + (int) actualHours + " hrs " + (int) actualMins + " mins)");
                    tvWorkingHours.setText((int) actualHours + " hrs "+ (int) actualMins + " mins");
                    Log.d("Duration", duration + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The decision bar is hidden, and the read-only hours block shown instead, when the
            // request is no longer Pending or has no check-out time yet (null, empty or the text
            // "null").
            if (!(odRequestModel.getStatus().equalsIgnoreCase("Pending")) ||
                    odRequestModel.getCheckOutTime() == null
                    || odRequestModel.getCheckOutTime().isEmpty()
                    || odRequestModel.getCheckOutTime().equalsIgnoreCase("null")) {
                llBottom.setVisibility(View.GONE);
                llHrs.setVisibility(View.VISIBLE);
                if (odRequestModel.getDuration() != null
                        && !odRequestModel.getDuration().isEmpty()
                        && !(odRequestModel.getDuration().equalsIgnoreCase("null"))) {
                    // Locals start at 0 so a malformed duration shows "0 hrs 0 mins" rather than
                    // failing.
                    int hours = 0, mins = 0;
                    try {
                        String[] s = odRequestModel.getDuration().split(":");
                        hours = Integer.parseInt(s[0]);
                        mins = Integer.parseInt(s[1]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvWorkingHrs.setText(hours + " hrs " + mins + " mins");
                } else {
                    tvWorkingHrs.setText("-");
                }

                // Only partially approved requests show the approved-hours row and its spacer,
                // parsed the same way from the approved duration.
                if (odRequestModel.getStatus().equalsIgnoreCase("PartiallyApproved")) {
                    findViewById(R.id.space).setVisibility(View.VISIBLE);
                    llApprovedHrs.setVisibility(View.VISIBLE);
                    if (odRequestModel.getApprovedDuration() != null
                            && !odRequestModel.getApprovedDuration().isEmpty()
                            && !(odRequestModel.getApprovedDuration().equalsIgnoreCase("null"))) {
                        int hours = 0, mins = 0;
                        try {
                            String[] s = odRequestModel.getApprovedDuration().split(":");
                            hours = Integer.parseInt(s[0]);
                            mins = Integer.parseInt(s[1]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvApprovedHrs.setText(hours + " hrs " + mins + " mins");
                    } else {
                        tvApprovedHrs.setText("-");
                    }
                }
            }
        }

        // Hides the details link when the request carries no OD details model.
        if (odRequestModel.getOdDetailsModel() == null) {
            tvDetails.setVisibility(View.GONE);
        }

        if(expenseModel != null){
            llExpense.setVisibility(View.VISIBLE);
            // Bill count comes from the size of the bill list; amounts are formatted to one
            // decimal place, e.g. 1250 shows as "INR 1250.0".
            tvTotalBillNo.setText("No. of Bills : "+expenseModel.getBillList().size());
            tvTotalBillAmount.setText("Total Bill Amount : INR "+String.format("%.1f", expenseModel.getBillAmount()));
            tvApprovedAmount.setText("Approved Amount : INR "+String.format("%.1f", expenseModel.getApprovedAmount()));
            tvExpenseStatus.setText(expenseModel.getStatus());
            // Status chip takes the background colour code supplied with the expense.
            setShapeDrawable(tvExpenseStatus, expenseModel.getStatusColorCode());
            // The "view more" link, and with it the route to the expense approval screen, appears
            // only when the expense is marked final.
            if (expenseModel.isFinal()) {
                tvViewMoreExpense.setVisibility(View.VISIBLE);
            } else {
                tvViewMoreExpense.setVisibility(View.GONE);
            }
        } else {
            llExpense.setVisibility(View.GONE);
        }

    }

    /**
     * Gives the view a rounded rectangle background with 20dp corners filled with the given colour
     * code.
     */
    private void setShapeDrawable(View view, String colorCode) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(Utils.dpToPx(20));
        try {
            // A null, empty or "null" code falls back to the yellow resource colour.
            if (colorCode != null
                    && !colorCode.isEmpty()
                    && !(colorCode.equals("null"))) {
                gradientDrawable.setColor(Color.parseColor(colorCode));
            } else {
                gradientDrawable.setColor(getResources().getColor(R.color.yellow_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gradientDrawable.setColor(getResources().getColor(R.color.yellow_color));
        }
        view.setBackground(gradientDrawable);
    }

    @Override
    public void initUi() {
        // ContentManager wraps the root view and shows or hides the loading overlay; it starts
        // hidden and is shown only while the decision request is in flight.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        tvDetails = (TextView) findViewById(R.id.tv_details);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivUserProfile = (ImageView) findViewById(R.id.iv_profile);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesignation = (TextView)findViewById(R.id.tv_designation);
        tvAppliedDate = (TextView) findViewById(R.id.tv_applied_date);
        tvCheckIn = (TextView) findViewById(R.id.tv_check_in);
        tvCheckInReason = (TextView) findViewById(R.id.tv_check_in_reason);
        tvCheckInAddress = (TextView) findViewById(R.id.tv_check_in_location);
        ivCheckInMap = (ImageView) findViewById(R.id.iv_check_in_map);
        ivCheckInImage = (ImageView) findViewById(R.id.iv_checkin_image);
        tvCheckOut = (TextView) findViewById(R.id.tv_checkout);
        tvCheckOutReason = (TextView) findViewById(R.id.tv_check_out_reason);
        tvCheckOutAddress = (TextView) findViewById(R.id.tv_check_out_location);
        ivCheckOutMap = (ImageView) findViewById(R.id.iv_check_out_map);
        ivCheckOutImage = (ImageView) findViewById(R.id.iv_checkout_image);
        tvWorkingHours = (TextView)findViewById(R.id.tv_working_hours);
        tvWorkingHourTitle = (TextView)findViewById(R.id.tv_working_hour_title);
        ivEditWorkingHours = (ImageView) findViewById(R.id.iv_edit_working_hours);
        tvApprove = (TextView)findViewById(R.id.tv_approve);
        tvReject = (TextView)findViewById(R.id.tv_reject);
        tvPartiallyApprove = (TextView)findViewById(R.id.tv_partially_approve);
        llAction = (LinearLayout)findViewById(R.id.ll_action);
        llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        viewDivider = findViewById(R.id.view_divider);
        llHrs = (LinearLayout)findViewById(R.id.ll_hrs);
        llApprovedHrs = (LinearLayout)findViewById(R.id.ll_approved_hrs);
        tvWorkingHrs = (TextView)findViewById(R.id.tv_working_hrs);
        tvApprovedHrs = (TextView)findViewById(R.id.tv_approved_hours);
        llExpense = (RelativeLayout)findViewById(R.id.ll_expense);
        tvTotalBillNo = (TextView)findViewById(R.id.tv_total_no_bill);
        tvTotalBillAmount = (TextView)findViewById(R.id.tv_total_bill_amount);
        tvApprovedAmount = (TextView)findViewById(R.id.tv_approved_amount);
        tvViewMoreExpense = (TextView)findViewById(R.id.tv_view_more);
        tvExpenseStatus = (TextView)findViewById(R.id.tv_expense_status);
    }

    /**
     * Every clickable view routes to this activity's onClick, which tells them apart by view id.
     */
    @Override
    public void initialiseListener() {
        ivBack.setOnClickListener(this);
        ivCheckInMap.setOnClickListener(this);
        ivCheckOutMap.setOnClickListener(this);
        ivEditWorkingHours.setOnClickListener(this);
        tvApprove.setOnClickListener(this);
        tvPartiallyApprove.setOnClickListener(this);
        tvReject.setOnClickListener(this);
        ivCheckInImage.setOnClickListener(this);
        ivCheckOutImage.setOnClickListener(this);
        tvDetails.setOnClickListener(this);
        tvViewMoreExpense.setOnClickListener(this);
    }

    @Override
    public void setUpToolBar() {

    }

    /**
     * Dispatches taps by view id; each branch reads odRequestModel, which getDataFromBundle set
     * from the Intent.
     */
    @Override
    public void onClick(View v) {
        ImageDialogFragment imageDialogFragment;
        Bundle args;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_check_in_map:
                // A latitude or longitude of exactly 0.0 is treated as a missing location and
                // gives a toast instead of opening the map.
                if (odRequestModel.getCheckInLatitude() != 0.0
                        && odRequestModel.getCheckInLongitude() != 0.0) {
                    Utils.openGoogleMap(this,
                            odRequestModel.getCheckInLatitude(),
                            odRequestModel.getCheckInLongitude());
                } else {
                    Toast.makeText(this, "Location not found!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_check_out_map:
                if (odRequestModel.getCheckOutLatitude() != 0.0
                        && odRequestModel.getCheckOutLongitude() != 0.0) {
                    Utils.openGoogleMap(this,
                            odRequestModel.getCheckOutLatitude(),
                            odRequestModel.getCheckOutLongitude());
                } else {
                    Toast.makeText(this, "Location not found!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_checkin_image:
                imageDialogFragment = new ImageDialogFragment();
                args = new Bundle();
                // Preview dialog receives the image URL under "PATH" and type "1".
                args.putString("PATH", odRequestModel.getCheckInImageUrl());
                args.putString("TYPE", "1");
                imageDialogFragment.setArguments(args);
                imageDialogFragment.show(getSupportFragmentManager(), "ImagePewview");
                break;
            case R.id.iv_checkout_image:
                imageDialogFragment = new ImageDialogFragment();
                args = new Bundle();
                args.putString("PATH", odRequestModel.getCheckOutImageUrl());
                args.putString("TYPE", "1");
                imageDialogFragment.setArguments(args);
                imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
                break;
            case R.id.iv_edit_working_hours:
                // Wheels are bounded by the requested hours and minutes and start at the
                // approver's last choice, so reopening the dialog keeps earlier edits.
                showWorkingHourDialog((int) actualHours, (int) actualMins,
                        (int) tempHours, (int) tempMins);
                break;
            case R.id.tv_approve:
                // Each decision button asks for confirmation first; only "Yes" sends the request,
                // passing the current duration as text, e.g. "7.5".
                DialogUtils.showODConfirmationDialog(this,
                        "Confirmation",
                        "Do you want to approve OD request?",
                        "Yes", new Runnable() {
                            @Override
                            public void run() {
                                approveOrRejectApi(odRequestModel.getId(),
                                        "Approved", "Approved",
                                        duration + "", odRequestModel);
                            }
                        }, "No", null, true);
                break;
            case R.id.tv_partially_approve:
                DialogUtils.showODConfirmationDialog(this,
                        "Confirmation",
                        "Do you want to partially approve OD request?",
                        "Yes", new Runnable() {
                            @Override
                            public void run() {
                                approveOrRejectApi(odRequestModel.getId(),
                                        "PartiallyApproved", "PartiallyApproved",
                                        duration + "", odRequestModel);
                            }
                        }, "No", null, true);
                break;
            case R.id.tv_reject:
                DialogUtils.showODConfirmationDialog(this,
                        "Confirmation",
                        "Do you want to reject OD request?",
                        "Yes", new Runnable() {
                            @Override
                            public void run() {
                                approveOrRejectApi(odRequestModel.getId(),
                                        "Rejected", "Rejected",
                                        duration + "", odRequestModel);
                            }
                        }, "No", null, true);
                break;
            case R.id.tv_details:
                // The first boolean passed to the details screen is true only while the request is
                // Pending or Created and false for any other status; the other arguments are the
                // same in both branches.
                if (odRequestModel.getStatus().equalsIgnoreCase("Pending")
                        || odRequestModel.getStatus().equalsIgnoreCase("Created")) {
                    startActivity(AddODDetailsActivity.Companion.getInstance(this,
                            2, odRequestModel.getId(), odRequestModel.getOdDetailsModel(), true, true));
                } else {
                    startActivity(AddODDetailsActivity.Companion.getInstance(this,
                            2, odRequestModel.getId(), odRequestModel.getOdDetailsModel(), false, true));

                }
                break;
            case R.id.tv_view_more:
                // Opens expense approval for this request id with the linked expense model.
                if(odRequestModel != null){
                    startActivity(ApproveExpenseActivity.Companion.getInstance(this,
                            odRequestModel.getId(), expenseModel));
                }
                break;
        }
    }

    /**
     * Posts the decision with the request id, the signed-in user's employee, company and site ids,
     * status, remarks and duration, showing the loader until a response or error arrives.
     */
    public void approveOrRejectApi(String id, String remarks, String status, String duration, ODRequestModel odRequestModel) {

        contentManager.showLoader();
        String url = "https://api.example:82/api/od/v1/user/od-attendance/authorize";
        JSONObject params = new JSONObject();
        // JSONObject.put throws only for invalid values such as NaN doubles; here every value is a
        // string or comes from AppUtils, and any failure is only logged before the request is
        // sent.
        try {
            params.put("id", id);
            params.put("userId", AppUtils.myEmpId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("remarks", remarks);
            params.put("status", status);
            params.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                url,
                StringUtils.bearerToken,
                params, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response",response.toString());
                        // Success is decided by the responseCode field in the body being 200, not
                        // by the HTTP status; any other code shows the server's
                        // responseDescription.
                        if (response.optInt("responseCode") == 200) {
                            String title = "Approved", desc = "OD Request has been approved.";
                            int icon = R.drawable.approved;
                            // Title, text and icon of the result dialog follow the status that was
                            // sent, e.g. "PartiallyApproved" gives "Partially Approved" with the
                            // partial icon.
                            if (status.equals("Approved")) {
                                title = "Approved";
                                icon = R.drawable.approved;
                                desc = "OD Request has been approved.";
                            } else if (status.equals("Rejected")) {
                                title = "Rejected";
                                icon = R.drawable.rejected;
                                desc = "OD Request has been rejected.";
                            } else if (status.equals("PartiallyApproved")) {
                                title = "Partially Approved";
                                icon = R.drawable.partially;
                                desc = "OD Request has been partially approved.";
                            } else {
                                title = "Approved";
                                icon = R.drawable.info_warning;
                                desc = "OD Request has been approved.";
                            }
                            // Closing the success dialog with "Ok" finishes the activity,
                            // returning to the caller.
                            DialogUtils.showHrmSuccessDialog(ODApprovalDetailActivity.this,
                                    title, desc, "Ok", new Runnable(){

                                        @Override
                                        public void run() {
                                            finish();
                                        }},
                                    false , true, icon);

                        } else {
                            DialogUtils.showFailureDialog(ODApprovalDetailActivity.this, response.optString("responseDescription"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // A 401 HTTP status shows "Unauthorized"; any other failure, including one
                        // with no network response, shows the Volley error message.
                        if(error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showFailureDialog(ODApprovalDetailActivity.this, "Unauthorized");
                        } else {
                            DialogUtils.showFailureDialog(ODApprovalDetailActivity.this, error.getMessage());
                        }
                    }
                }, false);

    }

    /**
     * Lets the approver lower the working time below the requested duration: hours run from 0 to
     * the requested hour and minutes from 0 to 59, with minutes capped when the top hour is
     * chosen.
     */
    private void showWorkingHourDialog(int hour, int min, int savedHour, int savedMin) {
        List<String> hourList = new ArrayList<>();
        List<String> minList = new ArrayList<>();
        // Inclusive bound, so a request of 7 hours offers 0 through 7.
        for (int i = 0; i <= hour; i++) {
            hourList.add(i + "");
        }
        for (int i = 0; i <= 59; i++) {
            minList.add(i + "");
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_working_hour, null);
        final WheelView hourView = contentView.findViewById(R.id.hour_wheel);
        final WheelView minsView = contentView.findViewById(R.id.mins_wheel);

        // Offset 2 sets how many items show above and below the selected item.
        hourView.setOffset(2);
        hourView.setItems(hourList);
        hourView.setSeletion(savedHour);
        hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Hour]selectedIndex: " + selectedIndex + ", item: " + item);
                // The wheel items are the numbers themselves, so parsing the item string gives the
                // chosen hour.
                tempHours = Integer.parseInt(item);
                // Moving to the top hour clamps minutes that exceed the requested minutes without
                // a toast, e.g. request 7:30 with 45 chosen becomes 7:30.
                if(tempHours == hour) {
                    if(tempMins > min) {
                        tempMins = min;
                        minsView.setSeletion((int)tempMins);
                    }
                }

                // Recomputed on every change so that the next approve, partially approve or reject
                // sends the new value.
                duration = tempHours + (tempMins / 60);
                // When the choice equals the request, approve and reject show; any other choice
                // leaves only partially approve visible.
                if (actualHours == tempHours && actualMins == tempMins) {
                    tvReject.setVisibility(View.VISIBLE);
                    tvApprove.setVisibility(View.VISIBLE);
                    tvPartiallyApprove.setVisibility(View.GONE);
                    isPartiallyApprove = false;
                } else {
                    tvReject.setVisibility(View.GONE);
                    tvApprove.setVisibility(View.GONE);
                    tvPartiallyApprove.setVisibility(View.VISIBLE);
                    isPartiallyApprove = true;
                }

                Log.d("Duration",duration+"");

                tvWorkingHours.setText((int)tempHours + " hrs "+ (int) tempMins + " mins");
            }
        });
        minsView.setOffset(2);
        minsView.setSeletion(savedMin);
        minsView.setItems(minList);
        minsView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Mins]selectedIndex: " + selectedIndex + ", item: " + item);
                // Choosing minutes above the requested minutes at the top hour shows a toast and
                // snaps back, e.g. request 7:30 with 50 picked at hour 7 resets to 30.
                tempMins = Integer.parseInt(item);
                if(tempHours == hour) {
                    if (tempMins > min) {
                        Toast.makeText(ODApprovalDetailActivity.this, "Greater mins can not be selected", Toast.LENGTH_SHORT).show();
                        tempMins = min;
                        minsView.setSeletion((int)tempMins);
                    }
                }

                duration = tempHours + (tempMins / 60);
                if (actualHours == tempHours && actualMins == tempMins) {
                    tvReject.setVisibility(View.VISIBLE);
                    tvApprove.setVisibility(View.VISIBLE);
                    tvPartiallyApprove.setVisibility(View.GONE);
                    isPartiallyApprove = false;
                } else {
                    tvReject.setVisibility(View.GONE);
                    tvApprove.setVisibility(View.GONE);
                    tvPartiallyApprove.setVisibility(View.VISIBLE);
                    isPartiallyApprove = true;
                }
                Log.d("Duration",duration+"");
                tvWorkingHours.setText((int)tempHours + " hrs "+ (int) tempMins + " mins");
            }
        });

        // The wheel listeners already update the shared state as the user scrolls, so both buttons
        // only close the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Change Working Hours")
                .setView(contentView)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .show();
    }

}
