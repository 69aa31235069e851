/*
 * Shows one leave request and lets an approver approve, partially approve or reject it, or only
 * view its status. The launch intent carries a mode string and the leave model. initialiseListener
 * reads both and sets the toolbar, the button and which date fields are clickable. setData fills
 * the date texts, the day count, the half-day flag, the date-picker bounds and the attachment
 * URLs. Picking dates recomputes the inclusive day count, and in mode "1" it switches the status
 * between Approved and PartiallyApproved. Submitting checks the remark and the date order, posts a
 * JSON body to the authorise endpoint, and shows a result dialog whose Ok button closes the screen
 * on success.
 */
package com.gardavik.activities.hr.leave;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.InLargeImageActivity;
import com.gardavik.adapters.LeaveImageAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.user.FileUploadResponse;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ApproveLeaveActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvDuration;
    private TextView tvNumberOfDays;
    private TextView tvFromDate;
    private TextView tvToDate;
    private TextView staticRemark;
    private TextView etRemarks;
    private TextView tvApproveDates;
    private MaterialButton applyButton;
    private ContentManager contentManager;
    private CheckBox cbIsHalfDayLeave;
    private TextView tvRemarkError;
    private RecyclerView ivViewRecycler;
    private LinearLayout llViewFile;
    private TextView tvUploadFile;
    private LeaveImageAdapter imageAdapter;
    /**
     * Mode string, overwritten from the TYPE extra in getDataFromBundle, so the "1" default only
     * holds until then.
     */
    private String type = "1";
    private LeaveModel leaveModel;
    /**
     * Bounds for the date picker in epoch milliseconds, parsed from the request's from and to
     * dates in setData; they stay 0 if that parse fails.
     */
    private long minMillisecond = 0;
    private long maxMillisecond = 0;
    /**
     * Status sent as leaveStatus; set per mode in initialiseListener and changed by the date
     * picker in mode "1". Modes "4" to "8" leave it empty, but they also hide the submit button.
     */
    String leaveStatusType = "";
    /**
     * The same list instance is handed to LeaveImageAdapter, so setData refills this field rather
     * than replacing it.
     */
    private ArrayList<String> arrOfImageUrl = new ArrayList<>();
    /**
     * Builds the launch intent. TYPE picks the screen mode ("1" approve, "2" partially approve,
     * "3" reject, "4" to "8" read-only status views) and DATA carries the leave request shown and
     * acted on.
     */
    public static Intent getInstance(Context context, String type, LeaveModel leaveModel) {
        Intent intent = new Intent(context, ApproveLeaveActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("DATA", leaveModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_approve_leave);
        // setUpImageAdapter reads ivViewRecycler, so it relies on initUi having already assigned
        // that view by this point.
        setUpImageAdapter();
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        tvDuration = findViewById(R.id.tv_duration);
        tvNumberOfDays = findViewById(R.id.tv_number_of_day);
        tvFromDate = findViewById(R.id.tv_from_date);
        tvToDate = findViewById(R.id.tv_to_date);
        staticRemark = findViewById(R.id.static_remark);
        etRemarks = findViewById(R.id.et_remark);
        tvApproveDates = findViewById(R.id.tv_approve_dates);
        applyButton = findViewById(R.id.btn_apply_for_leave);
        cbIsHalfDayLeave = findViewById(R.id.cb_half_day_leave);
        tvRemarkError = findViewById(R.id.tv_remark_error);
        ivViewRecycler = findViewById(R.id.ivViewRecycler);
        llViewFile = findViewById(R.id.llViewFile);
        tvUploadFile = findViewById(R.id.tvUploadFile);
    }

    @Override
    public void initialiseListener() {
        // The intent extras must be read before the mode checks below, since they compare against
        // type.
        getDataFromBundle();
        ivBack.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        etRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing resets the remark border to the normal gray stroke and hides the error
                // that a rejected submit shows.
                setShapeDrawable(etRemarks, "right");
                tvRemarkError.setVisibility(View.GONE);
            }
        });

        // Approve ("1") and partially approve ("2") make the date fields clickable, so only an
        // approver can narrow the range. Modes "4" to "8" hide the remark and the button, which
        // leaves no way to submit.
        if (type.equals("1")) {
            setUpToolBar("Approve", false, false);
            tvFromDate.setOnClickListener(this);
            tvToDate.setOnClickListener(this);
             leaveStatusType = "Approved";
        } else if (type.equals("2")) {
            setUpToolBar("Partially Approve", false, false);
            tvFromDate.setOnClickListener(this);
            tvToDate.setOnClickListener(this);
            leaveStatusType = "PartiallyApproved";
        } else if (type.equals("3")) {
            setUpToolBar("Reject", false, false);
            applyButton.setText("Reject");
            applyButton.setBackgroundColor(getResources().getColor(R.color.reject_color));
            leaveStatusType = "Rejected";
        }
        else if (type.equals("4")) {
            setUpToolBar("Approved", false, false);
            staticRemark.setVisibility(View.GONE);
            etRemarks.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }
        else if (type.equals("5")) {
            setUpToolBar("Rejected", false, false);
            staticRemark.setVisibility(View.GONE);
            etRemarks.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }
        else if (type.equals("6")) {
            setUpToolBar("Cancelled", false, false);
            staticRemark.setVisibility(View.GONE);
            etRemarks.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }
        else if (type.equals("7")) {
            setUpToolBar("In Progress", false, false);
            staticRemark.setVisibility(View.GONE);
            etRemarks.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }
        else if (type.equals("8")) {
            setUpToolBar("Partially Approved", false, false);
            staticRemark.setVisibility(View.GONE);
            etRemarks.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
        }
    }

    private void getDataFromBundle() {
        type = getIntent().getStringExtra("TYPE");
        leaveModel = getIntent().getParcelableExtra("DATA");
    }

    @Override
    public void setData() {
        if (leaveModel != null) {
            // Builds an HTML line with both request dates in bold black, each converted from the
            // stored yyyy-MM-dd form to dd MMM, yyyy.
            String duration = "<b><font color=#000000>"+ DateUtils.getFormattedDate(leaveModel.getFromDate(), "yyyy-MM-dd","dd MMM, yyyy")+"</font></b> to <b><font color=#000000>"+DateUtils.getFormattedDate(leaveModel.getToDate(), "yyyy-MM-dd", "dd MMM, yyyy")+"</font></b>";
            tvDuration.setText(Html.fromHtml(duration));

            tvNumberOfDays.setText(leaveModel.getNoOfLeave() + " Days");
            // The date fields use dd/MM/yyyy because onClick and getDayBetweenDate parse them with
            // that pattern.
            tvFromDate.setText(DateUtils.getFormattedDate(leaveModel.getFromDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
            tvToDate.setText(DateUtils.getFormattedDate(leaveModel.getToDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
            // The day count is computed only when both fields have text, so a blank date leaves
            // the previous text in place.
            if (!tvFromDate.getText().toString().trim().isEmpty()
                    && !tvToDate.getText().toString().trim().isEmpty())
            tvApproveDates.setText(String.valueOf(getDayBetweenDate(tvFromDate.getText().toString().trim(), tvToDate.getText().toString().trim())));

            cbIsHalfDayLeave.setChecked(leaveModel.getHalfdayLeave());

            // These bounds are parsed in the device time zone, unlike getDayBetweenDate, which
            // uses UTC. They only limit the picker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date fromDate;
            Date toDate;
            try {
                fromDate = dateFormat.parse(leaveModel.getFromDate());
                toDate = dateFormat.parse(leaveModel.getToDate());
                minMillisecond = fromDate.getTime();
                maxMillisecond = toDate.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The attachment row is shown only when the request has image data. Each entry
            // contributes its name as the URL string the adapter displays.
            if (leaveModel.getImageData() != null && !leaveModel.getImageData().isEmpty()) {
                llViewFile.setVisibility(View.VISIBLE);
                tvUploadFile.setVisibility(View.VISIBLE);
                arrOfImageUrl.clear();
                for (int i = 0; i < leaveModel.getImageData().size(); i++) {
                    arrOfImageUrl.add(leaveModel.getImageData().get(i).getName());
                }
            } else {
                arrOfImageUrl.clear();
                llViewFile.setVisibility(View.GONE);
                tvUploadFile.setVisibility(View.GONE);
            }
        }
    }

    private void setUpImageAdapter() {
        // Attachments scroll horizontally. Only the string-based click callback acts: it opens
        // InLargeImageActivity with the tapped URL under IMAGE_URL.
        ivViewRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imageAdapter = new LeaveImageAdapter(this, null, this.arrOfImageUrl,
                new LeaveImageAdapter.onClickImage() {
                    @Override
                    public void onCardClick(int position, FileUploadResponse imageData) {
                    }
                    @Override
                    public void onCancelClick(int position, FileUploadResponse imageData) {
                    }

                    @Override
                    public void onStringCardClick(int position, String imgUrl) {
                        Intent intent = new Intent(ApproveLeaveActivity.this, InLargeImageActivity.class);
                        intent.putExtra("IMAGE_URL",imgUrl);
                        startActivity(intent);
                    }

                });
        ivViewRecycler.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.tv_from_date:
                // The argument tells showDatePicker which field to write: 1 is the from field and
                // 2 is the to field.
                showDatePicker(1);
                break;
            case R.id.tv_to_date:
                showDatePicker(2);
                break;
            case R.id.btn_apply_for_leave:

                // A remark is mandatory only for a rejection. The red stroke and error text stay
                // until the remark is edited again.
                if (leaveStatusType.equals("Rejected") && etRemarks.getText().toString().trim().isEmpty()) {
                    setShapeDrawable(etRemarks, "error");
                    tvRemarkError.setVisibility(View.VISIBLE);
                    return;
                }
                String fromDate = tvFromDate.getText().toString().trim();
                String toDate = tvToDate.getText().toString().trim();
                // Equal dates pass because before is strict. If either field fails to parse, the
                // exception is only logged and submission goes on.
                SimpleDateFormat fieldFormat = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    if (fieldFormat.parse(toDate).before(fieldFormat.parse(fromDate))) {
                        DialogUtils.showHrmInfoDialog(ApproveLeaveActivity.this, "Failed", "From date must not be after to date.", "Ok", null,
                                true, false);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.d("Leave Type",leaveStatusType);

                // Field dates are converted back to yyyy-MM-dd for the request body, and the leave
                // id is sent as a string built from the model's id.
                approveLeaveApi(leaveModel.getId()+"", DateUtils.getFormattedDate(fromDate, "dd/MM/yyyy", "yyyy-MM-dd"),
                        DateUtils.getFormattedDate(toDate, "dd/MM/yyyy", "yyyy-MM-dd"),
                        etRemarks.getText().toString().trim(), leaveStatusType);

                break;
            default:
                break;
        }
    }

    private void showDatePicker(int callerType) {
        // The picker opens on today's date. The min and max set below clamp it to the requested
        // range.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (callerType == 1) {
                    // The text is built without zero padding. For example, day 5 with month index
                    // 2 gives "5/3/" followed by the year, since DatePicker months start at 0.
                    tvFromDate.setText(dayOfMonth+"/"+(monthOfYear + 1)+"/"+year);
                } else if (callerType == 2){
                    tvToDate.setText(dayOfMonth+"/"+(monthOfYear + 1)+"/"+year);
                }
                // Once both fields have text, the inclusive day count is refreshed after every
                // pick, whichever field changed.
                if (!tvFromDate.getText().toString().trim().isEmpty() && !tvToDate.getText().toString().trim().isEmpty()) {
                    tvApproveDates.setText(getDayBetweenDate(tvFromDate.getText().toString().trim(), tvToDate.getText().toString().trim())+ "");
                    // Only mode "1" re-derives the status. Mode "2" stays PartiallyApproved even
                    // if the chosen range equals the request.
                    if(type.equalsIgnoreCase("1")){
                        // Both the picked text and the stored dates go through
                        // DateUtils.getFormattedDate with a dd/MM/yyyy output, so both sides are
                        // compared in one form.
                        String approvedFromDate = DateUtils.getFormattedDate(tvFromDate.getText().toString().trim(), "dd/MM/yyyy", "dd/MM/yyyy");
                        String approvedToDate = DateUtils.getFormattedDate(tvToDate.getText().toString().trim(), "dd/MM/yyyy", "dd/MM/yyyy");

                        String fromDate = DateUtils.getFormattedDate(leaveModel.getFromDate(), "yyyy-MM-dd","dd/MM/yyyy");
                        String toDate = DateUtils.getFormattedDate(leaveModel.getToDate(), "yyyy-MM-dd", "dd/MM/yyyy");

                        // If the range still equals the whole request, the action stays a full
                        // approval. Any narrower range turns it into a partial approval, and the
                        // button label follows.
                        if (approvedFromDate.equalsIgnoreCase(fromDate) && approvedToDate.equalsIgnoreCase(toDate))
                        {
                            leaveStatusType = "Approved";
                            applyButton.setText("Approve");
                        }else{
                            leaveStatusType = "PartiallyApproved";
                            applyButton.setText("Partial Approve");
                        }
                    }
                }

            }
        }, mYear, mMonth, mDay);

        // The bounds apply to both fields, so either date can move anywhere within the original
        // request, including past the other date. onClick catches a reversed order.
        datePickerDialog.getDatePicker().setMinDate(minMillisecond);
        datePickerDialog.getDatePicker().setMaxDate(maxMillisecond);
        datePickerDialog.show();
    }

    /**
     * Sends the authorise call. The loader stays visible until one of the two callbacks hides it,
     * and the acting employee comes from AppUtils.myEmpId() as authorizeBy.
     */
    public void approveLeaveApi(String leaveId, String approvedFromDate, String approvedToDate, String remarks, String leaveStatus) {
        contentManager.showLoader();

        JSONObject params = new JSONObject();

        // A failure while filling the JSON is only logged, so the request is still sent with
        // whatever keys were added.
        try {
            params.put("leaveId",leaveId);
            params.put("approvedFromDate", approvedFromDate);
            params.put("approvedToDate", approvedToDate);
            params.put("remarks",remarks);
            params.put("leaveStatus",leaveStatus);
            params.put("authorizeBy",AppUtils.myEmpId());

        } catch (Exception e ){
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/payroll/v1/leave/emp/authorise", StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                contentManager.hideLoader();
                Log.d("Response", result.toString());
                // Success is judged by the responseCode field inside the JSON body, not by the
                // HTTP status. A missing field reads as 0 and is treated as failure.
                int responseCode = result.optInt("responseCode");

                // The dialog text and icon follow the status that was sent. An unlisted status
                // keeps the Approved text but uses the warning icon.
                if (responseCode == 200) {
                    int resId = R.drawable.approved;
                    String title = "Approved";
                    String message = "Leave Request has been approved.";
                    if (leaveStatus.equals("Approved")) {
                        title = "Approved";
                        message = "Leave Request has been approved.";
                        resId = R.drawable.approved;
                    } else if (leaveStatus.equals("Rejected")) {
                        title = "Rejected";
                        message = "Leave Request has been rejected.";
                        resId = R.drawable.rejected;
                    }else if (leaveStatus.equals("PartiallyApproved")) {
                        title = "Partially Approved";
                        message = "Leave Request has been partially approved";
                        resId = R.drawable.partially;
                    } else {
                        resId = R.drawable.info_warning;
                    }

                    DialogUtils.showHrmSuccessDialog(ApproveLeaveActivity.this, title, message, "Ok", new Runnable() {
                        @Override
                        public void run() {
                            // Closing the screen happens only from the success dialog's Ok action.
                            finish();
                        }
                    }, true, true, resId);

                } else {
                    // On failure the server's responseDescription is shown and the screen stays
                    // open, so the approver can retry.
                    DialogUtils.showHrmInfoDialog(ApproveLeaveActivity.this, "Failed", result.optString("responseDescription"), "Ok", null,
                            true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // An HTTP 401 gets its own message. Every other error, including one with no
                // network response, shows the generic network failure string.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ApproveLeaveActivity.this, "Failed", "Unauthorized", "Ok", null,
                            true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ApproveLeaveActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null,
                            true, false);
                }
            }
        }, false);

    }

    /**
     * Returns the inclusive number of days between two dd/MM/yyyy strings. Both are parsed in UTC,
     * so no daylight-saving hour shifts the difference. Two dates two days apart give a 2-day
     * difference, plus 1 gives 3. The same date twice gives 1. Text that cannot be parsed gives 0.
     */
    private long getDayBetweenDate(String fromDate, String toDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = dateFormat.parse(fromDate);
            d2 = dateFormat.parse(toDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // TimeUnit conversion truncates toward zero, so a to date one day before the from date
            // gives -1 + 1 = 0.
            long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            System.out.println("Days: " + diffDays);

            return diffDays+1;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }



    @Override
    public void setUpToolBar() {

    }

    /**
     * A type string containing "error" draws a 2dp red stroke. Anything else, such as the "right"
     * passed by the text watcher, draws a 1dp gray stroke. Both have 5dp rounded corners.
     */
    private void setShapeDrawable(View view, String type) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Utils.dpToPx(5));
        if (type.contains("error")) {
            shape.setStroke(Utils.dpToPx(2), getResources().getColor(R.color.colorRed));
        } else {
            shape.setStroke(Utils.dpToPx(1), getResources().getColor(R.color.colorGray));
        }
        view.setBackground(shape);
    }
}
