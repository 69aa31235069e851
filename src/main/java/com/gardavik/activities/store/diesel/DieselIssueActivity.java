package com.gardavik.activities.store.diesel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.File;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.Tanker;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.gps.PositionModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.DetailsViewModel;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Issues the diesel of one requisition slip, the row the list put in DieselIssueRepo: the readings
 * of the equipment and of the tanker's fuel meter, the quantity given, and a photo of each meter.
 * The slip is closed on the server when the network is there, else kept closed on the device
 * until the sync sends it. A closed slip opens here read-only. Reject goes to
 * DieselRejectActivity.
 */
public class DieselIssueActivity extends BaseActivity {

    public static final String TAG = DieselIssueActivity.class.getCanonicalName();

    private static final int REQUEST_ODO_PHOTO = 43991;
    private static final int REQUEST_FUEL_PHOTO = 43992;

    private static final String STATE_PENDING_PHOTO = "state_pending_photo";
    private static final String STATE_ODO_PHOTO = "state_odo_photo";
    private static final String STATE_FUEL_PHOTO = "state_fuel_photo";

    private DetailsViewModel detailsViewModel;
    private ContentManager contentManager;

    private Diesel diesel;
    private Tanker tanker;
    private PositionModel equipmentPosition;
    private boolean positionRequested = false;
    private boolean issuing = false;

    private TextView tvName, tvRequested, tvLastOdo, tvLastFuel, tvStock, tvStatus;
    private TextInputEditText tietCurrentOdo, tietCurrentFuel, tietQuantity;
    private CheckBox cbOdometerDamaged;
    private ImageView ivOdoPhoto, ivFuelPhoto;
    private MaterialButton btnOdoPhoto, btnFuelPhoto, btnIssue, btnReject;
    private View llOdometer, llInputs;

    /**
     * Camera output waiting for its result, and the photos taken.
     */
    private java.io.File pendingPhoto;
    private String odoPhotoPath, fuelPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        if (savedInstanceState != null) {
            String pending = savedInstanceState.getString(STATE_PENDING_PHOTO);
            pendingPhoto = pending != null ? new java.io.File(pending) : null;
            odoPhotoPath = savedInstanceState.getString(STATE_ODO_PHOTO);
            fuelPhotoPath = savedInstanceState.getString(STATE_FUEL_PHOTO);
        }
        setContentView(R.layout.activity_diesel_issue);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingPhoto != null) outState.putString(STATE_PENDING_PHOTO, pendingPhoto.getAbsolutePath());
        outState.putString(STATE_ODO_PHOTO, odoPhotoPath);
        outState.putString(STATE_FUEL_PHOTO, fuelPhotoPath);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Issue Slip", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        tvName = findViewById(R.id.tv_diesel_name);
        tvRequested = findViewById(R.id.tv_quantity_requested);
        tvLastOdo = findViewById(R.id.tv_last_odo_reading);
        tvLastFuel = findViewById(R.id.tv_last_fuel_reading);
        tvStock = findViewById(R.id.tv_stock);
        tvStatus = findViewById(R.id.tv_status_info);
        tietCurrentOdo = findViewById(R.id.tiet_current_odo_reading);
        tietCurrentFuel = findViewById(R.id.tiet_current_fuel_reading);
        tietQuantity = findViewById(R.id.tiet_quantity_issued);
        cbOdometerDamaged = findViewById(R.id.cb_odometer_damaged);
        ivOdoPhoto = findViewById(R.id.iv_odo_photo);
        ivFuelPhoto = findViewById(R.id.iv_fuel_photo);
        btnOdoPhoto = findViewById(R.id.btn_odo_photo);
        btnFuelPhoto = findViewById(R.id.btn_fuel_photo);
        btnIssue = findViewById(R.id.btn_issue);
        btnReject = findViewById(R.id.btn_reject);
        llOdometer = findViewById(R.id.ll_odometer);
        llInputs = findViewById(R.id.ll_issue_inputs);
    }

    @Override
    public void initialiseListener() {
        btnOdoPhoto.setOnClickListener(this);
        btnFuelPhoto.setOnClickListener(this);
        btnIssue.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        cbOdometerDamaged.setOnCheckedChangeListener((buttonView, isChecked) ->
                ViewUtils.toggleViewAbility(!isChecked, tietCurrentOdo));
    }

    @Override
    public void addObservers() {
        contentManager.onContentLoading();

        detailsViewModel.getDieselRequisition().observe(this, requisition -> {
            // The row leaves the table once the server has it; this screen is closing by then.
            if (requisition == null || issuing) return;
            diesel = requisition;
            bindRequisition();
            // The equipment's own position tells how far the tanker stands from it.
            if (!positionRequested && diesel.isOpen() && diesel.getGpsDeviceId() > 0) {
                positionRequested = true;
                detailsViewModel.getEquipmentPositionModel(diesel.getEquipmentId(), diesel.getGpsDeviceId());
            }
            contentManager.onLoadingFinished();
        });

        detailsViewModel.getTanker().observe(this, tankers -> {
            tanker = tankers != null && !tankers.isEmpty() ? tankers.get(0) : null;
            StringUtils.setText(tvStock, tanker != null
                    ? String.format("%s: %s Ltrs", tanker.getDisplayName(), NumericUtils.roundOff(tanker.getStock())) : null, "-");
        });

        detailsViewModel.getEquipmentPositionModelMutable().observe(this, positionModel -> equipmentPosition = positionModel);

        detailsViewModel.getErrorMediator().observe(this, error -> {
            if (error == null) return;
            detailsViewModel.resetError();
            showInterrupt(error.getErrorMessage());
        });
    }

    private boolean isEquipment() {
        return !diesel.isForContractor() && !diesel.isForEmployee();
    }

    private void bindRequisition() {
        StringUtils.setText(tvName, diesel.getDisplayName(), "N/A");
        StringUtils.setText(tvRequested, String.format("%s Ltrs", NumericUtils.roundOff(diesel.getQuantityRequested())));
        StringUtils.setText(tvLastOdo, diesel.getLastOdoReading());
        StringUtils.setText(tvLastFuel, diesel.getLastFuelReading());

        // Only equipment runs on an odometer.
        ViewUtils.toggleViewVisibility(isEquipment(), llOdometer, findViewById(R.id.ll_odometer_last));

        boolean open = diesel.isOpen();
        ViewUtils.toggleViewVisibility(open, btnIssue, btnReject, btnOdoPhoto, btnFuelPhoto);
        ViewUtils.toggleViewAbility(open, tietCurrentOdo, tietCurrentFuel, tietQuantity, cbOdometerDamaged);
        if (!open) {
            // A closed slip shows what was issued, or why it was rejected.
            cbOdometerDamaged.setChecked(diesel.isOdometerDamaged());
            tietCurrentOdo.setText(StringUtils.asString(diesel.getCurrentOdoReading()));
            tietCurrentFuel.setText(StringUtils.asString(diesel.getCurrentFuelReading()));
            tietQuantity.setText(StringUtils.asString(diesel.getIssuedQuantity()));
            StringUtils.setText(tvStatus, diesel.isRejected() ? "Rejected: " + diesel.getReasonStr()
                    : diesel.isSynced() ? "Issued" : "Issued, waiting to sync");
        } else {
            StringUtils.setText(tvStatus, "Open");
        }
        ViewUtils.toggleViewVisibility(open || !diesel.isRejected(), llInputs);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_odo_photo) {
            takePhoto(File.PREFIX_ODO, REQUEST_ODO_PHOTO);
        } else if (id == R.id.btn_fuel_photo) {
            takePhoto(File.PREFIX_FUEL, REQUEST_FUEL_PHOTO);
        } else if (id == R.id.btn_issue) {
            if (diesel != null && isValid()) issue();
        } else if (id == R.id.btn_reject) {
            if (diesel == null) return;
            Intent intent = new Intent(this, DieselRejectActivity.class);
            intent.putExtra(DieselRejectActivity.INTENT_EXTRA_DIESEL, withIssueDetails(diesel.clone()));
            launchActivity(intent, DieselsActivity.INTENT_REQUEST_REJECT_REQUISITION);
        } else {
            super.onClick(v);
        }
    }

    private void takePhoto(String prefix, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 232);
            return;
        }
        try {
            pendingPhoto = FileUtils.createImageFile(this, null, prefix);
            Uri uri = FileProvider.getUriForFile(this, File.AUTHORITY, pendingPhoto);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, requestCode);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            showToast("Unable to open the camera.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ODO_PHOTO || requestCode == REQUEST_FUEL_PHOTO) {
            if (resultCode == RESULT_OK && pendingPhoto != null && pendingPhoto.exists()) {
                if (requestCode == REQUEST_ODO_PHOTO) {
                    odoPhotoPath = pendingPhoto.getAbsolutePath();
                    ivOdoPhoto.setImageBitmap(BitmapFactory.decodeFile(odoPhotoPath));
                } else {
                    fuelPhotoPath = pendingPhoto.getAbsolutePath();
                    ivFuelPhoto.setImageBitmap(BitmapFactory.decodeFile(fuelPhotoPath));
                }
            }
            pendingPhoto = null;
        } else if (requestCode == DieselsActivity.INTENT_REQUEST_REJECT_REQUISITION) {
            if (resultCode == RESULT_OK) {
                issuing = true;
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Checks in order and shows the first problem. The quantity can't pass the requisition or the
     * tanker's stock, and an odometer that works can't go backwards.
     */
    private boolean isValid() {
        double quantity = NumericUtils.parseDouble(tietQuantity.getText().toString());
        if (isEquipment() && !cbOdometerDamaged.isChecked()) {
            if (StringUtils.isInvalid(tietCurrentOdo)) {
                DialogUtils.showHeyDialog(this, "Please add the current odometer reading.");
                return false;
            }
            if (NumericUtils.parseDouble(tietCurrentOdo.getText().toString()) < diesel.getLastOdoReading()) {
                DialogUtils.showHeyDialog(this, "Current odometer reading can't be less than the last reading.");
                return false;
            }
            if (odoPhotoPath == null) {
                DialogUtils.showHeyDialog(this, "Please add a photo of the odometer.");
                return false;
            }
        }
        if (StringUtils.isInvalid(tietCurrentFuel)) {
            DialogUtils.showHeyDialog(this, "Please add the fuel meter reading.");
            return false;
        } else if (fuelPhotoPath == null) {
            DialogUtils.showHeyDialog(this, "Please add a photo of the fuel meter.");
            return false;
        } else if (quantity <= 0) {
            DialogUtils.showHeyDialog(this, "Please add the quantity issued.");
            return false;
        } else if (quantity > diesel.getQuantityRequested()) {
            DialogUtils.showHeyDialog(this, "Quantity issued can't be more than the quantity requested.");
            return false;
        } else if (tanker != null && quantity > tanker.getStock()) {
            DialogUtils.showHeyDialog(this, "Quantity issued can't be more than the tanker's stock.");
            return false;
        }
        return true;
    }

    /**
     * Who issues, from where and when; shared by issue and reject.
     */
    private Diesel withIssueDetails(Diesel issue) {
        issue.setIssuedByEmpId(AppUtils.myEmpId());
        issue.setIssuedByTankerId(tanker != null ? tanker.getTankerId() : StringUtils.MyTankerId);
        issue.setIssuedOnSiteId(AppUtils.mySiteId());
        double[] latLng = PreferenceUtils.getLastLocation(AppUtils.context());
        issue.setIssuedAtLatitude(latLng[0]);
        issue.setIssuedAtLongitude(latLng[1]);
        issue.setIssueDistanceToEquipment(getDistanceToEquipment(latLng));
        return issue;
    }

    /**
     * Metres from the tanker to the equipment's last known position, 0 when either is unknown.
     */
    private double getDistanceToEquipment(double[] latLng) {
        if (equipmentPosition == null || Double.isNaN(equipmentPosition.getLatitude())
                || Double.isNaN(equipmentPosition.getLongitude()) || (latLng[0] == 0 && latLng[1] == 0))
            return 0;
        float[] results = new float[1];
        Location.distanceBetween(latLng[0], latLng[1], equipmentPosition.getLatitude(), equipmentPosition.getLongitude(), results);
        return results[0];
    }

    /**
     * 0 when the running since the last issue lies within the equipment's limits (or can't be
     * told), 1 below its minimum, 2 above its maximum.
     */
    private int getRunningThreshold(double distanceCovered, boolean odometerDamaged) {
        if (!isEquipment() || odometerDamaged) return 0;
        if (diesel.getMinRunning() > 0 && distanceCovered < diesel.getMinRunning()) return 1;
        if (diesel.getMaxRunning() > 0 && distanceCovered > diesel.getMaxRunning()) return 2;
        return 0;
    }

    private String getFilesArrayStr() {
        JSONArray files = new JSONArray();
        try {
            if (odoPhotoPath != null)
                files.put(new JSONObject().put("name", FileUtils.getFileRealName(odoPhotoPath)).put("path", odoPhotoPath).put("extra", ""));
            if (fuelPhotoPath != null)
                files.put(new JSONObject().put("name", FileUtils.getFileRealName(fuelPhotoPath)).put("path", fuelPhotoPath).put("extra", ""));
            // The face taken before this screen goes with the slip's files.
            if (!StringUtils.isInvalid(diesel.getFacePath()))
                files.put(new JSONObject().put("name", FileUtils.getFileRealName(diesel.getFacePath())).put("path", diesel.getFacePath()).put("extra", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files.toString();
    }

    private void issue() {
        Diesel issue = withIssueDetails(diesel.clone());
        boolean odometerDamaged = isEquipment() && cbOdometerDamaged.isChecked();
        double currentOdo = isEquipment() && !odometerDamaged
                ? NumericUtils.parseDouble(tietCurrentOdo.getText().toString()) : 0;
        double distanceCovered = isEquipment() && !odometerDamaged ? currentOdo - diesel.getLastOdoReading() : 0;
        double quantity = NumericUtils.parseDouble(tietQuantity.getText().toString());

        issue.setOdometerDamaged(odometerDamaged);
        issue.setCurrentOdoReading(currentOdo);
        issue.setDistanceCovered(distanceCovered);
        issue.setCurrentFuelReading(NumericUtils.parseDouble(tietCurrentFuel.getText().toString()));
        issue.setIssuedQuantity(quantity);
        issue.setRunningThresholdEnum(getRunningThreshold(distanceCovered, odometerDamaged));
        issue.setRejected(false);
        String issuedOnAt = DateUtils.toDieselUtcStringFromLocalMillis();
        issue.setIssuedOnAt(issuedOnAt);
        issue.setIssuedOnAtMillis(DateUtils.toUnixMillis(issuedOnAt));
        issue.setFilesArrayStr(getFilesArrayStr());

        issuing = true;
        toggleClickViews(false);
        detailsViewModel.closeRequisition(issue, isNetworkAvailable());
        // The tanker gives out what it issued.
        if (tanker != null) detailsViewModel.updateStock(tanker.getTankerId(), tanker.getStock() - quantity);

        DialogUtils.showSuccessDialog(this, true, isNetworkAvailable()
                ? "Diesel issued successfully." : "Diesel issued. The slip will sync when the network is back.", () -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        ViewUtils.toggleViewAbility(enable, btnIssue, btnReject, btnOdoPhoto, btnFuelPhoto);
    }
}
