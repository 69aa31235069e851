/*
 * Lists requisitions in a paged RecyclerView, each row showing number, materials, department with
 * its icon, creator, creation time and last status. While more pages load, a footer row is added.
 * setItems supplies the rows, and notifyLoadingMore appends a placeholder model whose view type
 * selects the loading layout. Tapping a row of a handled department reports the old and new
 * selected positions, then marks the new row as loading so it shows a progress indicator; other
 * departments get a dialog instead. lastSelection links these steps, and lastBindPosition carries
 * state between binds for the entry animation.
 */
package com.gardavik.adapters.store.requisition;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.Department;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RequisitionAdapter extends BaseLoadMoreAdapter {
    private static final String TAG = RequisitionAdapter.class.getName();

    private Context context;
    private ArrayList<RequisitionModel> requisitionModels;
    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;
    /**
     * Position of the row last marked loading, or -1 when none. It can point past the end after
     * setItems shrinks the list, which removeLastSelection checks for.
     */
    private int lastSelection = -1;

    /**
     * Holds the value ViewUtils.setAnimation returned on the previous bind, passed back to it on
     * the next one.
     */
    private int lastBindPosition = -1;

    public RequisitionAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    /**
     * onExtraActionListener may be null; both button handlers check for it before calling.
     */
    public RequisitionAdapter(Context context, OnItemSelectionListener onItemSelectionListener, OnExtraActionListener onExtraActionListener) {
        this.context = context;
        requisitionModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model itself, so the placeholder typed 112 gets the loading
        // layout and every other type the requisition layout.
        return requisitionModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 marks the "loading more" footer row
        if (viewType == 112) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false);
            return new LoadingViewHolder(view);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_requisitions, parent, false);
        return new RequisitionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders carry no data and are left as inflated.
        if (viewHolder instanceof RequisitionViewHolder) {
            RequisitionViewHolder requisitionViewHolder = (RequisitionViewHolder) viewHolder;

            RequisitionModel requisitionModel = requisitionModels.get(position);

            // The loading flag set by notifySelection drives the progress bar, so the indicator
            // comes back when the row is rebound or recycled.
            ViewUtils.changeProgressMode(requisitionModel.isLoading(), requisitionViewHolder.progressBar);
            // Both action buttons are hidden on every bind.
            ViewUtils.toggleViewVisibility(false, requisitionViewHolder.btnApprove, requisitionViewHolder.btnComment);

            StringUtils.setText(requisitionViewHolder.tvItems, requisitionModel.getMaterialNames(), "N/A");
            StringUtils.setText(requisitionViewHolder.tvRequisition, StringUtils.asString(requisitionModel.getRequisitionNo()), "-");
            StringUtils.setText(requisitionViewHolder.tvDepartment, Department.getNameWithId(requisitionModel.getDepartmentId()), "-");
            requisitionViewHolder.ivDepartment.setImageResource(Department.getDrawableId(requisitionModel.getDepartmentId()));
            StringUtils.setText(requisitionViewHolder.tvCreatedBy, requisitionModel.getEmployeeName(), "-");

            // Any exception while formatting the creation time falls back to "-" so the rest of
            // the row still binds.
            try {
                StringUtils.setText(requisitionViewHolder.tvCreatedOn, DateUtils.toRequisitionLocalString(requisitionModel.getCreatedOn(), "dd MMM yy hh:mm a"), "-");
            } catch (Exception e) {
                e.printStackTrace();
                requisitionViewHolder.tvCreatedOn.setText("-");
            }

            StringUtils.setText(requisitionViewHolder.tvLastStatus, StringUtils.toCapWordSentence(requisitionModel.getLastStatus()), "-");

            lastBindPosition = ViewUtils.setAnimation(context, viewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return requisitionModels.size();
    }

    /**
     * Replaces every row, including a footer placeholder, since that is just another model in the
     * list; null leaves the list empty.
     */
    public void setItems(List<RequisitionModel> requisitionModels) {
        this.requisitionModels.clear();
        if (requisitionModels != null) this.requisitionModels.addAll(requisitionModels);
        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean loadingMore) {
        // Only true has an effect: it appends one placeholder and announces just that insertion.
        // The placeholder stays until a later setItems replaces the list.
        if (loadingMore) {
            RequisitionModel requisitionModel = new RequisitionModel();
            requisitionModel.setViewHolderType(112);
            requisitionModels.add(requisitionModel);
            notifyItemInserted(requisitionModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int position) {
        // Clears the previous row first, so at most one row shows as loading. Example: tapping row
        // 2 and then row 5 turns row 2 off and row 5 on, and leaves lastSelection at 5.
        removeLastSelection();
        requisitionModels.get(position).setLoading(true);
        notifyItemChanged(position);
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // After the list has shrunk, the old index no longer exists, so it is forgotten
            // instead of being used to index past the end.
            if (lastSelection >= requisitionModels.size()) {
                lastSelection = -1;
                return;
            }

            // lastSelection itself is not reset here; notifySelection overwrites it straight
            // after.
            if (requisitionModels.get(lastSelection).isLoading()) {
                requisitionModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    public RequisitionModel getItemAt(int position) {
        return requisitionModels.get(position);
    }

    /**
     * Stops any entry animation still running on a row as it leaves the screen, before its view is
     * reused.
     */
    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        clearAnimation(holder.itemView);
    }

    private void clearAnimation(View view) {
        ViewGroup v = (ViewGroup) view;
        if (v != null) v.clearAnimation();
    }

    /**
     * Appends each item's display name to the text the view already holds, passing "•" and "-" to
     * StringUtils.appendText. It then hides the view if the result is empty. A null list leaves
     * the view untouched.
     */
    private void updateItemsTextView(TextView textView, ArrayList<RequisitionItemModel> items) {
        if (items == null) return;

        for (int i = 0; i < items.size(); i++)
            StringUtils.appendText(textView, items.get(i).getDisplayName(), "•", "-");

        String text = textView.getText().toString();
        ViewUtils.toggleViewVisibility(!text.isEmpty(), textView);
    }

    class RequisitionViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDepartment;
        private TextView tvRequisition;
        private TextView tvItems;
        private ContentLoadingProgressBar progressBar;
        private TextView tvDepartment;
        private TextView tvCreatedBy;
        private TextView tvCreatedOn;
        private TextView tvLastStatus;
        private MaterialButton btnApprove;
        private MaterialButton btnComment;

        RequisitionViewHolder(View itemView) {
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

            btnApprove.setOnClickListener(view -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onApproveClick(getAdapterPosition());
            });
            btnComment.setOnClickListener(view -> {
                if (onExtraActionListener != null)
                    onExtraActionListener.onCommentClick(getAdapterPosition());
            });

            itemView.setOnClickListener(view -> {
                // Ignores taps while the row has no adapter position, such as during removal or
                // layout.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Only departments accepted by Utils.withinHandledDepartments start a selection.
                // The listener receives lastSelection before notifySelection replaces it, so it
                // sees both the previous and the new position.
                if (Utils.withinHandledDepartments(requisitionModels.get(getAdapterPosition()).getDepartmentId())) {
                    if (onItemSelectionListener != null)
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());

                    notifySelection(getAdapterPosition());
                } else {
                    // The dialog's callback casts context to Activity to open a browser, so this
                    // path needs the adapter built with an Activity context.
                    DialogUtils.showExceptionDialog(context, "This department has not been implemented in application yet. Please visit website for further actions.", () -> {
                        AppUtils.gotoBrowser((Activity) context, "http://store.example");
                    });
                }
            });
        }
    }

    /**
     * Callbacks for the per-row approve and comment buttons, each given the row's adapter
     * position.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int position);

        void onCommentClick(int position);
    }
}
