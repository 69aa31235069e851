/*
 * Shows read-only details of one plant-and-machinery asset, taken as a PnmModel from the fragment
 * arguments. onCreate reads the model and onCreateView inflates the layout. The BaseFragment hooks
 * then work in turn: initUi looks up the views, initialiseListener attaches the click handler, and
 * setData fills each field, passing "N/A" as the third argument. A clickable arrow expands or
 * collapses an extra section, with its state kept in isMoreVisible.
 */
package com.gardavik.fragments.pnm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class MachineDetailsFragment extends BaseFragment {

    /**
     * The key includes the canonical class name, so it is
     * "com.gardavik.fragments.pnm.MachineDetailsFragment.extra_machine_model". Callers must put the
     * model under this constant.
     */
    public static final String TAG = MachineDetailsFragment.class.getCanonicalName(),
                                ARG_EXTRA_MACHINE_MODEL = TAG+".extra_machine_model";
    private ImageView ivSeeMore;
    private TextView tvName;
    private TextView tvCategory;
    private TextView tvRegNo;
    private TextView tvBrandModel;
    private TextView tvCapacity;
    private TextView tvSerialNo;
    private TextView tvChasissNo;
    private TextView tvEngineNo;
    private TextView tvOwnerName;
    private TextView tvOwnerWho;
    private TextView tvState;
    private TextView tvLastReading;
    private TextView tvFuelType;
    private TextView tvOutputName;
    private TextView tvOutputUnit;

    /**
     * Tracks whether ll_extra is expanded. It starts false and afterwards is only replaced by the
     * value that toggleArrowBy180 returns.
     */
    private boolean isMoreVisible = false;
    /**
     * Stays null when there are no arguments or no parcelable under ARG_EXTRA_MACHINE_MODEL.
     * setData then leaves every view as the layout defines it.
     */
    private PnmModel pnmModel;

    public MachineDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if(arg!=null){
            // The model must be put under ARG_EXTRA_MACHINE_MODEL; PlantDetailsFragment uses a
            // different key.
            pnmModel = arg.getParcelable(ARG_EXTRA_MACHINE_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pnm_machine_details, container, false);
    }

    /**
     * Method to initialize layout
     *
     * @param view reference to root view
     */
    @Override
    public void initUi(View view) {
        ivSeeMore = view.findViewById(R.id.iv_see_more);
        tvName = view.findViewById(R.id.tv_name);
        tvCategory = view.findViewById(R.id.tv_category);
        tvRegNo = view.findViewById(R.id.tv_reg_no);
        tvBrandModel = view.findViewById(R.id.tv_brand);
        tvCapacity = view.findViewById(R.id.tv_capacity);
        tvSerialNo = view.findViewById(R.id.tv_serial_no);
        tvChasissNo = view.findViewById(R.id.tv_chassis_no);
        tvEngineNo = view.findViewById(R.id.tv_engine_no);
        tvOwnerWho = view.findViewById(R.id.tv_owner_who);
        tvOwnerName = view.findViewById(R.id.tv_owner_name);
        tvState = view.findViewById(R.id.tv_state);
        tvLastReading = view.findViewById(R.id.tv_last_reading);
        tvFuelType = view.findViewById(R.id.tv_fuel_type);
        tvOutputName = view.findViewById(R.id.tv_output);
        tvOutputUnit = view.findViewById(R.id.tv_output_unit);
    }

    /**
     * Method to initialize listeners
     *
     * @param view reference to root view
     */
    @Override
    public void initialiseListener(View view) {
        // initUi must run first, because ivSeeMore is null until it does. Clicks on the arrow
        // arrive at this fragment's onClick.
        ivSeeMore.setOnClickListener(this);
    }

    /**
     * Method to initialize data
     *
     * @param view reference to root view
     */
    @Override
    public void setData(View view) {
        // The whole binding block is skipped when no model was passed.
        if(pnmModel!=null){
            // The name field shows the asset code, whereas PlantDetailsFragment shows getName
            // here.
            StringUtils.setText(tvName, pnmModel.getAssetCode(), "N/A");
            StringUtils.setText(tvCategory, pnmModel.getCategoryName(), "N/A");
            // The registration number is wrapped with " - " as its header. PlantDetailsFragment
            // passes an empty header and a different third argument.
            StringUtils.setText(tvRegNo,
                    StringUtils.asStringWithHeader(" - ",
                            pnmModel.getRegNo()), "N/A");
            // Built by nesting: the model name gets ")" as a footer, that result gets " (" as a
            // header, and the whole is used as the footer of the manufacturer name.
            String brandModel = StringUtils.asStringWithFooter(pnmModel.getManufactureName(),
                            StringUtils.asStringWithHeader(" (",
                                    StringUtils.asStringWithFooter(pnmModel.getModelName(),
                                            ")")));
            StringUtils.setText(tvBrandModel, brandModel, "N/A");
            StringUtils.setText(tvCapacity, pnmModel.getCapacity(), "N/A");
            StringUtils.setText(tvSerialNo, pnmModel.getSerialNo(), "N/A");
            StringUtils.setText(tvChasissNo, pnmModel.getChassisNo(), "N/A");
            StringUtils.setText(tvEngineNo, pnmModel.getEngineNo(), "N/A");
            // The expression always yields "Yes" for owned assets or "Hired" otherwise, so it is
            // never null.
            StringUtils.setText(tvOwnerWho, pnmModel.isOwn()?"Yes":"Hired", "N/A");
            StringUtils.setText(tvOwnerName, pnmModel.getOwner(), "N/A");
            // Passes !isOwn(), so the owner-name row's visibility depends on whether the asset is
            // hired.
            ViewUtils.toggleViewVisibility(!pnmModel.isOwn(), view.findViewById(R.id.ll_owner_name));
            StringUtils.setText(tvState, pnmModel.getStateName(), "N/A");
            // The state color is applied to the same view right after its text is set.
            StringUtils.setTextAndBackgroundColor(tvState, pnmModel.getStateColor());
            // This is the only value converted with StringUtils.asString before it is displayed.
            StringUtils.setText(tvLastReading, StringUtils.asString(pnmModel.getCurrentReading()), "N/A");
            StringUtils.setText(tvFuelType, pnmModel.getFuelTypeName(), "N/A");
            StringUtils.setText(tvOutputName, pnmModel.getOutputUnitTypeName(), "N/A");
            StringUtils.setText(tvOutputUnit, pnmModel.getOutputUnitName(), "N/A");

            // One flag from the model controls both the owner details card and the functional
            // details card.
            ViewUtils.toggleViewVisibility(pnmModel.shouldShowExtra(), view.findViewById(R.id.mcv_owner_details),
                    view.findViewById(R.id.mcv_functional_details));
        }
    }

    /**
     * Method implements click callback of group views
     *
     * @param view reference to clicked view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_see_more) {
            // Passes the current state, the arrow and ll_extra, and stores the result as the new
            // state. The field matches the view only while every toggle goes through this call.
            // getView() is non-null here because the click comes from an attached view.
            isMoreVisible = ViewUtils.toggleArrowBy180(isMoreVisible, ivSeeMore,
                    getView().findViewById(R.id.ll_extra));
        } else {
            // Clicks on any other view id are passed to BaseFragment.
            super.onClick(view);
        }
    }
}
