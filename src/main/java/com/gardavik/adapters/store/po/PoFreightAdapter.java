/*
 * Lists a purchase order's freight types, one text row each, and reports a tapped row's position
 * to the selection listener. The adapter keeps its own list, filled by setPoFreightModels, and
 * getItemModel returns the entry at a reported position.
 */
package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PoFreightAdapter extends RecyclerView.Adapter<PoFreightAdapter.FreightViewHolder> {

    public static final String TAG = "com.gardavik.adapters.store.po.PoFreightAdapter";
    private Context context;
    private OnItemSelectionListener onItemSelectionListener;
    private ArrayList<PoFreightModel> poFreightModels;

    public PoFreightAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.onItemSelectionListener = onItemSelectionListener;
        this.poFreightModels = new ArrayList<>();
    }

    @Override
    public FreightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreightViewHolder(LayoutInflater.from(context).inflate(R.layout.row_po_freights, parent, false));
    }

    @Override
    public void onBindViewHolder(FreightViewHolder holder, int position) {
        PoFreightModel model = poFreightModels.get(position);
        // Only the freight type is drawn; no other field of the model appears in the row.
        StringUtils.setText(holder.tvFreightName, model.getFreightType());
    }

    @Override
    public int getItemCount() {
        return poFreightModels.size();
    }

    /**
     * Used with the position from the listener; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public PoFreightModel getItemModel(int adapterPosition) {
        return poFreightModels.get(adapterPosition);
    }

    /**
     * The given entries replace the current ones; null clears the list, and the whole list is
     * redrawn.
     */
    public void setPoFreightModels(List<PoFreightModel> poFreightModels) {
        this.poFreightModels.clear();
        if (poFreightModels != null) {
            this.poFreightModels.addAll(poFreightModels);
        }
        notifyDataSetChanged();
    }

    public class FreightViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFreightName;

        public FreightViewHolder(final View itemView) {
            super(itemView);
            tvFreightName = itemView.findViewById(R.id.tv_freight_name);
            // A tap reports -1 as the previous position and the tapped row as the new one, and the
            // adapter keeps no selection, so tapping row 3 calls onItemSelected(-1, 3).
            itemView.setOnClickListener(view -> {
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
            });
        }
    }
}
