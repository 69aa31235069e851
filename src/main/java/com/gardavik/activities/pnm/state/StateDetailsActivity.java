/*
 * Shows one plant or machine and lets the user change its state, attaching feedback and images.
 * The update button works in two stages kept by buttonActionChanged. The first press asks the view
 * model for the possible states, whose arrival opens a picker sheet. Picking a state flips the
 * flag, relabels the button, reveals the update card and files view, and opens a feedback dialog.
 * A later press validates the state, feedback and files and sends them with the item's id; the
 * status LiveData then shows a success dialog that closes with RESULT_OK, or a failure dialog.
 */
package com.gardavik.activities.pnm.state;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.pnm.MachineDetailsFragment;
import com.gardavik.fragments.pnm.PlantDetailsFragment;
import com.gardavik.fragments.pnm.state.PossibleStateSheetFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.state.DetailsViewModel;

public class StateDetailsActivity extends BaseActivity {

    public static final String TAG = "com.gardavik.activities.pnm"
            + ".state.StateDetailsActivity";

    // ui
    private ContentManager contentManager;
    private MaterialButton btnChangeState;
    private TextView tvNewState;
    private TextView tvFeedback;

    // view model
    private DetailsViewModel detailsViewModel;

    // file manager
    private FileManager fileManager;

    // values for storing new state
    private PnmStateModel newStateModel;
    /**
     * Holds the text returned by the feedback dialog; isValid checks it before it is sent.
     */
    private String newStateFeedback;
    /**
     * Stays false until a state is picked from the sheet and decides whether the update button
     * fetches states or submits the change. Nothing here sets it back to false.
     */
    private boolean buttonActionChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        setContentView(R.layout.activity_pnm_state_details);
    }

    @Override
    public void setUpToolBar() {
        super.setUpToolBar("State Details", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        // Files picked on this screen are held by the file manager and sent with the update; its
        // view stays hidden until a new state is chosen.
        fileManager = new FileManager(this, "PNM_STATES");
        fileManager.setFileView(findViewById(R.id.mcv_files_view));
        fileManager.hideFilesView();

        // The update card stays hidden until updateNewState shows it.
        ViewUtils.hideViews(findViewById(R.id.mcv_update_state));

        btnChangeState = findViewById(R.id.btn_update_state);
        tvNewState = findViewById(R.id.tv_new_state);
        tvFeedback = findViewById(R.id.tv_feedback);
    }

    @Override
    public void setData() {

    }

    @Override
    public void initialiseListener() {
        btnChangeState.setOnClickListener(this);
        tvNewState.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    @Override
    public void setUpViewPager() {

        // Any status other than SUCCESS is treated as a failure and its message is shown, and both
        // paths end the loading view first. On success the result is set before the dialog, and
        // dismissing the dialog runs onBackPressed to close the screen.
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                setResult(RESULT_OK);
                DialogUtils.showSuccessDialog(this, true,
                        "Plant/Equipment state updated successfully.", this::onBackPressed);
            } else {
                contentManager.onLoadingSuccess();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
            }
        });

        detailsViewModel.getPnmStateModelsMutable().observe(this, pnmStateModels -> {
            // A null or empty list fails the loading view with a message instead of opening an
            // empty picker.
            if (pnmStateModels != null && pnmStateModels.size() > 0) {
                // there are some states to show. Let's show them
                showStatesFragment();
                contentManager.onLoadingFinished();
            } else {
                contentManager.onLoadingFailed(this, "Couldn't find states list.");
            }
        });

        // The details fragment is added right away from the model the view model already holds,
        // independent of any fetched states.
        setUpDetailsFragment();

        contentManager.onLoadingFinished();
    }

    private void setUpDetailsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment detailsFragment;
        Bundle bundle;

        // isPlant decides which fragment class and which argument key receive the model. Both
        // branches replace whatever is in ll_container, so calling this again swaps the fragment
        // rather than stacking another.
        if (detailsViewModel.isPlant()) {
            detailsFragment = new PlantDetailsFragment();
            bundle = new Bundle();
            bundle.putParcelable(PlantDetailsFragment.ARG_EXTRA_PLANT_MODEL,
                    detailsViewModel.getPnmModel().showExtra(true));
            detailsFragment.setArguments(bundle);
            ft.replace(R.id.ll_container, detailsFragment);
            ft.commit();
        } else {
            detailsFragment = new MachineDetailsFragment();
            bundle = new Bundle();
            bundle.putParcelable(MachineDetailsFragment.ARG_EXTRA_MACHINE_MODEL,
                    detailsViewModel.getPnmModel().showExtra(true));
            detailsFragment.setArguments(bundle);
            ft.replace(R.id.ll_container, detailsFragment);
            ft.commit();
        }
    }

    private void showStatesFragment() {
        PossibleStateSheetFragment fragment = new PossibleStateSheetFragment();
        // The picked state is stored before updateNewState reads it. The sheet can be reopened by
        // tapping the new-state text to choose again.
        fragment.setOnStateChangeListener(pnmStateModel -> {
            newStateModel = pnmStateModel;
            updateNewState();
        });
        // The sheet and the feedback dialog use different tags, TAG with a suffix and TAG alone,
        // so the fragment manager can hold both at once.
        fragment.show(getSupportFragmentManager(), TAG + ".fragment2");
    }

    private void updateNewState() {
        // The flag is set first so the next press of the button submits instead of fetching states
        // again.
        buttonActionChanged = true;
        btnChangeState.setText("Update");
        ViewUtils.showViews(findViewById(R.id.mcv_update_state));
        fileManager.showFilesView();

        // The state's colour string is used both to tint the background and, through
        // Color.parseColor, to colour the text. parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        ViewUtils.colorBackground(tvNewState, newStateModel.getColorRgb());
        tvNewState.setTextColor(Color.parseColor(newStateModel.getColorRgb()));
        tvNewState.setText(newStateModel.getName());

        // Feedback is requested straight after a state is picked; tapping the feedback text
        // reopens the same dialog.
        showReasonFragment();
    }

    private void showReasonFragment() {
        ReasonFragment reasonFragment = new ReasonFragment();
        reasonFragment.setTitle("Add Feedback");
        reasonFragment.setLabel("Give your feedback here");
        reasonFragment.setOnReasonListener(reason -> {
            // Each answer replaces the previous feedback.
            newStateFeedback = reason;
            updateFeedback();
        });
        reasonFragment.show(getSupportFragmentManager(), TAG);
    }

    private void updateFeedback() {
        tvFeedback.setText(newStateFeedback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_state:
                // Before a state is picked, a press only fetches the list of states; afterwards it
                // validates and submits.
                if (buttonActionChanged) {
                    if (isValid()) {
                        contentManager.onContentLoading("Updating equipment/plant state...");
                        // The item's id, the chosen state, the feedback and the attached files go
                        // in one call, and the outcome arrives through the status observer.
                        detailsViewModel.updateState(detailsViewModel.getPnmModel().getId(),
                                newStateModel, newStateFeedback, fileManager.getFileModels());
                    }
                } else {
                    contentManager.onContentLoading("Fetching states....");
                    detailsViewModel.getPnmStates();
                }
                break;

            case R.id.tv_new_state:
                showStatesFragment();
                break;

            case R.id.tv_feedback:
                showReasonFragment();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the permission prompt, code 12 opens the file browser and code 10 opens the
        // camera.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        // This point is reached only when the first permission was granted. The request code picks
        // the file browser, gallery or camera, and any other code does nothing.
        if (requestCode == App.Usage.BROWSER)
            fileManager.gotoFileBrowser();
        else if (requestCode == App.Usage.GALLERY)
            fileManager.gotoGallery();
        else if (requestCode == App.Usage.CAMERA)
            fileManager.gotoCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are dropped. Gallery and browser results carry the picked
        // files in data, while the camera branch adds a file without reading data.
        if (requestCode == App.SystemIntent.GALLERY) {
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

    private boolean isValid() {
        // The checks run in the order state, feedback, files, and only the first failure is
        // reported in a dialog.
        if (newStateModel == null) {
            DialogUtils.showHeyDialog(this, "Please choose a state first!");
            return false;
        } else if (StringUtils.isInvalid(newStateFeedback)) {
            DialogUtils.showHeyDialog(this, "Please give your feedback!");
            return false;
        } else if (!fileManager.hasFileModels()) {
            DialogUtils.showHeyDialog(this, "Please add images of the equipment/plant!");
            return false;
        }
        return true;
    }
}
