/*
 * Shows suppliers as a single-choice list: the selected card is accent-coloured with white text,
 * and the others are white with black text. The choice is kept both in lastSelection and in each
 * model's selected flag. A tap clears the old flag, sets the new one, redraws both rows, then
 * reports the position. setSupplierModels replaces the list and resets lastSelection, so
 * getLastSelection returns -1 until the next tap; callers can read the chosen model with
 * getItemAt(getLastSelection()).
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
import com.gardavik.models.store.mrn.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {

    public static final String TAG = SupplierAdapter.class.getName();

    /**
     * Index of the selected supplier, or -1; it must point at the model whose selected flag is
     * true.
     */
    private int lastSelection = -1;
    private Context context;
    private ArrayList<SupplierModel> supplierModels;
    private OnItemSelectionListener onItemSelectionListener;

    public SupplierAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        this.supplierModels = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private  MaterialCardView mcvBackground;
        private TextView tvSupplier;

        public ViewHolder(final View itemView) {
            super(itemView);
            mcvBackground = itemView.findViewById(R.id.root);
            tvSupplier = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_title);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the row is being removed or not yet
                // laid out, and using it would index the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old row is unflagged and redrawn first. For example, tapping row 2 then row
                // 4 repaints row 2 white, repaints row 4 accent, and calls onItemSelected(-1, 4).
                if (lastSelection != -1) {
                    supplierModels.get(lastSelection).setSelected(false);
                    notifyItemChanged(lastSelection);
                }
                lastSelection = getAdapterPosition();
                supplierModels.get(lastSelection).setSelected(true);
                notifyItemChanged(lastSelection);

                if (onItemSelectionListener != null) {
                    // The previous position is always passed as -1, even when another supplier was
                    // selected before.
                    onItemSelectionListener.onItemSelected(-1, lastSelection);
                }
            });
        }
    }

    @NonNull
    @Override
    public SupplierAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_suppliers_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierAdapter.ViewHolder holder, int position) {
        SupplierModel chainageModel = supplierModels.get(position);

        holder.tvSupplier.setText(chainageModel.getSupplierName());

        // Both branches set both colours, so a recycled holder never keeps the look of the row it
        // showed before.
        if (chainageModel.isSelected()) {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvSupplier.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvSupplier.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return supplierModels.size();
    }

    public void setSupplierModels(List<SupplierModel> supplierModels) {
        this.supplierModels.clear();
        // Resetting lastSelection with the list stops an old index from pointing into new data;
        // selected flags already set on the incoming models are left as they are.
        lastSelection = -1;
        if (supplierModels != null) {
            this.supplierModels.addAll(supplierModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when nothing has been tapped since the last setSupplierModels call.
     */
    public int getLastSelection() {
        return lastSelection;
    }

    public SupplierModel getItemAt(int position) {
        return supplierModels.get(position);
    }

}
