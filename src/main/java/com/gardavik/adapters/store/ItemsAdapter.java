/*
 * Renders store items for one department as rows of row_store_items, in one of three modes fixed
 * at construction. The modes are a plain list (itemType 0x20, from the first constructor), a
 * requisition list (0x21) and an indent list (0x22). The last two read stock and close flags from
 * parallel requisition or indent lists at the same position as each item. Items arrive through
 * setItemRootModels, which copies them into the adapter's own list. Binding casts each item's
 * model to its department's model class and shows either the requested or the approved quantity.
 * Taps on a row, the quantity button and the delete icon are passed to optional listeners as
 * adapter positions.
 */
package com.gardavik.adapters.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.constants.Department;
import com.gardavik.listeners.OnItemDeletionListener;
import com.gardavik.listeners.OnItemQuantityChangeListener;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemHolder> {

    private static final String TAG = ItemsAdapter.class.getName();
    private Context context;
    private ArrayList<ItemRootModel> itemRootModels;
    private DepartmentModel departmentModel;
    /**
     * lastSelection starts at -1, so the first selection callback reports -1 as the previous row.
     * It is updated after every row tap.
     */
    private int itemType, lastSelection;
    private boolean changeable, forRequisition;
    private double inStock;
    /**
     * These lists are indexed with the same position as itemRootModels, so they need at least as
     * many entries as the rows shown. The first constructor leaves both null, and they are only
     * read when itemType is not 0x20.
     */
    private ArrayList<RequisitionItemModel> requisitionItemModels;
    private ArrayList<IndentItemModel> indentItemModels;

    private OnItemSelectionListener onItemSelectionListener;
    private OnItemQuantityChangeListener onItemQuantityChangeListener;
    private OnItemDeletionListener onItemDeletionListener;

    /**
     * Plain mode: changeable and forRequisition are both true, so rows get a clickable quantity
     * button and the delete icon keeps its layout image.
     */
    public ItemsAdapter(Context context, DepartmentModel departmentModel) {
        this.context = context;
        itemRootModels = new ArrayList<>();
        this.departmentModel = departmentModel;
        itemType = 0x20;
        changeable = true;
        forRequisition = true;
        lastSelection = -1;
    }

    /**
     * The department model is looked up from the id. forRequisition picks both the itemType and
     * which parallel list bind reads, and changeable false makes holders use a read-only quantity
     * text.
     */
    public ItemsAdapter(Context context, boolean forRequisition, int deptId, boolean changeable, ArrayList<RequisitionItemModel> requisitionItemModels, ArrayList<IndentItemModel> indentItemModels) {
        this.context = context;
        this.requisitionItemModels = requisitionItemModels;
        this.indentItemModels = indentItemModels;
        itemRootModels = new ArrayList<>();
        departmentModel = Department.getDepartmentModel(deptId);
        itemType = forRequisition ? 0x21 : 0x22;
        this.changeable = changeable;
        this.forRequisition = forRequisition;
        lastSelection = -1;
    }

    public void setOnItemSelectionListener(OnItemSelectionListener onItemSelectionListener) {
        this.onItemSelectionListener = onItemSelectionListener;
    }

    public void setOnItemDeletionListener(OnItemDeletionListener onItemDeletionListener) {
        this.onItemDeletionListener = onItemDeletionListener;
    }

    public void setOnItemQuantityChangeListener(OnItemQuantityChangeListener onItemQuantityChangeListener) {
        this.onItemQuantityChangeListener = onItemQuantityChangeListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_store_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Enabling follows each item's actionEnabled flag, which toggleActionAbility sets for
        // every row. It targets whichever quantity view this holder found at creation.
        ViewUtils.toggleViewAbility(getItemRootModelAt(position).isActionEnabled(), changeable ? holder.btnItemQuantity : holder.tvItemQuantity, holder.ivItemDelete);
        String unitName = "";
        // The department id chooses the class each item model is cast to. Every item must
        // therefore match the department, or the cast throws ClassCastException. Any other
        // department id sets neither name nor category and leaves the unit empty.
        switch (departmentModel.getDeptId()) {
            case App.Department.CIVIL: {
                CivilModel civilModel = (CivilModel) getItemModel(position);
                StringUtils.setText(holder.tvItemName, civilModel.getMaterialName(), "N/A");
                StringUtils.setText(holder.tvItemCategory, civilModel.getProductCode());
                unitName = civilModel.getUnitName();
                break;
            }
            case App.Department.DIESEL: {
                DieselModel dieselModel = (DieselModel) getItemModel(position);
                StringUtils.setText(holder.tvItemName, dieselModel.hasRegistrationNumber() ? dieselModel.getRegistrationNumber() : dieselModel.hasStoreName() ? dieselModel.getStoreName() : dieselModel.getIssuerName());
                StringUtils.setText(holder.tvItemCategory, dieselModel.getAssetCode());
                unitName = "Ltrs";
                break;
            }
            case App.Department.EQUIPMENT: {
                EquipmentModel equipmentModel = (EquipmentModel) getItemModel(position);
                StringUtils.setText(holder.tvItemName, equipmentModel.getCategoryName(), "N/A");
                StringUtils.setText(holder.tvItemCategory, null);
                unitName = "No(s)";
                break;
            }
            case App.Department.LUBRICANT: {
                LubricantModel lubricantModel = (LubricantModel) getItemModel(position);
                StringUtils.setText(holder.tvItemName, lubricantModel.getLubricantName(), "N/A");
                StringUtils.setText(holder.tvItemCategory, lubricantModel.getAssetCode());
                unitName = lubricantModel.getUnitName();
                break;
            }
            case App.Department.MECHANICAL: {
                MechanicalModel mechanicalModel = (MechanicalModel) getItemModel(position);
                StringUtils.setText(holder.tvItemName, mechanicalModel.getPartName(), "N/A");
                StringUtils.setText(holder.tvItemCategory, mechanicalModel.getDescriptions());
                unitName = mechanicalModel.getUnitName();
                break;
            }
            case App.Department.H_E_AND_A: {
                HeaModel heaModel = (HeaModel) getItemModel(position);
                StringUtils.setText(holder.tvItemName, heaModel.getMaterialName(), "N/A");
                StringUtils.setText(holder.tvItemCategory, heaModel.getProductCode());
                unitName = heaModel.getUnitName();
                break;
            }
        }
        // The requisition and indent modes also show available stock from the parallel lists.
        // Plain mode only writes the quantity.
        if (itemType != 0x20) {
            if (forRequisition) {
                RequisitionItemModel requisitionItemModel = requisitionItemModels.get(position);
                // The stock value passes through NumericUtils.roundOff and is shown as "<value>
                // Avl qty".
                holder.tvAvailableQuantity.setText(String.format("%s Avl qty", NumericUtils.roundOff(requisitionItemModel.getInStock())));
                // In requisition mode the delete icon and its separator are always hidden, so the
                // deletion listener cannot be reached from these rows.
                ViewUtils.hideViews(holder.vSeparator, holder.ivItemDelete);
                StringUtils.setQuantity(changeable ? holder.btnItemQuantity : holder.tvItemQuantity, getQuantity(position), unitName);
            } else {
                IndentItemModel indentItemModel = indentItemModels.get(position);
                holder.tvAvailableQuantity.setText(String.format("%s Avl qty", NumericUtils.roundOff(indentItemModel.getStock())));
                // The delete icon and separator visibility follows (not force-closed and can
                // close), and the force-closed label follows force-closed. A force-closed indent
                // row also gets a disabled quantity button below.
                ViewUtils.toggleViewVisibility(!indentItemModel.isForceClose() && indentItemModel.isCanClose(), holder.vSeparator, holder.ivItemDelete);
                ViewUtils.toggleViewVisibility(indentItemModel.isForceClose(), holder.tvForceClosed);
                if (changeable) {
                    holder.btnItemQuantity.setEnabled(!indentItemModel.isForceClose());
                    StringUtils.setQuantity(holder.btnItemQuantity, getQuantity(position), unitName);
                } else StringUtils.setQuantity(holder.tvItemQuantity, getQuantity(position), unitName);
            }
        } else
            StringUtils.setQuantity(changeable ? holder.btnItemQuantity : holder.tvItemQuantity, getQuantity(position), unitName);
    }

    private Object getItemModel(int position) {
        return itemRootModels.get(position).getItemModel();
    }

    private double getQuantity(int position) {
        // The requested quantity is shown until the item is edited or gets a non-zero approved
        // quantity; after that the approved quantity is shown. For example, requested 5 and
        // approved 0, not edited, gives 5. Approved 3 gives 3. Edited with approved 0 gives 0.
        double quantityRequest = itemRootModels.get(position).getQuantityRequested();
        double quantityApproved = itemRootModels.get(position).getQuantityApproved();
        return itemRootModels.get(position).isEdited() || quantityApproved != 0d ? quantityApproved : quantityRequest;
    }

    @Override
    public int getItemCount() {
        return itemRootModels.size();
    }

    /**
     * The adapter list is cleared first, so null leaves an empty list. Items are copied in, so
     * later changes to the caller's list do not appear until this is called again.
     * notifyDataSetChanged then rebinds every row.
     */
    public void setItemRootModels(List<ItemRootModel> itemRootModels) {
        this.itemRootModels.clear();
        if (itemRootModels != null) this.itemRootModels.addAll(itemRootModels);
        notifyDataSetChanged();
    }

    /**
     * The flag is set on each item and each row is notified separately, so n items raise n change
     * events. Each rebind goes through toggleViewAbility in onBindViewHolder.
     */
    public void toggleActionAbility(boolean enable) {
        for (int i = 0; i < getItemCount(); i++) {
            itemRootModels.get(i).setActionEnabled(enable);
            notifyItemChanged(i);
        }
    }

    /**
     * The item is looked up with ArrayList.get, so a position outside 0 to getItemCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public ItemRootModel getItemRootModelAt(int position) {
        return itemRootModels.get(position);
    }

    /**
     * Only the requested quantity is updated. By getQuantity, the row shows the new value only
     * while the item is unedited and its approved quantity is 0. The same stored model instance is
     * returned to the caller.
     */
    public ItemRootModel changeQuantityAt(int position, double quantity) {
        itemRootModels.get(position).setQuantityRequested(quantity);
        notifyItemChanged(position);
        return itemRootModels.get(position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivItemDelete;
        private TextView tvItemName;
        private TextView tvItemCategory;
        private TextView tvItemQuantity;
        private MaterialButton btnItemQuantity;
        private TextView tvAvailableQuantity;
        private TextView tvForceClosed;
        private View vSeparator;

        public ItemHolder(View itemView) {
            super(itemView);
            ivItemDelete = itemView.findViewById(R.id.iv_item_delete);
            tvItemCategory = itemView.findViewById(R.id.tv_item_category);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvAvailableQuantity = itemView.findViewById(R.id.tv_available_quantity);
            tvForceClosed = itemView.findViewById(R.id.tv_force_close);
            vSeparator = itemView.findViewById(R.id.sep_delete);
            // The same view id, btn_item_quantity, is held as a MaterialButton when changeable and
            // as a plain TextView otherwise. MaterialButton is a TextView, so both assignments
            // compile. The read-only text gets the dark text colour instead.
            if (changeable)
                btnItemQuantity = itemView.findViewById(R.id.btn_item_quantity);
            else {
                tvItemQuantity = itemView.findViewById(R.id.btn_item_quantity);
                tvItemQuantity.setTextColor(context.getResources().getColor(R.color.colorTextDark));
            }
            // The previous selection is passed before lastSelection is updated, so the listener
            // receives (old, new). For example, tapping row 2 and then row 4 gives (-1, 2) and
            // then (2, 4).
            itemView.setOnClickListener(v -> {
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                lastSelection = getAdapterPosition();
            });
            // The quantity listener exists only on changeable holders, because btnItemQuantity is
            // null otherwise.
            if (changeable) btnItemQuantity.setOnClickListener(v -> {
                if (onItemQuantityChangeListener != null)
                    onItemQuantityChangeListener.onItemQuantityChange(getAdapterPosition());
            });
            // Indent mode swaps the delete icon for a close image. Requisition and plain rows keep
            // the icon from the layout.
            if (!forRequisition) {
                ivItemDelete.setImageResource(R.drawable.round_close_black_24);
            }
            // The delete listener is registered in every mode, but in requisition mode bind hides
            // the icon, so taps come only from plain and indent rows.
            ivItemDelete.setOnClickListener(v -> {
                if (onItemDeletionListener != null) {
                    onItemDeletionListener.onItemDeleted(getAdapterPosition());
                }
            });
        }
    }
}
