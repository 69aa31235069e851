/*
 * Records a supplier trip for the item held by TripViewModel, taking vehicle number, transport
 * name, royalty, quantity, challan number, remark and challan files. Tapping add-trip runs
 * isValid, disables the inputs, shows a loading state through ContentManager and passes the
 * trimmed fields and FileManager's file models to TripViewModel.addTrip. The result comes back as
 * content status updates observed in addObservers, which show dialogs and then either close the
 * screen or turn the inputs back on. A barcode scan fills the royalty field through
 * onActivityResult, and permission and picker results are handed to FileManager.
 */
package com.gardavik.activities.store.trip;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.vision.barcode.Barcode;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaBindingActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.databinding.ActivityMrnAddSupplierTripBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.scanner.BarcodeScannerActivity;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.TripViewModel;

public class AddSupplierTripActivity extends BaseMediaBindingActivity {

    public static final String TAG = "com.gardavik.activities.store.trip.AddSupplierTripActivity";

    /**
     * Matched in onActivityResult before the App.SystemIntent codes, so a clash with one of them
     * would send a file result down the scanner branch.
     */
    public static final int REQUEST_SCAN_GOV_ID = 2747;

    private ActivityMrnAddSupplierTripBinding binding;

    private TripViewModel tripViewModel;

    private ContentManager contentManager;
    private FileManager fileManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before bindingCreated so the callbacks that read tripViewModel, such as setData
        // and addObservers, find it set.
        tripViewModel = ViewModelProviders.of(this).get(TripViewModel.class);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrn_add_supplier_trip);

        bindingCreated();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Trip", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(binding.root);
        // This one FileManager shows its file list inside root, receives the picker and camera
        // results, and later supplies the files passed to addTrip.
        fileManager = new FileManager(this, "MRN");
        fileManager.setCameraOnly(true);

        fileManager.setButtonText("Challan File(s)");
        fileManager.setFileView(binding.root, true);
    }

    @Override
    public void initialiseListener() {
        binding.btnScan.setOnClickListener(this);
        binding.btnAddTrip.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        tripViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            if(contentStatusModel == null)
                return;

            // The status is cleared as soon as it is read, so a stored value is not handled a
            // second time when LiveData delivers it again, for example after the screen is
            // recreated.
            tripViewModel.resetContentStatus();

            // FAILED is a fatal failure, FAILED_RETRY a recoverable one
            if(contentStatusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(contentStatusModel.getStatusMessage());
            }else if(contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();

                // A fatal failure leaves the inputs disabled, and the dialog's callback closes the
                // screen.
                DialogUtils.showFailureDialog(AddSupplierTripActivity.this,
                        contentStatusModel.getStatusMessage(), this::onBackPressed);
            }else if(contentStatusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                contentManager.onLoadingFailed();

                DialogUtils.showFailureDialog(AddSupplierTripActivity.this,
                        contentStatusModel.getStatusMessage());
                toggleClickViews(true);
            }else if(contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();

                // RESULT_OK is set only from the dialog callback, just before the screen closes,
                // so the caller sees success only after the user has seen the message.
                DialogUtils.showSuccessDialog(this, true,
                        contentStatusModel.getStatusMessage(), () -> {
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            }
        });
    }

    @Override
    public void setData() {
        StringUtils.setText(binding.tvMaterialName, tripViewModel.getItemModel().getItemName(), "N/A");

        contentManager.onLoadingFinished();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A denial or an empty result does nothing, so the
        // user has to tap again. Each App.Usage code maps to the FileManager action it names.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == App.Usage.BROWSER) {
                fileManager.gotoFileBrowser();
            } else if (requestCode == App.Usage.GALLERY) {
                fileManager.gotoGallery();
            } else if (requestCode == App.Usage.CAMERA) {
                fileManager.gotoCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_SCAN_GOV_ID) {
            // A null intent counts as a cancelled scan. An intent with no Barcode extra changes
            // nothing and shows no toast.
            if(data != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);

                if(barcode != null) {
                    // The royalty set here is the one isValid requires when the item's
                    // isVerifyGovId is true.
                    binding.tietRoyalty.setText(barcode.displayValue);
                }
            }else {
                ViewUtils.makeToast(this, "Barcode scanning cancelled!");
            }
        }else if(requestCode == App.SystemIntent.GALLERY) {
            if(resultCode == RESULT_OK) {
                fileManager.attachFiles(data);
            }
        }else if(requestCode == App.SystemIntent.BROWSER) {
            if(resultCode == RESULT_OK) {
                fileManager.attachFiles(data);
            }
        }else if(requestCode == App.SystemIntent.CAMERA) {
            if(resultCode == RESULT_OK) {
                // Camera results call addFile without the intent, while gallery and browser
                // results pass data to attachFiles.
                fileManager.addFile();
            }
        }
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        ViewUtils.toggleViewAbility(enable, binding.tietVehicleNumber,
                binding.tietTransportName, binding.tietRemark, binding.btnAddTrip, binding.btnScan);

        // FileManager toggles its own views, so the attachment controls follow the same enabled
        // state.
        fileManager.toggleClickViews(enable);
    }

    private boolean isValid() {
        // The checks run in order and stop at the first one that fails, so only one dialog is
        // shown.
        if(binding.tietVehicleNumber.getText().toString().isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add vehicle number.");
            return false;
        }
        if(binding.tietTransportName.getText().toString().isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add transport name.");
            return false;
        }
        // Royalty is required only when the item's isVerifyGovId is true. For example, with
        // vehicle "MH12", transport "X", a blank royalty and the flag false, this returns true,
        // and addTrip then receives an empty royalty string.
        if(tripViewModel.getItemModel().isVerifyGovId() && StringUtils
                .isInvalid(binding.tietRoyalty)) {
            DialogUtils.showHeyDialog(this, "Please add royalty.");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;

            case R.id.btn_scan:
                // The header extra sets the scanner's title. The scanned value returns to
                // onActivityResult under REQUEST_SCAN_GOV_ID.
                Intent intent = new Intent(this, BarcodeScannerActivity.class);
                intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, "Scan Royalty");
                startActivityForResult(intent, REQUEST_SCAN_GOV_ID);
                break;

            case R.id.btn_add_trip:
                if(isValid()) {
                    // Inputs are disabled before the request starts, so the trip cannot be
                    // submitted twice. In this class only a recoverable failure (FAILED_RETRY) turns
                    // them back on.
                    toggleClickViews(false);
                    contentManager.onContentLoading("Adding trip...");

                    // The arguments are passed in this order: royalty, vehicle, transport,
                    // quantity, challan number, remark, files. Quantity, challan number and remark
                    // are not checked, so they can arrive as empty strings.
                    tripViewModel.addTrip(binding.tietRoyalty.getText().toString().trim(),
                            binding.tietVehicleNumber.getText().toString().trim(),
                            binding.tietTransportName.getText().toString().trim(),
                            binding.tietQuantity.getText().toString().trim(),
                            binding.tietChallanNo.getText().toString().trim(),
                            binding.tietRemark.getText().toString().trim(),
                            fileManager.getFileModels());
                }
                break;

            case R.id.btn_add_files:
                // The add-files button opens the camera directly, in keeping with
                // setCameraOnly(true) in initUi.
                fileManager.gotoCamera();
                break;
        }
    }
}
