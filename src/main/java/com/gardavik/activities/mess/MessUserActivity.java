/*
 * Shows the signed-in employee's mess plate records for a chosen month, alongside a QR code that
 * encodes the employee, the selected mess, the company and the site. On creation it fetches the
 * approved messes from the server. The first mess becomes the selection, its QR code is drawn and
 * its plates are requested for the current month. After that, a spinner choice, a month picked in
 * the dialog, or an incoming mess notification each re-run the plate request. They share
 * `selectedMessTypeId`, `year` and `month` as the query state, and `platesArrayList` as the list
 * the grid adapter renders.
 */
package com.gardavik.activities.mess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.mess.MessPlatesRecyclerAdapter;
import com.gardavik.broadcasts.MyNotificationReceiver;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.BaseModel;
import com.gardavik.models.mess.MessPlatesModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NotificationUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the notification observer so that the receiver registered in `onResume` can call back
 * into `onNotificationReceive` and trigger a refresh.
 */
public class MessUserActivity extends BaseActivity implements MyNotificationReceiver.NotificationObserver {

    private ImageView ivQRCode, ivBack;
    private TextView tvToolbarTitle, tvCalendarFilter;
    private RecyclerView messPlatesRecyclerView;
    private Spinner spinnerMessType;

    /**
     * This is the same list instance handed to the adapter, so it is cleared and refilled in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<MessPlatesModel> platesArrayList;
    private ArrayAdapter<String> messTypeAdapter;
    private String selectedMessTypeId = "";
    /**
     * Kept parallel to the spinner entries once loaded: spinner position i maps to
     * `messList.get(i)`, which is why the selection listener indexes it by position.
     */
    private ArrayList<MessTypeModel> messList;
    private ContentManager contentManager;
    /**
     * `month` is 1-based (January is 1), unlike `Calendar.MONTH`, and is passed in that form to
     * `Utils.getMonthName` and the plate query.
     */
    private int year = 0, month = 0;
    private MessPlatesRecyclerAdapter messPlatesRecyclerAdapter;

    /**
     * Factory for the intent that opens this screen; it carries no extras because all query values
     * come from `AppUtils` and the server.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MessUserActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_user);

        // `getMessList` uses `contentManager` and `messTypeAdapter`, so `initUi` and
        // `initialiseListener` must have run before this point.
        getMessList();
        setEmpPlatesRecyclerAdapter();
    }

    @Override
    public void initUi() {
        ivQRCode = findViewById(R.id.iv_qr_code);
        tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        contentManager = new ContentManager(findViewById(R.id.root));
        spinnerMessType = findViewById(R.id.spinner_mess_type);
        messPlatesRecyclerView = findViewById(R.id.mess_plates_recycler_view);
    }

    @Override
    public void initialiseListener() {
        // Both lists are created here, before the spinner listener, the adapter or any response
        // handler can read them.
        messList = new ArrayList<>();
        platesArrayList = new ArrayList<>();

        tvToolbarTitle.setText("Mess");

        ivBack.setOnClickListener(this);
        tvCalendarFilter.setOnClickListener(this);

        // Seeds the filter with today's month, for example `Calendar.MONTH` 2 (March) becomes
        // `month` 3.
        Calendar myCalendar = Calendar.getInstance();
        year = myCalendar.get(Calendar.YEAR);
        month = myCalendar.get(Calendar.MONTH) + 1;

        tvCalendarFilter.setText(Utils.getMonthName(month));
        // On a spinner pick, the matching mess id is taken by position, its plates are refetched
        // and the QR code is regenerated. The size check skips the case where only the "Select
        // Mess" placeholder is present, which has no model behind it.
        spinnerMessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (messList.size() > 0) {
                        selectedMessTypeId = messList.get(position).getId();
                        getEmpPlateList();
                        setQRInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter starts with a single placeholder entry; `getMessList` clears it and adds the
        // real mess names when they arrive.
        messTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
        spinnerMessType.setAdapter(messTypeAdapter);

        messTypeAdapter.add("Select Mess");
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check registers the receiver only once per activity instance; it remains
        // registered across pause and resume until `onDestroy` unregisters it.
        if (myNotificationReceiver == null)
            myNotificationReceiver = NotificationUtils.registerMessNotificationReceiver(this, this);
    }

    @Override
    public void onClick(View v) {
        // Both the toolbar back icon and the month filter text use this activity as their click
        // listener, so the view id decides the action.
        int id = v.getId();
        if (id == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
            onBackPressed();
        } else if (id == R.id.tv_calender_filter) {
            showDatePicker();
        }
    }

    /**
     * Reveals the QR card, then builds a JSON object with four keys: employee, mess, company and
     * site ids. If a `put` fails, the exception is logged and whatever keys were set are still
     * encoded.
     */
    private void setQRInfo() {
        findViewById(R.id.qr_code_card_view).setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        try {
            object.put("empId", AppUtils.myEmpId());
            object.put("messId", selectedMessTypeId);
            object.put("companyId", AppUtils.myCompanyId());
            object.put("siteId", AppUtils.mySiteId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        generateQRCode(object);
    }

    /**
     * Encodes the JSON text as a 600 by 600 QR bitmap and puts it in the image view. On
     * `WriterException` the error is logged and the previous image stays in place.
     */
    private void generateQRCode(JSONObject object) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(object.toString(), BarcodeFormat.QR_CODE, 600, 600);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void setEmpPlatesRecyclerAdapter() {
        // Two-column grid bound to `platesArrayList`; later fetches only refill that list and
        // notify this adapter.
        messPlatesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        messPlatesRecyclerAdapter = new MessPlatesRecyclerAdapter(this, platesArrayList);
        messPlatesRecyclerView.setAdapter(messPlatesRecyclerAdapter);
    }

    /**
     * Opens a month picker that starts at the current month and year, allows years from 2017 up to
     * next year, and reloads plates for the chosen month.
     */
    private void showDatePicker() {
        final Calendar cldr = Calendar.getInstance();
        int myDay = cldr.get(Calendar.DAY_OF_MONTH);
        final int myMonth = cldr.get(Calendar.MONTH);
        final int myYear = cldr.get(Calendar.YEAR);

        Calendar oneYearFromNow = new GregorianCalendar();
        oneYearFromNow.setTime(new Date());
        oneYearFromNow.add(Calendar.YEAR, 1);
        int maxMonth = oneYearFromNow.get(Calendar.MONTH);
        int maxYear = oneYearFromNow.get(Calendar.YEAR);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(MessUserActivity.this,
                new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The picker is seeded with the 0-based `Calendar.MONTH`, so one is added
                        // to match the 1-based `month` field. For example, `selectedMonth` 4 gives
                        // `month` 5.
                        Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);
                        cldr.set(Calendar.YEAR, selectedYear);
                        cldr.set(Calendar.MONTH, selectedMonth + 1);
                        cldr.set(Calendar.DAY_OF_MONTH, 0);
                        cldr.set(Calendar.HOUR_OF_DAY, 0);
                        cldr.set(Calendar.MINUTE, 0);
                        cldr.set(Calendar.SECOND, 0);
                        cldr.set(Calendar.MILLISECOND, 0);

                        // These replace the shared query state, so later refreshes from the
                        // spinner or from notifications also use the picked month and year.
                        year = selectedYear;
                        month = selectedMonth + 1;
                        tvCalendarFilter.setText(Utils.getMonthName(month));
                        getEmpPlateList();
                    }

                }, myYear, myMonth);

        builder.setActivatedMonth(6)
                .setMinYear(2017)
                .setMaxYear(maxYear)
                .setActivatedMonth(myMonth)
                .setTitle("Select month")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        Log.d("Month Selected", "" + selectedMonth);
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                }).build().show();
    }

    /**
     * Fetches the approved messes for this company, site and user with the bearer token. On a body
     * response code of 200 it replaces `messList`, rebuilds the spinner names, selects the first
     * mess, draws its QR code and then requests its plates. Any other code shows the server's
     * message in an alert.
     */
    private void getMessList() {
        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this, "https://services.example:82/api/mess/MessController/getApprovedMess?companyId="
                + AppUtils.myCompanyId() + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                // The success callback still checks the response code parsed from the JSON body,
                // because a delivered response can carry a non-200 code in its payload.
                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                if (baseModel.getResponseCode() == 200) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    ArrayList<MessTypeModel> messTypeModels = ParsingUtils.parseMessTypeList(jsonArray);

                    messList.clear();
                    messList.addAll(messTypeModels);

                    ArrayList<String> messArrayList = new ArrayList<>();
                    for (int i = 0; i < messList.size(); i++) {
                        messArrayList.add(messList.get(i).getName());
                    }

                    // With at least one mess, the first one becomes the selection. With none, the
                    // placeholder is re-added so the spinner is not empty, and
                    // `selectedMessTypeId` keeps its previous value.
                    if (messList.size() > 0) {
                        selectedMessTypeId = messList.get(0).getId();
                        setQRInfo();
                    } else {
                        messArrayList.add("Select Mess");
                    }

                    // Clearing before `addAll` removes the initial placeholder, so spinner
                    // positions line up with `messList` indexes.
                    messTypeAdapter.clear();
                    messTypeAdapter.addAll(messArrayList);
                    getEmpPlateList();
                } else {
                    DialogUtils.showAlert(MessUserActivity.this, baseModel.getResponseMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                    } else {
                        DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                    }
                } else {
                    DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                }
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Requests the employee's plates for the selected mess and month. The `MMM-YYYY` parameter is
     * `Utils.getMonthName(month)`, a hyphen and the year, and `AppUtils.myEmpId()` is sent as both
     * `empId` and `userId`.
     */
    private void getEmpPlateList() {
        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this, "https://services.example:82/api/mess/messAttendance/getEmployeeAttendance?MMM-YYYY="
                + Utils.getMonthName(month) + "-" + year + "&empId=" + AppUtils.myEmpId() + "&messId="
                + selectedMessTypeId + "&userId=" + AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Hiding the loader first means it is dismissed even if parsing below throws;
                    // such exceptions are caught and logged, and the grid is left as it was.
                    contentManager.hideLoader();
                    BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                    if (baseModel.getResponseCode() == 200) {
                        // If the response has no `data` object, the plate list and grid are left
                        // unchanged.
                        JSONObject dataObject = response.optJSONObject("data");
                        if (dataObject != null) {
                            JSONArray jsonArray = dataObject.optJSONArray("totalPlatesDto");
                            ArrayList<MessPlatesModel> platesModels = ParsingUtils.parseMessPlatesList(jsonArray);
                            // Refilled in place and then `notifyDataSetChanged` is called, because
                            // the adapter holds this exact list.
                            platesArrayList.clear();
                            platesArrayList.addAll(platesModels);
                            messPlatesRecyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DialogUtils.showAlert(MessUserActivity.this, baseModel.getResponseMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Same handling as the mess list request: 401 maps to "Unauthorized", everything
                // else to "Something went wrong!".
                contentManager.hideLoader();

                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                    } else {
                        DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                    }
                } else {
                    DialogUtils.showHrmInfoDialog(MessUserActivity.this, "Failed", "Something went wrong!", "Ok", null, true, false);
                }
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Set once in `onResume` and unregistered in `onDestroy`; the null check there avoids
     * unregistering when registration never happened.
     */
    private MyNotificationReceiver myNotificationReceiver;

    @Override
    public void onNotificationReceive(Intent intent) {
        getEmpPlateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MessUserActivity", "onNotificationReceived");
        // Unregisters the receiver from `onResume`; skipping this would leave it registered after
        // the activity is destroyed.
        if (myNotificationReceiver != null)
            unregisterReceiver(myNotificationReceiver);
    }
}
