/*
 * Lists purchase-order items for one department and lets each row open a screen to add an MRN or
 * an MRN trip. When either button is tapped, the row's item is stored in the CreateRepo singleton
 * before AddMrnActivity or AddMrnTripActivity starts; the intent carries no extras. canAddMrn and
 * canAddTrip are fixed at construction and decide, per holder, which buttons and the separator are
 * shown. A tap on the row itself only reports its position to the selection listener.
 * setPoItemModels replaces the whole list and redraws.
 */
package com.gardavik.adapters.store.mrn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.store.mrn.AddMrnActivity;
import com.gardavik.activities.store.trip.AddMrnTripActivity;
import com.gardavik.constants.Department;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.repos.store.mrn.CreateRepo;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MrnItemAdapter extends RecyclerView.Adapter<MrnItemAdapter.ViewHolder> {

    public static final String TAG = MrnItemAdapter.class.getName();

    /**
     * One department for every row; each bind uses it for the icon rather than any per-item value.
     */
    private int departmentId;
    private Context context;
    private ArrayList<PoItemModel> poItemModels;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * These flags never change after construction, so they are applied once in each holder's
     * constructor instead of on every bind.
     */
    private boolean canAddMrn, canAddTrip;

    public MrnItemAdapter(Context context, int departmentId, boolean canAddMrn, boolean canAddTrip, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.departmentId = departmentId;
        this.canAddMrn = canAddMrn;
        this.canAddTrip = canAddTrip;
        this.onItemSelectionListener = onItemSelectionListener;
        this.poItemModels = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMaterialName, tvQuantity, tvRate;
        private ImageView ivDepartment;
        private MaterialButton btnAddTrip, btnAddMrn;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvQuantity = itemView.findViewById(R.id.tv_item_quantity);
            tvMaterialName = itemView.findViewById(R.id.tv_item_name);
            tvRate = itemView.findViewById(R.id.tv_item_rate);
            ivDepartment = itemView.findViewById(R.id.iv_dept_icon);
            btnAddTrip = itemView.findViewById(R.id.btn_add_mrn_trip);
            btnAddMrn = itemView.findViewById(R.id.btn_add_mrn);

            ViewUtils.toggleViewVisibility(canAddMrn, btnAddMrn);
            ViewUtils.toggleViewVisibility(canAddTrip, btnAddTrip);
            // The separator shows when at least one button is visible. For example, canAddMrn
            // false and canAddTrip true shows the separator and the trip button only.
            ViewUtils.toggleViewVisibility(canAddMrn || canAddTrip, itemView.findViewById(R.id.view_separator));

            itemView.setOnClickListener(v -> {
                if (onItemSelectionListener != null) {
                    // Passes -1 as the previous position because this adapter keeps no selection
                    // of its own.
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
                }
            });

            btnAddTrip.setOnClickListener(view -> {
                // The item must be in CreateRepo before the activity starts, since that singleton
                // is the only hand-off here. The cast below requires the context to be an
                // Activity.
                CreateRepo.getInstance().setItemModel(poItemModels.get(getAdapterPosition()));
                Intent intent = new Intent(context, AddMrnTripActivity.class);
                ((Activity) context).startActivity(intent);
            });

            btnAddMrn.setOnClickListener(view -> {
                CreateRepo.getInstance().setItemModel(poItemModels.get(getAdapterPosition()));
                Intent intent = new Intent(context, AddMrnActivity.class);
                ((Activity) context).startActivity(intent);
            });
        }
    }

    @NonNull
    @Override
    public MrnItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MrnItemAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_mrn_items_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MrnItemAdapter.ViewHolder holder, int position) {
        PoItemModel poItemModel = poItemModels.get(position);

        StringUtils.setText(holder.tvMaterialName, poItemModel.getMaterialName());
        // Quantity and unit are joined with a space; for example, quantity 12 and unit "bags" give
        // "12 bags".
        StringUtils.setText(holder.tvQuantity, String.format("%s %s", poItemModel.getQuantity(), poItemModel.getUnit()));
        StringUtils.setText(holder.tvRate, poItemModel.getRate());

        // Every row shows the same icon, taken from the adapter-wide department id.
        holder.ivDepartment.setImageResource(Department.getDrawableId(departmentId));
    }

    @Override
    public int getItemCount() {
        return poItemModels.size();
    }

    /**
     * Reads straight from the backing list, so an index outside 0..getItemCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public PoItemModel getItemModel(int position) {
        return poItemModels.get(position);
    }

    /**
     * Copies the entries into the adapter's own list; a null argument leaves it empty.
     */
    public void setPoItemModels(List<PoItemModel> poItemModels) {
        this.poItemModels.clear();

        if (poItemModels != null) {
            this.poItemModels.addAll(poItemModels);
        }
        notifyDataSetChanged();
    }

}
