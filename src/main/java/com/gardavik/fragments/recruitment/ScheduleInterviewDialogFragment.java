/*
 * Collects the details of an interview for one candidate and posts them as a new interview track.
 * On view creation it reads the candidate, record, opening and status ids from the arguments, then
 * starts two requests at once: one fills the interview type spinner, and the other fills the
 * interviewer list that the search dialog shows. The user picks an interviewer through
 * SearchFragment, which calls back into searchEvent, and picks the date and time through platform
 * pickers; the update button validates everything and sends the save request. On success the host
 * CandidateDetailsActivity is asked to reload and the dialog closes.
 */
package com.gardavik.fragments.recruitment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.BaseModel;
import com.gardavik.models.recruitment.InterviewTypeModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleInterviewDialogFragment extends DialogFragment implements View.OnClickListener, SearchEventListener {
    private ImageView ivCross;
    private TextView tvSelectDate, tvSelectTime, tvInterviewerName, tvUpdate;
    private Spinner interviewTypeSpinner;
    private EditText etRemark;
    private ContentLoadingProgressBar progressBar;
    private String candidateId;
    private String id;
    private String openingId;
    private String statusId;
    /**
     * Empty until searchEvent delivers a pick; isValid rejects an empty id even when the name
     * label has text.
     */
    private String selectedInterviewerId = "";
    private static final String CANDIDATE_ID = "candidate_id";
    private static final String ID = "id";
    private static final String OPENING_ID = "opening_id";
    private static final String STATUS_ID = "status_id";
    /**
     * Set from interviewTypeMainList by spinner position; stays empty until the spinner reports a
     * selection.
     */
    private String selectedInterviewTypeId = "";

    /**
     * Filled by getInterviewerNameList and passed to SearchFragment when the name field is tapped.
     */
    private ArrayList<InterviewerModel> interviewerNameList;
    private ArrayList<String> interviewTypeList;

    /**
     * Kept parallel to interviewTypeList: entry i here holds the id for the name at position i in
     * the spinner.
     */
    private ArrayList<InterviewTypeModel> interviewTypeMainList;

    private ArrayAdapter<String> interviewTypeAdapter;


    public ScheduleInterviewDialogFragment() {
    }


    /**
     * Stores the four ids as strings under the key constants above; getDataFromBundle reads them
     * back under the same keys.
     */
    public static ScheduleInterviewDialogFragment newInstance(String candidateId, String id, String openingId, String statusId) {
        Bundle args = new Bundle();
        args.putString(CANDIDATE_ID, candidateId);
        args.putString(ID, id);
        args.putString(OPENING_ID, openingId);
        args.putString(STATUS_ID, statusId);
        ScheduleInterviewDialogFragment fragment = new ScheduleInterviewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode lets the dialog shrink when the keyboard opens, so the remark field stays
        // reachable; this needs getDialog to be non-null, which holds when the fragment is shown
        // as a dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_cadidate_schedule_interview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        // Hidden at start; each request shows the bar and hides it in both of its callbacks.
        // Because the two loads run at once and share the bar, the first one to finish hides it
        // while the other may still be running.
        progressBar.hide();
        ivCross = view.findViewById(R.id.iv_cross);
        tvInterviewerName = view.findViewById(R.id.tv_interviewer_name);
        tvSelectDate = view.findViewById(R.id.tv_select_date);
        tvSelectTime = view.findViewById(R.id.tv_select_time);
        tvUpdate = view.findViewById(R.id.tv_update);
        interviewTypeSpinner = view.findViewById(R.id.spinner_interview_type);
        etRemark = view.findViewById(R.id.et_remark);
        interviewerNameList = new ArrayList<>();
        interviewTypeList = new ArrayList<>();
        interviewTypeMainList = new ArrayList<>();
        ivCross.setOnClickListener(this);
        tvSelectDate.setOnClickListener(this);
        tvSelectTime.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        tvInterviewerName.setOnClickListener(this);
        // The ids must be read before any request or click can use them, and the adapter must
        // exist before getInterviewTypesApi adds names to it.
        getDataFromBundle();
        setInterviewTypeSpinnerAdapter();
        getInterviewTypesApi();
        getInterviewerNameList();
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            candidateId = bundle.getString(CANDIDATE_ID);
            id = bundle.getString(ID);
            openingId = bundle.getString(OPENING_ID);
            statusId = bundle.getString(STATUS_ID);
        }
    }

    private void setInterviewTypeSpinnerAdapter() {
        // Starts empty; names are added only after the type request succeeds.
        interviewTypeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item);
        interviewTypeSpinner.setAdapter(interviewTypeAdapter);
        interviewTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This relies on the spinner adapter and interviewTypeMainList having the same
                // order, which getInterviewTypesApi keeps by adding to both lists in one loop.
                Log.d("Spinner Selection", interviewTypeMainList.get(i).getId());
                selectedInterviewTypeId = interviewTypeMainList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cross:
                dismiss();
                break;
            case R.id.tv_interviewer_name:
                // Sends caller type 1 to the picker. Setting this fragment as the target is how
                // the picker knows where to return the chosen interviewer, through searchEvent.
                SearchFragment searchFragment = SearchFragment.getInstance(interviewerNameList, 1);
                searchFragment.setTargetFragment(ScheduleInterviewDialogFragment.this, 0);
                searchFragment.show(getActivity().getSupportFragmentManager(), "Search Interviewer Name");
                break;

            case R.id.tv_select_date:
                showDatePicker();
                break;
            case R.id.tv_select_time:
                showTimePicker();
                break;
            case R.id.tv_update:
                if (isValid()) {
                    // Joins the two labels with one space, giving day/month/year followed by
                    // hour:minute, which saveCandidateTracksApi then reformats for the request.
                    String date = tvSelectDate.getText().toString().trim() + " " + tvSelectTime.getText().toString().trim();
                    saveCandidateTracksApi(candidateId, id, date, etRemark.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, showing one toast for it. Both the
     * name label and the stored id must be set, a type id must be chosen, the date and time labels
     * must not be blank, and statusId must not be null, empty, the text "null" or "0".
     */
    private boolean isValid() {
        if (tvInterviewerName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select interviewer name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedInterviewerId.isEmpty()) {
            Toast.makeText(getActivity(), "Please select interviewer name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selectedInterviewTypeId.isEmpty()) {
            Toast.makeText(getActivity(), "Please select interview type", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tvSelectDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tvSelectTime.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select time", Toast.LENGTH_SHORT).show();
            return false;
        } else  if (tvSelectDate.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (statusId == null || statusId.isEmpty() || statusId.equalsIgnoreCase("null") || statusId.equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "Status not found", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    public void showDatePicker() {
        // The picker opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, hence the +1. Values are not zero-padded, so
                // the fifth day of March appears as 5/3 followed by the year.
                tvSelectDate.setText(day + "/" + (month+1) + "/" + year);
            }

        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable moment is one second before now, so today can still be picked
        // and earlier days cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Opens at the current hour and minute in 12-hour mode, because the last argument is false.
     */
    public void showTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // hourOfDay uses the 24-hour clock even in 12-hour mode, and neither part is
                // padded, so 2:05 PM is written as 14:5.
                tvSelectTime.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Loads the active interview types for the user's company and site. If the body's responseCode
     * is 200 and it has a data array, each object's id, name and description go into
     * interviewTypeMainList and its name into interviewTypeList, then the names are pushed into
     * the spinner; entries that are not objects are skipped in both lists alike. Any other code
     * shows the server's description.
     */
    public void getInterviewTypesApi() {
        progressBar.show();
        JSONObject request = new JSONObject();
        try {
            request.put("companyId", AppUtils.myCompanyId());
            request.put("siteId", AppUtils.mySiteId());
            request.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/hrm_master/v1/activeInterviewTypes", StringUtils.bearerToken, request, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar.hide();
                Log.d("Response", response.toString());
                if (response.optInt("responseCode") == 200) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJson = jsonArray.optJSONObject(i);
                            if (itemJson != null) {
                                InterviewTypeModel interviewTypeModel = new InterviewTypeModel();
                                interviewTypeModel.setId(itemJson.optString("id"));
                                interviewTypeModel.setName(itemJson.optString("name"));
                                interviewTypeModel.setDescription(itemJson.optString("description"));
                                interviewTypeMainList.add(interviewTypeModel);
                                interviewTypeList.add(itemJson.optString("name"));
                            }

                        }
                        // Names are added in one batch after the loop, so the spinner is updated
                        // once per response.
                        interviewTypeAdapter.addAll(interviewTypeList);
                    }
                } else {
                    DialogUtils.showHrmInfoDialog(getActivity(), "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.hide();
                // Only a 401 from the server gets its own message; a null error, a missing network
                // response or any other status gets the generic text.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(getActivity(), "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(getActivity(), "Failed", "Something went wrong!", "Ok", null, true, false);
                }
            }
        }, false);
    }

    /**
     * Sends a GET request with an empty search keyword, which returns users for the company and
     * site. On a 200 code the parsed interviewers replace the list contents, so a repeated call
     * does not duplicate entries; other codes and errors show an alert.
     */
    private void getInterviewerNameList() {
        progressBar.show();
        VolleyRequestManager.getInstance(getActivity()).executeGetRequest(getActivity(), "https://services.example:82/api/mess/MessUserController/getUser?companyId=" + AppUtils.myCompanyId() + "&searchKeyword=&siteId=" + AppUtils.mySiteId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar.hide();
                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                if (baseModel.getResponseCode() == 200) {
                    ArrayList<InterviewerModel> interviewTypes = ParsingUtils.parseInterviewNameList(response.optJSONArray("data"));
                    interviewerNameList.clear();
                    interviewerNameList.addAll(interviewTypes);
                } else {
                    DialogUtils.showAlert(getActivity(), baseModel.getResponseMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.hide();
                DialogUtils.showAlert(getActivity(), error.getMessage());
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Builds the save request: the candidate and record ids, one interview track entry, and the
     * opening, status, site, user and company ids. The track entry holds the formatted date, the
     * chosen type and interviewer ids each wrapped in an object, the remark, and isCleared set to
     * false. JSON building errors are only printed, and the request is still sent with whatever
     * fields were set.
     */
    public void saveCandidateTracksApi(String candidateId, String id, String selectedDateTime, String remark) {
        progressBar.show();
        JSONObject request = new JSONObject();
        try {
            request.put("candidateId", candidateId);
            request.put("id", id);
            JSONArray jsonArray = new JSONArray();
            JSONObject itemJson = new JSONObject();
            itemJson.put("id", null);
            // Converts the combined picker text from the day/month/year hour:minute form into an
            // ISO-style timestamp with milliseconds and a zone offset, which is the form sent to
            // the server.
            itemJson.put("interviewDate", DateUtils.getFormattedDate(selectedDateTime, "dd/MM/yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
            itemJson.put("interviewType", new JSONObject().put("id", selectedInterviewTypeId));
            itemJson.put("interviewer", new JSONObject().put("id", selectedInterviewerId));
            itemJson.put("remark", remark);
            itemJson.put("serialNo", null);
            itemJson.put("isCleared", false);
            jsonArray.put(itemJson);
            request.put("interviewTrack", jsonArray);
            request.put("openingId", openingId);
            request.put("siteId", AppUtils.mySiteId());
            request.put("statusId", statusId);
            request.put("userId", AppUtils.myEmpId());
            request.put("companyId", AppUtils.myCompanyId());
            Log.d("Request", request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/recruitment/saveCandidateTrack", StringUtils.bearerToken, request, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar.hide();
                Log.d("Response", response.toString());
                if (response.optInt("responseCode") == 200) {
                    DialogUtils.showHrmSuccessDialog(getActivity(), "Sucess", response.optString("responseDescription"), "Ok", new Runnable() {
                        @Override
                        public void run() {
                            // The cast is wrapped so that a host other than
                            // CandidateDetailsActivity only prints the error; the dialog is
                            // dismissed either way.
                            try {
                                ((CandidateDetailsActivity) getActivity()).getCandidateDetailsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDialog().dismiss();
                        }
                    }, true, true, R.drawable.applied);


                } else {
                    DialogUtils.showHrmInfoDialog(getActivity(), "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.hide();
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(getActivity(), "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(getActivity(), "Failed", "Something went wrong!", "Ok", null, true, false);
                }
            }
        }, false);
    }


    @Override
    public void searchEvent(int callerType, String id, String name) {
        Log.d("SearchFragment", name + " " + id);
        // Called by SearchFragment after a pick; the callerType argument is ignored. Storing the
        // id here is what lets isValid pass the interviewer check.
        selectedInterviewerId = id;
        tvInterviewerName.setText(name);
    }
}
