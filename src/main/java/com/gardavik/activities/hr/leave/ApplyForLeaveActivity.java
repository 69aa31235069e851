/*
 * Lets an employee apply for leave, or view an existing leave read-only, on one screen. In apply
 * mode, setData loads leave types and team employees into two dropdown adapters. A role request
 * decides whether the on-behalf-of-others box may show, and cached company config supplies
 * disabled leave types, per-type minimum notice days and whether submission needs confirming. Date
 * pickers fill the date texts and millisecond fields, and camera or gallery images are compressed,
 * uploaded through AddTaskViewModel and gathered with their returned ids in arrOfImageUrl. isValid
 * gates applyLeaveApi, which posts the form as JSON and closes the screen on success.
 */
package com.gardavik.activities.hr.leave;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.InLargeImageActivity;
import com.gardavik.activities.SearchAndSelectActivity;
import com.gardavik.adapters.LeaveImageAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.models.hr.leave.Emp.EmpList;
import com.gardavik.models.hr.leave.Emp.EmployeeListResponse;
import com.gardavik.models.leave.LeaveStaticModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.user.FileUploadResponse;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.taskmanagement.AddTaskRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.AppViewModel;
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the listeners and network callbacks below; buttons register
 * the activity itself as click listener, so every tap lands in the single switch in onClick.
 */
public class ApplyForLeaveActivity extends BaseActivity {
    private AddTaskViewModel addTaskViewModel;
    private TextView tvFromDate, tvFromDateError, tvToDate, tvToDateError;
    private EditText etReason;
    private TextView tvReasonError;
    private Spinner spinnerLeaveType;
    private Button btnApplyForLeave;
    private ImageView btnChooseFile;
    private ImageView ivBack;
    private RecyclerView ivRecycler;
    private LeaveImageAdapter imageAdapter;
    /**
     * Images uploaded so far, in upload order; an entry is added only after the server answers
     * status 200, and its getData value is what applyLeaveApi sends as an image id. onClick
     * refuses new picks once it holds 3.
     */
    private ArrayList<FileUploadResponse> arrOfImageUrl = new ArrayList<>();
    private ContentManager contentManager;
    private ArrayAdapter<String> leaveTypeAdapter;
    /**
     * Kept parallel to leaveList: both get an element in the same step of the leave type response,
     * so spinner position i names leaveTypeList.get(i), which the selection listener relies on.
     */
    private ArrayList<LeaveTypeModel> leaveTypeList;
    private ArrayList<EmpList> empName_List;
    private ArrayList<String> leaveList;
    /**
     * Display strings for empName_List, one per employee in the same order, in the form
     * name(code)-desc.
     */
    private ArrayList<String> empList;
    private AppViewModel appViewModel;
    /**
     * Selected leave type id as text; empty means no type chosen yet, which isValid rejects.
     */
    private String leaveType = "";
    private String emp_name = "";
    private CheckBox cbIsHalfDayLeave, cb_onbehalf_of_others;
    private TextView selemp;
    /**
     * True when the selected type is measured in hours; isValid then checks only the same-day rule
     * and the employee choice, and the half-day box is hidden.
     */
    private boolean leavehours = false;
    int fromMonth;
    int toMonth;
    private RadioGroup radioGroup;
    private LinearLayout shifthalfLayout, tv_select_employee;
    private RadioButton mFIRSTHALF, mSECONDHALF;
    private Uri imageUri;
    /**
     * Set when a date is picked and 0 before that; isValid compares these rather than the texts,
     * so a From date after the To date is caught across months and years.
     */
    private long fromDateMillis = 0;
    private long toDateMillis = 0;
    /**
     * 5.2596E+9 ms divided by 86,400,000 ms per day is about 60.9 days, used as the look-back for
     * the earliest pickable date when a type has no notice rule.
     */
    private double twoMonthsValue = 5.2596E+9; // about two months in milliseconds
    /**
     * 1.57788E+10 ms is about 182.6 days, added to the picker's base time to give the latest
     * pickable date.
     */
    private double sixMonthsValue = 1.57788E+10; // about six months in milliseconds
    /**
     * "0" for the first half and "1" for the second; assigned only inside isValid and never
     * cleared there, so an earlier choice stays until another radio button is read.
     */
    private String shiftHalf = null;
    long currentTimeMillis = -1;
    /**
     * File name for the captured or picked image; the camera file path is rebuilt from it in
     * onActivityResult, which is why it is saved across recreation.
     */
    String imageName = null;
    /**
     * Read from the CONFIRM_LEAVE config; any nonzero value routes submission through a
     * confirmation dialog.
     */
    int isisCONFIRM_LEAVE = 0;
    private AutoCompleteTextView spinnerEmpNane;
    private ArrayAdapter<String> empNameAdapter;
    /**
     * Employee the leave is filed for, sent as userId; starts as the logged-in employee and is
     * replaced by a choice from the search screen or the dropdown.
     */
    private int emp_id = 0;
    /**
     * Read from the LEAVE_AR_ON_BEHALF config; zero hides the on-behalf box and the employee row.
     */
    int isLEAVE_AR_ON_BEHALF = 0;
    private ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList = new ArrayList<>();
    /**
     * Leave type ids, as strings, listed by the disabled-types config; matching types never reach
     * the dropdown.
     */
    List<String> disabledLeaveTypeIds = new ArrayList<>();
    /**
     * Per-type notice rules parsed from LEAVE_APPLY_BEFORE; each holds a type id and a day count
     * that showDatePicker adds to today for the minimum date.
     */
    ArrayList<LeaveStaticModel> mLeaveStaticModel = new ArrayList<>();
    private LeaveModel leaveModel;
    /**
     * "2" opens the read-only view of leaveModel; any other value opens the apply form.
     */
    private String callerType;
    private TextView tvEmpNames;
    private TextView tvLeaveTypes;
    /**
     * Set from the role request when the first returned role has isManager above zero; together
     * with the config flag it decides whether the on-behalf box shows.
     */
    private boolean isManager = false;
    /**
     * Id of the type last chosen in the spinner; showDatePicker looks it up in mLeaveStaticModel
     * to pick the date limits.
     */
    private int leaveID =0;

    /**
     * Builds the launch intent; callerType and data travel as the CALLER_TYPE and DATA extras that
     * getDataFromBudle reads back. data is read only when callerType is "2", so apply callers can
     * pass null.
     */
    public static Intent getIntentInstance(Context context, String callerType, LeaveModel
            data) {
        Intent intent = new Intent(context, ApplyForLeaveActivity.class);
        intent.putExtra("CALLER_TYPE", callerType);
        intent.putExtra("DATA", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name and output Uri, so a capture that returns after the
        // activity was recreated can still find its file.
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_hr_apply_for_leave);
        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        setUpImageAdapter();
        // The ViewModel is built through its Factory with an AddTaskRepo; observer must be
        // attached after this because it reads addTaskViewModel.
        addTaskViewModel=new ViewModelProvider(this,new AddTaskViewModel.Factory(new AddTaskRepo(this))).get(AddTaskViewModel.class);
        observer();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate; the keys must stay the same in both places.
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Shows uploaded images in a horizontal list backed directly by arrOfImageUrl, so changes to
     * that list appear only after notifyDataSetChanged.
     */
    private void setUpImageAdapter() {
        ivRecycler.setLayoutManager(new LinearLayoutManager(ApplyForLeaveActivity .this ,LinearLayoutManager.HORIZONTAL,false));
        imageAdapter = new LeaveImageAdapter(ApplyForLeaveActivity.this, arrOfImageUrl, null, new LeaveImageAdapter.onClickImage() {
            @Override
            public void onCardClick(int pos, FileUploadResponse data) {
                // Opens the full-size view for the tapped image's server URL.
                Intent intent = new Intent(ApplyForLeaveActivity.this, InLargeImageActivity.class);
                intent.putExtra("IMAGE_URL",data.getFileUrl());
                startActivity(intent);
            }

            @Override
            public void onCancelClick(int pos, FileUploadResponse data) {
                // Removing from the shared list also drops the image id from the next
                // applyLeaveApi request and frees a slot under the limit of 3.
                arrOfImageUrl.remove(data);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStringCardClick(int pos, String fileURl) {
            }
        });
        ivRecycler.setAdapter(imageAdapter);
    }
    /**
     * Receives each upload result from the ViewModel LiveData while the activity's lifecycle is
     * active; every branch hides the loader that imageUploadApi showed.
     */
    private void observer() {
        addTaskViewModel.getFileUploadServerResponse().observe(this, new Observer<FileUploadResponse>() {
            @Override
            public void onChanged(FileUploadResponse data) {
                //Handle Response
                if (data!=null) {
                    String id= String.valueOf(data.getData());
                    String url=data.getFileUrl();
                    String message=data.getMessage();
                    int status=data.getStatus();
                    Log.i("uploadResponse", data.toString());
                    // Only a 200 status adds the response to the list; a failed upload leaves the
                    // list unchanged and only shows a toast.
                    if (status==200) {
                        arrOfImageUrl.add(data);
                        Log.i("printArrImg", arrOfImageUrl.toString());
                        imageAdapter.notifyDataSetChanged();
                        contentManager.hideLoader();
                    } else {
                        Toast.makeText(ApplyForLeaveActivity.this, "Image not uploaded", Toast.LENGTH_SHORT).show();
                        contentManager.hideLoader();
                    }
                }
                else {
                    Toast.makeText(ApplyForLeaveActivity.this,"Something went wrong",Toast.LENGTH_SHORT).show();
                    contentManager.hideLoader();
                }
            }
        });
    }

    @Override
    public void initUi() {
        // ContentManager wraps the root view and owns the loader; the network methods show and
        // hide it around each request.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        tvFromDate = findViewById(R.id.tv_from_date);
        tvToDate = findViewById(R.id.tv_to_date);
        selemp = findViewById(R.id.sel_emp);
        tvLeaveTypes = findViewById(R.id.tv_leave_type);
        tvEmpNames = findViewById(R.id.tv_emp_name);
        etReason = findViewById(R.id.et_reason);
        spinnerLeaveType = findViewById(R.id.spinner_leave_type);
        spinnerEmpNane = findViewById(R.id.spinner_emp_name);
        btnApplyForLeave = findViewById(R.id.btn_apply_for_leave);
        btnChooseFile = findViewById(R.id.btnChooseFile);
        ivRecycler = findViewById(R.id.ivRecycler);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        cbIsHalfDayLeave = findViewById(R.id.cb_half_day_leave);
        cb_onbehalf_of_others = findViewById(R.id.cb_onbehalf_of_others);
        tvFromDateError = findViewById(R.id.tv_from_date_error);
        tvToDateError = findViewById(R.id.tv_to_date_error);
        tvReasonError = findViewById(R.id.tv_reason_error);
        shifthalfLayout = findViewById(R.id.tv_select_shift);
        tv_select_employee= findViewById(R.id.tv_select_employee);
        mFIRSTHALF = findViewById(R.id.mFIRSTHALF);
        mSECONDHALF = findViewById(R.id.mSECONDHALF);

    }

    @Override
    public void initialiseListener() {
        // The lists are created here and the requests started by setData add to them, so this
        // method must run before setData.
        leaveTypeList = new ArrayList<>();
        leaveList = new ArrayList<>();
        empName_List = new ArrayList<>();
        empList = new ArrayList<>();
        // The activity is the click listener for these views; onClick switches on the view id.
        btnApplyForLeave.setOnClickListener(this);
        btnChooseFile.setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        selemp.setOnClickListener(this);
        cbIsHalfDayLeave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first/second-half choice is visible only while the half-day box is ticked.
                if(isChecked) {
                    shifthalfLayout.setVisibility(View.VISIBLE);
                }else{
                    shifthalfLayout.setVisibility(View.GONE);
                }
            }
        });
        cb_onbehalf_of_others.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isValid checks the picked employee only while this box is ticked.
                if (isChecked) {
                    selemp.setVisibility(View.VISIBLE);
                } else {
                    selemp.setVisibility(View.GONE);
                    selemp.setHint("Select Employee");
                }
            }
        });
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error style that isValid put on the reason field.
                setShapeDrawable(etReason, "right");
                tvReasonError.setVisibility(View.GONE);
            }
        });
        spinnerLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Spinner Selection",String.valueOf(leaveTypeList.get(i).getId()));
                Log.d("Spinner Selection",String.valueOf(leaveTypeList.get(i).getHours()));
                // Position i indexes leaveTypeList, which stays aligned with the adapter's
                // strings.
                leaveID = leaveTypeList.get(i).getId();
                // If the new type has a notice rule, both date texts are cleared so dates picked
                // under the previous type's limits cannot pass isValid; the millisecond fields
                // keep their old values until new dates are picked.
                for (int k = 0; k < mLeaveStaticModel.size(); k++) {
                    if (leaveTypeList.get(i).getId() == mLeaveStaticModel.get(k).getId()) {
                        tvFromDate.setText("");
                        tvToDate.setText("");
                        break;
                    }
                }
                // Id 1246 is treated as an hours type even when its hours field is empty;
                // unticking the half-day box also hides the shift choice through that box's
                // listener.
                if(leaveTypeList.get(i).getId()==1246){
                    leavehours = true;
                    cbIsHalfDayLeave.setChecked(false);
                    cbIsHalfDayLeave.setVisibility(View.GONE);
                }else if(!leaveTypeList.get(i).getHours().isEmpty()){
                    // In this branch hours is non-empty, so the result is always true.
                    leavehours = !leaveTypeList.get(i).getHours().isEmpty();
                    cbIsHalfDayLeave.setChecked(false);
                    cbIsHalfDayLeave.setVisibility(View.GONE);
                }else{
                    // A day-based type makes the half-day option available again.
                    leavehours=false;
                    cbIsHalfDayLeave.setVisibility(View.VISIBLE);
                }
                leaveType = ""+leaveTypeList.get(i).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Must run before the callerType checks below and before setData, which both read
        // callerType.
        getDataFromBudle();

        // Only "1" gets the Apply Leave title, while setData treats only "2" as view mode, so any
        // other value opens the form under the details title.
        if(callerType.equals("1")){
            setUpToolBar("Apply Leave", false, false);
        }else{
            setUpToolBar("Leave Details", false, false);
        }
        // Defaults the leave owner to the logged-in employee before any on-behalf selection.
        emp_id = AppUtils.myEmpId();
        spinnerEmpNane.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes empName_List, which getEmployeeApi fills in the same order as
                // the adapter's strings.
                emp_name = "" + empName_List.get(i).getId();
                emp_id = empName_List.get(i).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Caches the stored token in a static field that the later POST requests in this class
        // also pass.
        StringUtils.bearerToken=PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_TOKEN);
        // Asks for this employee's roles at the current site; only the first returned role decides
        // isManager.
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(), "https://services.example:82/api/employee/role_controller/v1/getrolebyemployeeidv1"+"?employeeId="+AppUtils.myEmpId()+"&siteId="+AppUtils.mySiteId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject resp) {
                List<MessUserPermission> messUserPermissionList = new ArrayList<>();
                JSONArray jsonArray = resp.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        MessUserPermission messUserPermission = new MessUserPermission();
                        // Fields are read with optString, so a missing key becomes an empty
                        // string.
                        messUserPermission.setRoleId(jsonObject.optString("roleId"));
                        messUserPermission.setRoleName(jsonObject.optString("roleName"));
                        messUserPermission.setIsManager(jsonObject.optString("isManager"));
                        messUserPermissionList.add(messUserPermission);
                    }
                }
                // isManager must parse as an integer: "1" makes the user a manager, "0" does not,
                // and an empty role list leaves isManager false.
                if (!messUserPermissionList.isEmpty() && Integer.parseInt(messUserPermissionList.get(0).getIsManager()) > 0) {
                    isManager = true;
                    Log.d("isManager",String.valueOf(messUserPermissionList.get(0).getIsManager()));
                }
                // Company config is read here and again when the leave types load. If this
                // request fails, the user is treated as a non-manager.
                checkForleave(isManager);
            }
            @Override
            public void onError(VolleyError error) {
            }
        }, false,false,StringUtils.bearerToken);
    }

    private void getDataFromBudle() {
        // Reads the extras set by getIntentInstance; leaveModel is loaded only in view mode, so it
        // stays null for the apply form.
        callerType = getIntent().getStringExtra("CALLER_TYPE");
        if (callerType.equalsIgnoreCase("2")) {
            leaveModel = getIntent().getParcelableExtra("DATA");
        }
    }

    @Override
    public void setData() {
        // View mode: the date pickers and submit are switched off, and the stored leave is shown
        // with its dates turned from yyyy-MM-dd into dd/MM/yyyy and its reason locked.
        if(callerType.equalsIgnoreCase("2")){
            tvFromDate.setOnClickListener(null);
            tvToDate.setOnClickListener(null);
            btnApplyForLeave.setVisibility(View.GONE);
            spinnerLeaveType.setVisibility(View.GONE);
            // A null model leaves the fields empty but still disabled.
            if (leaveModel != null) {
                tvFromDate.setText(DateUtils.getFormattedDate(
                        leaveModel.getFromDate(),
                        "yyyy-MM-dd",
                        "dd/MM/yyyy"
                ));
                tvToDate.setText(DateUtils.getFormattedDate(
                        leaveModel.getToDate(),
                        "yyyy-MM-dd",
                        "dd/MM/yyyy"
                ));
                tvLeaveTypes.setText(leaveModel.getLeaveType());
                etReason.setText(leaveModel.getLeaveReason());
                ViewUtils.makeUneditable(etReason);
            }
        }else {
            // Apply mode: both adapters start empty and are filled when the two requests answer;
            // the leave type text is hidden in favour of the spinner.
            tvLeaveTypes.setVisibility(View.GONE);
            leaveTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
            spinnerLeaveType.setAdapter(leaveTypeAdapter);
            empNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
            spinnerEmpNane.setAdapter(empNameAdapter);
            getLeaveTypeApi();
            getEmployeeApi();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in initialiseListener ends up here, keyed by view id.
        switch (v.getId()) {
            case R.id.tv_from_date:
                showDatePicker(1);
                break;
            case R.id.tv_to_date:
                showDatePicker(2);
                break;
            case R.id.btnChooseFile:
                // The count is of uploaded images only, so an upload still waiting for its
                // response does not yet count toward the 3.
                if(arrOfImageUrl.size()<3) {
                    showImageChoiceDialog();
                }else{
                    Toast.makeText(this,"You can upload only 3 images",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_apply_for_leave:
                if (isValid()) {
                    // The texts are in dd/MM/yyyy as the picker wrote them; they are turned into
                    // yyyy-MM-dd for the request.
                    String fromDate = tvFromDate.getText().toString().trim();
                    String toDate = tvToDate.getText().toString().trim();
                    String reason = etReason.getText().toString().trim();
                    // With CONFIRM_LEAVE at 0 the request goes out at once; otherwise it waits
                    // until the user accepts the deduction warning.
                    if(isisCONFIRM_LEAVE==0){
                        applyLeaveApi(DateUtils.getFormattedDate(fromDate, "dd/MM/yyyy", "yyyy-MM-dd"), DateUtils.getFormattedDate(toDate, "dd/MM/yyyy", "yyyy-MM-dd"), leaveType, reason, cbIsHalfDayLeave.isChecked(),shiftHalf);
                    }else{
                        DialogUtils.showYouSureDialog(ApplyForLeaveActivity.this, "For sudden & unapproved leave , Two(02) leave will be deducted", ()->
                                applyLeaveApi(DateUtils.getFormattedDate(fromDate, "dd/MM/yyyy", "yyyy-MM-dd"), DateUtils.getFormattedDate(toDate, "dd/MM/yyyy", "yyyy-MM-dd"), leaveType, reason, cbIsHalfDayLeave.isChecked(),shiftHalf), null
                        );
                    }
                }
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.sel_emp:
                // Opens the search screen with the full employee list; the choice comes back as
                // request 111 in onActivityResult.
                Intent intent = new Intent(ApplyForLeaveActivity.this, SearchAndSelectActivity.class);
                intent.putExtra("hint", "Search Employee  with name");
                intent.putParcelableArrayListExtra("EmpList", empName_List);
                startActivityForResult(intent, 111);
                break;
        }
    }

    /**
     * Type 1 fills From and type 2 fills To. The picker opens on today, its latest date is the
     * base calendar plus about 182.6 days, and its earliest date depends on the leave type's
     * notice rule in mLeaveStaticModel.
     */
    private void showDatePicker(int type) {

        //get data
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar minusTwoMonths = new GregorianCalendar();
        minusTwoMonths.setTime(new Date());
        minusTwoMonths.add(Calendar.MONTH, -6);

        Calendar plusSixMonths = new GregorianCalendar();
        plusSixMonths.setTime(new Date());
        plusSixMonths.add(Calendar.MONTH, 6);

        //create picker
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.datePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                if (type == 1) {
                    // Day and month are written without zero padding, so day 5 of month index 2
                    // gives 5/3/ followed by the year; the dd/MM/yyyy parser still reads
                    // single-digit fields.
                    tvFromDate.setText(day + "/" + (month + 1) + "/" + year);
                    try {
                        // Parsing the text back gives local midnight, so two picks of the same day
                        // give equal millis.
                        Date date = simpleDateFormat.parse(tvFromDate.getText().toString().trim());
                        fromDateMillis = date.getTime();
                        fromMonth = date.getMonth();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setShapeDrawable(tvFromDate, "right");
                    tvFromDateError.setVisibility(View.GONE);
                } else if (type == 2) {
                    tvToDate.setText(day + "/" + (month + 1) + "/" + year);
                    try {
                        Date date = simpleDateFormat.parse(tvToDate.getText().toString().trim());
                        toDateMillis = date.getTime();
                        toMonth = date.getMonth();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setShapeDrawable(tvToDate, "right");
                    tvToDateError.setVisibility(View.GONE);
                }

            }
        }, year, month, day);

        // Each non-matching rule sets the minimum to about 60.9 days back; a matching rule moves c
        // forward by its days, sets the minimum there and stops. With rules [id 10, 3 days] and
        // [id 12, 5 days] and leaveID 12, the first pass sets the look-back and the second sets
        // today plus 5 days. An empty list sets no minimum.
        for (int i = 0; i < mLeaveStaticModel.size(); i++) {
            if(leaveID == mLeaveStaticModel.get(i).getId()){
                Log.d("dateselection",leaveID +","+  mLeaveStaticModel.get(i).getId());
                c.add(Calendar.DATE, mLeaveStaticModel.get(i).getDays());
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                break;
            }else{
                datePickerDialog.getDatePicker().setMinDate((long) (c.getTimeInMillis() - twoMonthsValue));
            }

        }


        // c may have been moved by a matching rule, so the maximum counts from that shifted day;
        // with 5 notice days it lands about 187.6 days ahead.
        datePickerDialog.getDatePicker().setMaxDate((long) (c.getTimeInMillis() + sixMonthsValue));
        datePickerDialog.show();
    }

    /**
     * Checks run in order and stop at the first failure, marking the field or showing a dialog;
     * true means dates, type and the rules of the chosen branch all passed. As a side effect it
     * sets shiftHalf from the radio buttons.
     */
    private boolean isValid() {

        if (tvFromDate.getText().toString().trim().isEmpty()) {
            setShapeDrawable(tvFromDate, "error");
            tvFromDateError.setVisibility(View.VISIBLE);
            return false;
        }

        if (tvToDate.getText().toString().trim().isEmpty()) {
            setShapeDrawable(tvToDate, "error");
            tvToDateError.setVisibility(View.VISIBLE);
            return false;
        }

        // Equal millis pass, so a one-day leave with the same From and To is allowed.
        if (fromDateMillis > toDateMillis) {
            DialogUtils.showHrmInfoDialog(this, "Alert", "From Date should not greater than To Date!", "Ok", null, true, false);
            return false;
        }

        if (leaveType.trim().isEmpty()) {
            showWarning("Please select leave type!");
            return false;
        }
        // Short (hours) leave skips the reason and half-day checks. It needs the two date texts
        // to match and, on behalf of others, a selected employee.
        if(leavehours){
            // The texts match only when the same day was picked, since the picker always writes
            // one format.
            if(!tvFromDate.getText().toString().equals(tvToDate.getText().toString())){
                DialogUtils.showHrmInfoDialog(this, "Alert", " Short Leave Apply only same Day  From Date to To Date!", "Ok", null, true, false);
                return false;
            }
            if(cb_onbehalf_of_others.isChecked() && selemp.getText().toString().isEmpty()){
                showWarning("Please select Employee ");
                return false;
            }
        }
        else {
            if (etReason.getText().toString().trim().isEmpty()) {
                setShapeDrawable(etReason, "error");
                tvReasonError.setVisibility(View.VISIBLE);
                return false;
            }

            // Half-day needs a single day and a chosen half; the shift layout is forced visible so
            // the radio buttons can be seen when a warning shows.
            if (cbIsHalfDayLeave.isChecked()) {
                String fromDate = tvFromDate.getText().toString().trim();
                String toDate = tvToDate.getText().toString().trim();
                shifthalfLayout.setVisibility(View.VISIBLE);
                if (mFIRSTHALF.isChecked()) {
                    shiftHalf = "0";

                } else if (mSECONDHALF.isChecked()) {
                    shiftHalf = "1";
                }
                // For example From 5/3 and To 6/3 fail here even with a half chosen.
                if (!fromDate.equalsIgnoreCase(toDate)) {
                    showWarning("Start and end date should be same");
                    return false;
                }
                // shiftHalf is still null only if neither radio button has been checked during any
                // half-day check.
                if (shiftHalf == null || shiftHalf.equalsIgnoreCase("")) {
                    showWarning("Please select shift half ");
                    return false;
                }
                if (cb_onbehalf_of_others.isChecked() && selemp.getText().toString().isEmpty()) {
                    showWarning("Please select Employee ");
                    return false;
                }
            } else {
                if(cb_onbehalf_of_others.isChecked() && selemp.getText().toString().isEmpty()){
                    showWarning("Please select Employee ");
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Sends the compressed file through the ViewModel; the result arrives later in observer, which
     * hides the loader. Without a connection nothing is sent and no loader is shown.
     */
    public void imageUploadApi(String imgName,String imgPath){
        Log.i("printWhere","in Api");
        if (NetworkUtils.getConnectivityStatus(ApplyForLeaveActivity.this) != 0) {
            contentManager.showLoader();
            addTaskViewModel.uploadFileToServer(imgName,imgPath);
        } else {
            Toast.makeText(ApplyForLeaveActivity.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the request from the arguments plus emp_id and the stored site and company ids; image
     * ids come from every entry in arrOfImageUrl, giving an empty array when none were uploaded. A
     * put failure is caught and the request is still sent with the fields added so far.
     */
    public void applyLeaveApi(String formattedFromDate, String formattedToDate, String leaveType, String reason, boolean halfDayLeave,String shiftHalf) {
        contentManager.showLoader();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("userId", emp_id);
            requestObject.put("siteId", AppUtils.mySiteId());
            requestObject.put("companyId", AppUtils.myCompanyId());
            requestObject.put("fromDate", formattedFromDate);
            requestObject.put("toDate", formattedToDate);
            requestObject.put("leaveTypeId", leaveType);
            requestObject.put("reason", reason);
            requestObject.put("isHalfdayLeave", halfDayLeave);
            // shiftHalf is null for full-day leave, and JSONObject.put with a null value removes
            // the key, so the field is then left out of the body.
            requestObject.put("shiftHalf", shiftHalf);
            JSONArray jsonImage_arr = new JSONArray();
            if(!arrOfImageUrl.isEmpty()){
                for (int i=0;i<arrOfImageUrl.size();i++) {
                    jsonImage_arr.put(arrOfImageUrl.get(i).getData());
                    Log.i("printArrImg2", jsonImage_arr.toString());
                }
            }
            requestObject.put("imageId",jsonImage_arr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/v1/leave/emp/add", StringUtils.bearerToken, requestObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject resp) {
                contentManager.hideLoader();
                Log.d("Response", resp.toString());
                // Success is read from responseCode in the body, not the HTTP status; the Ok
                // button of the success dialog closes the screen.
                if (resp.optInt("responseCode") == 200) {
                    DialogUtils.showHrmSuccessDialog(ApplyForLeaveActivity.this,"Leave Applied",resp.optString("responseDescription"),"Ok",new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },true,true, R.drawable.applied);
                } else {
                    DialogUtils.showHrmSuccessDialog(ApplyForLeaveActivity.this,"Failed",resp.optString("responseDescription"),"Ok",null,true,true,R.drawable.rejected);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // A 401 gets its own message; any other failure, including one with no response,
                // shows the generic network message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }
            }
        }, false);

    }

    private void showImageChoiceDialog() {
        // The chosen option is matched by its label text, so these labels and the checks below
        // must stay in step.
        final CharSequence[] options = {"Camera", "Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose an option");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    openCamera();
                } else if(options[item].equals("Gallery")) {
                    openGallery();
                }
                else if(options[item].equals("Cancel")){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Without the camera permission it asks for it with request 232 and returns without starting
     * the camera. Otherwise it points the camera at a time-stamped file in the app's Pictures
     * directory through a FileProvider Uri and waits for request 10.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 232);
            return;
        }
        currentTimeMillis = System.currentTimeMillis();
        imageName = "camera_img_" + currentTimeMillis + ".jpg";
        imageUri = FileProvider.getUriForFile(this, "com.gardavik.nkcnyggshrm.provider", new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName));

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 10);
    }
    /**
     * The name is fixed before the pick, so uploads carry a time-stamped name instead of the
     * picked file's own name; the result comes back as request 11.
     */
    private void openGallery() {
        currentTimeMillis = System.currentTimeMillis();
        imageName = "gallery_img_" + currentTimeMillis + ".jpg";
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhotoIntent.setType("image/*");
        startActivityForResult(pickPhotoIntent, 11);
    }

    /**
     * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row;
     * the cursor is closed in finally even when the column is missing.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] fileUriArray = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, fileUriArray, null, null, null);
        try {
            int indexColumnImageData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(indexColumnImageData);
        } finally {
            cursor.close();
        }
    }

    /**
     * Fetches all leave types, short leave included, for the company. On a 200 responseCode it
     * builds leaveTypeList and the display strings together and adds the strings to the spinner
     * adapter in one call.
     */
    public void getLeaveTypeApi(){
        contentManager.showLoader();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("companyId", AppUtils.myCompanyId());
            requestObject.put("showShortLeave", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/hrm/api/leave_type/v1/all_leave_types", StringUtils.bearerToken, requestObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject resp) {
                contentManager.hideLoader();
                Log.d("", resp.toString());
                // A non-200 responseCode shows the server's description and leaves the spinner
                // empty.
                if (resp.optInt("responseCode") == 200) {
                    checkForleave(isManager);
                    JSONObject jsonObjData = resp.optJSONObject("data");
                    if(jsonObjData!=null) {
                        JSONArray jsonArray = jsonObjData.optJSONArray("dtoObjectList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                LeaveTypeModel leaveTypeModel = new LeaveTypeModel();
                                leaveTypeModel.setId(jsonObject.optInt("id"));
                                leaveTypeModel.setName(jsonObject.optString("name"));
                                leaveTypeModel.setCode(jsonObject.optString("abbreviation"));
                                leaveTypeModel.setHours(jsonObject.optString("hours"));
                                String emp_type_id = PreferenceUtils.getString(ApplyForLeaveActivity.this, PreferenceUtils.KEY_EMP_TYPE_ID);
                                Log.d("empId",leaveTypeModel.getHours().toString());
                                 // disabledLeaveTypeIds holds disabled type ids as strings, filled by checkForleave.
                                 // checkForleave runs at the start of this response, so disabledLeaveTypeIds is
                                 // filled here. Disabled types are kept out of both lists.
                                 if(disabledLeaveTypeIds.contains(String.valueOf(leaveTypeModel.getId()))){
                                    leaveTypeList.remove(leaveTypeModel);
                                    leaveList.remove(leaveTypeModel.getName());
                                }else {
                                    leaveTypeList.add(leaveTypeModel);
                                    // Hours types show their length, so a type with hours "2"
                                    // appears as its name followed by (2 hour(s)).
                                    if (!leaveTypeModel.getHours().isEmpty()) {
                                        leaveList.add(leaveTypeModel.getName() + "(" + leaveTypeModel.getHours().toString() + " hour(s))");
                                    } else {
                                        leaveList.add(leaveTypeModel.getName());
                                    }
                                }
                            }
                        }
                    }
                    leaveTypeAdapter.addAll(leaveList);

                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", resp.optString("responseDescription"), "Ok", null, true, false);
                }
            }
            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }
            }
        }, false);
    }

    /**
     * Fetches the team employee list. Unlike the other calls it checks a status field and maps the
     * whole body with Gson into EmployeeListResponse; empName_List and the dropdown strings keep
     * the same order, so a dropdown position indexes empName_List.
     */
    public void getEmployeeApi(){
        contentManager.showLoader();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("companyId", AppUtils.myCompanyId());
            requestObject.put("showShortLeave", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/attendance/get/team/employee/list", StringUtils.bearerToken, requestObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject resp) {
                contentManager.hideLoader();
                Log.d("EEmployee_list", resp.toString());
                if (resp.optInt("status") == 200) {
                    EmployeeListResponse employeeListResponse = new Gson().fromJson(resp.toString(), EmployeeListResponse.class);
                    // A missing data array leaves getData null and the dropdown empty.
                    if(employeeListResponse.getData()!=null) {
                        empName_List.addAll(employeeListResponse.getData());
                        for(int i = 0;i< empName_List.size();i++){
                            // Each string has the form name(code)-desc, the same form
                            // onActivityResult writes into selemp.
                            empList.add(empName_List.get(i).getName()+"("+ empName_List.get(i).getCode()+")"+"-"+ empName_List.get(i).getDesc());
                            Log.d("empListdata",empList.toString());
                        }
                    }
                    empNameAdapter.addAll(empList);

                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", resp.optString("responseDescription"), "Ok", null, true, false);
                }
            }
            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ApplyForLeaveActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }
            }
        }, false);
    }

    /**
     * Scans the cached company config and applies four named settings: disabled leave types, the
     * on-behalf switch, notice days per type and the confirm flag. An exception, such as a
     * non-numeric value for a numeric setting, ends the scan at that entry, so settings after it
     * are not applied.
     */
    private void checkForleave(boolean isManager) {

                    try {
                        if (PreferenceUtils.getCompanyConfigVariablesList(ApplyForLeaveActivity.this) != null) {
                            Log.d("list", String.valueOf(PreferenceUtils.getCompanyConfigVariablesList(ApplyForLeaveActivity.this)));
                            companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(ApplyForLeaveActivity.this));
                            if (companyConfigVariablesModelArrayList != null && companyConfigVariablesModelArrayList.size() > 0) {
                                for (int j = 0; j < companyConfigVariablesModelArrayList.size(); j++) {
                                    if (companyConfigVariablesModelArrayList.get(j).getName().equals("LEAVE_TYPE_DISABLED_SL37_CL38_EL39_COA_40")) {
                                        if (!StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(j).getValue())).equalsIgnoreCase("")) {
                                            String ids = String.valueOf(companyConfigVariablesModelArrayList.get(j).getValue());
                                            // Ids may be separated by underscores or commas;
                                            // "5_9,12" becomes the list 5, 9, 12.
                                            ids =ids.replace("_",",");
                                            Log.d("valey", String.valueOf(ids));
                                            // Arrays.asList gives a fixed-size list, so disabledLeaveTypeIds is
                                            // replaced here, never added to.
                                            disabledLeaveTypeIds = Arrays.asList(ids.split(","));
                                        }
                                    }
                                    if (companyConfigVariablesModelArrayList.get(j).getName().equals("LEAVE_AR_ON_BEHALF")) {
                                        if (!StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(j).getValue())).equalsIgnoreCase("")) {
                                            Log.d("isLEAVE_AR_ON_BEHALF", String.valueOf(isLEAVE_AR_ON_BEHALF = Integer.parseInt(companyConfigVariablesModelArrayList.get(j).getValue())));
                                            // The box shows only when the setting is nonzero and
                                            // the user is a manager; the employee row is hidden
                                            // only when the setting is zero.
                                            if(isLEAVE_AR_ON_BEHALF!=0) {
                                                Log.d("isLEAVE_AR_ON_BEHALF", String.valueOf(isManager));
                                                if(isManager) {
                                                    cb_onbehalf_of_others.setVisibility(View.VISIBLE);

                                                }else {
                                                    cb_onbehalf_of_others.setVisibility(View.GONE);
                                                }
                                            }else {
                                                cb_onbehalf_of_others.setVisibility(View.GONE);
                                                tv_select_employee.setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                    if (companyConfigVariablesModelArrayList.get(j).getName().equals("LEAVE_APPLY_BEFORE")) {
                                        if (!StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(j).getValue())).equalsIgnoreCase("")) {
                                            String leaveApplyBeforeJson =String.valueOf(companyConfigVariablesModelArrayList.get(j).getValue());
                                            Log.d("mLeaveStaticModel", String.valueOf(leaveApplyBeforeJson));
                                            // The value must be a JSON array of objects with id
                                            // and days; the list is cleared first so each read
                                            // replaces the earlier rules.
                                            mLeaveStaticModel.clear();
                                            LeaveStaticModel[] res = new Gson().fromJson(leaveApplyBeforeJson, LeaveStaticModel[].class);
                                            for (LeaveStaticModel l : res) {
                                                mLeaveStaticModel.add(l);
                                            }
                                            for (LeaveStaticModel l : mLeaveStaticModel) {
                                                System.out.println("ID: " + l.getId() + ", Days: " + l.getDays());
                                            }
                                            Log.d("mLeaveStaticModel", String.valueOf( mLeaveStaticModel));
                                        }
                                    }
                                    if (companyConfigVariablesModelArrayList.get(j).getName().equals("CONFIRM_LEAVE")) {
                                        if (!StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(j).getValue())).equalsIgnoreCase("")) {
                                            // The value must parse as an integer; 0 turns the
                                            // confirmation off.
                                            Log.d("isisCONFIRM_LEAVE", String.valueOf(isisCONFIRM_LEAVE = Integer.parseInt(companyConfigVariablesModelArrayList.get(j).getValue())));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("printWhere", "in onActivityResult");
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Sets both the shown text and emp_id, which isValid and applyLeaveApi read.
                    EmpList empNameModel = data.getParcelableExtra("selected");
                    selemp.setText(empNameModel.getName()+"("+ empNameModel.getCode()+")"+"-"+ empNameModel.getDesc());
                    emp_id = empNameModel.getId();
                }
            }
        }
        else if(requestCode == 10){ //Camera
            if (resultCode == RESULT_OK) {
                Log.i("printWhere", "in Result");
                Log.i("printWhere", imageUri.toString());
                // The path is rebuilt from imageName rather than taken from the Uri, pointing at
                // the file openCamera asked the camera to write.
                String filePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName).getAbsolutePath();
                Log.i("printWhere", filePath);
                // When compression returns null, nothing is uploaded and no message is shown.
                File compressFile = FileUtils.compressToRangedFile(this,filePath,1024,1024,70);
                if(compressFile!=null) {
                    String newFilePath = compressFile.getAbsolutePath();
                    Log.i("printPath",newFilePath);
                    imageUploadApi(imageName, newFilePath);
                }
            }
        } else if (requestCode == 11) { // Gallery
            // The gallery result is handled whatever the result code; a pick that returns no data
            // reaches the toast below.
            Log.i("printWhere", "in Gallery Result");
            if (data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    String filePath = getRealPathFromURI(selectedImageUri);
                    Log.i("printWhere", "Gallery File Path: " + filePath);

                    File compressFile = FileUtils.compressToRangedFile(this, filePath, 1024, 1024, 75);
                    if(compressFile!=null) {
                            String newFilePath = compressFile.getAbsolutePath();
                            imageUploadApi(imageName, newFilePath);
                    }
                } else {
                    Log.e("printError", "Gallery image URI is null.");
                }
            } else {
                Log.e("printError", "image data is null.");
                Toast.makeText(this, "Image not fetched",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Draws a 5dp rounded border on the view: a 2dp red stroke when type contains "error",
     * otherwise a 1dp gray one that clears an earlier error.
     */
    private void setShapeDrawable(View view, String type) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadius(Utils.dpToPx(5));
        if(type.contains("error")){
            border.setStroke(Utils.dpToPx(2), getResources().getColor(R.color.colorRed));
        }else{
            border.setStroke(Utils.dpToPx(1), getResources().getColor(R.color.colorGray));
        }
        view.setBackground(border);

    }

    /**
     * Left empty; the screen sets its title through the three-argument setUpToolBar in
     * initialiseListener.
     */
    @Override
    public void setUpToolBar() {

    }
}
