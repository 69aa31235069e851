/*
 * Shows a paged list of stock transfers in a RecyclerView. Each TransferModel gets a row whose
 * views are found by id, and a loading row is appended while more pages load. setItems replaces
 * the list, notifyLoadingMore adds a placeholder typed 112, and the view type read from each model
 * picks LoadingViewHolder or TransferViewHolder. A tap on a row from a handled department reports
 * the previous and new positions to the selection listener, then marks the new row as loading
 * through notifySelection. lastSelection links the click handler, notifySelection and
 * removeLastSelection, and removeLastSelection guards against an index that a shorter list made
 * invalid.
 */
package com.gardavik.adapters.store.transfer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Department;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.models.store.transfer.TransferModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} which will be used to store all transfers
 */
public class TransfersAdapter extends BaseLoadMoreAdapter {
    private static final String TAG = TransfersAdapter.class.getName();

    private Context context;
    /**
     * Holds every row, placeholders included; all positions passed through the adapter index into
     * this list.
     */
    private ArrayList<TransferModel> transferModels;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Null when built with the two-argument constructor; the approve and comment handlers skip the
     * call in that case.
     */
    private OnExtraActionListener onExtraActionListener;

    /**
     * {@link Integer} which retains previous item selection. it will be notified
     * to Activity/Fragment/DialogFragment through {@link OnItemSelectionListener}
     */
    private int lastSelection = -1;
    /**
     * Previous bind position for ViewUtils.setAnimation; each bind stores the helper's return
     * value here for the next one.
     */
    private int lastBindPosition = -1;

    public TransfersAdapter(Context context,
                            OnItemSelectionListener onItemSelectionListener,
                            OnExtraActionListener onExtraActionListener) {
        this.context = context;
        transferModels = new ArrayList<>();

        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    /**
     * Omits the approve/comment listener, so those button taps are ignored.
     */
    public TransfersAdapter(Context context,
                            OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }


    @Override
    public int getItemViewType(int position) {
        // Placeholder models carry type 112, which onCreateViewHolder turns into a loading row.
        return transferModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 matches the type set in notifyLoadingMore; every other type is inflated as a
        // transfer row.
        if (viewType == 112)
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        return new TransferViewHolder(LayoutInflater.from(context).inflate(R.layout.row_stock_transfers, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows are left as inflated; only transfer rows are filled in.
        if (viewHolder instanceof TransferViewHolder) {
            TransferViewHolder transferViewHolder = (TransferViewHolder)viewHolder;
            TransferModel transferModel = transferModels.get(position);

            // The progress bar reflects the model's loading flag, which notifySelection sets and
            // removeLastSelection clears.
            ViewUtils.changeProgressMode(transferModel.isLoading(), transferViewHolder.progressBar);
            // Approve and comment buttons are hidden on every bind, so a recycled row never keeps
            // them shown.
            ViewUtils.toggleViewVisibility(false, transferViewHolder.btnApprove, transferViewHolder.btnComment);

            // Set directly with no fallback text, unlike the other fields below, which show "-"
            // through StringUtils.setText.
            transferViewHolder.tvItems.setText(transferModel.getMaterialNames());

            StringUtils.setText(transferViewHolder.tvRequisition, transferModel.getReceiptNo(), "-");
            // The department label comes from Department.getNameWithId with the model's department
            // id, not from a name stored on the model.
            StringUtils.setText(transferViewHolder.tvDepartment, Department.getNameWithId(transferModel.getDepartmentId()), "-");
            transferViewHolder.ivDepartment.setImageResource(Department.getDrawableId(transferModel.getDepartmentId()));
            StringUtils.setText(transferViewHolder.tvCreatedBy, transferModel.getTransferBy(), "-");
            transferViewHolder.tvCreatedOn.setText(transferModel.getDate());
            StringUtils.setText(transferViewHolder.tvLastStatus, StringUtils.toCapWordSentence(transferModel.getStatusName()), "-");

            lastBindPosition = ViewUtils.setAnimation(context, transferViewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return transferModels.size();
    }

    /**
     * Clears before adding, so this replaces the list; passing null empties the adapter. The
     * elements are copied into the adapter's own list.
     */
    public void setItems(List<TransferModel> transferModels) {
        this.transferModels.clear();
        if (transferModels != null)
            this.transferModels.addAll(transferModels);

        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean isLoading) {
        // Only true adds a row: an empty TransferModel typed 112 is appended, so with 15 items the
        // loading row is inserted at position 15.
        if (isLoading) {
            TransferModel transferModel = new TransferModel();
            transferModel.setViewHolderType(112);
            transferModels.add(transferModel);
            notifyItemInserted(transferModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // The previous row's loading flag is cleared first, so its progress bar stops before the
        // new row's starts.
        removeLastSelection();

        transferModels.get(position).setLoading(true);
        notifyItemChanged(position);

        // Updated only after the listener has been called with the old value in the click handler.
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // A list shortened by setItems can leave the index past the end, so it is reset to -1
            // instead of read.
            if (lastSelection >= transferModels.size()) {
                lastSelection = -1;
                return;
            }

            // lastSelection is not reset on this path; the next notifySelection replaces it.
            if (transferModels.get(lastSelection).isLoading()) {
                transferModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    public TransferModel getItemAt(int position) {
        return transferModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder viewHolder) {
        // Clears any bind-time animation when the row detaches from the window.
        clearAnimation(viewHolder.itemView);
    }

    private void clearAnimation(View view) {
        // The cast assumes every row root is a ViewGroup.
        ViewGroup cellView = ((ViewGroup)view);
        if (cellView != null)
            cellView.clearAnimation();
    }

    class TransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDepartment;
        private TextView tvRequisition, tvItems, tvDepartment, tvCreatedBy, tvCreatedOn, tvLastStatus;
        private ContentLoadingProgressBar progressBar;
        private MaterialButton btnApprove, btnComment;

        /**
         * Views are looked up once per holder and reused on every bind of this holder.
         */
        TransferViewHolder(View itemView) {
            super(itemView);
            ivDepartment = itemView.findViewById(R.id.iv_department);
            tvRequisition = itemView.findViewById(R.id.tv_requisition_no);
            tvItems = itemView.findViewById(R.id.tv_items);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvDepartment = itemView.findViewById(R.id.tv_department);
            tvCreatedBy = itemView.findViewById(R.id.tv_created_by);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvLastStatus = itemView.findViewById(R.id.tv_status_info);
            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnComment = itemView.findViewById(R.id.btn_comments);

            // Button taps forward the holder's current adapter position, not the position it was
            // bound at.
            btnApprove.setOnClickListener(v -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onApproveClick(getAdapterPosition());
            });

            btnComment.setOnClickListener(v -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onCommentClick(getAdapterPosition());
            });

            itemView.setOnClickListener(v -> {
                TransferModel transferModel = transferModels.get(getAdapterPosition());
                boolean departmentIsHandleAble = Utils.withinHandledDepartments(transferModel.getDepartmentId());

                if (departmentIsHandleAble) {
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
     * Builds the items text by appending each item's display name to targetView through
     * StringUtils.appendText, with a bullet passed as an argument. The view is then shown only if
     * it ended up with text.
     */
    private void updateItemsTextView(TextView targetView, ArrayList<RequisitionItemModel> requestItems) {
        // A null list returns early and leaves the view's text and visibility as they were.
        if (requestItems == null) return;

        for (int i = 0; i < requestItems.size(); i++)
            StringUtils.appendText(targetView, requestItems.get(i).getDisplayName(), "\u2022", "-");
        // An empty list, or names that add nothing, leave the text empty, so the view is hidden.
        ViewUtils.toggleViewVisibility(!targetView.getText().toString().isEmpty(), targetView);
    }

    /**
     * Implemented by hosts that handle approve and comment taps; the positions are adapter
     * positions.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }
}
