/*
 * Shows one scheduled service on a single-page pager and lets the user cancel its job card. The
 * three action buttons are found in initUi, so that must run before initialiseListener and setData
 * use them. Their labels come from the view model. Cancelling goes through a confirmation dialog,
 * disables the buttons and shows a loading state. The view model's status LiveData then ends the
 * loading and re-enables the buttons, and either returns RESULT_OK and closes or shows the failure
 * message.
 */
package com.gardavik.activities.pnm.services;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.pnm.service.ServiceDetailsFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.repos.pnm.service.DetailsRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

public class ServiceDetailsActivity extends BaseActivity {

    public static final String TAG = "com.gardavik.activities.pnm."
            + "services.ServiceDetailsActivity";

    // ui
    private ContentManager contentManager;
    private MaterialButton btnPositive;
    private MaterialButton btnNegative;
    private MaterialButton btnThirdAction;

    // view model
    private DetailsViewModel detailsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        setContentView(R.layout.activity_pnm_service_details);
    }

    @Override
    public void setUpToolBar() {
        super.setUpToolBar("Service Details", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        btnPositive = findViewById(R.id.btn_positive);
        btnNegative = findViewById(R.id.btn_negative);
        btnThirdAction = findViewById(R.id.btn_third_action);
    }

    @Override
    public void initialiseListener() {
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        btnThirdAction.setOnClickListener(this);
    }

    @Override
    public void setData() {
        StringUtils.setText(btnPositive, detailsViewModel.getSecondState());
        StringUtils.setText(btnThirdAction, detailsViewModel.getThirdState());
        StringUtils.setText(btnNegative, detailsViewModel.getNegativeState());

        // The observer is tied to this activity's lifecycle and ignores a null status. Any other
        // status first ends the loading view and re-enables the buttons that the cancel flow
        // disabled, then the status code decides what follows. Codes other than the two cancel
        // outcomes only get that reset.
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            if (contentStatusModel != null) {
                contentManager.onLoadingFinished();

                toggleClickViews(true);

                if (contentStatusModel.getStatusCode() == DetailsRepo.STATUS_CANCEL_JOBCARD_SUCCESS) {
                    // RESULT_OK is set before leaving so the launching screen can tell that the
                    // job card was cancelled.
                    setResult(RESULT_OK);
                    onBackPressed();
                } else if (contentStatusModel.getStatusCode() == DetailsRepo.STATUS_CANCEL_JOBCARD_FAILURE) {
                    DialogUtils.showFailureDialog(
                            this,
                            contentStatusModel.getStatusMessage()
                    );
                }
            }
        });
    }

    @Override
    public void setUpViewPager() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new ServiceDetailsFragment(), ServiceDetailsFragment.TAG);
        viewPager.setAdapter(viewPagerAdapter);

        // There is only one page and no tab layout, and the loading state is cleared as soon as
        // the adapter is set.
        contentManager.onLoadingFinished();
    }

    @Override
    public void toggleClickViews(boolean doToggle) {
        super.toggleClickViews(doToggle);

        // All three buttons are switched together, so none can be pressed while a cancel request
        // is pending; passing true turns them back on.
        btnPositive.setEnabled(doToggle);
        btnThirdAction.setEnabled(doToggle);
        btnNegative.setEnabled(doToggle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
            case R.id.btn_third_action:
                break;

            case R.id.btn_negative:
                // The cancel starts only once the user confirms. Its outcome comes back through
                // the status observer registered in setData, not as a return value here.
                DialogUtils.showYouSureDialog(this, "You're going to cancel this jobcard!", () -> {
                    // The buttons are disabled before the request so a second tap cannot send
                    // another cancellation; the observer enables them again when a status arrives.
                    toggleClickViews(false);

                    contentManager.onContentLoading("Requesting job card cancellation...");
                    detailsViewModel.cancelJobcard();
                }, null);
                break;

            default:
                super.onClick(view);
        }
    }
}
