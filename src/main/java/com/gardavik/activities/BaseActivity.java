/*
 * Provides the base for the app's screens: it wires the toolbar, an action-buttons sheet and
 * feedback helpers, and tracks network, GPS, location and permission broadcasts. Calling
 * setContentView runs the subclass hooks in a fixed order (toolbar, views, listeners, recycler,
 * pager, observers, data request, data binding) and then seeds the network and GPS flags from
 * current system state. onCreate must run first because it builds the receivers and the action
 * fragment that later steps and clicks use. onStart registers five receivers and onStop
 * unregisters the same five, so the pair must stay balanced across start/stop cycles. A launch
 * flag blocks repeated activity starts until the screen is restarted.
 */
package com.gardavik.activities;

import android.content.Context;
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
import com.gardavik.broadcasts.ConnectivityChangeReceiver;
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

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener,
        OnActionButtonsClickListener,
        OnErpPermissionChangeListener,
        OnNetworkBroadcastListener, OnGpsBroadcastListener,
        OnUserLocationChangeListener {

    /**
     * Used as the log tag and as the fragment tag when the actions sheet is shown.
     */
    public static final String TAG = BaseActivity.class.getCanonicalName();
    
    private ImageView ivBackAction;
    private MaterialButton btnShowActions;
    private PermissionBroadcast permissionBroadcast;
    private NetworkBroadcast networkBroadcast;
    private GpsBroadcast gpsBroadcast;
    private LocationBroadcast locationBroadcast;
    private ConnectivityChangeReceiver connectivityChangeReceiver;
    private ActionButtonsFragment actionButtonsFragment;

    /**
     * Both flags start false and are first set at the end of setContentView, then updated by the
     * broadcast callbacks.
     */
    private boolean networkAvailable = false;
    private boolean isGpsAvailable = false;
    /**
     * Set by either launchActivity overload and cleared only in onRestart, so a second launch
     * before returning is dropped.
     */
    private boolean isLaunching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each broadcast gets this activity as its listener; they are only created here and
        // registered later in onStart.
        permissionBroadcast = new PermissionBroadcast(this);
        networkBroadcast = new NetworkBroadcast(this);
        gpsBroadcast = new GpsBroadcast(this);
        locationBroadcast = new LocationBroadcast(this);
        connectivityChangeReceiver = new ConnectivityChangeReceiver();
        // Created once per activity instance and reused each time the actions button shows it.
        actionButtonsFragment = new ActionButtonsFragment(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The actions button is optional in a layout; when absent, the null checks here and in
        // toggleClickViews and toggleActionsButton skip it.
        btnShowActions = findViewById(R.id.btn_show_actions);
        if (btnShowActions != null) btnShowActions.setOnClickListener(this);
        // Hook order matters: views looked up in initUi must exist before initialiseListener
        // attaches listeners to them, and requestData and setData come last.
        setUpToolBar();
        initUi();
        initialiseListener();
        setUpRecycler();
        setUpViewPager();
        addObservers();
        requestData();
        setData();
        
        // Seeds the flags from current state instead of waiting for the first broadcast, which
        // arrives only after onStart registration.
        onNetworkBroadcast(NetworkUtils.isConnected(this));
        onGpsBroadcast(NetworkUtils.isGpsEnabled(this));
    }

    public abstract void setUpToolBar();

    /**
     * Every overload ends in the four-argument form; without a search flag the search icon stays
     * hidden.
     */
    public void setUpToolBar(String title, boolean defaultSubtitle) {
        setUpToolBar(title, defaultSubtitle, false);
    }

    public void setUpToolBar(String title, boolean defaultSubtitle, boolean showSearch) {
        setUpToolBar(title, null, defaultSubtitle, showSearch);
    }

    public void setUpToolBar(String title, String subtitle) {
        setUpToolBar(title, subtitle, false, false);
    }

    public void setUpToolBar(String title, String subtitle, boolean defaultSubtitle, boolean showSearch) {
        ivBackAction = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        if (ivBackAction != null) ivBackAction.setOnClickListener(this);
        // When defaultSubtitle is true, the site name from the stored user model replaces any
        // subtitle passed in.
        if (defaultSubtitle) subtitle = getUserModel().getSiteName();
        StringUtils.setText((TextView) findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title), title);
        // The subtitle is upper-cased, and null becomes an empty string so the view is cleared
        // rather than left stale.
        StringUtils.setText((TextView) findViewById(R.id.tv_toolbar_subtitle), subtitle != null ? subtitle.toUpperCase() : "");
        if (showSearch) setUpSearchView();
    }

    public void setUpSearchView() {
        ViewUtils.showViews(findViewById(R.id.iv_toolbar_search_icon));
        findViewById(R.id.iv_toolbar_search_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick replace this handling unless they call super.
        if (v.getId() == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) onBackPressed();
        else if (v.getId() == R.id.btn_show_actions) {
            actionButtonsFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    public UserModel getUserModel() {
        return PreferenceUtils.getUserModel(this);
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isGpsAvailable() {
        return isGpsAvailable;
    }

    public abstract void initUi();

    public abstract void initialiseListener();

    public void setUpRecycler() {

    }

    public void setUpViewPager() {

    }

    public void addObservers() {

    }

    public void requestData() {

    }

    public void setData() {

    }

    public void showKeyboard(EditText editText){
        InputUtils.showKeyboard(this, editText);
    }

    public void hideKeyboard() {
        InputUtils.hideKeyboard(this);
    }

    /**
     * Delay is in milliseconds and the runnable runs on the main thread through the shared
     * executor.
     */
    public void runOnUiAfterMillis(Runnable runnable, long delay) {
        ExecutorUtils.getInstance().executeOnMainDelayed(runnable, delay);
    }

    /**
     * Lets callers lock the back arrow and actions button, for example while work is in progress;
     * missing views are skipped.
     */
    public void toggleClickViews(boolean enable) {
        if (ivBackAction != null) ivBackAction.setEnabled(enable);
        if (btnShowActions != null) btnShowActions.setEnabled(enable);
    }


    public void showToast(String message) {
        ViewUtils.makeToast(this, message);
    }

    /**
     * The Interrupt variants use LENGTH_LONG, the LongInterrupt variants stay until dismissed
     * (LENGTH_INDEFINITE).
     */
    public void showInterrupt(String message) {
        showInterruptSnackbar(message, true, false);
    }

    public void showInterrupt(String message, boolean showActions) {
        showInterruptSnackbar(message, true, showActions);
    }

    public void showLongInterrupt(String message) {
        showInterruptSnackbar(message, false, false);
    }

    public void showLongInterrupt(String message, boolean showActions) {
        showInterruptSnackbar(message, false, showActions);
    }

    private void showInterruptSnackbar(String message, boolean dialog, boolean showActions) {
        // The snackbar anchors to the view with id root, so every layout using these helpers needs
        // one.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root), message, dialog ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        if (showActions) {
            // lift the snackbar above the bottom view
            View snackbarView = snackbar.getView();
            // The cast assumes the snackbar sits in a CoordinatorLayout; the 56 is added as raw
            // pixels to the existing bottom margin.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
            params.bottomMargin += 56;
            snackbarView.setLayoutParams(params);
        }
        snackbar.show();
    }

    public void showWarning(String message) {
        showWarning(message, null);
    }

    /**
     * With a listener the dialog passes it to the dialog helper; without one the plain variant is
     * shown.
     */
    public void showWarning(String message, Runnable listener) {
        if (listener != null) DialogUtils.showHeyDialog(this, message, listener);
        else DialogUtils.showHeyDialog(this, message);
    }

    public void showError(String message) {
        showError(message, null);
    }

    public void showError(String message, Runnable listener) {
        if (listener != null) DialogUtils.showFailureDialog(this, message, listener);
        else DialogUtils.showFailureDialog(this, message);
    }

    public void launchActivity(Intent intent) {
        // Example: a quick double tap on a list row calls this twice but starts only one activity,
        // until onRestart clears the flag.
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

    public void toggleActionsButton(boolean show) {
        if (btnShowActions != null) ViewUtils.toggleViewVisibility(show, btnShowActions);
    }
    
    /**
     * The four action callbacks and the negative one do nothing here; subclasses override the ones
     * they use.
     */
    @Override
    public void onAction1Clicked(String value) {

    }

    @Override
    public void onAction2Clicked(String value) {

    }

    @Override
    public void onAction3Clicked(String value) {

    }

    @Override
    public void onAction4Clicked(String value) {

    }

    @Override
    public void onActionNegativeClicked() {
        
    }

    public void setActions(List<String> values, boolean hasNegative) {
        // A null or empty list hides the actions button and leaves the fragment's previous actions
        // unchanged.
        if (values == null || values.size() == 0) {
            toggleActionsButton(false);
            return;
        }
        // Only the sheet's contents are updated here; the button's visibility is not changed by
        // this call.
        actionButtonsFragment.setActions(values, hasNegative);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after a launched activity re-enables launches.
        isLaunching = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 33 (TIRAMISU) the flag form keeps each receiver non-exported; older versions
        // use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(permissionBroadcast, new IntentFilter(Constants.Broadcast.USER_PERMISSION_CHANGE), Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(permissionBroadcast, new IntentFilter(Constants.Broadcast.USER_PERMISSION_CHANGE));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationBroadcast, new IntentFilter(Constants.Broadcast.USER_LOCATION_CHANGE), Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(locationBroadcast, new IntentFilter(Constants.Broadcast.USER_LOCATION_CHANGE));
        }
        // The network broadcast and the connectivity receiver both listen for CONNECTIVITY_ACTION,
        // each registered separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkBroadcast,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(networkBroadcast,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gpsBroadcast, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(gpsBroadcast, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(networkBroadcast, new
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onGpsBroadcast(boolean turnedOn) {
        // Stores the latest GPS state read by isGpsAvailable.
        isGpsAvailable = turnedOn;
    }

    @Override
    public void onNetworkBroadcast(boolean available) {
        Log.i(TAG, "onNetworkBroadcast: " + available);
        networkAvailable = available;
    }

    @Override
    public void onErpPermissionsChanged() {
        // The dialog cannot be dismissed, so after a permission change the only path is restarting
        // the app.
        DialogUtils.showHeyNonCancelableDialog(this, 
                getString(R.string.alert_erp_permission_change), AppUtils::restartApp);
    }

    @Override
    public void onUserLocationChanged(double latitude, double longitude) {

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each receiver registered in onStart is removed here; unregistering one that was never
        // registered throws IllegalArgumentException, so the two lists must match.
        unregisterReceiver(permissionBroadcast);
        unregisterReceiver(locationBroadcast);
        unregisterReceiver(networkBroadcast);
        unregisterReceiver(connectivityChangeReceiver);
        unregisterReceiver(gpsBroadcast);
    }
}
