/*
 * Shows a paged list of gate passes in a RecyclerView: one data-bound row per GatePassModel, plus
 * a loading row at the end while more pages are fetched. setItems replaces the list, and
 * notifyLoadingMore appends a placeholder model whose view type is 112. getItemViewType and
 * onCreateViewHolder send that type to LoadingViewHolder and every other type to a gate pass row.
 * Tapping a row whose department passes Utils.withinHandledDepartments reports the previous and
 * new positions to the selection listener, then marks the new row as loading; other departments
 * get a dialog instead. lastSelection is the state shared by the click handler, notifySelection
 * and removeLastSelection.
 */
package com.gardavik.adapters.store.transfer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Department;
import com.gardavik.databinding.RowStockGatepassesBinding;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Gate Passes Adapter
 */
public class GatePassAdapter extends BaseLoadMoreAdapter {
    private static final String TAG = GatePassAdapter.class.getName();

    private Context context;
    /**
     * Backing list for every row, including loading placeholders added by notifyLoadingMore; all
     * positions used in this adapter index into it.
     */
    private ArrayList<GatePassModel> gatePassModels;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Null when the two-argument constructor is used; the approve and comment click handlers check
     * for that before calling it.
     */
    private OnExtraActionListener onExtraActionListener;

    /**
     * {@link Integer} which retains previous item selection. it will be notified
     * to Activity/Fragment/DialogFragment through {@link OnItemSelectionListener}
     */
    private int lastSelection = -1;
    /**
     * Previous bind position given to ViewUtils.setAnimation; the helper's return value is stored
     * here and passed back on the next bind.
     */
    private int lastBindPosition = -1;

    public GatePassAdapter(Context context,
                           OnItemSelectionListener onItemSelectionListener,
                           OnExtraActionListener onExtraActionListener) {
        this.context = context;
        gatePassModels = new ArrayList<>();

        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    /**
     * Builds the adapter without an approve/comment listener, so taps on those buttons do nothing.
     */
    public GatePassAdapter(Context context,
                           OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the model itself, so a placeholder stamped with 112 is given
        // a loading row.
        return gatePassModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 is the type notifyLoadingMore puts on its placeholder model; any other type gets a
        // gate pass row.
        if (viewType == 112)
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        return new GatePassViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_stock_gatepasses, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        RowStockGatepassesBinding binding;

        // Loading rows have nothing to bind, so only gate pass rows are filled in.
        if (viewHolder instanceof GatePassViewHolder) {
            binding = ((GatePassViewHolder)viewHolder).binding;
            GatePassModel gatePassModel = gatePassModels.get(position);

            // The progress bar follows the model's loading flag, which notifySelection sets and
            // removeLastSelection clears.
            ViewUtils.changeProgressMode(gatePassModel.isLoading(), binding.pbLoadingPrompt);
            // Approve and comment buttons are hidden on every bind, so recycled rows never keep
            // them visible.
            ViewUtils.toggleViewVisibility(false, binding.btnApprove, binding.btnComments);

            StringUtils.setText(binding.tvItems, gatePassModel.getMaterialNames(), "N/A");
            StringUtils.setText(binding.tvGatepassNo, gatePassModel.getGatePassNo(), "-");
            StringUtils.setText(binding.tvDepartment, gatePassModel.getDepartmentName(), "-");
            binding.ivDepartment.setImageResource(Department.getDrawableId(gatePassModel.getDepartmentId()));
            StringUtils.setText(binding.tvCreatedBy, gatePassModel.getGatePassBy(), "-");
            binding.tvCreatedOn.setText(gatePassModel.getDate());
            StringUtils.setText(binding.tvStatusInfo, StringUtils.toCapWordSentence(gatePassModel.getStatusName()), "-");

            lastBindPosition = ViewUtils.setAnimation(context, binding.getRoot(), position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return gatePassModels.size();
    }

    /**
     * Replaces the list rather than appending to it: the list is cleared first, so a null argument
     * leaves the adapter empty. The elements are copied into the adapter's own ArrayList.
     */
    public void setItems(List<GatePassModel> gatePassModels) {
        this.gatePassModels.clear();
        if (gatePassModels != null)
            this.gatePassModels.addAll(gatePassModels);

        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean isLoading) {
        // Only the true case changes anything. An empty GatePassModel typed 112 is appended and
        // inserted at the end; with 20 items it lands at position 20.
        if (isLoading) {
            GatePassModel gatePassModel = new GatePassModel();
            gatePassModel.setViewHolderType(112);
            gatePassModels.add(gatePassModel);
            notifyItemInserted(gatePassModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // Clears the previous row's loading flag first, so the earlier selection stops showing its
        // progress bar before the new one starts.
        removeLastSelection();

        gatePassModels.get(position).setLoading(true);
        notifyItemChanged(position);

        // Set after the click handler has already called the listener, so the listener receives
        // the old value.
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // After setItems shrinks the list, the old index may be out of range, so it is dropped
            // instead of read.
            if (lastSelection >= gatePassModels.size()) {
                lastSelection = -1;
                return;
            }

            // lastSelection keeps its value here; the next notifySelection overwrites it.
            if (gatePassModels.get(lastSelection).isLoading()) {
                gatePassModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    public GatePassModel getItemAt(int position) {
        return gatePassModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder viewHolder) {
        // Stops any animation started during bind once the row leaves the window.
        clearAnimation(viewHolder.itemView);
    }

    private void clearAnimation(View view) {
        ViewGroup cellView = ((ViewGroup) view);
        if (cellView != null)
            cellView.clearAnimation();
    }

    class GatePassViewHolder extends RecyclerView.ViewHolder {
        private RowStockGatepassesBinding binding;

        GatePassViewHolder(RowStockGatepassesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Both button handlers pass the adapter position at click time, not the position the
            // row was bound at.
            binding.btnApprove.setOnClickListener(v -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onApproveClick(getAdapterPosition());
            });

            binding.btnComments.setOnClickListener(v -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onCommentClick(getAdapterPosition());
            });

            binding.getRoot().setOnClickListener(v -> {
                GatePassModel gatePassModel = gatePassModels.get(getAdapterPosition());
                boolean departmentIsHandleAble = Utils.withinHandledDepartments(gatePassModel.getDepartmentId());

                if (departmentIsHandleAble) {
                    // lastSelection is passed before notifySelection updates it, so the listener
                    // gets (previous, new). For example, a first tap on row 3 sends (-1, 3), and a
                    // later tap on row 5 sends (3, 5).
                    if (onItemSelectionListener != null)
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    notifySelection(getAdapterPosition());
                } else
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. Please visit " +
                                    "website for further actions.",
                            () -> AppUtils.gotoBrowser((Activity) context, "http://store.erp.example/Services/V1"));
            });
        }
    }

    /**
     * Implemented by hosts that want approve and comment taps; the positions given are adapter
     * positions.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }
}
