/*
 * Lists asset records and can append a loading placeholder row while more items are fetched. Plant
 * and non-plant assets share one row layout. onBindViewHolder uses isPlant to choose which model
 * fields fill the name, number and extra columns, so the same TextViews show different data per
 * branch. A tap first gives the listener the previous and tapped positions; notifySelection then
 * moves the selected flag from the old index to the new one and records it in lastSelection.
 * setItems replaces everything, including any placeholder.
 */
package com.gardavik.adapters.pnm.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StatesAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = StatesAdapter.class.getName();

    private Context context;
    private List<PnmModel> pnmModels;
    private OnItemSelectionListener onItemSelectionListener;

    private OnExtraActionListener onExtraActionListener;

    private int lastBindPosition = -1;
    /**
     * Index of the row whose model is flagged selected, or -1 when none.
     */
    private int lastSelection = -1;

    public StatesAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.pnmModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        return pnmModels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 112 is the type notifyLoadingMore gives its placeholders, so those rows use the loading
        // layout.
        if (viewType == 112) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        } else {
            return new StateViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pnm_states, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model is fetched for every row, placeholders included, but only StateViewHolder rows
        // use it.
        PnmModel pnmModel = pnmModels.get(position);
        if (holder instanceof StateViewHolder) {
            StateViewHolder stateViewHolder = (StateViewHolder) holder;
            // Plant rows show the name and repeat the category name in the number column. The
            // modified date goes under a Modified On label.
            if (pnmModel.isPlant()) {
                stateViewHolder.tvName.setText(pnmModel.getName());
                stateViewHolder.tvCategory.setText(pnmModel.getCategoryName());
                stateViewHolder.tvNumberAndBrand.setText(pnmModel.getCategoryName());

                stateViewHolder.tvExtraLabel.setText("Modified On:");
                StringUtils.setDateTime(stateViewHolder.tvExtra, pnmModel.getModifiedOn(), "N/A");
                StringUtils.setDateTime(stateViewHolder.tvBoardingDate, pnmModel.getBoardingDate(), "N/A");
                StringUtils.setText(stateViewHolder.tvState, pnmModel.getStateName(), "N/A");
                StringUtils.setTextAndBackgroundColor(stateViewHolder.tvState, pnmModel.getStateColor());

            } else {
                // Other assets show their asset code and a combined number line. For example, reg
                // no R1, manufacturer M and model V2 give "R1 (M - V2)". The serial number goes
                // under a Serial No label.
                stateViewHolder.tvName.setText(pnmModel.getAssetCode());
                stateViewHolder.tvCategory.setText(pnmModel.getCategoryName());
                stateViewHolder.tvNumberAndBrand.setText(pnmModel.getRegNo() + " (" + pnmModel.getManufactureName() + " - " + pnmModel.getModelName() + ")");

                stateViewHolder.tvExtraLabel.setText("Serial No:");
                StringUtils.setText(stateViewHolder.tvExtra, pnmModel.getSerialNo(), "N/A");
                StringUtils.setDateTime(stateViewHolder.tvBoardingDate, pnmModel.getBoardingDate(), "N/A");
                StringUtils.setText(stateViewHolder.tvState, pnmModel.getStateName(), "N/A");
                StringUtils.setTextAndBackgroundColor(stateViewHolder.tvState, pnmModel.getStateColor());
            }
            // The value returned by ViewUtils.setAnimation is kept and passed back on the next
            // bind.
            lastBindPosition = ViewUtils.setAnimation(context, holder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return pnmModels.size();
    }

    public class StateViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCategory;
        private TextView tvName;
        private TextView tvNumberAndBrand;
        private TextView tvExtraLabel;
        private TextView tvExtra;
        private TextView tvBoardingDate;
        private TextView tvState;

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCategory = itemView.findViewById(R.id.tv_category);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNumberAndBrand = itemView.findViewById(R.id.tv_number_and_brand);
            tvExtraLabel = itemView.findViewById(R.id.tv_extra_label);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            tvBoardingDate = itemView.findViewById(R.id.tv_board_date);
            tvState = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);

            // The listener runs before notifySelection, so it sees the prior selection first. For
            // example, the first tap on row 3 reports (-1, 3), and a later tap on row 7 reports
            // (3, 7).
            itemView.setOnClickListener(v -> {

                if (onItemSelectionListener != null) {
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
                notifySelection(getAdapterPosition());
            });

        }

    }


    /**
     * lastSelection survives replacement; removeLastSelection drops it if it now lies past the end.
     */
    public void setItems(List<PnmModel> pnmModels) {
        this.pnmModels.clear();
        if (pnmModels != null) {
            this.pnmModels.addAll(pnmModels);
        }
        notifyDataSetChanged();
    }

    public PnmModel getItemAt(int position) {
        return pnmModels.get(position);
    }

    @Override
    public void notifyLoadingMore(boolean isLoadingMore) {
        if (isLoadingMore) {
            // The empty placeholder model is tagged 112 and appended at the end. With 15 items it
            // lands at index 15. Passing false changes nothing.
            PnmModel nullModel = new PnmModel();
            nullModel.setViewHolderType(112);
            pnmModels.add(nullModel);
            notifyItemInserted(pnmModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int currentSelection) {
        removeLastSelection();
        // removeLastSelection has already cleared the old index, so at most one model holds the
        // selected flag after this call.
        pnmModels.get(currentSelection).setSelected(true);
        notifyItemChanged(currentSelection);
        lastSelection = currentSelection;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // The list may have been replaced by a shorter one since the last selection
            if (lastSelection >= pnmModels.size()) {
                lastSelection = -1;
                return;
            }
            // Only a model still flagged selected is cleared and redrawn, so an index whose flag
            // is already clear triggers no rebind.
            if (pnmModels.get(lastSelection).isSelected()) {
                pnmModels.get(lastSelection).setSelected(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only asset rows have their animation cleared on detach; loading rows are skipped.
        if (holder instanceof StateViewHolder) {
            clearAnimation(holder.itemView);
        }
    }

    private void clearAnimation(View view) {
        // The cast requires the row's root view to be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) {
            viewGroup.clearAnimation();
        }
    }

    /**
     * Comment and approve callbacks keyed by row position. The field that would hold this listener
     * is not set by the shown constructor.
     */
    public interface OnExtraActionListener {
        void onCommentClick(int position);

        void onApproveClick(int position);
    }

}
