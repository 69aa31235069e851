/*
 * Shows the details of one store requisition item in a bottom sheet. The arguments carry a module
 * id, a department id and the item wrapped in an ItemRootModel. The department id chooses the
 * layout inflated in onCreateView and, in setData, which item subclass the wrapped model is cast
 * to and which fields are written. The module id decides whether the issue-to and chainage
 * containers show. The quantity shown is either the requested or the approved amount, and working
 * it out also sets the matching label on the view.
 */
package com.gardavik.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class ItemDetailsSheetFragment extends BaseBottomSheetFragment {
    /**
     * Canonical class name, used as a prefix for the argument keys below so they stay distinct
     * from keys that other classes put in a bundle.
     */
    public static final String TAG = ItemDetailsSheetFragment.class.getCanonicalName();

    //============================ FIELDS =============================================

    public static final String ARG_EXTRA_MODULE_ID = TAG + ".extra_module_id";

    /**
     * Int argument that picks both the layout and the model cast, so the switches in onCreateView
     * and setData must list the same departments.
     */
    public static final String ARG_EXTRA_DEPARTMENT_ID = TAG + ".extra_department_id";

    /**
     * Parcelable ItemRootModel whose inner item model must be the subclass matching the department
     * id, or the cast in setData throws ClassCastException.
     */
    public static final String ARG_EXTRA_ITEM_MODEL = TAG + ".extra_item_model";

    /**
     * Both ids are read once in onCreate; Bundle.getInt yields 0 for a missing key.
     */
    private int moduleId;

    private int departmentId;


    //============================ ACTIVITY EVENTS =====================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the style of the dialog
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppBottomSheetTheme);
        // getArguments must be non-null here, so the sheet cannot be created without its
        // arguments.
        moduleId = getArguments().getInt(ARG_EXTRA_MODULE_ID);
        departmentId = getArguments().getInt(ARG_EXTRA_DEPARTMENT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout chosen here must contain every view id that the matching case in setData
        // looks up.
        switch (departmentId) {
            case App.Department.CIVIL:
                return inflater.inflate(R.layout.layout_requisition_view_civil, container, false);
            case App.Department.MECHANICAL:
                return inflater.inflate(R.layout.layout_requisition_view_mechanical, container, false);
            case App.Department.H_E_AND_A:
                return inflater.inflate(R.layout.layout_requisition_view_hea, container, false);
            case App.Department.DIESEL:
                return inflater.inflate(R.layout.layout_requisition_view_diesel, container, false);
            case App.Department.EQUIPMENT:
                return inflater.inflate(R.layout.layout_requisition_view_equipment, container, false);
            case App.Department.LUBRICANT:
                return inflater.inflate(R.layout.layout_requisition_view_lubricant, container, false);
        }
        // Any other department id gives no content view.
        return null;
    }

    @Override
    public void initUi(View rootView) {
        // The issue-to and chainage containers show only for the requisition module.
        ViewUtils.toggleViewVisibility(moduleId == App.Module.STORE_REQUISITION, rootView.findViewById(R.id.ll_issue_to_container),
                rootView.findViewById(R.id.ll_chainage_container));
    }

    @Override
    public void initialiseListener(View rootView) {
        // dismissAllowingStateLoss still closes the sheet after the host has saved its state,
        // where a plain dismiss would throw.
        rootView.findViewById(R.id.ibtn_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void setData(View rootView) {
        // Each case reads the same argument, casts the wrapped item to its department's model and
        // writes that model's fields, and every call passes "N/A" as the last argument to
        // StringUtils.setText. A department with no case writes nothing.
        switch (departmentId) {
            case App.Department.CIVIL:
                ItemRootModel itemRootCivilModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);
                // Civil items show the material name as title, followed by product code,
                // specifications, quantity, remark, purpose, issuer and chainage.
                CivilModel civilModel = (CivilModel) itemRootCivilModel.getItemModel();
                // The title id comes from the com.gardavik.nkcnyggshrm R class, unlike the other ids
                // in this method.
                StringUtils.setText((TextView) rootView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title), civilModel.getMaterialName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_product_code), civilModel.getProductCode(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_specifications), civilModel.getSpecifications(), "N/A");
                // getQuantity also sets the quantity label, so this line updates two views.
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_quantity), StringUtils.asString(getQuantity(itemRootCivilModel)), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_remark), civilModel.getRemark(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_purpose), civilModel.getPurpose(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_issuer), civilModel.getIssueToName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_chainage), civilModel.getChainage(), "N/A");
                break;
            case App.Department.MECHANICAL:
                ItemRootModel itemRootMechanicalModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);
                // Mechanical items are titled by part name and show category, asset code and
                // descriptions where civil items show a product code.
                MechanicalModel mechanicalModel = (MechanicalModel) itemRootMechanicalModel.getItemModel();
                StringUtils.setText((TextView) rootView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title), mechanicalModel.getPartName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_category), mechanicalModel.getCategoryName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_pnm_asset_code), mechanicalModel.getAssetCode(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_specifications), mechanicalModel.getSpecifications(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_descriptions), mechanicalModel.getDescriptions(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_quantity), StringUtils.asString(getQuantity(itemRootMechanicalModel)), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_remark), mechanicalModel.getRemark(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_purpose), mechanicalModel.getPurpose(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_issuer), mechanicalModel.getIssueToName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_chainage), mechanicalModel.getChainage(), "N/A");
                break;
            case App.Department.H_E_AND_A:
                ItemRootModel itemRootHeaModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);
                // H_E_AND_A shows the same fields as CIVIL, read from a HeaModel.
                HeaModel heaModel = (HeaModel) itemRootHeaModel.getItemModel();
                StringUtils.setText((TextView) rootView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title), heaModel.getMaterialName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_product_code), heaModel.getProductCode(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_specifications), heaModel.getSpecifications(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_quantity), StringUtils.asString(getQuantity(itemRootHeaModel)), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_remark), heaModel.getRemark(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_purpose), heaModel.getPurpose(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_issuer), heaModel.getIssueToName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_chainage), heaModel.getChainage(), "N/A");
                break;
            case App.Department.DIESEL:
                ItemRootModel itemRootDieselModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);
                DieselModel dieselModel = (DieselModel) itemRootDieselModel.getItemModel();
                // The title falls back in order: asset code, then registration number, then store
                // name, then issuer name. An item with no asset code but a registration number
                // shows the registration number; one with none of the first three shows the issuer
                // name.
                StringUtils.setText((TextView) rootView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title), dieselModel.hasAssetCode() ? dieselModel.getAssetCode() :
                        dieselModel.hasRegistrationNumber() ? dieselModel.getRegistrationNumber()
                                : dieselModel.hasStoreName() ? dieselModel.getStoreName() : dieselModel.getIssuerName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_reg_no), dieselModel.getRegistrationNumber(), "N/A");
                // The last reading is turned into a double with doubleValue before
                // StringUtils.asString formats it.
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_last_reading), StringUtils.asString(dieselModel.getLastReading().doubleValue()), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_quantity), StringUtils.asString(getQuantity(itemRootDieselModel)), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_remark), dieselModel.getRemark(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_purpose), dieselModel.getPurpose(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_issuer), dieselModel.getIssueToName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_chainage), dieselModel.getChainage(), "N/A");
                break;
            case App.Department.EQUIPMENT:
                ItemRootModel itemRootEquipmentModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);
                // Equipment uses its category name as the title and shows only the common
                // quantity, remark, purpose, issuer and chainage fields.
                EquipmentModel equipmentModel = (EquipmentModel) itemRootEquipmentModel.getItemModel();
                StringUtils.setText((TextView) rootView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title), equipmentModel.getCategoryName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_quantity), StringUtils.asString(getQuantity(itemRootEquipmentModel)), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_remark), equipmentModel.getRemark(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_purpose), equipmentModel.getPurpose(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_issuer), equipmentModel.getIssueToName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_chainage), equipmentModel.getChainage(), "N/A");
                break;
            case App.Department.LUBRICANT:
                ItemRootModel itemRootLubricantModel = getArguments().getParcelable(ARG_EXTRA_ITEM_MODEL);
                // Lubricant items are titled by lubricant name and add category, asset code and
                // part name.
                LubricantModel lubricantModel = (LubricantModel) itemRootLubricantModel.getItemModel();
                StringUtils.setText((TextView) rootView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title), lubricantModel.getLubricantName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_category), lubricantModel.getCategoryName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_pnm_asset_code), lubricantModel.getAssetCode(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_part), lubricantModel.getPartName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_quantity), StringUtils.asString(getQuantity(itemRootLubricantModel)), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_remark), lubricantModel.getRemark(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_purpose), lubricantModel.getPurpose(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_issuer), lubricantModel.getIssueToName(), "N/A");
                StringUtils.setText((TextView) rootView.findViewById(R.id.tv_chainage), lubricantModel.getChainage(), "N/A");
                break;
        }
    }

    /**
     * The label is found through getView(), which returns the view only after onCreateView has
     * returned, so this and getQuantity need a created view; setData's rootView is not used here.
     */
    private void setQuantityLabel(boolean isRequested) {
        ((TextView) getView().findViewById(R.id.tv_quantity_label)).setText(isRequested ? "Quantity Requested" : "Quantity Approved");
    }

    /**
     * Chooses which quantity to show and, as a side effect, the label that names it. When
     * isItemQuantityRequested is true the label reads Quantity Requested and the requested amount
     * is returned; otherwise the label reads Quantity Approved and the approved amount is
     * returned.
     */
    private double getQuantity(ItemRootModel itemModel) {
        boolean isRequested = NumericUtils.isItemQuantityRequested(itemModel);
        setQuantityLabel(isRequested);
        return isRequested ? itemModel.getQuantityRequested() : itemModel.getQuantityApproved();
    }

}
