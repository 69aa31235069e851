/*
 * Shows diesel reject reasons in a RecyclerView, with one row per model holding its text, its icon
 * and a check mark. The check mark is visible only when the model reports itself selected. A row
 * click does not change any model; it passes the previously clicked position and the new one to
 * the listener, which handles the selection. The adapter and its view holders share lastSelection.
 */
package com.gardavik.adapters.store.diesel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.enums.DieselRejectModel;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DieselReasonsAdapter extends RecyclerView.Adapter<DieselReasonsAdapter.ReasonViewHolder> {
    public static final String TAG = DieselReasonsAdapter.class.getCanonicalName();
    private Context context;
    private List<DieselRejectModel> reasonModels;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * A value of -1 means no row has been clicked yet, so the first click reports -1 as the
     * previous position.
     */
    private int lastSelection = -1;

    public DieselReasonsAdapter(Context context, ArrayList<DieselRejectModel> reasonModels, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.reasonModels = reasonModels;
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.row_diesel_reject, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ReasonViewHolder holder, int position) {
        DieselRejectModel model = reasonModels.get(position);
        // The check state comes only from the model's flag, so a row changes only after its model
        // is updated and the row is rebound.
        ViewUtils.toggleViewVisibility(model.isSelected(), holder.ivChecked);
        holder.tvReason.setText(model.getReason());
        holder.ivDrawable.setImageResource(model.getDrawable());
    }

    @Override
    public int getItemCount() {
        return reasonModels.size();
    }

    /**
     * The holder is an inner class so its click handler can reach the adapter's listener and
     * lastSelection.
     */
    class ReasonViewHolder extends RecyclerView.ViewHolder {
        private TextView tvReason;
        private ImageView ivDrawable;
        private ImageView ivChecked;

        private ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tv_reason);
            ivDrawable = itemView.findViewById(R.id.iv_reason);
            ivChecked = itemView.findViewById(R.id.iv_checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old position is reported before it is overwritten; clicking rows 2 then
                    // 5 reports (-1, 2) and then (2, 5).
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    lastSelection = getAdapterPosition();
                }
            });
        }
    }
}
