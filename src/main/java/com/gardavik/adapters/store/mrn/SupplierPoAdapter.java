/*
 * Shows supplier purchase-order numbers as a single-select list of cards: a tap marks one row as
 * selected and reports its position. Each model's selected flag decides the card and text colours
 * at bind time. lastSelection holds the index of the row the last tap picked, so the next tap can
 * clear it. setSupplierPoModels replaces the contents and forgets that index.
 */
package com.gardavik.adapters.store.mrn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.mrn.SupplierPoModel;

import java.util.ArrayList;
import java.util.List;

public class SupplierPoAdapter extends RecyclerView.Adapter<SupplierPoAdapter.ViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.mrn.SupplierPoAdapter";

    /**
     * Index of the row marked by the most recent tap, or -1 when no row has been tapped since the
     * last reload.
     */
    private int lastSelection = -1;
    private Context context;
    private OnItemSelectionListener onItemSelectionListener;
    private ArrayList<SupplierPoModel> supplierPoModels;

    public SupplierPoAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        this.supplierPoModels = new ArrayList<>();
    }

    @Override
    public SupplierPoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupplierPoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_suppliers_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(SupplierPoAdapter.ViewHolder holder, int position) {
        SupplierPoModel model = supplierPoModels.get(position);
        // The colours below come from the model's selected flag rather than from the holder, so a
        // recycled view is repainted to match whichever item it now shows.
        holder.tvSupplier.setText(model.getPoNumber());

        if (model.isSelected()) {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvSupplier.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.mcvBackground.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvSupplier.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return supplierPoModels.size();
    }

    public void setSupplierPoModels(List<SupplierPoModel> supplierPoModels) {
        this.supplierPoModels.clear();
        // The index is reset because it would point into the old list; selected flags carried by
        // the incoming models are shown as given.
        lastSelection = -1;
        if (supplierPoModels != null) {
            this.supplierPoModels.addAll(supplierPoModels);
        }

        notifyDataSetChanged();
    }

    public int getLastSelection() {
        return lastSelection;
    }

    public SupplierPoModel getItemAt(int adapterPosition) {
        return supplierPoModels.get(adapterPosition);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private MaterialCardView mcvBackground;
        private TextView tvSupplier;

        public ViewHolder(final View itemView) {
            super(itemView);
            mcvBackground = itemView.findViewById(R.id.root);
            tvSupplier = itemView.findViewById(R.id.tv_title);
            // Tapping row 5 after row 2 unsets row 2's flag and redraws it, then flags and redraws
            // row 5 and reports (-1, 5). Tapping the same row again unsets and then re-sets it, so
            // it stays selected.
            itemView.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                if (lastSelection != -1) {
                    supplierPoModels.get(lastSelection).setSelected(false);
                    notifyItemChanged(lastSelection);
                }
                lastSelection = getAdapterPosition();
                supplierPoModels.get(lastSelection).setSelected(true);
                notifyItemChanged(lastSelection);
                // The first argument is always -1 here; the previously selected index is not
                // passed on.
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
            });
        }
    }
}
