/*
 * Lets an admin pick a mess and a date, see that day's plate counts per meal, and record an
 * employee's meal attendance by scanning a QR code. Startup fetches the approved mess list, which
 * selects the first mess and then loads its plates; changing the spinner choice or the date
 * reloads the plates. The shared fields selectedMessTypeId and selectedDate feed every plate
 * request, and a scan is accepted only when the code's messId matches the selected mess. A
 * successful attendance post reloads the plates so the counts update.
 */
package com.gardavik.activities.mess;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.mess.MessPlatesRecyclerAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.BaseModel;
import com.gardavik.models.mess.MessPlatesModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class MessAdminActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView tvToolbarTitle, tvCalendarFilter;
    private ImageView ivBack;
    private MaterialButton scanBtn;

    /**
     * Mess entries in spinner order, so spinner position i maps to index i here once a non-empty
     * list has loaded.
     */
    private ArrayList<MessTypeModel> messList;
    private ArrayAdapter<String> messTypeAdapter;
    private ContentManager contentManager;
    private Spinner spinnerMessType;
    private RecyclerView messPlatesRecyclerView;
    private MessPlatesRecyclerAdapter messPlatesRecyclerAdapter;
    /**
     * Meals shown in the grid and searched by the scan button for the current time window; cleared
     * and refilled in place on each plate response.
     */
    private ArrayList<MessPlatesModel> platesArrayList;

    /**
     * Server form dd-MM-yyyy of the date in tvCalendarFilter, rebuilt at the start of every plate
     * request; stays empty until a parse succeeds.
     */
    private String selectedDate = "";
    /**
     * Id of the mess whose plates are shown; empty until the mess list loads, and compared against
     * each scanned code's messId.
     */
    private String selectedMessTypeId = "";

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MessAdminActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_admin);
        // getMessList and setEmpPlatesRecyclerAdapter use contentManager, messPlatesRecyclerView
        // and messTypeAdapter, so those must already be set when these lines run. The mess request
        // answers later, after the placeholder entry has been added.
        getMessList();
        setEmpPlatesRecyclerAdapter();
        try {
            // limit the height of the spinner's dropdown popup
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // mPopup is the Spinner's private popup; in dropdown mode it is a ListPopupWindow,
            // while in dialog mode the cast throws and is caught, leaving the default height. The
            // 200 is in pixels.
            ListPopupWindow pw = (ListPopupWindow) popup.get(spinnerMessType);
            pw.setHeight(200);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUi() {
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        scanBtn = findViewById(R.id.btn_scan);
        contentManager = new ContentManager(findViewById(R.id.root));
        spinnerMessType = findViewById(R.id.spinner_mess_type);
        messPlatesRecyclerView = findViewById(R.id.mess_plates_recycler_view);
    }

    @Override
    public void initialiseListener() {
        messList = new ArrayList<>();
        platesArrayList = new ArrayList<>();
        tvToolbarTitle.setText("Mess");
        ivBack.setOnClickListener(this);
        tvCalendarFilter.setOnClickListener(this);
        scanBtn.setOnClickListener(this);

        // Starts the filter at today in the same dd/MM/yyyy form that getEmpPlateList parses back.
        CharSequence currentDate = DateFormat.format("dd/MM/yyyy", new Date().getTime());
        tvCalendarFilter.setText(currentDate.toString());

        spinnerMessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // While the list is empty the adapter holds only the "Select Mess"
                    // placeholder, which has no mess id, so selecting it does nothing.
                    if (messList.size() > 0) {
                        selectedMessTypeId = messList.get(position).getId();
                        getEmpPlateList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        messTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        spinnerMessType.setAdapter(messTypeAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.tv_calender_filter:
                showDateTimePicker();
                break;
            case R.id.btn_scan:
                // The meal lookup and the scan need at least one loaded meal; otherwise the admin
                // is told no meal exists.
                if (platesArrayList != null && platesArrayList.size() > 0) {
                    Date date = new Date();
                    CharSequence currentDateTime = DateFormat.format("dd/MM/yyyy HH:mm", date.getTime());
                    CharSequence currentHour = DateFormat.format("HHmm", date.getTime());
                    String currentMealTypeName = "";
                    try {

                        // HHmm as an int, e.g. 12:45 becomes 1245, so times compare as plain
                        // numbers.
                        int currentHourInt = Integer.parseInt(currentHour.toString());

                        // find the meal whose time window contains the current time
                        for (MessPlatesModel platesModel : platesArrayList) {
                            if (platesModel.getStartTime() != null && !platesModel.getStartTime().isEmpty()
                                    && platesModel.getEndTime() != null && !platesModel.getEndTime().isEmpty()) {
                                int startTimeInt = Integer.parseInt(getFormattedTime(platesModel.getStartTime(), "HH:mm:ss", "HHmm"));
                                int endTimeInt = Integer.parseInt(getFormattedTime(platesModel.getEndTime(), "HH:mm:ss", "HHmm"));
                                // Start is inclusive and end exclusive: at 1245 a meal from
                                // 12:00:00 to 14:00:00 gives 1200 to 1400 and matches, while at
                                // exactly 1400 it does not. Because the values are compared as
                                // integers, a window whose end is below its start never matches.
                                // The first match wins; with none, the name stays empty.
                                if (currentHourInt >= startTimeInt && currentHourInt < endTimeInt) {
                                    currentMealTypeName = platesModel.getName();
                                    break;
                                }
                            } else {
                                continue;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                    intentIntegrator.setOrientationLocked(false);
                    // The scanner prompt shows the current date-time followed by the matched meal
                    // name, or only the date-time if nothing matched.
                    intentIntegrator.setPrompt(currentDateTime.toString() + " " + currentMealTypeName);
                    intentIntegrator.setCameraId(1);
                    intentIntegrator.setBeepEnabled(false);
                    intentIntegrator.initiateScan();

                } else {
                    DialogUtils.showAlert(this, "No Meal exist!");
                }

                break;
        }
    }

    @Override
    public void setUpToolBar() {

    }

    /**
     * Reformats a time or date string from oldFormat to newFormat, returning "0" when the input is
     * null, empty, the text "null", or fails to parse; e.g. "13:30:00" from HH:mm:ss to HHmm gives
     * "1330". Callers that parse the result as an int therefore get 0 instead of an exception for
     * a missing time.
     */
    public static String getFormattedTime(String date, String oldFormat, String newFormat) {
        String time = "0";
        try {
            if (date != null && !date.isEmpty() && !date.equalsIgnoreCase("null")) {
                SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
                Date d = sdf.parse(date);
                sdf = new SimpleDateFormat(newFormat);
                time = sdf.format(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Opens a date picker starting at today; choosing a date writes it into tvCalendarFilter as
     * day/month/year without zero padding and reloads the plates for that date.
     */
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, hence the +1.
                tvCalendarFilter.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                getEmpPlateList();
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                dateSetListener,
                currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));

        // Capping the picker one second before now blocks choosing future days.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Two-column grid over platesArrayList.
     */
    private void setEmpPlatesRecyclerAdapter() {
        messPlatesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        messPlatesRecyclerAdapter = new MessPlatesRecyclerAdapter(this, platesArrayList);
        messPlatesRecyclerView.setAdapter(messPlatesRecyclerAdapter);

        // Placeholder shown until the mess list arrives; getMessList clears the adapter before
        // adding the real names.
        messTypeAdapter.add("Select Mess");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan produced nothing, such as when it is cancelled, and
            // then nothing happens.
            if (result.getContents() != null) {
                Log.d("Scan Result", result.getContents());
                try {
                    // The code must hold a JSON object; text that is not JSON throws and shows the
                    // toast. optString yields "" for missing keys, so a code without messId passes
                    // the check only while no mess id is selected.
                    JSONObject scanResult = new JSONObject(result.getContents());
                    String empId = scanResult.optString("empId");
                    String messId = scanResult.optString("messId");
                    String companyId = scanResult.optString("companyId");
                    String siteId = scanResult.optString("siteId");
                    // The mess comparison ignores case.
                    if (selectedMessTypeId.equalsIgnoreCase(messId)) {
                        addMessAttendanceApiCall(empId, messId, companyId, siteId);
                    } else {
                        DialogUtils.showAlert(this, "Please select same Mess Type.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Scanned data not correct!", Toast.LENGTH_SHORT).show();
                }


            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts one attendance record for the scanned employee, using the scanned empId as both
     * employee and creator. The timestamp is formatted with Locale.US so its digits stay ASCII,
     * and 'T' and 'Z' are literal characters. If a put throws, the request still goes out with the
     * fields added so far. A body response code of 200 shows the server message and reloads the
     * plates; any other code shows only the message.
     */
    public void addMessAttendanceApiCall(String empId, String messId, String companyId, String siteId) {

        CharSequence currentDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(new Date());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("createdBy", empId);
            jsonObject.put("empId", empId);
            jsonObject.put("empType", "1");
            jsonObject.put("messId", messId);
            jsonObject.put("siteId", siteId);
            jsonObject.put("attendanceDate", currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AppUtils.volley().executeServicesPostRequest(this, "https://services.hrm.example:82/api/mess/messAttendance/addEmployeeAttendance",
                StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == 200) {
                            DialogUtils.showAlert(MessAdminActivity.this, baseModel.getResponseMsg());
                            getEmpPlateList();
                        } else {
                            DialogUtils.showAlert(MessAdminActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A 401 status gets its own "Unauthorized" dialog; every other failure,
                        // including one with no network response, gets the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                        }
                    }
                }, false);
    }

    /**
     * Loads the messes approved for the current company, site and employee, fills messList and the
     * spinner, and then triggers the first plate load.
     */
    private void getMessList() {
        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this,
                "https://services.hrm.example:82/api/mess/MessController/getApprovedMess?companyId=" + AppUtils.myCompanyId()
                        + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId()
                , new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The loader is hidden on both success and error, pairing with the
                        // showLoader above.
                        contentManager.hideLoader();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == 200) {
                            ArrayList<MessTypeModel> messTypeModelArrayList = ParsingUtils.parseMessTypeList(response.optJSONArray("data"));
                            messList.clear();
                            messList.addAll(messTypeModelArrayList);

                            ArrayList<String> messTypeNameList = new ArrayList<>();

                            for (int i = 0; i < messList.size(); i++) {
                                messTypeNameList.add(messList.get(i).getName());
                            }

                            // The first mess becomes the selection, matching spinner position 0
                            // after addAll; with an empty list, the placeholder is re-added and
                            // the id keeps its earlier value.
                            if (messList.size() > 0) {
                                selectedMessTypeId = messList.get(0).getId();
                            } else {
                                messTypeNameList.add("Select Mess");
                            }

                            messTypeAdapter.clear();
                            messTypeAdapter.addAll(messTypeNameList);
                            // Plates load here for the selected mess without waiting for a spinner
                            // selection event.
                            getEmpPlateList();
                        } else {
                            // A non-200 body code leaves messList and the spinner unchanged.
                            DialogUtils.showAlert(MessAdminActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                        }
                    }
                }, false, false, StringUtils.bearerToken);

    }

    /**
     * Converts the filter text into selectedDate, then requests that day's plates for the selected
     * mess and replaces platesArrayList with the result.
     */
    private void getEmpPlateList() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Parsing accepts the unpadded picker text: day 5, month 3 parses and is written back
            // as 05-03 followed by the year. If parsing fails, selectedDate keeps its previous
            // value and the request still goes out.
            Date date = sdf.parse(tvCalendarFilter.getText().toString().trim());

            sdf = new SimpleDateFormat("dd-MM-yyyy");
            selectedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this,
                "https://services.hrm.example:82/api/mess/messAttendance/getTotalDayPlates?Date=" + selectedDate
                        + "&messId=" + selectedMessTypeId + "&userId=" + AppUtils.myEmpId()
                , new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == 200) {
                            // The list is cleared and refilled in place rather than replaced, then
                            // the adapter is notified, so the scan button's search sees the same
                            // meals as the grid.
                            ArrayList<MessPlatesModel> platesModelArrayList = ParsingUtils.parseAdminMessPlatesList(response.optJSONArray("data"));
                            platesArrayList.clear();
                            platesArrayList.addAll(platesModelArrayList);
                            messPlatesRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-200 body code the previous plates stay on screen.
                            DialogUtils.showAlert(MessAdminActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The loader is hidden on both paths, pairing with the showLoader above.
                        contentManager.hideLoader();
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(MessAdminActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                        }
                    }
                }, false, false, StringUtils.bearerToken);

    }

}
