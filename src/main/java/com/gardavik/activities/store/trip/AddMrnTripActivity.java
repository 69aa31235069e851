/*
 * Form for adding one trip against the item held by MrnViewModel: the user enters vehicle and
 * transport names, an optional remark and a government ID that can be scanned as a barcode, and
 * attaches files. The view model supplies the order and item data used by setData and the request,
 * and its content-status LiveData drives the loading view and the dialogs. Submitting validates
 * the form, disables inputs, shows a loader and passes the JSON request plus the FileManager's
 * files to the view model; the status observer then reports the outcome. Scans and file picks
 * return through onActivityResult, and permission grants through onRequestPermissionsResult.
 */
package com.gardavik.activities.store.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.scanner.BarcodeScannerActivity;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.MrnViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMrnTripActivity extends BaseMediaActivity {

    public static final String TAG = AddMrnTripActivity.class.getName();
    /**
     * This request code must stay distinct from the file request codes (App.SystemIntent) handled
     * in onActivityResult.
     */
    public static final int REQUEST_SCAN_GOV_ID = 2747;

    private ContentManager contentManager;
    private FileManager fileManager;

    private TextView tvMaterial;
    private TextInputEditText tietVehicleNumber, tietTransportName, tietRemark, tietGovId;
    private MaterialButton btnAddTrip, btnScanId;

    private MrnViewModel mrnViewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mrnViewModel = ViewModelProviders.of(this).get(MrnViewModel.class);
        setContentView(R.layout.activity_mrn_add_trip);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Trip", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        // The manager renders its file list inside the root layout and holds the files that
        // isValid checks and that are sent with the trip.
        fileManager = new FileManager(this, "MRN");
        fileManager.setFileView(findViewById(R.id.root), true);
        tvMaterial = findViewById(R.id.tv_materialName);
        tietVehicleNumber = findViewById(R.id.tiet_vehicleNumber);
        tietTransportName = findViewById(R.id.tiet_transportName);
        tietRemark = findViewById(R.id.tiet_remark);
        tietGovId = findViewById(R.id.tiet_government);
        btnAddTrip = findViewById(R.id.btn_add_trip);
        btnScanId = findViewById(R.id.btn_scan);
    }

    @Override
    public void initialiseListener() {
        btnScanId.setOnClickListener(this);
        btnAddTrip.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        mrnViewModel.getContentStatusModelMutable().observe(this, status -> {

            if (status == null) return; //If status is null exit this observer

            mrnViewModel.resetContentStatus();

            // CHANGING_TO = updating, FAILED = failed, FAILED_RETRY = update failed
            if (status.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(status.getStatusMessage());
            } else if (status.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
                // A load failure (FAILED) closes the screen after the dialog. An update failure
                // below re-enables the form so the user can try again.
                DialogUtils.showFailureDialog(this, status.getStatusMessage(), this::onBackPressed);
            } else if (status.getStatusCode() == Status.Content.FAILED_RETRY) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, status.getStatusMessage());
                toggleClickViews(true);
            } else if (status.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(this, true, status.getStatusMessage(), () -> {
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            }
        });
    }

    @Override
    public void setData() {
        // The material name comes from the item model the view model already holds, with "N/A"
        // passed as the alternate text; onLoadingFinished then reveals the content.
        StringUtils.setText(tvMaterial, mrnViewModel.getItemModel().getMaterialName(), "N/A");
        contentManager.onLoadingFinished();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and 0 is PackageManager.PERMISSION_GRANTED. The
        // request code tells which file action asked for the permission, and that action is
        // resumed; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (requestCode == App.Usage.BROWSER)
                fileManager.gotoFileBrowser();
            else if (requestCode == App.Usage.GALLERY)
                fileManager.gotoGallery();
            else if (requestCode == App.Usage.CAMERA)
                fileManager.gotoCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan result is read whatever the resultCode is: a null intent counts as cancelled,
        // and an intent without a barcode extra leaves the field unchanged.
        if (requestCode == REQUEST_SCAN_GOV_ID) {
            if (data != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);
                if (barcode != null) {
                    tietGovId.setText(barcode.displayValue);
                }
            } else {
                ViewUtils.makeToast(this, "Barcode scanning cancelled!");
            }
        } else if (requestCode == App.SystemIntent.GALLERY) {
            // File results are used only on RESULT_OK. Gallery and browser results carry the
            // chosen files in the intent, while the camera result is added without reading data.
            if (resultCode == RESULT_OK)
                fileManager.attachFiles(data);
        } else if (requestCode == App.SystemIntent.BROWSER) {
            if (resultCode == RESULT_OK)
                fileManager.attachFiles(data);
        } else if (requestCode == App.SystemIntent.CAMERA) {
            if (resultCode == RESULT_OK)
                fileManager.addFile();
        }
    }


    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        // These are the form controls disabled during a submit; the base class and the file
        // manager toggle their own views.
        ViewUtils.toggleViewAbility(enable,
                tietVehicleNumber, tietTransportName, tietRemark,
                btnAddTrip, btnScanId);
        fileManager.toggleClickViews(enable);
    }

    private boolean isValid() {
        // Checks run in this order and stop at the first failure, so the user sees one message at
        // a time. Vehicle number, transport name and at least one file are required on every
        // submit.
        if (tietVehicleNumber.getText().toString().isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add vehicle number.");
            return false;
        } else if (tietTransportName.getText().toString().isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add transport name.");
            return false;
        } else if (!fileManager.hasFileModels()) {
            DialogUtils.showHeyDialog(this, "Please add file(s).");
            return false;
        } else if (mrnViewModel.getItemModel().isVerifyGovId() && StringUtils.isInvalid(tietGovId)) {
            DialogUtils.showHeyDialog(this, "Please add government issued id number.");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                // The header text is passed to the scanner screen, and the scanned value comes
                // back under REQUEST_SCAN_GOV_ID.
                Intent intent = new Intent(this, BarcodeScannerActivity.class);
                intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, "Scan Government Id");
                startActivityForResult(intent, REQUEST_SCAN_GOV_ID);
                break;
            case R.id.btn_add_trip:
                if (isValid()) {
                    // Inputs stay disabled while the request runs, which blocks a second submit.
                    // In the status codes handled above, only FAILED_RETRY turns them back on.
                    toggleClickViews(false);
                    contentManager.onContentLoading("Adding trip...");
                    // The request JSON is built at this moment from the current field values, and
                    // the files are taken from the file manager at the same time.
                    mrnViewModel.addTrip(getRequestParams(), fileManager.getFileModels());
                }
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.btn_add_files:
                // The add-files button opens the camera directly through the file manager.
                fileManager.gotoCamera();
        }
    }

    private JSONObject getRequestParams() {
        // Builds the add-trip request. Order ids come from the view model's order model and
        // material and indent ids from its item model; bill number and bill date are sent as empty
        // strings.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("REQUEST_TYPE_SENT", "ADD_MATERIAL_RECEIPT_TRIP");
            jsonParams.put("site_id", AppUtils.mySiteId());
            jsonParams.put("emp_id", AppUtils.myEmpId());
            jsonParams.put("po_id", mrnViewModel.getViewModel().getId());
            jsonParams.put("department_id", mrnViewModel.getViewModel().getDepartmentId());
            jsonParams.put("supplier_id", mrnViewModel.getViewModel().getSupplierId());
            jsonParams.put("mrn_date", DateUtils.toPoServerString());
            jsonParams.put("bill_number", "");
            jsonParams.put("bill_date", "");
            jsonParams.put("truck_no", tietVehicleNumber.getText().toString().trim());
            jsonParams.put("transport_name", tietTransportName.getText().toString().trim());

            // The location is the last one saved in preferences, read as index 0 latitude and
            // index 1 longitude, not a fresh fix.
            double[] latLng = PreferenceUtils.getLastLocation(AppUtils.context());
            jsonParams.put("latitude", latLng[0]);
            jsonParams.put("longitude", latLng[1]);
            jsonParams.put("timestamp", DateUtils.unixMillis());

            JSONArray mtrArray = new JSONArray();
            // Material, indent, remark and government ID each go out as a one-element array, so
            // index 0 of every array describes the same single item.
            mtrArray.put(mrnViewModel.getItemModel().getMaterialId());

            JSONArray indArray = new JSONArray(), remarkArray = new JSONArray(),
                    govIdArray = new JSONArray();

            indArray.put(mrnViewModel.getItemModel().getIndentId());

            remarkArray.put(tietRemark.getText().toString().trim());

            govIdArray.put(tietGovId.getText().toString().trim());

            jsonParams.put("material_id", mtrArray);
            jsonParams.put("indent_id", indArray);
            jsonParams.put("remarks", remarkArray);
            jsonParams.put("government_trip_no", govIdArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any put throws, the stack trace is printed and the object is returned holding only
        // the keys added before the failure.
        return jsonParams;
    }
}
