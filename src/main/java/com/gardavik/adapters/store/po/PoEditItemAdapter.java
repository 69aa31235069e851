/*
 * Shows a purchase order's line items for editing, one row per item with its indent, name,
 * quantity, rate, discount, GST and P&F values. The adapter holds its own list filled through
 * setPoItemModels. Taps on the editable fields are forwarded, with the row's adapter position, to
 * the OnPoItemEditActionListener given at construction, and the caller can fetch the item with
 * getItemModel. No item value is changed by this adapter.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PoEditItemAdapter extends RecyclerView.Adapter<PoEditItemAdapter.ViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.po.PoEditItemAdapter";
    private Context context;
    private OnItemSelectionListener onItemSelectionListener;
    private OnPoItemEditActionListener onPoItemEditActionListener;
    private ArrayList<PoItemModel> poItemModels;

    public PoEditItemAdapter(Context context, OnPoItemEditActionListener onPoItemEditActionListener) {
        this.context = context;
        this.onPoItemEditActionListener = onPoItemEditActionListener;
        this.poItemModels = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since the adapter has one view type.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_po_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PoItemModel model = poItemModels.get(position);
        // The indent number gets a fixed prefix, so indent 42 shows as "Indent - 42".
        StringUtils.setText(holder.tvIndent, "Indent - " + model.getIndentNo());
        // The name layout depends on the department. Civil, HEA, diesel and lubricant show material
        // and model on two lines, mechanical puts the category before the material, and equipment
        // or any other department shows the material only.
        switch (model.getDepartmentId()) {
            case App.Department.CIVIL:
            case App.Department.H_E_AND_A:
            case App.Department.DIESEL:
            case App.Department.LUBRICANT:
                holder.tvName.setText(model.getMaterialName() + "\n" + model.getModelName());
                break;
            case App.Department.MECHANICAL:
                // A mechanical item with category Pipe, material Elbow and model M1 shows
                // "Pipe-Elbow" on the first line and "M1" on the second.
                holder.tvName.setText(model.getCategoryName() + "-" + model.getMaterialName() + "\n" + model.getModelName());
                break;
            case App.Department.EQUIPMENT:
                holder.tvName.setText(model.getMaterialName());
                break;
            default:
                holder.tvName.setText(model.getMaterialName());
                break;
        }
        // Quantity and unit are joined with a space, so 10 and kg give "10 kg".
        StringUtils.setText(holder.tvQuantity, String.format("%s %s", model.getQuantity(), model.getUnit()));
        StringUtils.setText(holder.tvRate, model.getRate());
        StringUtils.setText(holder.tvDiscount, model.getDiscount());
        StringUtils.setText(holder.tvGst, model.getGst());
        StringUtils.setText(holder.tvPandF, model.getpAndF());
        // The trip checkbox shows only when isTrip is "1", compared without regard to case; any
        // other value hides it. Its checked state is not set here.
        if(model.getIsTrip().equalsIgnoreCase("1"))
            holder.isTripCheckBox.setVisibility(View.VISIBLE);
        else
            holder.isTripCheckBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return poItemModels.size();
    }

    /**
     * Looks up the item for a position reported by the edit callbacks; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    public PoItemModel getItemModel(int adapterPosition) {
        return poItemModels.get(adapterPosition);
    }

    /**
     * Replaces the items with the given list's entries; a null list leaves the adapter empty, and
     * the whole list is redrawn.
     */
    public void setPoItemModels(List<PoItemModel> poItemModels) {
        this.poItemModels.clear();
        if (poItemModels != null) {
            this.poItemModels.addAll(poItemModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Edit callbacks, each given the adapter position of the tapped row so the caller can fetch
     * the item with getItemModel.
     */
    public interface OnPoItemEditActionListener {
        void onQuantityEdit(int adapterPosition);

        void onPriceEdit(int adapterPosition);

        void onDiscountEdit(int adapterPosition);

        void onGstEdit(int adapterPosition);

        void onPAndFEdit(int adapterPosition);

        void onFreightEdit(int adapterPosition);

        void onFreightGSTEdit(int adapterPosition);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIndent;
        private TextView tvName;
        private TextView tvQuantity;
        private TextView tvRate;
        private TextView tvDiscount;
        private TextView tvGst;
        private TextView tvPandF;
        private CheckBox isTripCheckBox;

        /**
         * Views and listeners are set up once per holder, while the position is read at tap time
         * with getAdapterPosition, so it stays correct after items move.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            tvIndent = itemView.findViewById(R.id.tv_indent);
            tvName = itemView.findViewById(R.id.tv_item_name);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            tvRate = itemView.findViewById(R.id.tv_price);
            tvDiscount = itemView.findViewById(R.id.tv_discount);
            tvGst = itemView.findViewById(R.id.tv_gst);
            tvPandF = itemView.findViewById(R.id.tv_pandf);
            isTripCheckBox = itemView.findViewById(R.id.is_trip_checkbox);

            // Quantity reacts to taps on its own text, while price, discount, GST and P&F react to
            // taps on their enclosing layouts, looked up by id.
            tvQuantity.setOnClickListener(view -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onQuantityEdit(getAdapterPosition());
            });

            itemView.findViewById(R.id.ll_price).setOnClickListener(view -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onPriceEdit(getAdapterPosition());
            });

            itemView.findViewById(R.id.ll_discount).setOnClickListener(view -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onDiscountEdit(getAdapterPosition());
            });

            itemView.findViewById(R.id.ll_gst).setOnClickListener(view -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onGstEdit(getAdapterPosition());
            });

            itemView.findViewById(R.id.ll_pandf).setOnClickListener(view -> {
                if (onPoItemEditActionListener != null)
                    onPoItemEditActionListener.onPAndFEdit(getAdapterPosition());
            });

        }
    }
}
