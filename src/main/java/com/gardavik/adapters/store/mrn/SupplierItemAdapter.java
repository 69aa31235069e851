/*
 * Shows supplier items as a single-choice list of chainage ranges: the selected card is
 * accent-coloured with white text, and the others are white with black text. The choice is kept
 * both in lastSelection and in each model's selected flag. A tap clears the old flag, sets the new
 * one, redraws both rows, then reports the position. setSupplierItemModels replaces the list and
 * resets lastSelection, so getLastSelection returns -1 until the next tap and getItemAt turns a
 * position back into its model.
 */
package com.gardavik.adapters.store.mrn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.mrn.SupplierItemModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierItemAdapter extends RecyclerView.Adapter<SupplierItemAdapter.ViewHolder> {

    public static final String TAG = SupplierItemAdapter.class.getName();

    /**
     * Index of the selected item, or -1; it must point at the model whose selected flag is true.
     */
    private int lastSelection = -1;
    private Context context;
    private ArrayList<SupplierItemModel> supplierItemModels;
    private OnItemSelectionListener onItemSelectionListener;

    public SupplierItemAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        this.supplierItemModels = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MaterialCardView mcvBackground;
        private TextView tvChainage;

        public ViewHolder(final View itemView) {
            super(itemView);
            mcvBackground = itemView.findViewById(R.id.root);
            tvChainage = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title);

            itemView.setOnClickListener(v -> {
                // The position is read once, so the check and the later writes use the same value
                // within one tap.
                int position = getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or not yet laid out, and
                // using it would index the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old row is unflagged and redrawn first. For example, tapping row 0 then row
                // 3 repaints row 0 white, repaints row 3 accent, and calls onItemSelected(-1, 3).
                if (lastSelection != -1) {
                    supplierItemModels.get(lastSelection).setSelected(false);
                    notifyItemChanged(lastSelection);
                }
                lastSelection = position;
                supplierItemModels.get(lastSelection).setSelected(true);
                notifyItemChanged(lastSelection);

                if (onItemSelectionListener != null) {
                    // The previous position is always passed as -1, even when another item was
                    // selected before.
                    onItemSelectionListener.onItemSelected(-1, lastSelection);
                }
            });
        }
    }

    @NonNull
    @Override
    public SupplierItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierItemAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_suppliers_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierItemAdapter.ViewHolder holder, int position) {
        SupplierItemModel chainageModel = supplierItemModels.get(position);

        // The label is the item's chainage range, not a name.
        holder.tvChainage.setText(chainageModel.getChainageRange());

        // Both branches set both colours, so a recycled holder never keeps the look of the row it
        // showed before.
        if (chainageModel.isSelected()) {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvChainage.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvChainage.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return supplierItemModels.size();
    }

    public void setSupplierItemModels(List<SupplierItemModel> supplierItemModels) {
        this.supplierItemModels.clear();
        // Resetting lastSelection with the list stops an old index from pointing into new data;
        // selected flags already set on the incoming models are left as they are.
        lastSelection = -1;
        if (supplierItemModels != null) {
            this.supplierItemModels.addAll(supplierItemModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when nothing has been tapped since the last setSupplierItemModels call.
     */
    public int getLastSelection() {
        return lastSelection;
    }

    /**
     * Reads straight from the backing list, so getItemAt(-1) after a reset throws
     * IndexOutOfBoundsException.
     */
    public SupplierItemModel getItemAt(int position) {
        return supplierItemModels.get(position);
    }

}
