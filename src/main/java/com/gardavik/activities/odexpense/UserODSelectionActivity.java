/*
 * Shows two option cards for the OD tab and starts the next screen based on which card is tapped.
 * The admin card opens the OD approval list. The user card opens the user OD list only when the
 * location check passes, and otherwise shows a no-GPS alert. initUi assigns the card views and
 * builds the loader dialog, so it must run before initialiseListener, which would otherwise
 * dereference null cards. The activity itself is the click listener for both cards.
 */
package com.gardavik.activities.odexpense;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Constants;
import com.gardavik.managers.ContentManager;
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.MarkAttendanceViewModel;

import java.io.File;

/**
 * <h1>UserODSelectionActivity</h1>
 * <p>
 * This Activity that contains the admin's or high-range
 * employees options for the OD tab.
 *
 */
public class UserODSelectionActivity extends BaseActivity {

    private Toolbar toolbar;

    private CardView adminCardView, userCardView;
    private ProgressBar progressBar;
    private AlertDialog alertDialog;
    private MarkAttendanceViewModel markAttendanceViewModel;
    /**
     * Name of the image file kept in the app-specific external folder that filePath names. The
     * file handle is built from both values in initUi.
     */
    private final String fileName = com.gardavik.constants.Constants.SINGLE_USER_IMAGE_FILE;
    private String filePath = "RapidModel";

    private File mySingleUserFile;
    private ContentManager contentManager;

    private boolean hitDetailsApi = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selection_od_user);
        // Clears the globally shared sync flag each time this screen is created.
        Constants.isSyncing=false;
        Log.d("Activity Created is ","UserODSelectionActivity");
    }

    @Override
    public void setUpToolBar() {
        // The toolbar id comes from a different R class than the layout ids used elsewhere in this
        // activity.
        toolbar = findViewById(com.gardavik.nkcnyggshrm.R.id.toolbar_);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the toolbar navigation icon act the same as the system back action.
                onBackPressed();
            }
        });
    }

    @Override
    public void initUi() {
        // getExternalFilesDir resolves (and creates if needed) the app-private external subfolder
        // named by filePath, and the single-user file lives inside it.
        mySingleUserFile = new File(getExternalFilesDir(filePath), fileName);
        // The factory supplies an offline attendance repository. ViewModelProviders returns the
        // same view model instance while this activity's scope survives configuration changes.
        markAttendanceViewModel = ViewModelProviders.of(this, new MarkAttendanceViewModel.Factory(new AttendanceOfflineRepo(this))).get(MarkAttendanceViewModel.class);
        // loader must run first because it is what assigns alertDialog. The three calls that
        // follow would throw on a null dialog.
        loader();
        alertDialog.hide();
        alertDialog.cancel();
        alertDialog.setCancelable(false);
        contentManager = new ContentManager(findViewById(R.id.root));

        adminCardView = findViewById(R.id.card_admin_task_mgmt);
        userCardView = findViewById(R.id.card_user_task_mgmt);
    }

    @Override
    public void initialiseListener() {
        // Both cards route to this activity's onClick, which tells them apart by view id.
        adminCardView.setOnClickListener(this);
        userCardView.setOnClickListener(this);
    }




    /**
     * Method responsible for hitting Attendance Details API to refresh data.
     */
    private void hitAttendanceDetailsApi() {
        if (NetworkUtils.isConnected(this)) {
            if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
                AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                    @Override
                    public void onAuthenticationResponse(String response) {
                        String utcDate = DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                        markAttendanceViewModel.hitAttendanceDetailsApi(UserODSelectionActivity.this, String.valueOf(utcDate), mySingleUserFile,1,"");

                    }

                    @Override
                    public void onAuthenticationFailed(String message) {

                    }
                });
            } else {
                String utcDate = DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                markAttendanceViewModel.hitAttendanceDetailsApi(UserODSelectionActivity.this, String.valueOf(utcDate), mySingleUserFile,1,"");
            }
        }

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.card_admin_task_mgmt) {
            // Passes the fixed value 2 to the approval list's instance factory.
            startActivity(ApproveODListActivity.Companion.getInstance(this, 2));
        } else if (id == R.id.card_user_task_mgmt) {
            // The user list opens only when DialogUtils.checkLocation returns true. Any other
            // result shows the no-GPS message instead.
            if (DialogUtils.checkLocation(this)) {
                startActivity(com.gardavik.activities.odexpense.UserODListActivity.Companion.getInstance(this));

            } else {
                DialogUtils.showAlertMessageNoGps(this);
            }
        }
    }

    private void loader() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dahsboard_loader, null);
        progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The progress bar is attached only if the current content view contains ll_progress_bar.
        // Otherwise it is created but never shown.
        LinearLayout liLayout = findViewById(R.id.ll_progress_bar);
        if (liLayout != null) {
            liLayout.addView(progressBar);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        builder.setView(view);
        // The dialog is created and shown at once. initUi then hides and cancels it, so it is not
        // left visible after setup.
        alertDialog = builder.create();
        alertDialog.show();
    }

}
