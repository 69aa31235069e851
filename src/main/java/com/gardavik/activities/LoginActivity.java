/*
 * Login screen that checks the username and password fields and calls the view model's HRM login.
 * On success without a site prompt, it opens HomeActivity either directly or only after a device
 * ID save is accepted. A banner ViewPager2 shows saved server banners, or three bundled drawables
 * when none are saved, and moves on three seconds after each page change through a shared Handler
 * and Runnable. toggleClickViews disables the inputs and shows the loader during a request, and
 * each login callback re-enables them. A refused device ID leads to a dialog that clears
 * preferences and app data, tries to delete two stored image files and restarts this screen.
 */
package com.gardavik.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.ImageAdapter;
import com.gardavik.adapters.login.ImageOnlineAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.listeners.OnLoginListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.Device_IDSavedRequestResponse.SaveDeviceResponse;
import com.gardavik.models.loginImage.IdNamePathModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.AppViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click listener, so every wired view ends up in onClick, which picks the action
 * from the view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LoginActivity.class.getName();
    private EditText etUsername, etPassword;
    private CheckBox cbRemember;
    private ImageButton showHidePasswordButton;
    private TextView  tvVersion, tvPrivacyPolicy;
    private MaterialButton btnLogin, btnForgotPassword;
    AppViewModel appViewModel;
    private ContentManager contentManager;

    private ViewPager2 viewPager2;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity; sliderRunnable is posted to and removed from it.
     */
    private Handler sliderHandler = new Handler();
    private ImageAdapter imageAdapter;
    /**
     * Drawable ids for the offline slider; initUi creates the list empty and setOfflineAdapter
     * fills it.
     */
    private ArrayList<Integer> imageList;

    private ArrayList<IdNamePathModel> idNamePathModelArrayList;
    private ImageOnlineAdapter imageOnlineAdapter;
    /**
     * Only logged in the device-permission branch; nothing shown here changes it.
     */
    private Boolean isSessionCheck = false;
    /**
     * Read only when the device-refused dialog clears app data; the OR of this flag and
     * pendingFiles selects how AppUtils.clearAppData runs.
     */
    private  boolean pendingSlips= false;
    private boolean pendingFiles = false;
    private AttendanceRepo attendanceRepo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Scoped to this activity, so the same AppViewModel instance is returned while the
        // activity stays alive, including across configuration changes.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        setContentView(R.layout.activity_login);
        // Uses viewPager2 and imageList, which are assigned in initUi; both must be set before
        // this runs.
        decideAdapter();
        attendanceRepo = new AttendanceRepo(this);
        // The company config is requested here, again in onResume and again on each login tap.
        appViewModel.hitCompanyConfigApi(this);
    }


    /**
     * Server banners are used only when a saved LoginImageBannerModel has a non-null, non-empty
     * list; a missing model, a null list or an empty list each fall back to the bundled images.
     */
    private void decideAdapter() {
        LoginImageBannerModel loginBannerImageModel = PreferenceUtils.getLoginBannerImageModel(this);
        if (loginBannerImageModel != null) {
            idNamePathModelArrayList = loginBannerImageModel.getLoginBannersList();
            if (idNamePathModelArrayList != null) {
                if (idNamePathModelArrayList.size() > 0) {
                    setOnlineAdapter();
                } else {
                    setOfflineAdapter();
                }
            } else {
                setOfflineAdapter();
            }
        } else {

            setOfflineAdapter();
        }
    }

    private void setOnlineAdapter() {
        // The online adapter receives the banner list that decideAdapter just read from
        // preferences.
        imageOnlineAdapter = new ImageOnlineAdapter(this, idNamePathModelArrayList, viewPager2);
        viewPager2.setAdapter(imageOnlineAdapter);
        imageOnlineAdapter.notifyDataSetChanged();
        setViewPagerTransformer();
    }

    private void setOfflineAdapter() {

        // The adapter is built on imageList before the three drawables are added, and
        // notifyDataSetChanged runs before it is attached to the pager.
        imageAdapter = new ImageAdapter(this, imageList, viewPager2);
        imageList.add(R.drawable.splash_bg);
        imageList.add(R.drawable.splash_bg2);
        imageList.add(R.drawable.splash_bg_3);
        imageAdapter.notifyDataSetChanged();
        viewPager2.setAdapter(imageAdapter);
        setViewPagerTransformer();
    }

    /**
     * Shared by both adapters: turning off clipping lets neighbouring pages show at the edges,
     * three pages are kept offscreen, and the scaling transformer and auto-advance callback are
     * installed.
     */
    private void setViewPagerTransformer() {

        viewPager2.setClipToPadding(false);
        viewPager2.setClipChildren(false);
        viewPager2.setOffscreenPageLimit(3);
        // Child 0 of a ViewPager2 is its internal RecyclerView; switching off over-scroll there
        // removes the edge glow when paging past either end.
        viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(0));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Height scale runs from 1.0 on the centred page to 0.85 one page away; position
                // 0.5 gives r = 0.5 and scaleY 0.85 + 0.075 = 0.925.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            }
        });
        viewPager2.setPageTransformer(compositePageTransformer);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Removing before posting keeps at most one advance pending, so every selection,
                // including a manual swipe, restarts the 3000 ms wait.
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, 3000);
            }
        });


    }

    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // When the move changes the page, onPageSelected posts this runnable again, so the
            // slider keeps moving every 3 seconds.
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
        }
    };

    @Override
    public void initUi() {

        // The content manager wraps the activity's root view and drives the loader that setData
        // and toggleClickViews control.
        contentManager = new ContentManager(ViewUtils.getRootView(this));
        etUsername = findViewById(R.id.et_user_id);
        etPassword = findViewById(R.id.et_password);
        showHidePasswordButton = findViewById(R.id.ib_showPassword);
        cbRemember = findViewById(R.id.cb_remember_me);
        tvVersion = findViewById(R.id.tv_version);
        btnLogin = findViewById(R.id.btn_login);
        btnForgotPassword = findViewById(R.id.btn_forgot_password);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        viewPager2 = findViewById(R.id.viewPager2);
        // Both lists start empty here; decideAdapter may later replace idNamePathModelArrayList
        // with the saved banner list.
        imageList = new ArrayList<>();
        idNamePathModelArrayList = new ArrayList<>();
        try {
            // Flag 0 asks for no extra package data, since only versionName is read; if the lookup
            // throws, the error is printed and the label keeps its layout text.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setText("Version : " + version);
            Log.d("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialiseListener() {


        btnLogin.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
        // These four views share onClick, which chooses the action by the clicked view's id.
        tvPrivacyPolicy.setOnClickListener(this);
        showHidePasswordButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        appViewModel.hitCompanyConfigApi(this);

    }

    @Override
    public void setUpRecycler() {

    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setData() {
        // Tells the content manager that loading has finished.
        contentManager.onLoadingFinished();


    }

    private boolean isRequestValid() {
        // The && short-circuits, so the password is checked only after the username passes; the
        // method returns true only when neither field is invalid.
        return !StringUtils.isInvalid(etUsername, "Please enter username!") && !StringUtils.isInvalid(etPassword, "Please enter password!");
    }

    @Override
    public void onClick(View v) {
        // Ids are matched in an if/else chain; an id with no branch falls through with no action.
        int id = v.getId();
        if (id == R.id.tv_privacy_policy) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("FILE_NAME", "Privacy Policy");
                // The privacy URL comes from a string resource and goes to WebViewActivity under
                // FILE_PATH, with the title under FILE_NAME.
                intent.putExtra("FILE_PATH", getString(R.string.privacy_policy_url));
                startActivity(intent);

        } else if (id == R.id.btn_login) {

                // With no connection, nothing is validated or sent and a failure dialog appears
                // instead.
                if (NetworkUtils.isConnected(this)) {
                    if (isRequestValid()) {
                        appViewModel.hitCompanyConfigApi(this);
                        // Both fields are trimmed before sending, so leading or trailing spaces in
                        // the password are dropped.
                        appViewModel.requestLoginByHRM(this, etUsername.getText().toString().trim(), etPassword.getText().toString().trim(), new OnLoginListener() {
                            @Override
                            public void onLoginSuccess(boolean promptSelectSite, boolean promptTnc) {
                                // After these two calls the inputs are enabled and the loader is
                                // off, whichever branch follows.
                                toggleClickViews(false);
                                toggleClickViews(true);
                                PreferenceUtils.saveBoolean(LoginActivity.this, PreferenceUtils.KEY_FRESH_LOGIN, true);
                                appViewModel.onSiteChanged(null);
                                LogUtils.i(TAG, "onLoginSuccessnotcds");
                                LogUtils.i(TAG, "onLoginSuccessnotcds: " + PreferenceUtils.getCompanyConfig(LoginActivity.this));
                                // When promptSelectSite is true, the user stays on this screen
                                // with an alert and no navigation happens.
                                if (promptSelectSite) {
                                    DialogUtils.showAlert(LoginActivity.this, "Primary work location not set,Please contact to your HR");
                                } else {

                                    // A missing company config skips the device check and opens
                                    // Home straight away.
                                    if (PreferenceUtils.getCompanyConfig(LoginActivity.this) != null) {


                                        if (PreferenceUtils.getCompanyConfig(LoginActivity.this).getCompanyConfiguration().isDeviceLoginPermissionRequired()) {
                                            Log.d("jshfg1", String.valueOf(isSessionCheck));

                                            // When device login permission is required, Home opens
                                            // only after the device ID save returns status 200.
                                            // Any other status shows the server message in the
                                            // showDeviceRefusedDialog.
                                            appViewModel.saveDeviceId(false);
                                            // The observer is bound to this activity's lifecycle,
                                            // so it stops receiving updates once the activity is
                                            // destroyed.
                                            appViewModel.getSaveDeviceResponse().observe(LoginActivity.this, new Observer<SaveDeviceResponse>() {
                                                @Override
                                                public void onChanged(SaveDeviceResponse saveDeviceResponse) {
                                                    // Any status other than 200, such as 401 or 500,
                                                    // goes to the refused dialog; the message must be
                                                    // non-null for the log call before it.
                                                    if (saveDeviceResponse.getStatus() != 200) {
                                                        Log.d("jshfg1", saveDeviceResponse.getMessage().toString());
                                                        showDeviceRefusedDialog(saveDeviceResponse.getMessage());
                                                    } else {
                                                        PreferenceUtils.saveBoolean(LoginActivity.this, PreferenceUtils.KEY_FRESH_LOGIN, true);
                                                        appViewModel.onSiteChanged(null);
                                                        LogUtils.i(TAG, "onLoginSuccessnotcds");
                                                        LogUtils.i(TAG, "onLoginSuccessnotcds: " + PreferenceUtils.getCompanyConfig(LoginActivity.this));
                                                        toggleClickViews(true);
                                                        Log.d("jshfg2", saveDeviceResponse.getMessage().toString());
                                                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                                        startActivity(intent);
                                                        // finish() removes the login screen so that Back
                                                        // from Home does not return here.
                                                        finish();

                                                    }
                                                }
                                            });
                                        } else {
                                            toggleClickViews(true);
                                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        toggleClickViews(true);
                                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }


                                }
                            }

                            @Override
                            public void onLoginFailed(String message) {
                                // The inputs are re-enabled so the user can retry, then the
                                // failure message from the login call is shown.
                                LogUtils.i(TAG, "onLoginFailed: ");
                                toggleClickViews(true);
                                DialogUtils.showFailureDialog(LoginActivity.this, message);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Volley errors only re-enable the inputs; no message is shown for
                                // them.
                                toggleClickViews(true);
                            }
                        });
                    }
                } else {
                    DialogUtils.showFailureDialog(this, "No Internet Connection");
                }
        } else if (id == R.id.ib_showPassword) {
                // The masked state is found by comparing against the PasswordTransformationMethod
                // singleton; when it matches, the text is revealed and the icon switches to the
                // visibility-off image.
                if (etPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    ((ImageView) (v)).setImageResource(R.drawable.outline_visibility_off_24);

                    //Show Password
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((ImageView) (v)).setImageResource(R.drawable.outline_visibility_24);

                    //Hide Password
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                etPassword.setSelection(etPassword.getText().length());
        }

    }


    @Override
    public void toggleClickViews(boolean enable) {
        // The loader is shown whenever the inputs are disabled and hidden when they are enabled;
        // the eye button and privacy link are not changed here.
        super.toggleClickViews(enable);
        etUsername.setEnabled(enable);
        etPassword.setEnabled(enable);
        cbRemember.setEnabled(enable);
        btnLogin.setEnabled(enable);
        btnForgotPassword.setEnabled(enable);
        contentManager.enableLoader(!enable);
    }

    /**
     * Non-cancelable dialog whose OK button clears every preference and finishes this activity;
     * the other button only cancels the dialog.
     */
    private void Alert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Display a message on alert dialog
        builder.setMessage(message);

        // Set a positive button and its click listener on alert dialog
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        PreferenceUtils.clearAllPreferences(LoginActivity.this);
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();


                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }

                });

        builder.show();
    }
    /**
     * Shown when the device ID save is refused, with the server message as its body;
     * setCancelable(false) keeps Back and outside taps from dismissing it.
     */
    private void showDeviceRefusedDialog (String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        PreferenceUtils.clearAllPreferences(LoginActivity.this);
                        // Asks the server to clear the device token using the bearer token held in
                        // StringUtils; the observer ignores the result, so the reset below runs
                        // without waiting for it.
                        appViewModel.clearDeviceToken(StringUtils.bearerToken);
                        appViewModel.getClearDeviceTokenResponse().observe(LoginActivity.this, new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean aBoolean) {
                            }
                        });
                        // pending data to sync decides how app data is cleared
                        AppUtils.clearAppData(pendingSlips || pendingFiles, true);
                        PreferenceUtils.clearAllPreferences(LoginActivity.this);
                        // After the view model reset, the stored face images are removed and a new
                        // login screen starts, and finish() then drops this instance.
                        appViewModel.reset();
                        deleteBioMetricFileFromStorage();

                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }

                });

        builder.show();
    }
    private void deleteBioMetricFileFromStorage() {
        // Runs only when AppUtils.checkPermissions passes; otherwise nothing is deleted and no
        // message is shown.
        String filename = Constants.BULK_IMAGE_FILE;
        if (AppUtils.checkPermissions(this, true)) {
            if (isExternalStorageAvailableForRW()) {
                // Both files sit in the app-specific external folder RapidModel; the delete
                // results are ignored, so a failed delete leaves a file in place with no message.
                final File file = new File(LoginActivity.this.getExternalFilesDir("RapidModel"), filename);
                final File compressedFile = new File(LoginActivity.this.getExternalFilesDir("RapidModel"), Constants.SINGLE_USER_IMAGE_FILE);
                if (file.exists()) {
                    file.delete();
                }
                if (compressedFile.exists()) {
                    compressedFile.delete();
                }
            } else {
                Toast.makeText(this, "External Storage Not Available For RW", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private boolean isExternalStorageAvailableForRW() {
        // Only MEDIA_MOUNTED counts, so a read-only mount or missing media returns false and leads
        // to the toast above.
        final String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(extStorageState)) {
            return true;
        }

        return false;
    }


}
