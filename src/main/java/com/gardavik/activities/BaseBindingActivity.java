/*
 * Provides a shared base for screens. onCreate builds the four broadcast receivers and the
 * action-buttons sheet. Once bindingCreated is called, a fixed sequence of setup hooks runs,
 * ending with a network and GPS check. The receivers are registered in onStart and unregistered in
 * onStop, so their callbacks arrive only between those two calls; they update the cached network
 * and GPS flags or show a restart dialog when permissions change. Helpers wrap toasts, snackbars,
 * dialogs, keyboard control and guarded activity launches for subclasses.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.gardavik.R;
import com.gardavik.broadcasts.GpsBroadcast;
import com.gardavik.broadcasts.LocationBroadcast;
import com.gardavik.broadcasts.NetworkBroadcast;
import com.gardavik.broadcasts.PermissionBroadcast;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.ActionButtonsFragment;
import com.gardavik.listeners.OnActionButtonsClickListener;
import com.gardavik.listeners.OnErpPermissionChangeListener;
import com.gardavik.listeners.OnGpsBroadcastListener;
import com.gardavik.listeners.OnNetworkBroadcastListener;
import com.gardavik.listeners.OnUserLocationChangeListener;
import com.gardavik.models.UserModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.List;

/**
 * Base-activity that all activities implement.
 * Has implemented the listener to all the broadcast-receivers and provides custom helping methods.
 */

public abstract class BaseBindingActivity extends AppCompatActivity implements View.OnClickListener, OnActionButtonsClickListener,
        OnErpPermissionChangeListener, OnNetworkBroadcastListener, OnGpsBroadcastListener, OnUserLocationChangeListener {

    public static final String TAG = BaseActivity.class.getCanonicalName();
    private LocationBroadcast locationBroadcast;
    private PermissionBroadcast permissionBroadcast;
    private GpsBroadcast gpsBroadcast;
    private NetworkBroadcast networkBroadcast;
    /**
     * Cached states read through isNetworkAvailable and isGpsAvailable; they stay false until
     * onBindingCreated seeds them, then follow the broadcast callbacks.
     */
    private boolean networkAvailable = false, isGpsAvailable = false;
    private ImageView ivBackAction;
    private MaterialButton btnShowActions;
    /**
     * Guards launchActivity against starting a second screen from repeated taps; it is set on the
     * first launch and cleared only in onRestart, when this activity comes back from being
     * stopped.
     */
    private boolean isLaunching = false;
    private ActionButtonsFragment actionButtonsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each receiver gets this activity as its listener; they are only created here and
        // registered later in onStart.
        permissionBroadcast = new PermissionBroadcast(this);
        networkBroadcast = new NetworkBroadcast(this);
        gpsBroadcast = new GpsBroadcast(this);
        locationBroadcast = new LocationBroadcast(this);
        actionButtonsFragment = new ActionButtonsFragment(this);
    }

    public void bindingCreated() {
        onBindingCreated();
    }

    /**
     * Runs the setup hooks in a fixed order: initUi finds the views before listeners are attached,
     * recyclers are built and data is requested and set. The final two calls seed the network and
     * GPS flags from the current system state, so the flags hold a real value without waiting for
     * a broadcast.
     */
    public void onBindingCreated() {
        // Setting up the action buttons if there are any.
        btnShowActions = findViewById(R.id.btn_show_actions);
        // Not every layout has the actions button, so a missing view is skipped here and in the
        // other helpers that touch it.
        if (btnShowActions != null) btnShowActions.setOnClickListener(this);

        // Toolbar
        setUpToolBar();

        initUi();
        initialiseListener();
        setUpRecycler();
        setUpViewPager();
        addObservers();
        requestData();
        setData();
        onNetworkBroadcast(NetworkUtils.isConnected(this));
        onGpsBroadcast(NetworkUtils.isGpsEnabled(this));

    }

    public void addObservers() {
        // To be implemented by child classes.
    }

    public abstract void initUi();

    public abstract void initialiseListener();

    public void setUpRecycler() {
        // To be implemented by child classes.
    }

    public void setUpViewPager() {

    }

    public void requestData() {
        // To be implemented by child classes.
    }

    public void setData() {
        // To be implemented by child classes.
    }

    public abstract void setUpToolBar();

    /**
     * Every overload funnels into the four-argument form; this one starts with a null subtitle and
     * no search icon.
     */
    public void setUpToolBar(String title, boolean appendCompanyName) {
        setUpToolBar(title, appendCompanyName, false);
    }

    public void setUpToolBar(String title, boolean appendCompanyName, boolean showSearch) {
        setUpToolBar(title, null, appendCompanyName, showSearch);
    }

    public void setUpToolBar(String title, String subTitle) {
        setUpToolBar(title, subTitle, false, false);
    }

    /**
     * When appendCompanyName is true, the given subtitle is replaced by the stored user's site
     * name. A null subtitle becomes an empty string; otherwise it is shown in upper case, e.g. a
     * site name of Dock 4 shows as DOCK 4.
     */
    public void setUpToolBar(String title, String subTitle, boolean appendCompanyName, boolean showSearch) {
        ivBackAction = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        if (ivBackAction != null) ivBackAction.setOnClickListener(this);
        if (appendCompanyName) subTitle = getUserModel().getSiteName();
        StringUtils.setText((TextView) findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title), title);
        StringUtils.setText((TextView) findViewById(R.id.tv_toolbar_subtitle), subTitle != null ? subTitle.toUpperCase() : "");
        if (showSearch) setUpSearchView();
    }

    /**
     * Makes the search icon visible and routes its clicks to onClick, whose branches here only
     * cover the back icon and the actions button.
     */
    public void setUpSearchView() {
        ViewUtils.showViews(findViewById(R.id.iv_toolbar_search_icon));
        findViewById(R.id.iv_toolbar_search_icon).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard first, then performs the normal back navigation.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back icon goes through onBackPressed so the keyboard is hidden too; the actions
        // button shows the sheet with TAG as its fragment tag.
        int viewId = v.getId();
        if (viewId == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
            onBackPressed();
        } else if (viewId == R.id.btn_show_actions) {
            actionButtonsFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Reads the user from preferences on every call instead of caching it on the activity.
     */
    public UserModel getUserModel() {
        return PreferenceUtils.getUserModel(this);
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isGpsAvailable() {
        return isGpsAvailable;
    }

    public void showKeyboard(EditText etMessage) {
        InputUtils.showKeyboard(this, etMessage);
    }

    public void hideKeyboard() {
        InputUtils.hideKeyboard(this);
    }

    public void runOnUiAfterMillis(Runnable runnable, long tMillis) {
        ExecutorUtils.getInstance().executeOnMainDelayed(runnable, tMillis);
    }

    /**
     * Enables or disables the back icon and the actions button together, skipping whichever one
     * the layout lacks.
     */
    public void toggleClickViews(boolean enable) {
        if (ivBackAction != null) ivBackAction.setEnabled(enable);
        if (btnShowActions != null) btnShowActions.setEnabled(enable);
    }

    public void showToast(String message) {
        ViewUtils.makeToast(this, message);
    }

    public void showInterrupt(String message) {
        showInterruptSnackbar(message, true, false);
    }

    public void showInterrupt(String message, boolean keepAboveBottomView) {
        showInterruptSnackbar(message, true, keepAboveBottomView);
    }

    public void showLongInterrupt(String message) {
        showInterruptSnackbar(message, false, false);
    }

    public void showLongInterrupt(String message, boolean keepAboveBottomView) {
        showInterruptSnackbar(message, false, keepAboveBottomView);
    }

    /**
     * definite selects LENGTH_LONG; otherwise the snackbar stays until it is dismissed. It
     * attaches to the view with id root. With keepAboveBottomView, the bottom margin grows by 56
     * pixels, and the cast requires the snackbar view to carry CoordinatorLayout layout params.
     */
    private void showInterruptSnackbar(String message, boolean definite, boolean keepAboveBottomView) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root), message, definite ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        if(keepAboveBottomView) {
            View snackBarView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackBarView.getLayoutParams();
            params.bottomMargin += 56;
            snackBarView.setLayoutParams(params);
        }
        snackbar.show();
    }

    public void showWarning(String message) {
        showWarning(message, null);
    }

    /**
     * A null action selects the dialog variant without a positive-button callback.
     */
    public void showWarning(String message, Runnable positiveButtonAction) {
        if (positiveButtonAction != null) {
            DialogUtils.showHeyDialog(this, message, positiveButtonAction);
        } else {
            DialogUtils.showHeyDialog(this, message);
        }
    }

    public void showError(String message) {
        showError(message, null);
    }

    /**
     * Same null rule as showWarning, using the failure dialog instead.
     */
    public void showError(String message, Runnable positiveButtonAction) {
        if (positiveButtonAction != null) {
            DialogUtils.showFailureDialog(this, message, positiveButtonAction);
        } else {
            DialogUtils.showFailureDialog(this, message);
        }
    }

    /**
     * Only the first call starts an activity. Later calls are dropped until onRestart clears
     * isLaunching, so launches stay blocked while this activity is not stopped and restarted.
     */
    public void launchActivity(Intent intent) {
        if (!isLaunching) {
            isLaunching = true;
            startActivity(intent);
        }
    }

    public void launchActivity(Intent intent, int requestCode) {
        if (!isLaunching) {
            isLaunching = true;
            startActivityForResult(intent, requestCode);
        }
    }

    public void toggleActionsButton(boolean showButton) {
        if (btnShowActions != null) ViewUtils.toggleViewVisibility(showButton, btnShowActions);
    }

    /**
     * A null or empty list hides the actions button instead of updating the sheet; a non-empty
     * list is handed to the sheet along with hasNegativeAction.
     */
    public void setActions(List<String> actions, boolean hasNegativeAction) {
        if (actions != null && actions.size() != 0) {
            actionButtonsFragment.setActions(actions, hasNegativeAction);
        } else {
            toggleActionsButton(false);
        }
    }

    /* ================================== Life-cycle ================================================*/

    @Override
    protected void onRestart() {
        super.onRestart();
        isLaunching = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 33 (TIRAMISU) the export state must be given: the two app-defined actions are
        // registered as not exported and the two system actions as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(permissionBroadcast, new IntentFilter(Constants.Broadcast.USER_PERMISSION_CHANGE), RECEIVER_NOT_EXPORTED);
            registerReceiver(locationBroadcast, new IntentFilter(Constants.Broadcast.USER_LOCATION_CHANGE), RECEIVER_NOT_EXPORTED);
            registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_EXPORTED);
            registerReceiver(gpsBroadcast, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), RECEIVER_EXPORTED);
        } else {
            registerReceiver(permissionBroadcast, new IntentFilter(Constants.Broadcast.USER_PERMISSION_CHANGE));
            registerReceiver(locationBroadcast, new IntentFilter(Constants.Broadcast.USER_LOCATION_CHANGE));
            registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerReceiver(gpsBroadcast, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    @Override
    public void onUserLocationChanged(double latitude, double longitude) {
        // To be implemented by child classes.
    }

    @Override
    public void onGpsBroadcast(boolean isGpsAvailable) {
        // Only stores the flag; an override that skips super leaves isGpsAvailable stale, and the
        // same holds for the network callback below.
        this.isGpsAvailable = isGpsAvailable;
    }

    @Override
    public void onNetworkBroadcast(boolean isNetworkAvailable) {
        Log.i(TAG, "onNetworkBroadcast: " + isNetworkAvailable);
        this.networkAvailable = isNetworkAvailable;
    }

    @Override
    public void onErpPermissionsChanged() {
        // Any ERP permission change shows a dialog that cannot be cancelled, whose action is
        // AppUtils.restartApp.
        DialogUtils.showHeyNonCancelableDialog(this, getString(R.string.alert_erp_permission_change), AppUtils::restartApp);
    }

    @Override
    public void onAction1Clicked(String action) {
        // TO BE IMPLEMENTED BY CHILD CLASSES.
    }

    @Override
    public void onAction2Clicked(String action) {
        // TO BE IMPLEMENTED BY CHILD CLASSES.
    }

    @Override
    public void onAction3Clicked(String action) {
        // TO BE IMPLEMENTED BY CHILD CLASSES.
    }

    @Override
    public void onAction4Clicked(String action) {
        // TO BE IMPLEMENTED BY CHILD CLASSES.
    }

    @Override
    public void onActionNegativeClicked() {
        // TO BE IMPLEMENTED BY CHILD CLASSES.
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each receiver is registered in every onStart, so unregistering all four here keeps the
        // calls paired across repeated start and stop cycles.
        unregisterReceiver(permissionBroadcast);
        unregisterReceiver(locationBroadcast);
        unregisterReceiver(networkBroadcast);
        unregisterReceiver(gpsBroadcast);
    }

}
