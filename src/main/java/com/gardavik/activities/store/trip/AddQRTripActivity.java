/*
 * Adds a trip from a scanned QR code, posting the request directly through the shared Volley
 * manager instead of a view model. A scan returns text that is parsed as a JSON array. Its first
 * object's fields are listed as trip details, and that same object, extended with site, employee,
 * location and time fields, becomes the request body. The server's answer ends the loading state
 * with a success or failure dialog. A parsing error is shown before any loading starts.
 */
package com.gardavik.activities.store.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.google.android.gms.vision.barcode.Barcode;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaBindingActivity;
import com.gardavik.databinding.ActivityMrnAddQrTripBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.scanner.QRScannerActivity;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddQRTripActivity extends BaseMediaBindingActivity {

    public static final String TAG = AddQRTripActivity.class.getName();
    /**
     * Matched in onActivityResult to pick out the QR scanner's result.
     */
    private static final int REQUEST_SCAN_QR = 6682;

    private ActivityMrnAddQrTripBinding binding;

    private ContentManager contentManager;

    public static Intent getIntent(Context context) {
        return new Intent(context, AddQRTripActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is read by initUi, initialiseListener and onActivityResult, so it must be
        // assigned here before any of them run.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrn_add_qr_trip);
        bindingCreated();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Scan QR & Add Trip", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(binding.root);
    }

    @Override
    public void initialiseListener() {
        binding.ivScanQr.setOnClickListener(this);
        binding.btnScanQr.setOnClickListener(this);
    }

    @Override
    public void addObservers() {

    }

    @Override
    public void setData() {
        // Nothing needs loading before a scan, so the content is revealed at once.
        contentManager.onLoadingFinished();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_QR) {
            if (data != null) {
                // resultCode is not checked: a null intent counts as cancelled, and a missing
                // barcode extra does nothing.
                Barcode barcode = data.getParcelableExtra(QRScannerActivity.INTENT_RESULT_EXTRA);
                if (barcode != null) {
                    try {
                        // The QR text must be a JSON array, and only its first object is used. An
                        // empty array or an empty object leaves json or nameArray null. The
                        // exception that follows is caught below and shown as an error, with no
                        // loading state.
                        JSONArray array = new JSONArray(barcode.displayValue);
                        JSONObject json = array.optJSONObject(0);

                        JSONArray nameArray = json.names();
                        for (int i = 0, count = nameArray.length(); i < count; i++) {
                            String key = nameArray.optString(i);
                            // Each key appends a line "key : value" after the text the view
                            // already holds, with the key passed through toCapWordSentence and the
                            // value through checkNA; an object with three keys adds three lines.
                            binding.tvTripDetails.setText(String.format("%s\n%s : %s",
                                    binding.tvTripDetails.getText(), StringUtils.toCapWordSentence(key),
                                    StringUtils.checkNA(json.optString(key))));
                        }

                        // Loading starts only after every field was read without an exception.
                        contentManager.onContentLoading();
                        createTrip(json);

                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(StringUtils.getError(e));
                    }
                }
            } else {
                ViewUtils.makeToast(this, "QR code scanning cancelled!");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_qr:
            case R.id.iv_scan_qr:
                Intent intent = new Intent(this, QRScannerActivity.class);
                intent.putExtra(QRScannerActivity.INTENT_HEADER_EXTRA, "Scan Trip QR");
                startActivityForResult(intent, REQUEST_SCAN_QR);
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
        }
    }

    public void createTrip(JSONObject jsonParams) {
        try {
            // The scanned object itself is extended, and JSONObject.put replaces any same-named
            // key the QR text carried, so these fields take the values set here.
            jsonParams.put("REQUEST_TYPE_SENT", "SCAN_QR_CODE");
            jsonParams.put("site_id", AppUtils.mySiteId());
            jsonParams.put("emp_id", AppUtils.myEmpId());

            double[] latLng = PreferenceUtils.getLastLocation(AppUtils.context());
            jsonParams.put("latitude", latLng[0]);
            jsonParams.put("longitude", latLng[1]);
            jsonParams.put("actual_timestamp", DateUtils.unixMillis());

            AppUtils.volley().executeServicesPostRequest(jsonParams, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonResponse) {
                    // A reply counts as success only when NetworkUtils.isRequestSuccessPhp accepts
                    // the body; otherwise the server's message is shown, and optString gives an
                    // empty string when that key is missing.
                    if (NetworkUtils.isRequestSuccessPhp(jsonResponse)) {
                        contentManager.onLoadingSuccess();
                        DialogUtils.showSuccessDialog(AddQRTripActivity.this, true, "Trip added successfully!", () -> {
                            // RESULT_OK is set before closing so the caller can tell a trip was
                            // added.
                            setResult(RESULT_OK);
                            onBackPressed();
                        });
                    } else {
                        contentManager.onLoadingFailed();
                        DialogUtils.showFailureDialog(AddQRTripActivity.this, jsonResponse.optString("message"));
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    // Network-level failures end the loading state and are reported through
                    // NetworkUtils.
                    contentManager.onLoadingFailed();
                    NetworkUtils.handleError(AddQRTripActivity.this, volleyError);
                }
            }, false);

        } catch (Exception e) {
            // A failure while adding fields or sending the request ends the loading state the
            // caller began and shows the error.
            e.printStackTrace();
            contentManager.onLoadingFailed();
            showError(StringUtils.getError(e));
        }
    }
}
