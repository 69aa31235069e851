/*
 * Lets a user change the status of one interview for a candidate from a dialog. The host passes
 * the candidate, interview and status ids plus the interview record through newInstance.
 * onViewCreated reads them back, fills the cleared checkbox, attaches an empty spinner adapter and
 * then requests the status types, which fill both the adapter and a parallel list. Choosing a
 * status named SELECTED reveals a date of joining picker. Pressing update validates the choice,
 * reformats the picked date, dismisses the dialog and hands the interview's stored fields, with
 * the new cleared flag, status id and date, to the host activity's save method.
 */
package com.gardavik.fragments.recruitment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class UpdateStatusInterviewDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView ivCross;
    private ContentLoadingProgressBar progressBar;
    /**
     * Bundle keys shared by newInstance and getDataFromBundle; each value comes back only if both
     * use the same constant.
     */
    private static final String CANDIDATE_ID = "candidate_id";
    private static final String ID = "id";
    private static final String OPENING_ID = "opening_id";
    private static final String STATUS_ID = "status_id";
    private static final String INTERVIEW_DATA = "interview_data";
    private Spinner statusTypeSpinner;
    /**
     * Holds the same status items, in the same order, as statusTypeAdapter, because the spinner
     * listener looks items up here by adapter position.
     */
    private ArrayList<PriorityModel> statusList;
    private ArrayAdapter<PriorityModel> statusTypeAdapter;
    /**
     * Id and name of the chosen status. They start empty, so isValid fails until the spinner
     * reports a selection, and the name decides whether the joining date is shown and required.
     */
    private String selectedStatusTypeId = "";
    private String selectedStatus = "";
    private TextView tvUpdate;
    private CheckBox checkBoxIsCleared;
    private TextView tvDateOfJoining;
    private LinearLayout llDateOfJoining;
    private String candidateId;
    private String id;
    private String openingId;
    private String statusId;
    private InterviewerModel interviewerModel;

    /**
     * Values go into the fragment's arguments rather than fields, so the framework can hand them
     * back when it recreates the fragment.
     */
    public static UpdateStatusInterviewDialogFragment newInstance(String candidateId, String id, String openingId,
                                                                  String statusId, InterviewerModel interviewerModel) {
        Bundle args = new Bundle();
        args.putString(CANDIDATE_ID, candidateId);
        args.putString(ID, id);
        args.putString(OPENING_ID, openingId);
        args.putString(STATUS_ID, statusId);
        args.putParcelable(INTERVIEW_DATA, interviewerModel);
        UpdateStatusInterviewDialogFragment fragment = new UpdateStatusInterviewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is built, which is why it sits
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the keyboard shrink the dialog window instead of covering its fields; this assumes
        // the fragment is shown as a dialog, since getDialog supplies the window.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = inflater.inflate(R.layout.dialog_update_status_interview, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.hide();

        ivCross = view.findViewById(R.id.iv_cross);
        checkBoxIsCleared = view.findViewById(R.id.cb_is_cleared);
        tvDateOfJoining = view.findViewById(R.id.tv_date_of_joining);
        statusTypeSpinner = view.findViewById(R.id.spinner_status_type);
        tvUpdate = view.findViewById(R.id.tv_update);
        llDateOfJoining = view.findViewById(R.id.ll_date_of_joining);

        statusList = new ArrayList<>();

        ivCross.setOnClickListener(this);
        tvDateOfJoining.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);

        // Order matters: the bundle must be read before setInterviewData uses interviewerModel,
        // and the adapter must exist before the status response adds items to it.
        getDataFromBundle();
        setInterviewData();
        setStatusTypeSpinnerAdapter();
        getTaskStatusListApiCall();
    }

    private void setInterviewData() {
        // Seeds the checkbox from the stored interview so that an update resends the current
        // cleared flag unless the user changes it.
        checkBoxIsCleared.setChecked(interviewerModel.isCleared());
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            candidateId = bundle.getString(CANDIDATE_ID);
            id = bundle.getString(ID);
            openingId = bundle.getString(OPENING_ID);
            statusId = bundle.getString(STATUS_ID);
            interviewerModel = bundle.getParcelable(INTERVIEW_DATA);
        }
    }

    private void setStatusTypeSpinnerAdapter() {
        // Starts empty; items arrive only in the success callback of getTaskStatusListApiCall.
        statusTypeAdapter = new ArrayAdapter<PriorityModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        statusTypeSpinner.setAdapter(statusTypeAdapter);
        statusTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                Log.d("Spinner Selection", statusList.get(position).getId());
                // The position indexes statusList, which works only while that list mirrors the
                // adapter's items.
                selectedStatusTypeId = statusList.get(position).getId();
                selectedStatus = statusList.get(position).getName();

                // Only a status named SELECTED, in any letter case, shows the joining date row;
                // any other hides it, though a date already picked stays in the text view.
                if (selectedStatus.equalsIgnoreCase("SELECTED")) {
                    llDateOfJoining.setVisibility(View.VISIBLE);
                } else {
                    llDateOfJoining.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_cross) {
            dismiss();
        } else if (viewId == R.id.tv_date_of_joining) {
            showDatePicker();
        } else if (viewId == R.id.tv_update) {
            // A failed check shows a toast and leaves the dialog open for another try.
            if (isValid()) {

                // With no picked date an empty string is sent; otherwise the dd/MM/yyyy text is
                // reformatted to the longer timestamp pattern.
                String dateOfJoining = "";
                if (!(tvDateOfJoining.getText().toString().trim().isEmpty())) {
                    dateOfJoining = DateUtils.getFormattedDate(tvDateOfJoining.getText().toString().trim(),
                            "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                }

                // The cast assumes the host is CandidateDetailsActivity. Only the cleared flag,
                // the status id and the joining date come from this dialog; every other argument
                // is the interview's stored value passed back as it was.
                dismiss();
                ((CandidateDetailsActivity) getActivity()).saveCandidateTracksApi(candidateId, id, interviewerModel.getId(),
                        interviewerModel.getSerialNo(), interviewerModel.getDateTime(), interviewerModel.getInterviewTypeId(),
                        interviewerModel.getInterviewerId(), checkBoxIsCleared.isChecked(), selectedStatusTypeId,
                        interviewerModel.getRemark(), dateOfJoining);
            }
        }
    }

    private boolean isValid() {
        // Besides a null or empty id, the literal strings null and 0 also count as no choice.
        if (selectedStatusTypeId == null || selectedStatusTypeId.isEmpty() || selectedStatusTypeId.equalsIgnoreCase("null")
                || selectedStatusTypeId.equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Please select Status Type", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedStatus.equalsIgnoreCase("SELECTED") && tvDateOfJoining.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select date of joining", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; day and month are written
                // without zero padding.
                tvDateOfJoining.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        };

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The minimum sits one second before now, so today stays selectable while earlier days are
        // blocked.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        dpd.show();
    }

    public void getTaskStatusListApiCall() {

        // The request body is empty; all inputs travel as query parameters built from the current
        // company, site and user.
        JSONObject parameters = new JSONObject();

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://api.example:82/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId() +
                        "&entityId=7&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(),
                StringUtils.bearerToken,
                parameters,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Only a parsed response code of 200 changes anything; any other code,
                        // like the error callback, leaves the spinner as it was.
                        if (ParsingUtils.parseBaseModel(response).getResponseCode() == 200) {

                            ArrayList<PriorityModel> list = ParsingUtils.parseTaskStatusList(response.optJSONArray("data"));

                            // Both statusList and the adapter take the parsed items, which keeps
                            // the positions that the spinner listener relies on aligned.
                            if (list.size() > 0) {
                                statusList.clear();
                                statusList.addAll(list);
                            }
                            statusTypeAdapter.addAll(list);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }, false);
    }

}
