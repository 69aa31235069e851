/*
 * Bottom sheet that collects task-list filters and hands them to the hosting task-list activity.
 * The filters are priority, status, a from/to date range and, unless the caller type is "User", an
 * employee name. newInstance stores the caller type and the two option lists in the arguments, and
 * onCreate reads them back. onViewCreated fills the spinners and loads employee names for the
 * search dialog. Each choice is kept in a string field, where empty means no filter. The apply
 * button passes these fields to applyFilter on the host and then dismisses. Dates are shown as
 * d/M/yyyy and stored as yyyy-MM-dd.
 */
package com.gardavik.fragments.taskmanagement;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.fragments.recruitment.SearchFragment;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements SearchEventListener so the employee search dialog can report the chosen name through
 * searchEvent.
 */
public class FilterTaskBottomSheetFragment extends BaseBottomSheetFragment implements SearchEventListener {

    private Spinner prioritySpinner, statusSpinner;
    private TextView tvFromDate, tvToDate, tvEmployee;
    /**
     * Stored as zero-padded yyyy-MM-dd, so String.compareTo orders them by date; the check at the
     * from-date step relies on this. Empty means not chosen.
     */
    private String fromDateFormatted = "", toDateFormatted = "";
    /**
     * Epoch milliseconds of local midnight on the chosen from date. It is used to reject an
     * earlier to date, and stays 0 until a from date is picked.
     */
    private long fromMillisecond = 0;
    private static String CALLER_TYPE = "callerType";
    private String callerType;

    private static String PRIORITY_LIST_KEY = "PRIORITY_LIST_KEY";
    private static String TASK_STATUS_LIST_KEY = "TASK_STATUS_LIST_KEY";
    private ArrayList<PriorityModel> priorityList;
    private ArrayList<PriorityModel> taskStatusList;
    private ArrayList<InterviewerModel> interviewerNameList;

    /**
     * These three are sent to applyFilter as they stand, so an empty string stands for "no filter"
     * on that field.
     */
    private String selectedInterviewerName = "";
    private String selectedTaskPriorityId = "";
    private String selectedTaskStatusId = "";

    /**
     * The list order matters: spinner position p maps to element p - 1, because position 0 is a
     * placeholder.
     */
    public static FilterTaskBottomSheetFragment newInstance(String callerType, ArrayList<PriorityModel> priorityList
            , ArrayList<PriorityModel> taskStatusList) {
        Bundle args = new Bundle();
        args.putString(CALLER_TYPE, callerType);
        args.putParcelableArrayList(PRIORITY_LIST_KEY, priorityList);
        args.putParcelableArrayList(TASK_STATUS_LIST_KEY, taskStatusList);
        FilterTaskBottomSheetFragment fragment = new FilterTaskBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle();
    }


    /**
     * Puts "Select Priority" at position 0 ahead of the names, so that position 2 maps to
     * priorityList.get(1). A null or empty list leaves only the placeholder. The adapter is
     * attached first and filled afterwards; ArrayAdapter.addAll refreshes the spinner.
     */
    private void setPrioritySpinner() {
        ArrayList<String> names = new ArrayList<>();
        names.add("Select Priority");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_simple);
        prioritySpinner.setAdapter(dataAdapter);
        if (priorityList != null && priorityList.size() > 0) {
            for (int i = 0; i < priorityList.size(); i++) {
                names.add(priorityList.get(i).getName());
            }
        }
        dataAdapter.addAll(names);
    }

    /**
     * Builds the status spinner in the same way, with "Select Status" at position 0.
     */
    private void setStatusSpinner() {
        ArrayList<String> names = new ArrayList<>();
        names.add("Select Status");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_simple);
        statusSpinner.setAdapter(dataAdapter);
        if (taskStatusList != null && taskStatusList.size() > 0) {
            for (int i = 0; i < taskStatusList.size(); i++) {
                names.add(taskStatusList.get(i).getName());
            }
        }
        dataAdapter.addAll(names);
    }

    /**
     * Needs the arguments set by newInstance; with no arguments getArguments returns null and this
     * throws. The lists can come back null, and the spinner code allows for that.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        callerType = bundle.getString(CALLER_TYPE);
        priorityList = bundle.getParcelableArrayList(PRIORITY_LIST_KEY);
        taskStatusList = bundle.getParcelableArrayList(TASK_STATUS_LIST_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_filter_task, container, false);
    }

    /**
     * Hides the employee title and field when the caller type equals "User", ignoring case.
     * callerType must be non-null here, or equalsIgnoreCase throws.
     */
    @Override
    public void initUi(View view) {
        prioritySpinner = view.findViewById(R.id.spinner_priority);
        statusSpinner = view.findViewById(R.id.spinner_status);
        tvFromDate = view.findViewById(R.id.tv_from_date);
        tvToDate = view.findViewById(R.id.tv_to_date);
        tvEmployee = view.findViewById(R.id.tv_interviewer_name);

        if (callerType.equalsIgnoreCase("User")) {
            view.findViewById(R.id.tv_employee_title).setVisibility(View.GONE);
            tvEmployee.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the views found in initUi, so initUi must run first. It also creates the list that
     * getInterviewerNameList later fills.
     */
    @Override
    public void initialiseListener(View view) {
        interviewerNameList = new ArrayList<>();
        view.findViewById(R.id.tv_apply).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        tvEmployee.setOnClickListener(this);

        // Choosing the placeholder clears the id. Any other position p takes the id of
        // priorityList.get(p - 1).
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectedTaskPriorityId = "";
                } else if (priorityList != null && priorityList.size() > 0) {
                    selectedTaskPriorityId = priorityList.get(position - 1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same mapping for status: position p takes the id of taskStatusList.get(p - 1), and
        // position 0 clears it.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectedTaskStatusId = "";
                } else if (taskStatusList != null && taskStatusList.size() > 0) {
                    selectedTaskStatusId = taskStatusList.get(position - 1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPrioritySpinner();
        setStatusSpinner();
        getInterviewerNameList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply:
                // A to date without a from date is refused with a toast. A from date alone, or no
                // dates at all, goes through.
                if (!toDateFormatted.isEmpty() && fromDateFormatted.isEmpty()) {
                    Toast.makeText(getActivity(), "Please select from date", Toast.LENGTH_SHORT).show();
                } else {
                    // Admin hosts also get the employee name. If the host is neither activity
                    // type, nothing is applied, but the sheet still dismisses.
                    if (getActivity() instanceof UserTaskListActivity) {
                        ((UserTaskListActivity) getActivity()).applyFilter(fromDateFormatted,
                                toDateFormatted, selectedTaskStatusId, selectedTaskPriorityId);
                    } else if (getActivity() instanceof AdminTaskListActivity) {
                        ((AdminTaskListActivity) getActivity()).applyFilter(fromDateFormatted,
                                toDateFormatted, selectedTaskStatusId,
                                selectedTaskPriorityId, selectedInterviewerName);
                    }
                    dismiss();
                }
                break;

            case R.id.tv_to_date:
                // The to-date picker opens only after the from-date text has been set, so a range
                // always starts with a from date.
                if (!tvFromDate.getText().toString().equals("")) {
                    showDatePicker(2);
                } else {
                    Toast.makeText(requireContext(), "Please select Start Time", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_from_date:
                showDatePicker(1);
                break;

            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_interviewer_name:
                // Passes the list as it stands when tapped; until the network fetch succeeds it is
                // empty.
                SearchFragment searchFragment = SearchFragment.getInstance(interviewerNameList, 1);
                // Sets this fragment as the target so the dialog's choice can come back to
                // searchEvent.
                searchFragment.setTargetFragment(this, 0);
                searchFragment.show(getActivity().getSupportFragmentManager(), "Search Interviewer Name");
                break;
        }
    }

    /**
     * type 1 sets the from date and type 2 the to date. Both pickers open on today's date.
     */
    private void showDatePicker(final int type) {
        int year;
        int month;
        int day;
        Calendar c;
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        Calendar minCal = new GregorianCalendar();
        minCal.setTime(new Date());
        minCal.add(Calendar.MONTH, -6);
        Calendar maxCal = new GregorianCalendar();
        maxCal.setTime(new Date());
        maxCal.add(Calendar.MONTH, 6);

        // date picker dialog
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        if (type == 1) {
                            // The text is not zero-padded. SimpleDateFormat still parses it with
                            // dd/MM/yyyy, because numeric fields accept fewer digits on parse. For
                            // example, day 5 with monthOfYear 2 shows as 5/3/<year> and is stored
                            // as <year>-03-05; monthOfYear counts from 0, hence the + 1.
                            tvFromDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            try {
                                Date date = dateFormat.parse(tvFromDate.getText()
                                        .toString().trim());
                                SimpleDateFormat formatterNew = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                fromDateFormatted = formatterNew.format(date.getTime());
                                fromMillisecond = date.getTime();
                                // Picking a from date later than the current to date clears the to
                                // date, so the stored range never runs backwards.
                                if (!toDateFormatted.isEmpty() && fromDateFormatted.compareTo(toDateFormatted) > 0) {
                                    tvToDate.setText("");
                                    toDateFormatted = "";
                                }
                            } catch (Exception e) {
                                // If parsing fails, the text stays set but the stored fields keep
                                // their old values.
                                e.printStackTrace();
                            }
                        } else if (type == 2) {
                            tvToDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            try {
                                Date date = dateFormat.parse(tvToDate.getText()
                                        .toString().trim());
                                // Both dates are parsed at local midnight, so the same day for
                                // both ends passes. An earlier to date is cleared and a toast is
                                // shown.
                                if (fromMillisecond <= date.getTime()) {
                                    SimpleDateFormat formatterNew = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    toDateFormatted = formatterNew.format(date.getTime());
                                } else {
                                    tvToDate.setText("");
                                    toDateFormatted = "";
                                    Toast.makeText(getActivity(), "Please select greater date", Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, year, month, day);
        datePicker.show();
    }

    @Override
    public void searchEvent(int callerType, String id, String name) {
        Log.d("SearchFragment", name + " " + id);
        selectedInterviewerName = name;
        tvEmployee.setText(name);
    }

    /**
     * Loads employee names for the current company and site into interviewerNameList, replacing
     * its contents on success. A non-200 response leaves the list unchanged, and a network error
     * shows an alert with the error message.
     */
    private void getInterviewerNameList() {
        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(getActivity());
        String searchInterviewerUrl = "https://api.example:82/api/mess/MessUserController/getUser?companyId=" +
                AppUtils.myCompanyId() + "&searchKeyword=&siteId=" + AppUtils.mySiteId();
        requestManager.executeGetRequest(getActivity(), searchInterviewerUrl,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Checks the response code parsed from the JSON body, not the HTTP status.
                        if (ParsingUtils.parseBaseModel(response).getResponseCode() == 200) {
                            ArrayList<InterviewerModel> interviewerNames = ParsingUtils.parseInterviewNameList(response.optJSONArray("data"));
                            interviewerNameList.clear();
                            interviewerNameList.addAll(interviewerNames);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.showAlert((getActivity()), error.getMessage());
                    }
                }, false, false, StringUtils.bearerToken);
    }
}
