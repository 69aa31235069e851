/*
 * Lists the resources added to a BOQ item in a DPR, in list or grid layout, each row showing a
 * resource type label, name, unit, an editable quantity, a delete icon and a loading stub.
 * Per-model flags drive every bind: edit-in-progress makes the quantity field numeric, focused and
 * wired to the shared editor listener, while delete-in-progress reveals the loader. Which model
 * field decides the resource type depends on isGridLayout and isForNewDPR. Row taps, delete taps
 * and editor actions all report the holder's current adapter position to one listener; the holder
 * is stored as the quantity field's tag so the shared editor listener can find it.
 */
package com.gardavik.adapters.planning.dpr;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.planning.dpr.EquipmentMasterModel;
import com.gardavik.models.planning.dpr.LabourMasterModel;
import com.gardavik.models.planning.dpr.MaterialMasterModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PolMasterModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SubContractorModel;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;

public class DprItemsAdapter extends RecyclerView.Adapter<DprItemsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SiteBoQResourcesModel> boQResourcesModels;
    private DprItemsAdapter.OnResourcesItemClickListener listener;
    /**
     * Fixed at construction; picks the row layout and, together with isForNewDPR, which field
     * supplies the resource type.
     */
    private boolean isGridLayout;
    /**
     * Only consulted in grid mode.
     */
    private boolean isForNewDPR;
    /**
     * Position of the most recently bound row. The editor action listener reports the holder's own
     * position, not this value.
     */
    private int position;

    /**
     * List-layout constructor: isGridLayout is false, so the resource type always comes from
     * getResourceId.
     */
    public DprItemsAdapter(Context context, ArrayList<SiteBoQResourcesModel> boQResourcesModels,
                           DprItemsAdapter.OnResourcesItemClickListener listener, boolean isForNewDPR) {
        this.context = context;
        this.boQResourcesModels = boQResourcesModels;
        this.listener = listener;
        this.isGridLayout = false;
        this.isForNewDPR = isForNewDPR;
    }

    public DprItemsAdapter(Context context, ArrayList<SiteBoQResourcesModel> boQResourcesModels,
                           DprItemsAdapter.OnResourcesItemClickListener listener, boolean isGridLayout,
                           boolean isForNewDPR) {
        this.context = context;
        this.boQResourcesModels = boQResourcesModels;
        this.listener = listener;
        this.isGridLayout = isGridLayout;
        this.isForNewDPR = isForNewDPR;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All rows of one adapter share a layout, so viewType is ignored.
        if (isGridLayout) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dpr_resource_added_grid, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_dpr_resource_added, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {

        // The holder's adapter position is stored in the field and used for every lookup below in
        // place of the pos argument.
        this.position = holder.getAdapterPosition();

        SiteBoQResourcesModel boQResource = boQResourcesModels.get(position);

        // The requested quantity is written first; grid rows of an existing DPR overwrite it with
        // the saved quantity until the user has edited it.
        holder.etResQuantity.setText(String.valueOf(boQResource.getResourceQuantityRequested()));

        int resourceType;

        // List layout or a new DPR reads getResourceId, grid layout for an existing DPR reads
        // getResourceType; in that grid case a resource whose type is 2 is labelled "Equipment".
        if (isGridLayout) {
            if (isForNewDPR) {
                resourceType = boQResourcesModels.get(position).getResourceId();
            } else {

                resourceType = boQResourcesModels.get(position).getResourceType();
                if (!boQResource.isQuantityEdited()) {
                    holder.etResQuantity.setText(String.valueOf(boQResource.getQuantity()));
                }
            }
        } else {
            resourceType = boQResourcesModels.get(position).getResourceId();
        }

        // Rows are recycled, so both branches reset focus, keyboard, input type and editor
        // listener; TYPE_NULL keeps the keyboard from editing rows not in edit mode.
        if (boQResource.isEditInProgress()) {
            holder.etResQuantity.requestFocus();
            InputUtils.showKeyboard(context, holder.etResQuantity);
            holder.etResQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.etResQuantity.setOnEditorActionListener(onEditorActionListener);
        } else {
            holder.etResQuantity.clearFocus();
            InputUtils.hideKeyboard(context);
            holder.etResQuantity.setInputType(InputType.TYPE_NULL);
            holder.etResQuantity.setOnEditorActionListener(null);
        }

        // loader is a ViewStub, so the first VISIBLE inflates its layout into the row.
        if (boQResource.isDeleteInProgress()) {
            holder.loader.setVisibility(View.VISIBLE);
        } else {
            holder.loader.setVisibility(View.GONE);
        }

        // Each case reads a different master model from the resource, so the master matching the
        // type must be non-null; values outside 0 to 5 set none of the three texts.
        switch (resourceType) {
            case 0:
                holder.tvResourceType.setText("Labour");

                LabourMasterModel labourMasterModel = boQResource.getLabourMaster();
                holder.tvResourceName.setText(labourMasterModel.getName());
                holder.tvUnit.setText(labourMasterModel.getUnit_1());
                break;
            case 1:
                holder.tvResourceType.setText("Material");

                MaterialMasterModel materialMasterModel = boQResource.getMaterialMaster();
                holder.tvResourceName.setText(materialMasterModel.getName());
                holder.tvUnit.setText(materialMasterModel.getUnit_1());
                break;
            case 2:
                holder.tvResourceType.setText("Equipment");

                EquipmentMasterModel equipmentMasterModel = boQResource.getEquipmentsMaster();
                holder.tvResourceName.setText(equipmentMasterModel.getName());
                holder.tvUnit.setText(equipmentMasterModel.getUnit_1());
                break;
            case 3:
                holder.tvResourceType.setText("Sub Contractor");

                SubContractorModel subContractorModel = boQResource.getSubContractors();
                holder.tvResourceName.setText(subContractorModel.getName());
                holder.tvUnit.setText(subContractorModel.getUnit_1());
                break;
            case 4:
                holder.tvResourceType.setText("Mixed Design");

                MixedDesignModel mixedDesignModel = boQResource.getMixedDesign();
                holder.tvResourceName.setText(mixedDesignModel.getName());
                holder.tvUnit.setText(mixedDesignModel.getUnit_1());
                break;
            case 5:
                holder.tvResourceType.setText("Poll");

                PolMasterModel polMasterModel = boQResource.getPolMaster();
                holder.tvResourceName.setText(polMasterModel.getName());
                holder.tvUnit.setText(polMasterModel.getUnit_1());
                break;
            default:
                break;
        }
    }

    /**
     * Any editor action sends the typed text, parsed as a double, with the holder's position. The
     * action is consumed only when a listener is set.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        // The holder comes from the tag set in the ViewHolder constructor, and its position is
        // read when the action fires, not when the row was bound.
        @Override
        public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
            if (listener != null) {
                listener.onEditPerformed(((ViewHolder) textView.getTag()).getAdapterPosition(),
                        NumericUtils.parseDouble(textView.getText().toString()));
                return true;
            }
            return false;
        }
    };

    @Override
    public int getItemCount() {
        // Reads the live list size, so list changes need an adapter notification.
        return this.boQResourcesModels.size();
    }

    /**
     * Every position passed here is the adapter position at event time and is NO_POSITION (-1) if
     * the row is being removed.
     */
    public interface OnResourcesItemClickListener {
        void onItemSelected(int position);
        void onItemDeleted(int position);
        void onEditPerformed(int position, double qty);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvResourceName;
        private TextView tvResourceType;
        private TextView tvUnit;
        private ImageView ivDelete;
        private EditText etResQuantity;
        private ViewStub loader;

        public ViewHolder(View itemView) {
            super(itemView);

            tvResourceName = itemView.findViewById(R.id.tv_resource_name);
            tvResourceType = itemView.findViewById(R.id.tv_resource_type);
            tvUnit = itemView.findViewById(R.id.tv_resource_unit);
            ivDelete = itemView.findViewById(R.id.iv_resource_delete);
            etResQuantity = itemView.findViewById(R.id.et_res_quantity);
            // The shared onEditorActionListener only receives the TextView, so this tag is how it
            // gets back to the holder and its position.
            etResQuantity.setTag(this);
            // Stays an uninflated stub until a bind marks the row as deleting.
            loader = itemView.findViewById(R.id.view_stup);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemSelected(getAdapterPosition());
                    }
                }
            });

            // The delete icon only reports the position; the adapter changes no data itself.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDeleted(getAdapterPosition());
                    }
                }
            });
        }
    }
}
