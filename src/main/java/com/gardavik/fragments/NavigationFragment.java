/*
 * Builds the navigation drawer: a header with the stored user's name and designation, the app
 * version, and a list of modules. initUi reads the user from preferences, gets an activity-scoped
 * HolidayListViewModel and starts the login banner request. setData observes that request's
 * result, and each result rebuilds the module list from RolesManager together with the banner.
 * Tapping the header opens the user profile screen.
 */
package com.gardavik.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.adapters.NavigationAdapter;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.UserModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.repos.hr.HolidayListRepo;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.HolidayListViewModel;

import java.util.ArrayList;

public class NavigationFragment extends BaseFragment {
    public static final String TAG = NavigationFragment.class.getName();

    private HolidayListViewModel holidayListViewModel;

    private UserModel userModel;
    private ArrayList<ModuleModel> moduleModels;

    private NavigationAdapter navigationAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private LinearLayout llHeader;
    private TextView tvName;
    private TextView tvDesignation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation, container, false);
    }

    @Override
    public void initUi(View view) {
        // The whole setup sits in one try, so a failure in any step skips every later step after
        // printing the trace.
        try {
            userModel = PreferenceUtils.getUserModel(getActivity());
            recyclerView = getView().findViewById(R.id.rv_diesel_list);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            tvName = view.findViewById(R.id.tv_name);
            tvDesignation = view.findViewById(R.id.tv_designation);
            llHeader = view.findViewById(R.id.ll_header);

            // Scoped to the activity through a factory that hands the view model a
            // HolidayListRepo, so fragments of the same activity share its banner data.
            holidayListViewModel = ViewModelProviders.of(requireActivity(), new HolidayListViewModel.Factory(new HolidayListRepo(requireActivity()))).get(HolidayListViewModel.class);

            try {
                // Missing package info is only logged and leaves the version label as laid out.
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                ((TextView) view.findViewById(R.id.tv_version)).setText(String.format("Version: %s", info.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "initUi: " + e);
            }

            // Starts the banner request; its result arrives through the LiveData observed in
            // setData.
            holidayListViewModel.hitLoginBannerImageApi(requireActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialiseListener(View view) {
        llHeader.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        // Observed with the view lifecycle as owner, so the observer lives only as long as this
        // view. Every emission builds a new adapter. A non-null banner is saved to
        // preferences before the list is built.
        holidayListViewModel.getLoginBannerImageMutable().observe(getViewLifecycleOwner(), loginImageBannerModel -> {
            if (loginImageBannerModel != null) {
                PreferenceUtils.setLoginBannerImageModel(requireActivity(), loginImageBannerModel);
                setRecyclerView(loginImageBannerModel);
            } else {
                setRecyclerView(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header:
                startActivity(UserProfileActivity.getInstance(getActivity()));
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A null userModel throws here and is caught below, leaving both labels as laid out.
            tvName.setText(userModel.getEmployeeName());
            tvDesignation.setText(StringUtils.filterString(0, userModel.getDesignationName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerView(LoginImageBannerModel loginImageBannerModel) {
        // Multi-site is true once the stored user has any site models: a list of one already gives
        // true, while a null user or a null or empty list gives false.
        boolean isMultiSite = false;
        UserModel model = PreferenceUtils.getUserModel(requireActivity());
        if (model != null && model.getSiteModels() != null && model.getSiteModels().size() > 0)
            isMultiSite = true;
        if (loginImageBannerModel != null)
            moduleModels = RolesManager.getInstance().getModulesForNavigation(isMultiSite, requireContext(), loginImageBannerModel);
        else
            moduleModels = RolesManager.getInstance().getModulesForNavigation(isMultiSite, requireContext(), null);
        // A null module list from RolesManager becomes an empty list, so the adapter always
        // receives a list.
        if (moduleModels == null)
            moduleModels = new ArrayList<>();

        // A new adapter replaces the old one on each emission, while the layout manager built in
        // initUi is reused.
        navigationAdapter = new NavigationAdapter(requireActivity(), moduleModels, loginImageBannerModel);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(navigationAdapter);
    }
}
