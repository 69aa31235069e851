/*
 * Fills a service's details screen from an activity-scoped DetailsViewModel and embeds a plant or
 * machine details fragment beneath it. setData writes each field into its TextView, falling back
 * to "N/A". setUpViewPager picks the child fragment from the view model's plant flag and passes it
 * the details model as a parcelable argument. Both dereference getServiceDetailsModel, so the view
 * model must already hold a model when they run.
 */
package com.gardavik.fragments.pnm.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.fragments.pnm.MachineDetailsFragment;
import com.gardavik.fragments.pnm.PlantDetailsFragment;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.pnm.service.DetailsViewModel;

public class ServiceDetailsFragment extends BaseFragment {
    public static final String TAG = "com.gardavik.fragments.pnm.service.ServiceDetailsFragment";
    private DetailsViewModel detailsViewModel;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope lets this fragment read the details held by the hosting activity's
        // DetailsViewModel; it does not load them itself.
        detailsViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
    }

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_details, container, false);
    }

    /**
     * Nothing needs looking up ahead of time, because setData finds every view by id itself.
     */
    @Override public void initUi(View view) {

    }

    @Override public void initialiseListener(View view) {

    }

    @Override public void setData(View view) {
        StringUtils.setText((TextView) view.findViewById(R.id.tv_state_changed_by),
                detailsViewModel.getServiceDetailsModel().getPnmStateChangedBy(), "N/A");
        StringUtils.setText((TextView) view.findViewById(R.id.tv_state_change_remark),
                detailsViewModel.getServiceDetailsModel().getPnmStateChangeRemark(), "N/A");

        StringUtils.setText((TextView) view.findViewById(R.id.tv_jobcard_no),
                detailsViewModel.getServiceDetailsModel().getJobCardNo(), "N/A");
        StringUtils.setText((TextView) view.findViewById(R.id.tv_service_type),
                detailsViewModel.getServiceDetailsModel().getServiceModel().getServiceType(), "N/A");
        StringUtils.setText((TextView) view.findViewById(R.id.tv_service_name),
                detailsViewModel.getServiceDetailsModel().getServiceModel().getServiceName(), "N/A");
        // Styles the state label with the primary dark background first. Its text comes on the
        // next call, from the view model's getServiceState rather than from the details model.
        StringUtils.setTextAndBackgroundColor(
                (TextView) view.findViewById(R.id.tv_service_state),
                getResources().getColor(R.color.colorPrimaryDark));
        StringUtils.setText((TextView) view.findViewById(R.id.tv_service_state),
                detailsViewModel.getServiceState(), "N/A");
        // The recovery date goes through setDateTime rather than setText, with the same "N/A"
        // fallback.
        StringUtils.setDateTime((TextView) view.findViewById(R.id.tv_recovery_date),
                detailsViewModel.getServiceDetailsModel().getServiceModel().getDateRecovery(), "N/A");
        StringUtils.setText((TextView) view.findViewById(R.id.tv_last_remark),
                detailsViewModel.getServiceDetailsModel().getLastComment(), "N/A");
    }

    @Override public void setUpViewPager() {
        // The child fragment manager ties the embedded details fragment to this fragment's
        // lifecycle.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The plant flag is read from the view model, not from the details model; when it is
        // false, the machine details fragment is used.
        if (detailsViewModel.isPlant()) {
            PlantDetailsFragment plantDetailsFragment = new PlantDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlantDetailsFragment.ARG_EXTRA_PLANT_MODEL,
                    detailsViewModel.getServiceDetailsModel().showExtra(false));
            plantDetailsFragment.setArguments(bundle);
            // Uses replace rather than add, so running this again still leaves a single child in
            // ll_container.
            fragmentTransaction.replace(R.id.ll_container,plantDetailsFragment);
            fragmentTransaction.commit();
        } else {
            MachineDetailsFragment machineDetailsFragment = new MachineDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(MachineDetailsFragment.ARG_EXTRA_MACHINE_MODEL,
                    detailsViewModel.getServiceDetailsModel().showExtra(false));
            machineDetailsFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.ll_container,machineDetailsFragment);
            fragmentTransaction.commit();
        }
    }
}
