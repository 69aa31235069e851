package com.gardavik.adapters.store.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.store.transfer.TransferItemModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of one transfer, read-only. The rows carry no unit of their own, so the
 * transfer's unit is given once and shown after each quantity.
 */
public class TransferItemsAdapter extends RecyclerView.Adapter<TransferItemsAdapter.ViewHolder> {

    private Context context;
    private String unit;
    private ArrayList<TransferItemModel> transferItemModels = new ArrayList<>();

    public TransferItemsAdapter(Context context, String unit, List<TransferItemModel> transferItemModels) {
        this.context = context;
        this.unit = unit;
        if (transferItemModels != null) this.transferItemModels.addAll(transferItemModels);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notification_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransferItemModel item = transferItemModels.get(position);
        StringUtils.setText(holder.tvName, item.getMaterialName(), "N/A");
        StringUtils.setText(holder.tvParticular, item.getParticular());
        StringUtils.setText(holder.tvSpecifications, item.getSpecifications());
        StringUtils.setQuantity(holder.tvQuantity, item.getQuantityUnit(), unit);
    }

    @Override
    public int getItemCount() {
        return transferItemModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvParticular, tvSpecifications, tvQuantity;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_notification_header);
            tvParticular = itemView.findViewById(R.id.tv_notification_extra);
            tvSpecifications = itemView.findViewById(R.id.tv_notification_extra2);
            tvQuantity = itemView.findViewById(R.id.tv_notification_extra3);
        }
    }
}
