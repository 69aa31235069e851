/*
 * Shows the value choices for one filter field, backed by a FilterViewModel shared through the
 * host activity. setData picks the project and module branch, loads the saved default filter into
 * lastFilterModel and observes the view model's option lists. Each list arrives at a setUp method
 * that builds radio buttons whose view ids are the model ids, then checks the saved one. The view
 * model's selection type decides, through setSelection, which single group or date row is visible.
 * User choices flow back to the view model through onCheckedChanged and the date dialog.
 */
package com.gardavik.fragments;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.pnm.CategoryModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.models.pnm.service.ServiceRequestModel;
import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.models.pnm.service.ServiceTypeModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.FilterViewModel;

import java.util.Calendar;
import java.util.List;

/**
 * Implements the group listener itself, so one onCheckedChanged serves every radio group and tells
 * them apart by group id.
 */
public class FilterValueFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = FilterValueFragment.class.getName();

    private FilterViewModel filterViewModel;
    /**
     * Saved filter whose values choose the option each setUp method checks and the dates shown at
     * start.
     */
    private FilterModel lastFilterModel;

    private RadioGroup rgStoreSite;
    private RadioGroup rgStoreDepartment;
    private TextView tvFrom;
    private TextView tvTo;

    private RadioGroup rgPnmServiceRequest;
    private RadioGroup rgPnmServiceType;
    private RadioGroup rgPnmServiceState;

    private RadioGroup rgPnmState;
    private RadioGroup rgPnmCategory;

    /**
     * Resource id of the view setSelection showed last, so that view can be hidden on the next
     * change; -1 means nothing has been shown yet.
     */
    private int lastSelectedResId = -1;
    private boolean setCheck = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity that ask for
        // FilterViewModel get this same instance and its selections.
        filterViewModel = ViewModelProviders.of(getActivity()).get(FilterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_values, container, false);
    }

    @Override
    public void initUi(View view) {
        rgStoreSite = view.findViewById(R.id.rg_site);
        rgStoreDepartment = view.findViewById(R.id.rg_department);
        tvFrom = view.findViewById(R.id.tv_from_date);
        tvTo = view.findViewById(R.id.tv_to_date);

        rgPnmServiceRequest = view.findViewById(R.id.rg_service_request);
        rgPnmServiceType = view.findViewById(R.id.rg_service_type);
        rgPnmServiceState = view.findViewById(R.id.rg_service_state);

        rgPnmState = view.findViewById(R.id.rg_pnm_state);
        rgPnmCategory = view.findViewById(R.id.rg_pnm_category);
    }

    @Override
    public void initialiseListener(View view) {
        // Only the groups of the current project get this fragment as listener; groups of the
        // other project never report changes here.
        if (filterViewModel.getProject() == App.Project.STORE) {
            view.findViewById(R.id.btn_from_date).setOnClickListener(this);
            view.findViewById(R.id.btn_to_date).setOnClickListener(this);

            rgStoreSite.setOnCheckedChangeListener(this);
            rgStoreDepartment.setOnCheckedChangeListener(this);
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            rgPnmServiceRequest.setOnCheckedChangeListener(this);
            rgPnmServiceType.setOnCheckedChangeListener(this);
            rgPnmServiceState.setOnCheckedChangeListener(this);
            rgPnmState.setOnCheckedChangeListener(this);
            rgPnmCategory.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void setData(View view) {
        // Observed with this fragment as owner, so each new selection type swaps the visible group
        // through setSelection.
        filterViewModel.getSelectionType().observe(this, this::setSelection);
        if (filterViewModel.getProject() == App.Project.STORE) {
            lastFilterModel = filterViewModel.getDefaultStoreFilter();
            filterViewModel.getStoreSiteModelsMutable().observe(this, this::setUpSites);
            filterViewModel.getStoreDepartmentModelsMutable().observe(this, this::setUpDepartments);
            // A stored date of zero or less counts as unset and leaves the label as laid out.
            if (lastFilterModel.getStoreDateFrom() > 0)
                tvFrom.setText(DateUtils.getFilterDate(false, lastFilterModel.getStoreDateFrom()));
            if (lastFilterModel.getStoreDateTo() > 0)
                tvTo.setText(DateUtils.getFilterDate(false, lastFilterModel.getStoreDateTo()));
        } else if (filterViewModel.getProject() == App.Project.PNM) {
            // PnM services use the service filter and PnM states the state filter. Any other
            // module id leaves lastFilterModel null and registers no list observers.
            if (filterViewModel.getModuleId() == App.Module.PNM_SERVICES) {
                lastFilterModel = filterViewModel.getDefaultPnmServiceFilter();
                filterViewModel.getPnmServiceRequestModelsMutable().observe(this, this::setUpServiceRequests);
                filterViewModel.getPnmServiceTypeModelsMutable().observe(this, this::setUpServiceTypes);
                filterViewModel.getPnmServiceStateModelsMutable().observe(this, this::setUpServiceStates);
                filterViewModel.getPnmStateModelsMutable().observe(this, this::setUpPnmStates);
            } else if (filterViewModel.getModuleId() == App.Module.PNM_STATES) {
                lastFilterModel = filterViewModel.getDefaultPnmStateFilter();
                filterViewModel.getStoreSiteModelsMutable().observe(this, this::setUpSites);
                filterViewModel.getPnmStateModelsMutable().observe(this, this::setUpPnmStates);
                filterViewModel.getPnmCategoryModelsMutable().observe(this, this::setUpPnmCategories);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two date buttons are wired to this handler, and only in the store project.
        switch (v.getId()) {
            case R.id.btn_from_date:
                showDateDialog(true);
                break;
            case R.id.btn_to_date:
                showDateDialog(false);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // While setCheck is true, the next change is swallowed once and the flag is reset, so that
        // change reaches no select call.
        if (setCheck) {
            setCheck = false;
            return;
        }
        // The checked button's id is the model id given to addOption, so checkedId reaches the
        // view model as the chosen id, with the button text as its label. The service request and
        // state groups send the button hint, their API name, instead, or an empty string where no
        // hint was set.
        if (group.getId() == rgStoreSite.getId())
            filterViewModel.selectStoreSite(checkedId, ((RadioButton) group.findViewById(checkedId)).getText().toString());
        else if (group.getId() == rgStoreDepartment.getId())
            filterViewModel.selectStoreDepartment(checkedId, ((RadioButton) group.findViewById(checkedId)).getText().toString());
        else if (group.getId() == rgPnmServiceRequest.getId())
            filterViewModel.selectPnmServiceRequest(checkedId, ((RadioButton) group.findViewById(checkedId)).getHint() != null ? ((RadioButton) group.findViewById(checkedId)).getHint().toString() : "");
        else if (group.getId() == rgPnmServiceType.getId())
            filterViewModel.selectPnmServiceType(checkedId, ((RadioButton) group.findViewById(checkedId)).getText().toString());
        else if (group.getId() == rgPnmServiceState.getId())
            filterViewModel.selectPnmServiceState(checkedId, ((RadioButton) group.findViewById(checkedId)).getHint() != null ? ((RadioButton) group.findViewById(checkedId)).getHint().toString() : "");
        else if (group.getId() == rgPnmState.getId())
            filterViewModel.selectPnmState(checkedId, ((RadioButton) group.findViewById(checkedId)).getText().toString());
        else if (group.getId() == rgPnmCategory.getId())
            filterViewModel.selectPnmCategory(checkedId, ((RadioButton) group.findViewById(checkedId)).getText().toString());
    }

    private void setUpSites(List<StoreSiteModel> siteModels) {
        // Option id 0 stands for no filter value, so a saved site id of 0 checks None. Checking
        // the saved option through setChecked fires the group's listener when one is set, which
        // sends the saved value back through onCheckedChanged.
        addOption(rgStoreSite, 0, "None");
        for (int index = 0; index < siteModels.size(); index++)
            addOption(rgStoreSite, siteModels.get(index).getId(), siteModels.get(index).getSitename());
        ((RadioButton) rgStoreSite.findViewById(lastFilterModel.getStoreSiteId())).setChecked(true);
    }

    private void setUpDepartments(List<DepartmentModel> departmentModels) {
        addOption(rgStoreDepartment, 0, "None");
        for (int index = 0; index < departmentModels.size(); index++)
            addOption(rgStoreDepartment, departmentModels.get(index).getDeptId(), departmentModels.get(index).getDeptName());
        ((RadioButton) rgStoreDepartment.findViewById(lastFilterModel.getStoreDepartmentId())).setChecked(true);
    }

    private void setUpServiceRequests(List<ServiceRequestModel> serviceRequestModels) {
        // Uses the hint overload: the API name goes into the hint read by onCheckedChanged and the
        // display name into the text; the None option carries None as both.
        addOption(rgPnmServiceRequest, 0, "None", "None");
        for (int index = 0; index < serviceRequestModels.size(); index++)
            addOption(rgPnmServiceRequest, serviceRequestModels.get(index).getId(), serviceRequestModels.get(index).getApiName(), serviceRequestModels.get(index).getName());
        ((RadioButton) rgPnmServiceRequest.findViewById(lastFilterModel.getPnmServiceRequestType())).setChecked(true);
    }

    private void setUpServiceTypes(List<ServiceTypeModel> serviceTypeModels) {
        addOption(rgPnmServiceType, 0, "None");
        for (int index = 0; index < serviceTypeModels.size(); index++)
            addOption(rgPnmServiceType, serviceTypeModels.get(index).getId(), serviceTypeModels.get(index).getName());
        ((RadioButton) rgPnmServiceType.findViewById(lastFilterModel.getPnmServiceType())).setChecked(true);
    }

    private void setUpServiceStates(List<ServiceStateModel> serviceStateModels) {
        // Built like the service requests, with the API name as hint and the display name as text.
        addOption(rgPnmServiceState, 0, "None", "None");
        for (int index = 0; index < serviceStateModels.size(); index++)
            addOption(rgPnmServiceState, serviceStateModels.get(index).getId(), serviceStateModels.get(index).getApiName(), serviceStateModels.get(index).getName());
        ((RadioButton) rgPnmServiceState.findViewById(lastFilterModel.getPnmServiceState())).setChecked(true);
    }

    private void setUpPnmStates(List<PnmStateModel> pnmStateModels) {
        addOption(rgPnmState, 0, "None");
        for (int index = 0; index < pnmStateModels.size(); index++)
            addOption(rgPnmState, pnmStateModels.get(index).getId(), pnmStateModels.get(index).getName());
        ((RadioButton) rgPnmState.findViewById(lastFilterModel.getPnmState())).setChecked(true);
    }

    private void setUpPnmCategories(List<CategoryModel> categoryModels) {
        addOption(rgPnmCategory, 0, "None");
        for (int index = 0; index < categoryModels.size(); index++) {
            // Keeps only categories whose plant flag matches the filter's: with isPnmPlant true a
            // plant category is added and a non-plant one skipped, and with it false the reverse.
            if (lastFilterModel.isPnmPlant() && categoryModels.get(index).isPlant()
                    || !lastFilterModel.isPnmPlant() && !categoryModels.get(index).isPlant())
                addOption(rgPnmCategory, categoryModels.get(index).getId(), categoryModels.get(index).getName());
        }
        ((RadioButton) rgPnmCategory.findViewById(lastFilterModel.getPnmCategory())).setChecked(true);
    }

    /**
     * Builds one full-width radio button whose view id is the given id, so the group's checked id
     * equals the model id. On API 23 and up the text style comes from a style resource; earlier
     * versions only get a 14sp text size.
     */
    private void addOption(RadioGroup radioGroup, int id, String title) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(12, 6, 12, 6);
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setLayoutParams(layoutParams);
        radioButton.setId(id);
        radioButton.setText(title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            radioButton.setTextAppearance(R.style.AppTextAppearance_Priority2);
        else
            radioButton.setTextSize(14F);
        radioGroup.addView(radioButton);
    }

    /**
     * Overload of addOption that also stores a hint. A hint rejected by StringUtils.isInvalid is
     * not set, so the button's hint stays null and onCheckedChanged sends an empty string for it.
     */
    private void addOption(RadioGroup radioGroup, int id, String hint, String title) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(12, 6, 12, 6);
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setLayoutParams(layoutParams);
        radioButton.setId(id);
        // The hint carries the API name that is passed on when the option is selected
        if (!StringUtils.isInvalid(hint)) radioButton.setHint(hint);
        radioButton.setText(title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            radioButton.setTextAppearance(R.style.AppTextAppearance_Priority2);
        else
            radioButton.setTextSize(14F);
        radioGroup.addView(radioButton);
    }

    private void setSelection(int mSelectionType) {
        // Hides the view shown before, looked up by its stored resource id, then shows the view
        // for the new type and records its id. A type that matches no case only hides the previous
        // view and keeps lastSelectedResId, so the next call hides that same view again.
        if (lastSelectedResId != -1) ViewUtils.hideViews(getView().findViewById(lastSelectedResId));
        switch (mSelectionType) {
            case 2560:
                lastSelectedResId = R.id.rg_site;
                ViewUtils.showViews(rgStoreSite);
                break;
            case 2561:
                lastSelectedResId = R.id.rg_department;
                ViewUtils.showViews(rgStoreDepartment);
                break;
            case 2562:
                lastSelectedResId = R.id.ll_from_date;
                ViewUtils.showViews(getView().findViewById(R.id.ll_from_date));
                break;
            case 2563:
                lastSelectedResId = R.id.ll_to_date;
                ViewUtils.showViews(getView().findViewById(R.id.ll_to_date));
                break;
            case 2578:
                lastSelectedResId = R.id.rg_service_request;
                ViewUtils.showViews(rgPnmServiceRequest);
                break;
            case 2576:
                lastSelectedResId = R.id.rg_service_type;
                ViewUtils.showViews(rgPnmServiceType);
                break;
            case 2577:
                lastSelectedResId = R.id.rg_service_state;
                ViewUtils.showViews(rgPnmServiceState);
                break;
            case 2592:
                lastSelectedResId = R.id.rg_pnm_state;
                ViewUtils.showViews(rgPnmState);
                break;
            case 2593:
                lastSelectedResId = R.id.rg_pnm_category;
                ViewUtils.showViews(rgPnmCategory);
                break;
        }
    }

    private void showDateDialog(boolean isFrom) {
        // The calendar starts at the current moment, so the picker opens on today, and only year,
        // month and day are replaced on pick. The time of day therefore stays that of the dialog's
        // opening. Picker months are zero-based, as are Calendar months, so month is set
        // unchanged.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (view, year, month, dayOfMonth) -> {
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DATE, dayOfMonth);
                    // For example, picking the 5th in a dialog opened at 10:30 sends the 5th at
                    // 10:30 in millis to the view model and shows the formatted date in the
                    // matching label.
                    if (isFrom) {
                        filterViewModel.selectFromDate(c.getTimeInMillis());
                        tvFrom.setText(DateUtils.getDateInString(c.getTime()));
                    } else {
                        filterViewModel.selectToDate(c.getTimeInMillis());
                        tvTo.setText(DateUtils.getDateInString(c.getTime()));
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(isFrom ? "From: " : "To: ");
        // Caps the picker at the current time, so no future day can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
