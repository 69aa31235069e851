package com.gardavik.activities.store.mrn;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.MrnViewModel;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds one MRN (material receipt note) for the purchase order item held by MrnViewModel: the bill,
 * the vehicle that brought the material, the quantity received and the files, submitted through
 * the view model. The request has the shape of the MRN trip's, with the bill filled in.
 */
public class AddMrnActivity extends BaseMediaActivity {

    public static final String TAG = AddMrnActivity.class.getName();

    private ContentManager contentManager;
    private FileManager fileManager;

    private TextView tvMaterial;
    private TextInputEditText tietBillNumber, tietBillDate, tietVehicleNumber, tietTransportName,
            tietQuantity, tietRemark;
    private MaterialButton btnAddMrn;

    private MrnViewModel mrnViewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mrnViewModel = ViewModelProviders.of(this).get(MrnViewModel.class);
        setContentView(R.layout.activity_mrn_add);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add MRN", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        fileManager = new FileManager(this, "MRN");
        fileManager.setFileView(findViewById(R.id.root), true);
        tvMaterial = findViewById(R.id.tv_materialName);
        tietBillNumber = findViewById(R.id.tiet_billNumber);
        tietBillDate = findViewById(R.id.tiet_billDate);
        tietVehicleNumber = findViewById(R.id.tiet_vehicleNumber);
        tietTransportName = findViewById(R.id.tiet_transportName);
        tietQuantity = findViewById(R.id.tiet_quantity);
        tietRemark = findViewById(R.id.tiet_remark);
        btnAddMrn = findViewById(R.id.btn_add_mrn);
    }

    @Override
    public void initialiseListener() {
        tietBillDate.setOnClickListener(this);
        btnAddMrn.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        mrnViewModel.getContentStatusModelMutable().observe(this, status -> {

            if (status == null) return;

            mrnViewModel.resetContentStatus();

            // CHANGING_TO = uploading files, FAILED = failed after the MRN was made, FAILED_RETRY =
            // not made
            if (status.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(status.getStatusMessage());
            } else if (status.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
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
        StringUtils.setText(tvMaterial, mrnViewModel.getItemModel().getMaterialName(), "N/A");
        contentManager.onLoadingFinished();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (requestCode == App.Usage.CAMERA)
                fileManager.gotoCamera();
            else if (requestCode == App.Usage.GALLERY)
                fileManager.gotoGallery();
            else if (requestCode == App.Usage.BROWSER)
                fileManager.gotoFileBrowser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == App.SystemIntent.GALLERY || requestCode == App.SystemIntent.BROWSER) {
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
        ViewUtils.toggleViewAbility(enable,
                tietBillNumber, tietBillDate, tietVehicleNumber, tietTransportName, tietQuantity,
                tietRemark, btnAddMrn);
        fileManager.toggleClickViews(enable);
    }

    /**
     * Fields are checked in order, and only the first problem is shown.
     */
    private boolean isValid() {
        double quantity = NumericUtils.parseDouble(tietQuantity.getText().toString());
        if (StringUtils.isInvalid(tietBillNumber)) {
            DialogUtils.showHeyDialog(this, "Please add bill number.");
            return false;
        } else if (StringUtils.isInvalid(tietBillDate)) {
            DialogUtils.showHeyDialog(this, "Please add bill date.");
            return false;
        } else if (StringUtils.isInvalid(tietVehicleNumber)) {
            DialogUtils.showHeyDialog(this, "Please add vehicle number.");
            return false;
        } else if (quantity <= 0) {
            DialogUtils.showHeyDialog(this, "Please add the quantity received.");
            return false;
        } else if (!fileManager.hasFileModels()) {
            DialogUtils.showHeyDialog(this, "Please add file(s).");
            return false;
        }
        return true;
    }

    private void pickBillDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
                tietBillDate.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tiet_billDate) {
            pickBillDate();
        } else if (id == R.id.btn_add_mrn) {
            if (isValid()) {
                toggleClickViews(false);
                contentManager.onContentLoading("Adding MRN...");
                mrnViewModel.addMrn(getRequestParams(), fileManager.getFileModels());
            }
        } else if (id == R.id.btn_add_files) {
            fileManager.gotoCamera();
        } else {
            super.onClick(v);
        }
    }

    private JSONObject getRequestParams() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("REQUEST_TYPE_SENT", "ADD_MATERIAL_RECEIPT");
            jsonParams.put("site_id", AppUtils.mySiteId());
            jsonParams.put("emp_id", AppUtils.myEmpId());
            jsonParams.put("po_id", mrnViewModel.getViewModel().getId());
            jsonParams.put("department_id", mrnViewModel.getViewModel().getDepartmentId());
            jsonParams.put("supplier_id", mrnViewModel.getViewModel().getSupplierId());
            jsonParams.put("mrn_date", DateUtils.toPoServerString());
            jsonParams.put("bill_number", tietBillNumber.getText().toString().trim());
            jsonParams.put("bill_date", tietBillDate.getText().toString().trim());
            jsonParams.put("truck_no", tietVehicleNumber.getText().toString().trim());
            jsonParams.put("transport_name", tietTransportName.getText().toString().trim());

            double[] latLng = PreferenceUtils.getLastLocation(AppUtils.context());
            jsonParams.put("latitude", latLng[0]);
            jsonParams.put("longitude", latLng[1]);
            jsonParams.put("timestamp", DateUtils.unixMillis());

            // One item, so every array holds one element, as in the MRN trip.
            jsonParams.put("material_id", new JSONArray().put(mrnViewModel.getItemModel().getMaterialId()));
            jsonParams.put("indent_id", new JSONArray().put(mrnViewModel.getItemModel().getIndentId()));
            jsonParams.put("quantity", new JSONArray().put(NumericUtils.parseDouble(tietQuantity.getText().toString())));
            jsonParams.put("remarks", new JSONArray().put(tietRemark.getText().toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonParams;
    }
}
