/*
 * Shows a purchase order's tax lines in a RecyclerView, one row per PoTaxModel, with the tax name
 * and a signed rupee amount. The editable flag is fixed at construction. It decides how rows look
 * and whether tapping the amount reports the row position to the quantity-change listener. The
 * remove icon reports its row position to the deletion listener. Callers replace the whole list
 * through setPoTaxModels and read rows back by position with getItemModel.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemDeletionListener;
import com.gardavik.listeners.OnItemQuantityChangeListener;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PoTaxAdapter extends RecyclerView.Adapter<PoTaxAdapter.TaxViewHolder> {
    public static final String TAG = PoTaxAdapter.class.getName();

    private Context context;
    private boolean editable;
    private OnItemQuantityChangeListener onItemQuantityChangeListener;
    private OnItemDeletionListener onItemDeletionListener;
    /**
     * Owned by the adapter and never reassigned, only cleared and refilled, so the caller's list
     * object is not kept.
     */
    private ArrayList<PoTaxModel> poTaxModels;

    public PoTaxAdapter(Context context, boolean allowEdit, OnItemQuantityChangeListener onItemQuantityChangeListener, OnItemDeletionListener onItemDeletionListener) {
        this.context = context;
        this.editable = allowEdit;
        this.onItemQuantityChangeListener = onItemQuantityChangeListener;
        this.onItemDeletionListener = onItemDeletionListener;
        this.poTaxModels = new ArrayList<>();
    }

    @NonNull
    @Override
    public TaxViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_po_taxes, viewGroup, false);
        return new TaxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaxViewHolder itemHolder, int position) {
        PoTaxModel taxModel = poTaxModels.get(position);

        StringUtils.setText(itemHolder.tvTaxName, taxModel.getTaxName(), "N/A");
        // Example: operator "+" and amount 18 render as "+ Rs. 18 /-".
        StringUtils.setText(itemHolder.tvTaxValue, String.format("%s Rs. %s /-", taxModel.getOperator(), taxModel.getTaxAmount()));

        // The separator and remove icon show only in editable mode, so read-only rows offer
        // nothing to tap for deletion.
        ViewUtils.toggleViewVisibility(editable, itemHolder.vSeparator, itemHolder.ivRemove);
    }

    @Override
    public int getItemCount() {
        return poTaxModels.size();
    }

    public PoTaxModel getItemModel(int position) {
        return poTaxModels.get(position);
    }

    /**
     * Null leaves the list empty instead of failing. A full refresh is signalled because the new
     * rows may differ from the old ones in any way.
     */
    public void setPoTaxModels(List<PoTaxModel> poTaxModels) {
        this.poTaxModels.clear();

        if (poTaxModels != null) this.poTaxModels.addAll(poTaxModels);
        notifyDataSetChanged();
    }

    public class TaxViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTaxName;
        private TextView tvTaxValue;
        private ImageView ivRemove;
        private View vSeparator;

        public TaxViewHolder(@NonNull final View itemView) {
            super(itemView);
            tvTaxName = itemView.findViewById(R.id.tv_tax_name);
            tvTaxValue = itemView.findViewById(R.id.tv_tax_value);
            ivRemove = itemView.findViewById(R.id.iv_tax_remove);
            vSeparator = itemView.findViewById(R.id.sep_delete);

            // editable is read once, when each holder is created. The quantity-change click
            // handler is attached only here, so read-only rows never report amount taps.
            if (editable) {
                tvTaxValue.setOnClickListener(view -> {
                    if (onItemQuantityChangeListener != null)
                        onItemQuantityChangeListener.onItemQuantityChange(getAdapterPosition());
                });

                tvTaxValue.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                tvTaxValue.setTextColor(context.getResources().getColor(R.color.colorTextDark));
            }

            // Attached in both modes; whether it can be tapped depends on the icon visibility set
            // in onBindViewHolder. The null check lets callers pass no deletion listener.
            ivRemove.setOnClickListener(view -> {
                if (onItemDeletionListener != null)
                    onItemDeletionListener.onItemDeleted(getAdapterPosition());
            });
        }
    }
}
