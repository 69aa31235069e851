/*
 * Shows one recruitment candidate's details and interview trail, and lets the user schedule or
 * update interview rounds. onCreate reads the candidate and opening ids from the launching Intent
 * and posts them to the recruitment service. A successful reply is mapped into a CandidateModel
 * and bound by setCandidateDetails, which refills the list backing the trail adapter and decides
 * whether scheduling is offered. The schedule and update-status dialogs get the record id and
 * statusId cached from the last load. saveCandidateTracksApi posts one track change and reloads
 * the details from the success dialog's callback, so the screen is redrawn from the server's state
 * after each save.
 */
package com.gardavik.activities.recruitment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.recruitment.CandidateStatusTrailRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.recruitment.ScheduleInterviewDialogFragment;
import com.gardavik.fragments.recruitment.UpdateStatusInterviewDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.recruitment.CandidateModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CandidateDetailsActivity extends BaseActivity {

    /**
     * Created in initUi over the root view; each request shows its loader before posting and hides
     * it in both the success and error callbacks.
     */
    private ContentManager contentManager;
    private ImageView ivBack, ivStatus;
    private TextView tvScheduleInterview, tvStatus, tvName, tvAppliedDate, tvOpeningId, tvPosition, tvSource
            , tvNumberOfRound, tvTotalExperience, tvNoticePeriod, tvCtc, tvEctc, tvInterviewerName, tvInterviewDateTime;
    private RecyclerView trailRecyclerView;
    private CandidateStatusTrailRecyclerAdapter candidateStatusTrailRecyclerAdapter;
    /**
     * Shared with the trail adapter, which receives this instance in setUpRecycler, so it is
     * cleared and refilled in place on every load rather than replaced.
     */
    private ArrayList<InterviewerModel> interviewerList;
    /**
     * candidateId and openingId come from the Intent extras, while id and statusId are copied from
     * the last loaded candidate; statusId stays null until a load succeeds, which the dialog
     * guards treat as missing.
     */
    private String candidateId, openingId, id, statusId;

    /**
     * The returned Intent carries no extras; callers must add CANDIDATE_ID and OPENING_ID, or both
     * fields are null and org.json's put drops those keys from the request body.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CandidateDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_details);
        getDataFromBundle();
        // Uses contentManager, so initUi must already have run; getDataFromBundle is called first
        // so the request carries the ids.
        getCandidateDetailsApi();
    }

    private void getDataFromBundle() {
        candidateId = getIntent().getStringExtra("CANDIDATE_ID");
        openingId = getIntent().getStringExtra("OPENING_ID");
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        tvScheduleInterview = findViewById(R.id.tv_schedule_interview);
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
        tvName = findViewById(R.id.tv_name);
        tvAppliedDate = findViewById(R.id.tv_applied_date);
        tvOpeningId = findViewById(R.id.tv_opening_id);
        tvPosition = findViewById(R.id.tv_position);
        tvSource = findViewById(R.id.tv_source);
        tvNumberOfRound = findViewById(R.id.tv_number_of_round);
        tvTotalExperience = findViewById(R.id.tv_total_experience);
        tvNoticePeriod = findViewById(R.id.tv_notice_period);
        tvCtc = findViewById(R.id.tv_ctc);
        tvEctc = findViewById(R.id.tv_ectc);
        tvInterviewerName = findViewById(R.id.tv_interviewer_name);
        tvInterviewDateTime = findViewById(R.id.tv_interview_date_time);
        trailRecyclerView = findViewById(R.id.trail_recycler_view);
    }

    @Override
    public void initialiseListener() {
        // Must run before setUpRecycler, which hands this list to the adapter; otherwise the
        // adapter would be built with a null list.
        interviewerList = new ArrayList<>();
        setShapeDrawable(tvScheduleInterview);
        ivBack.setOnClickListener(this);
        tvScheduleInterview.setOnClickListener(this);
    }

    /**
     * A null model is ignored and leaves the views unchanged. Relies on interviewerList and the
     * adapter already existing.
     */
    private void setCandidateDetails(CandidateModel candidateModel) {
        if (candidateModel != null) {
            tvStatus.setText(candidateModel.getStatus());
            // Only these two status ids swap the icon to the rejected drawable; for any other id
            // the icon already showing is kept, including after a reload.
            if (candidateModel.getStatusId().equals("24") || candidateModel.getStatusId().equals("27")) {
                ivStatus.setImageResource(R.drawable.rejected_status);
            }
            // Android's optString gives the text "null" for a JSON null, so that value is skipped
            // along with empty text. parseColor throws on text it cannot read; the exception is
            // caught, so the default colours stay.
            if (candidateModel.getColor() != null && !candidateModel.getColor().isEmpty() && !candidateModel.getColor().equalsIgnoreCase("null")) {
                try {
                    tvStatus.setTextColor(Color.parseColor(candidateModel.getColor()));
                    ivStatus.setColorFilter(Color.parseColor(candidateModel.getColor()), PorterDuff.Mode.MULTIPLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            id = candidateModel.getId();
            statusId = candidateModel.getStatusId();
            // Renders the name in bold black followed by the form id in grey brackets, for example
            // "<name> (<formId>)".
            String text = "<font color=#000000><b>" + candidateModel.getName() + " </b></font> <font color=#7e7e78>(" + candidateModel.getFormId() + ")</font>";
            tvName.setText(Html.fromHtml(text));
            // The applied-date field shows the record's modifiedOn timestamp, reformatted from the
            // service's pattern into day, short month and year.
            tvAppliedDate.setText(DateUtils.getFormattedDate(candidateModel.getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy"));
            tvOpeningId.setText(candidateModel.getOpeningCode());
            tvPosition.setText(candidateModel.getPosition());
            tvSource.setText(candidateModel.getSource());
            // Concatenating with "" turns the int into text; passing the int straight to setText
            // would look it up as a string resource id.
            tvNumberOfRound.setText("" + candidateModel.getNumberOfRound());
            tvTotalExperience.setText(candidateModel.getExperience());
            tvNoticePeriod.setText(candidateModel.getNoticePerod());
            tvCtc.setText(candidateModel.getCtc());
            tvEctc.setText(candidateModel.getEctc());
            tvInterviewerName.setText(StringUtils.checkEmpty(candidateModel.getInterviewerName()));
            tvInterviewDateTime.setText(DateUtils.getFormattedDate(candidateModel.getInterviewDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy, HH:mm"));

            // The source list is always built by the response handler, so addAll gets a non-null
            // list. notifyDataSetChanged redraws the trail for the whole new list.
            interviewerList.clear();
            interviewerList.addAll(candidateModel.getInterviewerList());
            candidateStatusTrailRecyclerAdapter.notifyDataSetChanged();

            // Next round can be scheduled only when rounds remain and the last one was cleared
            if (candidateModel.getInterviewerList() == null || candidateModel.getInterviewerList().size() < 1) {
                tvScheduleInterview.setVisibility(View.VISIBLE);
            } else if (candidateModel.getInterviewerList().size() < candidateModel.getNumberOfRound() && candidateModel.getInterviewerList().get(candidateModel.getInterviewerList().size() - 1).isCleared()) {
                tvScheduleInterview.setVisibility(View.VISIBLE);
            } else {
                tvScheduleInterview.setVisibility(View.GONE);
            }

            // The trail section appears only when at least one track was returned.
            if (candidateModel.getInterviewerList() != null && candidateModel.getInterviewerList().size() > 0) {
                findViewById(R.id.ll_trail).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_trail).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUpRecycler() {
        trailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Clicking a track's update-status action in the adapter opens the update dialog for that
        // InterviewerModel, with the candidate and opening ids and the cached record id and
        // statusId.
        candidateStatusTrailRecyclerAdapter = new CandidateStatusTrailRecyclerAdapter(this, interviewerList, new CandidateStatusTrailRecyclerAdapter.UpdateStatusListener() {
            @Override
            public void onUpdateStatusClick(InterviewerModel interviewerModel) {
                // Same guard as the schedule button: a statusId that is null (no load yet), empty,
                // the text "null" or "0" counts as not found.
                if (statusId != null && !statusId.isEmpty() && !statusId.equalsIgnoreCase("null") && !statusId.equalsIgnoreCase("0")) {
                    UpdateStatusInterviewDialogFragment.newInstance(candidateId, id, openingId, statusId, interviewerModel).show(getSupportFragmentManager(), "Update Status");
                } else {
                    Toast.makeText(CandidateDetailsActivity.this, "Status not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        trailRecyclerView.setAdapter(candidateStatusTrailRecyclerAdapter);
    }

    private void setShapeDrawable(View view) {
        // Builds an outlined rounded rectangle with a 5 dp corner radius converted to pixels and a
        // 2-pixel primary-colour stroke; no fill colour is set.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Utils.dpToPx(5));
        shape.setStroke(2, getResources().getColor(R.color.colorPrimary));
        view.setBackground(shape);
    }

    @Override
    public void onClick(View view) {
        // Only the schedule button is handled here; super.onClick receives every click first.
        super.onClick(view);
        if (view.getId() == R.id.tv_schedule_interview) {
            if (statusId != null && !statusId.isEmpty() && !statusId.equalsIgnoreCase("null") && !statusId.equalsIgnoreCase("0")) {
                ScheduleInterviewDialogFragment.newInstance(candidateId, id, openingId, statusId).show(getSupportFragmentManager(), "Schedule Interview");
            } else {
                Toast.makeText(this, "Status not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the candidate, opening, company, site and user ids and binds the reply. A JSON error
     * while building the body is only printed, so the request is still sent with whatever keys
     * were added.
     */
    public void getCandidateDetailsApi() {
        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("candidateId", candidateId);
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("openingId", openingId);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/recruitment/getCandidateTrackerDataById", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                // Success is judged by the responseCode field in the body, not by the HTTP status;
                // when the field is missing optInt gives 0 and the failure dialog shows the
                // server's description.
                if (response.optInt("responseCode") == 200) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    // A reply without a data object closes the screen.
                    if (jsonObject != null) {
                        CandidateModel candidateModel = new CandidateModel();
                        candidateModel.setId(jsonObject.optString("id"));
                        candidateModel.setCandidateId(jsonObject.optString("candidateId"));
                        candidateModel.setOpeningId(jsonObject.optString("openingId"));
                        candidateModel.setOpeningCode(jsonObject.optString("openingCode"));
                        candidateModel.setName(jsonObject.optString("name"));
                        candidateModel.setDesignation(jsonObject.optString("designation"));
                        candidateModel.setDepartment(jsonObject.optString("department"));
                        candidateModel.setSource(jsonObject.optString("source"));
                        candidateModel.setPhone(jsonObject.optString("phone"));
                        candidateModel.setFormId(jsonObject.optString("formId"));
                        candidateModel.setEmail(jsonObject.optString("email"));
                        candidateModel.setExperience(jsonObject.optString("experience"));
                        // The service's cctc key holds the value shown in the CTC field.
                        candidateModel.setCtc(jsonObject.optString("cctc"));
                        candidateModel.setEctc(jsonObject.optString("ectc"));
                        candidateModel.setNoticePerod(jsonObject.optString("noticePeriod"));
                        candidateModel.setStatusId(jsonObject.optString("statusId"));
                        candidateModel.setStatus(jsonObject.optString("status"));
                        candidateModel.setDoj(jsonObject.optString("doj"));

                        candidateModel.setRemark(jsonObject.optString("remark"));
                        // interviewCount sets the number of rounds used by the schedule-button
                        // rule; when it is absent optInt gives 0.
                        candidateModel.setNumberOfRound(jsonObject.optInt("interviewCount"));
                        candidateModel.setPosition(jsonObject.optString("positions"));
                        candidateModel.setModifiedDate(jsonObject.optString("modifiedOn"));
                        candidateModel.setColor(jsonObject.optString("rgbCode"));

                        candidateModel.setInterviewerName(jsonObject.optString("interviewer"));
                        candidateModel.setInterviewDateTime(jsonObject.optString("interviewDate"));

                        ArrayList<InterviewerModel> interviewerList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("interviewTrack");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerJsonObject = jsonArray.optJSONObject(i);
                                String id = innerJsonObject.optString("id");
                                // Track entries whose id is empty or the text "null" are skipped,
                                // so only saved rounds reach the trail and the round count
                                // comparison.
                                if (id != null && !id.isEmpty() && !id.equalsIgnoreCase("null")) {
                                    InterviewerModel interviewerModel = new InterviewerModel();
                                    interviewerModel.setId(id);
                                    interviewerModel.setSerialNo(innerJsonObject.optString("serialNo"));

                                    JSONObject interviewerObject = innerJsonObject.optJSONObject("interviewer");
                                    if (interviewerObject != null) {
                                        interviewerModel.setInterviewerId(interviewerObject.optString("id"));
                                        interviewerModel.setName(interviewerObject.optString("name"));
                                    }
                                    interviewerModel.setDateTime(innerJsonObject.optString("interviewDate"));
                                    interviewerModel.setRemark(innerJsonObject.optString("remark"));
                                    // A missing isCleared flag reads as false, which hides the
                                    // schedule button when this is the last track.
                                    interviewerModel.setCleared(innerJsonObject.optBoolean("isCleared"));
                                    JSONObject interviewTypeObject = innerJsonObject.optJSONObject("interviewType");
                                    if (interviewTypeObject != null) {
                                        interviewerModel.setInterviewType(interviewTypeObject.optString("name"));
                                        interviewerModel.setInterviewTypeId(interviewTypeObject.optString("id"));
                                    }
                                    interviewerList.add(interviewerModel);
                                }
                            }
                        }
                        candidateModel.setInterviewerList(interviewerList);
                        setCandidateDetails(candidateModel);
                    } else {
                        finish();
                    }
                } else {
                    DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // Only an HTTP 401 gets the Unauthorized message; a null error, a missing network
                // response or any other status shows the generic failure text.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                }
            }
        }, false);
    }

    /**
     * Sends one interview track built from the arguments, together with the candidate's new status
     * and joining date. openingId is taken from the field, not from an argument.
     */
    public void saveCandidateTracksApi(String candidateId, String id, String trackId, String serialNo, String dateTime, String selectedInterviewTypeId, String selectedInterviewerId, boolean isCleared, String updatedStausId, String remark, String dateOfJoining) {
        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("candidateId", candidateId);
            jsonObject.put("id", id);

            JSONArray jsonArray = new JSONArray();

            JSONObject innerJsonObject = new JSONObject();
            innerJsonObject.put("id", trackId);
            innerJsonObject.put("interviewDate", dateTime);
            innerJsonObject.put("serialNo", serialNo);
            // The interview type and interviewer are sent as nested objects that hold only an id,
            // the same shape that getCandidateDetailsApi reads back.
            innerJsonObject.put("interviewType", new JSONObject().put("id", selectedInterviewTypeId));
            innerJsonObject.put("interviewer", new JSONObject().put("id", selectedInterviewerId));
            innerJsonObject.put("remark", remark);
            innerJsonObject.put("isCleared", isCleared);

            // A rejected candidate gets no interview track entry
            if (!updatedStausId.equals("" + Constants.TaskState.REJECTED.getId())) {
                jsonArray.put(innerJsonObject);
            }
            jsonObject.put("interviewTrack", jsonArray);

            jsonObject.put("openingId", openingId);
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("statusId", updatedStausId);
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("doj", dateOfJoining);
            jsonObject.put("companyId", AppUtils.myCompanyId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/recruitment/saveCandidateTrack", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("responseCode") == 200) {
                    // Dismissing the success dialog runs the reload, so the status, trail and
                    // schedule button show what the server stored; an exception thrown by the
                    // reload is printed and not passed on.
                    DialogUtils.showHrmSuccessDialog(CandidateDetailsActivity.this, "Sucess", response.optString("responseDescription"), "Ok", new Runnable() {
                        @Override
                        public void run() {

                            try {
                                getCandidateDetailsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, true, true, R.drawable.applied);
                } else {
                    DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(CandidateDetailsActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                }
            }
        }, false);
    }
}
