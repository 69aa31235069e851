/*
 * Collects a new project's code, name, description, start and end dates, a global flag and up to
 * five image attachments, then creates the project on the server. Images come from the camera or
 * the gallery, are compressed, and are held in fileModelArrayList, which the recycler adapter
 * shows and can delete from. On Add, the form is validated, each attached file is uploaded in turn
 * by a chain of callbacks that stores the returned id on its FileModel, and only after the last
 * upload is the project posted with those ids. The loader stays up from the Add click until the
 * final response or a connectivity failure.
 */
package com.gardavik.activities.taskmanagement;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.FilesViewDeleteAdapter;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form screen for creating a project; its lifecycle hooks are initUi, initialiseListener and
 * setUpRecycler from BaseActivity, and every click goes through onClick.
 */
public class AddProjectActivity extends BaseActivity {

    private EditText etCode;
    private EditText etProjectName;
    private EditText etProjectDescription;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private Button chooseFile;
    private TextView tvFileName;
    private MaterialButton btnAdd;
    private CheckBox cbIsGlobal;
    private ContentManager contentManager;
    /**
     * Request codes for the camera and gallery intents; onActivityResult tells the two results
     * apart by these values.
     */
    private int CAMERA_REQ = 41, GALLERY_REQ = 42;
    /**
     * Picked dates as epoch millis; 0 means not yet picked, which isValid rejects and the date
     * pickers use to decide whether to set a max date.
     */
    private long fromDateMilli = 0l, toDateMilli = 0l;
    /**
     * Camera output URI from FileProvider, or the content URI that the gallery returned.
     */
    private Uri mImageCaptureUri;
    private CharSequence[] selectImageOptionsWithoutRemoveOption;
    /**
     * Absolute path of the camera's temp file or of the latest picked image; it is saved in the
     * instance state so a camera result can still find its file after the activity is recreated.
     */
    private String imagePath = "", fileName = "";
    /**
     * Attachments in the order they were added; the adapter shows this same list, so each change
     * is followed by notifyDataSetChanged, and the upload chain writes file ids back into its
     * entries.
     */
    private ArrayList<FileModel> fileModelArrayList;
    private FilesViewDeleteAdapter filesViewDeleteAdapter;
    private RecyclerView rvFiles;

    /**
     * Builds a plain intent for this screen with no extras.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, AddProjectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera temp path before any result arrives, because the activity may be
        // recreated while the camera app is open.
        if (savedInstanceState != null)
            imagePath = savedInstanceState.getString("imagePath", "");
        setContentView(R.layout.activity_add_project);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Add Project");
        // The adapter built in setUpRecycler takes this list, so the list has to exist first.
        fileModelArrayList=new ArrayList<>();
        rvFiles=findViewById(R.id.rvFiles);
        contentManager = new ContentManager(findViewById(R.id.root));
        // The form starts with no loader; showLoader is called only once the Add click passes
        // validation.
        contentManager.hideLoader();
        etCode = findViewById(R.id.et_code);
        etProjectName = findViewById(R.id.et_project_name);
        etProjectDescription = findViewById(R.id.et_project_description);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        chooseFile = findViewById(R.id.btn_choose_file);
        tvFileName = findViewById(R.id.tv_file_name);
        cbIsGlobal = findViewById(R.id.cb_is_global);
        btnAdd = findViewById(R.id.btn_add);
    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        chooseFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                if (isValid()) {
                    contentManager.showLoader();
                    // Starts the upload chain at index 0; with no attachments it goes straight to
                    // the project request.
                    applyOrFileUpload(fileModelArrayList,0);
                }
                break;
            case R.id.btn_choose_file:
                // The check also asks for any missing camera and storage permissions, but in both
                // branches the picker opens whenever fewer than five files are attached.
                if (checkCameraStoragePermission(AddProjectActivity.this)) {
                    if (fileModelArrayList.size()<5) {
                        selectImageFromCameraOrGallery();
                    }
                    else
                    {
                        Toast.makeText(this, "Maximum Of 5 files can be selected", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    if (fileModelArrayList.size()<5) {
                        selectImageFromCameraOrGallery();
                    }
                    else
                    {
                        Toast.makeText(this, "Maximum Of 5 files can be selected", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_start_date:
               showDatePicker(1);
                break;
            case R.id.tv_end_date:
                // An end date is only offered once a start date is shown, since its picker uses
                // fromDateMilli as the minimum.
                if (!tvStartDate.getText().toString().trim().equals("")) {
                    showDatePicker(2);
                } else {
                    Toast.makeText(this, "Please select Start Date", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void setUpRecycler() {
        super.setUpRecycler();
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        // Clicks on a name open a preview, and clicks on delete remove that entry from the shared
        // list.
        filesViewDeleteAdapter = new FilesViewDeleteAdapter(this, fileModelArrayList, new FilesViewDeleteAdapter.OnFilesClickListener() {
            @Override
            public void onFilesNameClick(FileModel file) {
                if (file != null) {
                    showImageInFragment(file);

                }
            }

            @Override
            public void onFileDeleteClick(FileModel fileModel) {

                deleteFile(fileModelArrayList, fileModel);
            }
        });
        rvFiles.setAdapter(filesViewDeleteAdapter);
    }
    /**
     * Wraps the compressed file as a FileModel with its name and absolute path; the cap of five is
     * checked before the duplicate check, and the list is refreshed in every case.
     */
    private void addFiles(File file) {
        FileModel fileModel = new FileModel(file.getName(), file.getAbsolutePath(), "1");
        if (fileModelArrayList.size() < 5) {
            if (checkForSameFiles(file))
                fileModelArrayList.add(fileModel);
        }
        else{
            Toast.makeText(this, "Maximum Of 5 files can be selected", Toast.LENGTH_SHORT).show();
        }
        filesViewDeleteAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose name matches, ignoring case, and then refreshes the
     * adapter; nothing is removed if no name matches.
     */
    private void deleteFile(ArrayList<FileModel> fileModelArrayList, FileModel fileModel) {
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            if (fileModelArrayList.get(i).getFileName().equalsIgnoreCase(fileModel.getFileName())) {
                this.fileModelArrayList.remove(i);
                break;

            }

        }
        filesViewDeleteAdapter.notifyDataSetChanged();
    }

    /**
     * Compares names exactly, with case, against every attached file; on a match it shows a toast
     * and returns false so addFiles skips the file, and an empty list always returns true.
     */
    private Boolean checkForSameFiles(File compressedImageFile) {
        if (fileModelArrayList.size() > 0) {
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                if (fileModelArrayList.get(i).getFileName().equals(compressedImageFile.getName())) {
                    Toast.makeText(AddProjectActivity.this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Paths that contain "http" open the preview with mode "1" and all other paths with "2"; a
     * null path is turned into a string first by StringUtils.checkEmptyOrNull.
     */
    private void showImageInFragment(FileModel file){
        ImageDialogFragment imageDialogFragment;
        if (StringUtils.checkEmptyOrNull(file.getFilePath()).contains("http")){
            imageDialogFragment = ImageDialogFragment.getInstance("1", file.getFilePath());
        }
        else{
            imageDialogFragment = ImageDialogFragment.getInstance("2", file.getFilePath());
        }
        imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
    }

    /**
     * Checks code, name, description and then both dates in that order; the first failure shows
     * its own toast and stops, so only one message appears per click.
     */
    private boolean isValid() {
        if (etCode.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etProjectName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter project name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etProjectDescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter description", Toast.LENGTH_SHORT).show();
            return false;
        } else if (fromDateMilli == 0l || toDateMilli == 0l) {
            Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * type 1 opens the start-date picker and type 2 the end-date picker; both open on today's
     * date.
     */
    private void showDatePicker(final int type) {
        Calendar mCurrentDate = Calendar.getInstance();
        int mYear = mCurrentDate.get(Calendar.YEAR);
        int mMonth = mCurrentDate.get(Calendar.MONTH);
        int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        final Calendar dateWiseCalender = Calendar.getInstance();
        if (type == 1) {
            // The start date may be up to one month in the past; for example, on 15 March the
            // minimum is 15 February at the current time. In January the month becomes -1, which
            // Calendar rolls back to December of the previous year.
            dateWiseCalender.set(Calendar.MONTH, mMonth-1);

        }
        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                // The calendar begins at now, so the stored millis are the picked day at the
                // current time of day rather than at midnight.
                Calendar myCal = Calendar.getInstance();
                myCal.set(Calendar.YEAR, selectedYear);
                myCal.set(Calendar.MONTH, selectedMonth);
                myCal.set(Calendar.DAY_OF_MONTH, selectedDay);
                long milliDate = myCal.getTimeInMillis();
                if (type== 1) {
                    fromDateMilli = milliDate;
                    try {
                        tvStartDate.setText(DateUtils.toLocalString(fromDateMilli, "dd/MM/yyyy"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toDateMilli = milliDate;
                    try {
                        tvEndDate.setText(DateUtils.toLocalString(toDateMilli, "dd/MM/yyyy"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // The end date cannot precede the start instant, and once an end date exists the start
        // picker cannot go past it, which keeps start no later than end.
        if (type == 2) {
            mDatePicker.getDatePicker().setMinDate(fromDateMilli);
        } else {
            mDatePicker.getDatePicker().setMinDate(dateWiseCalender.getTimeInMillis());
            if (toDateMilli != 0l) {
                mDatePicker.getDatePicker().setMaxDate(toDateMilli);
            }
        }
        mDatePicker.show();
    }

    /**
     * The three options are taking a photo, choosing from the gallery and cancelling; selectImage
     * matches the chosen one by this label text.
     */
    private void selectImageFromCameraOrGallery() {
        CharSequence[] options = new CharSequence[]{
                getString(R.string.takePhoto),
                getString(R.string.chooseFromGalary),
                getString(R.string.cancelOnSelectingImage)};
        selectImageOptionsWithoutRemoveOption = options;
        selectImage(options);
    }

    private void selectImage(final CharSequence[] items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so these checks depend on the same
                // string resources used to build options.
                if (items[item].equals(getString(R.string.takePhoto))) {
                    // Without camera permission it only asks for it and returns, so the user has
                    // to pick the option again after granting it.
                    if (ContextCompat.checkSelfPermission(AddProjectActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AddProjectActivity.this, new String[]{Manifest.permission.CAMERA}, 232);
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The temp file lives in the app-specific pictures folder, and its path goes
                    // into imagePath so the CAMERA_REQ result can compress it.
                    String imageName = System.currentTimeMillis() + "_sc";
                    File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);  // to get your specific directory
                    File image = null;
                    try {
                        image = File.createTempFile(imageName, ".jpg", path);
                        imagePath = image.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (image != null)
                        mImageCaptureUri = FileProvider.getUriForFile(AddProjectActivity.this,
                                "com.gardavik.nkcnyggshrm.provider", image);
                    // The camera writes its full image to this URI, so the CAMERA_REQ result
                    // carries no data and relies on imagePath instead.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    // start camera activity
                    startActivityForResult(intent, CAMERA_REQ);
                } else if (items[item].equals(getString(R.string.chooseFromGalary))) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Narrows the pick to images only.
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, GALLERY_REQ);
                } else if (items[item].equals(getString(R.string.remove))) {

                } else if (items[item].equals(getString(R.string.cancelOnSelectingImage))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result must be OK and carry an intent whose data URI points at the picked
        // image.
        if (requestCode == GALLERY_REQ && resultCode == RESULT_OK && data != null) {
            mImageCaptureUri = data.getData();
            // Grants this app read access to the returned URI before Utils.getImagePath resolves
            // it to a file path for compression.
            this.grantUriPermission(getPackageName(), mImageCaptureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imagePath = Utils.getImagePath(mImageCaptureUri, AddProjectActivity.this);
            File compressedImageFile = FileUtils.compressFile(this, imagePath);
            addFiles(compressedImageFile);

        } else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            // The camera has already written to the temp file at imagePath; the compressed copy
            // becomes the new imagePath and is the one attached.
            File compressedImageFile = FileUtils.compressFile(this, imagePath);
            imagePath = compressedImageFile.getAbsolutePath();
            addFiles(compressedImageFile);
        }
    }

    /**
     * Compresses the image at imagePath, points imagePath and fileName at the compressed copy and
     * shows its name; any failure is printed and leaves the label unchanged.
     */
    private void setImagePath() {
        try {
            File compressedImageFile = FileUtils.compressFile(this, imagePath);
            imagePath = compressedImageFile.getAbsolutePath();
            fileName = compressedImageFile.getName();
            tvFileName.setText(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides the next step of the chain: upload the file at this index while one remains,
     * otherwise send the project with the ids collected so far.
     */
    private void applyOrFileUpload(final ArrayList<FileModel> fileList, final int fileListPosition) {
        if (fileList.size() > fileListPosition) {
                uploadPhotoFiles(fileList, fileListPosition);
        } else {
            addProjectApiCall(fileList);
        }
    }

    /**
     * Uploads one file and, from its completion callback, recurses with the next index, so uploads
     * run one after another and never overlap.
     */
    private void uploadPhotoFiles(final ArrayList<FileModel> fileList, final int fileListPosition) {
        if (NetworkUtils.isConnected(this)) {
            if (fileList.size() > fileListPosition) {
                FileModel fileModel = fileList.get(fileListPosition);
                Hashtable<String, String> params = new Hashtable<>();
                // Each upload carries the company, employee and site ids from AppUtils, together
                // with the file's name.
                params.put("companyId", String.valueOf(AppUtils.myCompanyId()));
                params.put("createdBy", String.valueOf(AppUtils.myEmpId()));
                params.put("name", fileModel.getFileName());
                params.put("siteId", String.valueOf(AppUtils.mySiteId()));
                FileUploadRequest documentUploadRequest = new FileUploadRequest(this, "https://api.example:82/api/hrm_master/files",
                        fileModel.getFilePath(),
                        params,
                        "file", StringUtils.bearerToken, false,
                        new FileUploadRequest.FileUploadListener() {
                            @Override
                            public void onComplete(String output) {
                                System.out.println("Response is " + output);
                                try {
                                    if (output != null) {
                                        JSONObject jsonObject = new JSONObject(output);
                                        // The response's "data" field becomes this file's id,
                                        // which addProjectApiCall later sends as fileId.
                                        fileList.get(fileListPosition).setFileId(jsonObject.optString("data"));

                                        System.out.println("File List after Adding Id is" + fileList.get(fileListPosition));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The chain moves on even when the output is null or cannot be
                                // parsed, in which case that file keeps whatever id it already
                                // had.
                                uploadPhotoFiles(fileList, fileListPosition + 1);

                            }
                        });
                documentUploadRequest.execute();
            } else {
                // Past the last index this hands back to applyOrFileUpload, which then posts the
                // project.
                applyOrFileUpload(fileList, fileListPosition);
            }
        } else {
            // Without a connection the chain stops here; files already uploaded keep their ids,
            // and the next Add click starts again from index 0.
            contentManager.hideLoader();
            DialogUtils.showFailureDialog(this, "No Internet Connection");
        }
    }

    /**
     * Posts the project as JSON with the site, company and employee ids, the trimmed form fields,
     * both dates and the global flag, plus a projectDoc array of fileId and fileName pairs taken
     * from the given list.
     */
    public void addProjectApiCall(final ArrayList<FileModel> fileModelArrayList) {
        if (!isNetworkAvailable()) {
            contentManager.hideLoader();
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown again here because this method can also be reached without the Add click's
        // showLoader.
        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("createdBy", AppUtils.myEmpId());
            jsonObject.put("code", etCode.getText().toString().trim());
            jsonObject.put("description", etProjectDescription.getText().toString().trim());
            jsonObject.put("name", etProjectName.getText().toString().trim());
            // The picked millis are an instant (the picked day at the current time of day), so the
            // text labelled 'Z' is written in UTC.
            jsonObject.put("startDate", DateUtils.toUtcString(fromDateMilli, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            jsonObject.put("endDate", DateUtils.toUtcString(toDateMilli, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            jsonObject.put("isGlobal", cbIsGlobal.isChecked());
            JSONArray jsonArray = new JSONArray();
            FileModel fileModel;
            // Builds one projectDoc entry per attached file, in list order.
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                fileModel = fileModelArrayList.get(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("fileId", fileModel.getFileId());
                jsonObject1.put("fileName", fileModel.getFileName());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("projectDoc", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(this, "https://api.example:82/api/taskmgmt/project/add", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                // A success is judged by the "status" field in the body rather than by the HTTP
                // code; any other value shows the server's message.
                if (response.optInt("status") == 200) {

                    DialogUtils.showHrmSuccessDialog(AddProjectActivity.this, "Sucess", "Project created successfully", "Ok", new Runnable() {
                        @Override
                        public void run() {
                            // Closing the dialog leaves the screen through the normal back path.
                            onBackPressed();

                        }
                    }, true, true, R.drawable.applied);
                } else {
                    DialogUtils.showAlert(AddProjectActivity.this, response.optString("message"));

                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.notifyContentChanges(false);
                // A 401 response gets its own message; every other error shows the Volley error's
                // text, and an error without a response skips the status check.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showFailureDialog(AddProjectActivity.this, "Unauthorized");
                } else {
                    DialogUtils.showFailureDialog(AddProjectActivity.this, error.getMessage());
                }
            }
        }, false);

    }
    /**
     * Returns true only when the camera, write-storage and read-storage permissions are all
     * granted; otherwise, from API level M onward, it asks for all three with request code 232 and
     * returns false.
     */
    private boolean checkCameraStoragePermission(Context context) {
        if (
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        232);
            }
            return false;
        }
    }
}
