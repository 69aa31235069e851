/*
 * Hosts one department-specific item form for a requisition and reacts to the form's progress. The
 * SearchViewModel created in onCreate supplies the department model: its name titles the toolbar
 * and its id picks which RequisitionBaseFragment subclass goes into the container. After a
 * two-second delay the activity starts observing that fragment's create-status LiveData. Each
 * status code is mirrored into the ContentManager, READY enables the add button and SUCCESS leaves
 * the screen. Tapping the add button is handed on to the fragment's onAddItem.
 */
package com.gardavik.activities.store.requisition;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.store.requisition.RequisitionBaseFragment;
import com.gardavik.fragments.store.requisition.RequisitionCivilFragment;
import com.gardavik.fragments.store.requisition.RequisitionDieselFragment;
import com.gardavik.fragments.store.requisition.RequisitionEquipmentFragment;
import com.gardavik.fragments.store.requisition.RequisitionHeaFragment;
import com.gardavik.fragments.store.requisition.RequisitionLubricantFragment;
import com.gardavik.fragments.store.requisition.RequisitionMechanicalFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.repos.store.requisition.ItemRepo;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

public class RequisitionItemAddActivity extends BaseActivity {

    public static final String TAG = RequisitionItemAddActivity.class.getCanonicalName();
    /**
     * Public intent-extra key built from the canonical class name, so it cannot clash with keys
     * that other activities build the same way.
     */
    public static final String INTENT_EXTRA_DEPARTMENT = TAG + ".extra_department_model";
    public static final String RESULT_EXTRA_EDIT_MODEL = TAG + ".result_extra_edit_model";

    private SearchViewModel searchViewModel;
    private RequisitionBaseFragment requisitionFragment;

    private ContentManager contentManager;
    private MaterialButton btnAddItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory gives the view model an ItemRepo bound to this activity. ViewModelProviders
        // returns the same instance across configuration changes, so the department model it
        // serves survives rotation.
        searchViewModel = ViewModelProviders.of(this, new SearchViewModel.Factory(new ItemRepo(this))).get(SearchViewModel.class);

        setContentView(R.layout.activity_requisition_item_add);

    }

    @Override
    public void setUpToolBar() {
        // Reads searchViewModel, so this can only run after onCreate has created it. For example,
        // a department named Civil gives the title "Civil Item".
        setUpToolBar(String.format("%s Item", searchViewModel.getDepartmentModel().getDeptName()), true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        btnAddItem = findViewById(R.id.btn_add_item);
    }

    @Override
    public void initialiseListener() {
        // The activity itself is the listener, so clicks arrive in onClick below.
        btnAddItem.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // No Data
    }

    @Override
    public void setUpViewPager() {

        // department id selects the item form fragment
        switch (searchViewModel.getDepartmentModel().getDeptId()) {
            // The six store departments each pick one fragment type. A new department needs its own
            // case here, since the transaction and onClick both use requisitionFragment.
            case App.Department.CIVIL:
                requisitionFragment = new RequisitionCivilFragment();
                break;
            case App.Department.MECHANICAL:
                requisitionFragment = new RequisitionMechanicalFragment();
                break;
            case App.Department.H_E_AND_A:
                requisitionFragment = new RequisitionHeaFragment();
                break;
            case App.Department.DIESEL:
                requisitionFragment = new RequisitionDieselFragment();
                break;
            case App.Department.EQUIPMENT:
                requisitionFragment = new RequisitionEquipmentFragment();
                break;
            case App.Department.LUBRICANT:
                requisitionFragment = new RequisitionLubricantFragment();
                break;

        }

        // commit schedules the transaction instead of running it at once, so the fragment is not
        // yet created when this method returns. replace also removes any fragment already in the
        // container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_container, requisitionFragment);
        fragmentTransaction.commit();

        // observe the fragment's status once it has been set up
        runOnUiAfterMillis(() -> {

            // Runs inside the delayed callback, after the committed form has had time to build its
            // status LiveData. The observer is tied to this activity's lifecycle.
            requisitionFragment.getCreateStatusModel().observe(this, contentStatusModel -> {

                // Every code, including READY and SUCCESS, reaches the ContentManager before the
                // branch below acts on it.
                contentManager.updateContentStatus(contentStatusModel.getStatusCode());
                // READY is the only code that enables the add button. SUCCESS leaves the screen
                // through onBackPressed. Any other code only updates the content status.
                if (contentStatusModel.getStatusCode() == Status.Content.READY) {
                    btnAddItem.setEnabled(true);
                } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                    // Leaving through onBackPressed closes the form after a successful create.
                    onBackPressed();
                }
            });

        }, 2000);

    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled here; toolbar and other clicks fall through to
        // BaseActivity.
        if (view.getId() == R.id.btn_add_item) {
            // Uses the fragment picked in setUpViewPager, so that method must have run before this
            // button is clicked.
            requisitionFragment.onAddItem();
        } else {
            super.onClick(view);
        }
    }

}
