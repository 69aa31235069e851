/*
 * Shows a paged list of indents in a RecyclerView and appends a placeholder loading row while
 * another page is fetched. setItems replaces the backing list. notifyLoadingMore appends an empty
 * model with view type 112, which makes onCreateViewHolder inflate the loading row instead of an
 * indent row. Tapping an indent row runs notifySelection, which clears the previous row's loading
 * flag and sets the tapped one, and then calls the selection listener. Rows whose department fails
 * Utils.withinHandledDepartments open a dialog instead. lastBindPosition is carried from bind to
 * bind for ViewUtils.setAnimation, and animations are cleared when a row detaches.
 */
package com.gardavik.adapters.store.indent;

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
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.indent.IndentModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IndentsAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = IndentsAdapter.class.getName();

    /**
     * Callbacks for a row's approve and comment buttons; each receives the adapter position of the
     * tapped row.
     */
    public interface OnExtraActionListener {
        void onApproveClick(int position);
        void onCommentClick(int position);
    }

    private Context context;
    /**
     * Owned by the adapter: setItems copies entries into it, so later changes to the caller's list
     * only show after another setItems call.
     */
    private List<IndentModel> indentModels;
    /**
     * Position from the previous bind, starting at -1; ViewUtils.setAnimation returns the value to
     * keep for the next bind.
     */
    private int lastBindPosition = -1;
    /**
     * Position of the row currently flagged as loading, or -1 when there is none.
     */
    private int lastSelection = -1;
    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;

    public IndentsAdapter(Context context, OnItemSelectionListener onItemSelectionListener, OnExtraActionListener onExtraActionListener) {
        this.context = context;
        this.indentModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    /**
     * Without an extra-action listener, approve and comment taps do nothing because the holder
     * checks for null.
     */
    public IndentsAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Each model carries its own view type, so the loading placeholder (type 112) and indent
        // rows can live in one list.
        return indentModels.get(position).getViewHolderType();
    }

    /**
     * The second argument is the view type from getItemViewType; any value other than 112 inflates
     * row_indents.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // 112 marks the "loading more" row
        if (position == 112) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, viewGroup, false));
        }
        return new IndentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_indents, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A loading row is a LoadingViewHolder with nothing to bind, so only indent rows are
        // filled in.
        if (viewHolder instanceof IndentViewHolder) {
            IndentViewHolder indentViewHolder = (IndentViewHolder) viewHolder;
            IndentModel indentModel = indentModels.get(position);

            // Reflects the loading flag that notifySelection sets, so the tapped row shows
            // progress until removeLastSelection clears the flag.
            ViewUtils.changeProgressMode(indentModel.isLoading(), indentViewHolder.progressBar);
            // Approve and comment buttons are hidden on every bind of this adapter.
            ViewUtils.toggleViewVisibility(false, indentViewHolder.btnApprove, indentViewHolder.btnComment);

            //set material items
            StringUtils.setText(indentViewHolder.tvItems, indentModel.getMaterialNames(), "N/A");

            StringUtils.setText(indentViewHolder.tvIndent, StringUtils.asString(indentModel.getIndentNo()), "-");
            StringUtils.setText(indentViewHolder.tvRequtitionNo, StringUtils.asString(indentModel.getRequisitionNo()), "-");
            StringUtils.setText(indentViewHolder.tvDepartment, indentModel.getDepartmentName(), "-");
            // The icon is chosen by Department.getDrawableId from the model's department id.
            indentViewHolder.ivDepartment.setImageResource(Department.getDrawableId(indentModel.getDepartmentId()));
            StringUtils.setText(indentViewHolder.tvCreatedBy, indentModel.getLastUpdatedBy(), "-");
            StringUtils.setText(indentViewHolder.tvCreatedOn, indentModel.getUpdatedOn(), "-");
            StringUtils.setText(indentViewHolder.tvLastStatus, indentModel.getLastStatus(), "-");

            // Stores the returned value so the next bind can compare its position with this one.
            lastBindPosition = ViewUtils.setAnimation(context, indentViewHolder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return indentModels.size();
    }

    /**
     * Listeners are wired once per holder and read getAdapterPosition at tap time, so they follow
     * the row when items shift.
     */
    class IndentViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivDepartment;
        private TextView tvIndent, tvDepartment, tvCreatedBy, tvCreatedOn, tvLastStatus, tvItems, tvRequtitionNo;
        private MaterialButton btnApprove, btnComment;
        private ContentLoadingProgressBar progressBar;

        IndentViewHolder(View view) {
            super(view);
            ivDepartment = view.findViewById(R.id.iv_department);
            tvIndent = view.findViewById(R.id.tv_indent_no);
            tvItems = view.findViewById(R.id.tv_items);
            progressBar = view.findViewById(R.id.pb_loading_prompt);
            tvDepartment = view.findViewById(R.id.tv_department);
            tvCreatedBy = view.findViewById(R.id.tv_created_by);
            tvCreatedOn = view.findViewById(R.id.tv_created_on);
            tvLastStatus = view.findViewById(R.id.tv_status_info);
            btnApprove = view.findViewById(R.id.btn_approve);
            btnComment = view.findViewById(R.id.btn_comments);
            tvRequtitionNo = view.findViewById(R.id.tv_requisition_no);

            btnApprove.setOnClickListener(v -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onApproveClick(getAdapterPosition());
                }
            });

            btnComment.setOnClickListener(v -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onCommentClick(getAdapterPosition());
                }
            });

            view.setOnClickListener(v -> {
                // Only departments that Utils.withinHandledDepartments accepts can be selected.
                // Others get a dialog whose callback opens a browser through AppUtils.gotoBrowser.
                if (Utils.withinHandledDepartments(indentModels.get(getAdapterPosition()).getDepartmentId())) {
                    // notifySelection runs first, so lastSelection already equals the tapped
                    // position when the listener is called. For example, tapping row 3 after row 1
                    // clears row 1's flag and then calls onItemSelected(3, 3).
                    notifySelection(getAdapterPosition());
                    if (onItemSelectionListener != null) {
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    }
                } else {
                    DialogUtils.showExceptionDialog(context, "This department has not been implemented in application yet. Please visit website for further actions.", () -> {
                        // The cast requires the adapter's context to be an Activity.
                        AppUtils.gotoBrowser((Activity) context, "http://store.erp.example");
                    });
                }
            });
        }

    }

    /**
     * A null list leaves the adapter empty. lastSelection is not reset here; removeLastSelection
     * later sets it to -1 if it is beyond the new size.
     */
    public void setItems(List<IndentModel> indentModels) {
        this.indentModels.clear();
        if (indentModels != null) {
            this.indentModels.addAll(indentModels);
        }
        notifyDataSetChanged();
    }

    public IndentModel getItemAt(int position) {
        return indentModels.get(position);
    }

    /**
     * Only a true argument has an effect. For example, with 20 items the placeholder is inserted
     * at index 20 and the item count becomes 21.
     */
    @Override
    public void notifyLoadingMore(boolean isLoadingMoreStarted) {
        if (isLoadingMoreStarted) {
            IndentModel indentModel = new IndentModel();
            indentModel.setViewHolderType(112);
            indentModels.add(indentModel);
            notifyItemInserted(indentModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int selectedPosition) {
        // Clearing the old flag before setting the new one keeps at most one row showing progress.
        removeLastSelection();
        indentModels.get(selectedPosition).setLoading(true);
        notifyItemChanged(selectedPosition);
        lastSelection = selectedPosition;
    }

    @Override
    public void removeLastSelection() {
        // A stale index is reset to -1 instead of being used. For example, lastSelection 5 after
        // setItems with 3 items. Otherwise the flag is cleared only if still set, and
        // lastSelection keeps its value.
        if (lastSelection != -1) {
            if (lastSelection >= indentModels.size()) {
                lastSelection = -1;
            } else {
                if (indentModels.get(lastSelection).isLoading()) {
                    indentModels.get(lastSelection).setLoading(false);
                    notifyItemChanged(lastSelection);
                }
            }
        }
    }

    /**
     * Stops any running item animation on an indent row that leaves the window, so a recycled view
     * does not carry it on.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof IndentViewHolder) {
            clearAnimation(holder.itemView);
        }
    }

    /**
     * The cast throws ClassCastException if the row root is not a ViewGroup; the null check only
     * covers a null view.
     */
    private void clearAnimation(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) {
            viewGroup.clearAnimation();
        }
    }

    private void updateItemsTextView(TextView tvMaterialItems, ArrayList<IndentItemModel> indentItemModels) {
        if (indentItemModels == null) {
            return;
        }
        for (int i = 0; i < indentItemModels.size(); i ++) {
            StringUtils.appendText(tvMaterialItems, indentItemModels.get(i).getDisplayName(), "\u2022", "-");
        }
        ViewUtils.toggleViewVisibility(!tvMaterialItems.getText().toString().isEmpty(), tvMaterialItems);
    }

}
