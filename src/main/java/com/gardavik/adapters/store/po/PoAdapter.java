/*
 * Lists purchase orders page by page, with an extra footer row while more are loading, and lets a
 * tap on an order start loading it. Each PoModel carries its own view type, so the footer is a
 * blank PoModel appended by notifyLoadingMore and drawn by LoadingViewHolder, and only order rows
 * are bound. A tap on a row in a handled department reports the previous and new positions to the
 * listener, then marks the new row as loading so its progress bar shows. lastSelection remembers
 * that row so a later tap or removeLastSelection can clear it.
 */
package com.gardavik.adapters.store.po;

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
import com.gardavik.models.store.po.PoModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PoAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = "com.gardavik.adapters.store.po.PoAdapter";
    /**
     * Index of the row currently marked as loading, or -1. setItems leaves it unchanged, which is
     * why removeLastSelection checks it against the list size.
     */
    private int lastSelection = -1;
    /**
     * Value returned by ViewUtils.setAnimation on the last bind, fed back into the next call.
     */
    private int lastBindPosition = -1;
    private Context context;
    private ArrayList<PoModel> poModels;
    private OnItemSelectionListener onItemSelectionListener;
    private OnExtraActionListener onExtraActionListener;

    public PoAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this(context, onItemSelectionListener, null);
    }

    public PoAdapter(Context context, OnItemSelectionListener onItemSelectionListener, OnExtraActionListener onExtraActionListener) {
        this.context = context;
        this.poModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer model built by notifyLoadingMore reports the footer type; order rows report
        // whatever type their model holds.
        return poModels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 112 marks the "loading more" footer row
        if (viewType == 112) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        } else {
            return new PoViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pos_2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Footer rows carry no data, so only order rows are bound.
        if (viewHolder instanceof PoViewHolder) {
            final PoViewHolder holder = (PoViewHolder) viewHolder;
            final PoModel model = poModels.get(position);
            // The progress bar follows the loading flag set by notifySelection; both action
            // buttons are passed false on every bind.
            ViewUtils.changeProgressMode(model.isLoading(), holder.progressBar);
            ViewUtils.toggleViewVisibility(false, holder.btnApprove, holder.btnComment);
            holder.tvSupplierName.setText(model.getSupplierName());
            StringUtils.setText(holder.tvPo, model.getPoNumber(), "-");
            StringUtils.setText(holder.tvIndent, model.getIndent(), "-");
            StringUtils.setText(holder.tvDepartment, model.getDepartmentName(), "-");
            holder.ivDepartment.setImageResource(Department.getDrawableId(model.getDepartmentId()));
            // A failure while reading or showing the registration date is caught so the row still
            // binds, with a dash in its place.
            try {
                StringUtils.setText(holder.tvRegisteredOn, model.getRegOn(), "-");
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvRegisteredOn.setText("-");
            }
            // Creation time is held as UTC milliseconds and formatted to local text before
            // display.
            StringUtils.setText(holder.tvCreatedOn, DateUtils.toPoLocalStringFromUtcMillis(model.getCreatedOnMillis()), "-");
            StringUtils.setText(holder.tvLastStatus, StringUtils.toCapWordSentence(model.getLastStatus()), "-");

            lastBindPosition = ViewUtils.setAnimation(context, holder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return poModels.size();
    }

    /**
     * Replaces every row, including any footer, with the given list's entries; a null list empties
     * the adapter.
     */
    public void setItems(List<PoModel> poModels) {
        this.poModels.clear();
        if (poModels != null) {
            this.poModels.addAll(poModels);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyLoadingMore(boolean isLoadingMore) {
        // Only true adds a row, a footer model appended at the end; passing false changes nothing
        // here.
        if (isLoadingMore) {
            PoModel model = new PoModel();
            model.setViewHolderType(112);
            poModels.add(model);
            notifyItemInserted(poModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int currentSelection) {
        // The old row is cleared before lastSelection is overwritten; in the other order its
        // progress bar would stay on. Selecting row 4 while row 1 is loading clears row 1, sets
        // row 4 loading and stores 4.
        removeLastSelection();
        poModels.get(currentSelection).setLoading(true);
        notifyItemChanged(currentSelection);
        lastSelection = currentSelection;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // If the list shrank below the stored index, for example index 7 after setItems with 5
            // rows, there is no row to clear, so the index is dropped.
            if (lastSelection >= poModels.size()) {
                lastSelection = -1;
                return;
            }
            // The row is redrawn only when its flag actually changes.
            if (poModels.get(lastSelection).isLoading()) {
                poModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    public PoModel getItemAt(int position) {
        return poModels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder viewHolder) {
        // Stops any animation started during bind so it does not carry over when the row's view is
        // reused.
        clearAnimation(viewHolder.itemView);
    }

    /**
     * Reset the animation properties for a view
     *
     * @param view The view
     */
    private void clearAnimation(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) {
            viewGroup.clearAnimation();
        }
    }

    class PoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivDepartment;
        private TextView tvPo;
        private TextView tvIndent;
        private TextView tvSupplierName;
        private ContentLoadingProgressBar progressBar;
        private TextView tvDepartment;
        private TextView tvRegisteredOn;
        private TextView tvCreatedOn;
        private TextView tvLastStatus;
        private MaterialButton btnApprove;
        private MaterialButton btnComment;

        PoViewHolder(View itemView) {
            super(itemView);

            ivDepartment = itemView.findViewById(R.id.iv_department);
            tvPo = itemView.findViewById(R.id.tv_po_no);
            tvIndent = itemView.findViewById(R.id.tv_indent_no);
            tvSupplierName = itemView.findViewById(R.id.tv_supplier_name);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvDepartment = itemView.findViewById(R.id.tv_department);
            tvRegisteredOn = itemView.findViewById(R.id.tv_registered_on);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvLastStatus = itemView.findViewById(R.id.tv_status_info);

            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnComment = itemView.findViewById(R.id.btn_comments);

            // The approve and comment buttons forward the row's adapter position to the
            // extra-action listener when one was given.
            btnApprove.setOnClickListener(view -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onApproveClick(getAdapterPosition());
                }
            });
            btnComment.setOnClickListener(view -> {
                if (onExtraActionListener != null) {
                    onExtraActionListener.onCommentClick(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Only handled departments open in the app. The listener gets lastSelection before
                // notifySelection replaces it, so it sees the previously loading row, or -1.
                if (Utils.withinHandledDepartments(poModels.get(getAdapterPosition()).getDepartmentId())) {
                    if (onItemSelectionListener != null)
                        onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                    notifySelection(getAdapterPosition());
                } else {
                    // The dialog's action casts context to Activity, so this path needs the
                    // adapter to have been built with an Activity context.
                    DialogUtils.showExceptionDialog(context,
                            "This department has not been implemented in application yet. " +
                                    "Please visit website for further actions.",
                            () -> AppUtils.gotoBrowser((Activity) context, "http://portal.example"));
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
