/*
 * Renders a comment thread in a RecyclerView: each CommentModel's type selects one of four holder
 * classes, and its comment status drives the status line, Retry link and progress bar. The adapter
 * owns its list: setCommentModels replaces the contents, addCommentModel appends, and
 * updateLastCommentStatus moves pending statuses to a result when a ContentStatusModel arrives.
 * All holders inflate row_comments; onBindViewHolder styles own rows with the mine background and
 * left padding, and others' rows with the other background and right padding. File-button taps go
 * to onFileViewRequested, and Retry on own rows resets the status to 1313, redraws the row and
 * calls onSendingRetried.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.listeners.OnCommentActionListener;
import com.gardavik.models.CommentModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = CommentsAdapter.class.getName();

    private Context context;
    /**
     * Created in the constructor and never handed out, so callers' lists are copied into it rather
     * than shared.
     */
    private List<CommentModel> commentModels;
    private OnCommentActionListener onCommentActionListener;

    public CommentsAdapter(Context context, OnCommentActionListener onCommentActionListener) {
        this.context = context;
        commentModels = new ArrayList<>();
        this.onCommentActionListener = onCommentActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type is used directly as the view type, so it must be 128, 129, 144 or 145
        // for onCreateViewHolder to build a holder.
        return commentModels.get(position).getType();
    }

    // View types: 128 my comment, 129 my file, 144 other comment, 145 other file
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All four cases inflate the same row_comments layout; the holder class only decides which
        // listeners are attached.
        switch (viewType) {
            case 128:
                return new MyCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
            case 144:
                return new OtherCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
            case 129:
                return new MyFileViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
            case 145:
                return new OtherFileViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comments, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CommentModel commentModel = commentModels.get(position);
        // The status text is derived once per bind. The status row is shown only when
        // StringUtils.isInvalid rejects it as invalid...
        String status = StringUtils.getCommentsStatus(commentModel.getCommentStatus());

        // The switch reads getType again instead of checking the holder's class. Each cast
        // succeeds because onCreateViewHolder built the holder from the same type value.
        switch (commentModel.getType()) {
            case 128:
                MyCommentViewHolder myCommentViewHolder = (MyCommentViewHolder) viewHolder;
                // Every visibility is set on each bind because a recycled holder keeps the
                // visibility left over from the item it showed before.
                myCommentViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_mine);
                setLayoutParams(myCommentViewHolder.llRoot, true);
                ViewUtils.showViews(myCommentViewHolder.spaceLeft);
                ViewUtils.hideViews(myCommentViewHolder.spaceRight);
                // On own plain comments, both the name and the file button are hidden; the name
                // text is still filled in below.
                ViewUtils.hideViews(myCommentViewHolder.tvName, myCommentViewHolder.btnFile);
                StringUtils.setText(myCommentViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(myCommentViewHolder.tvComments, commentModel.getComment(), "-");
                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), myCommentViewHolder.llStatus);
                StringUtils.setText(myCommentViewHolder.tvStatus, status);
                // Retry shows only at status 1315, and the progress mode is true only at 1331. For
                // example, after updateLastCommentStatus turns 1313 into 1315, this row shows
                // Retry with progress mode false.
                ViewUtils.toggleViewVisibility(commentModel.getCommentStatus() == 1315, myCommentViewHolder.tvRetry);
                ViewUtils.changeProgressMode((commentModel.getCommentStatus() == 1331) ? true : false, myCommentViewHolder.pbStatus);
                break;
            case 144:
                OtherCommentViewHolder otherCommentViewHolder = (OtherCommentViewHolder) viewHolder;
                otherCommentViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_other);
                setLayoutParams(otherCommentViewHolder.llRoot, false);
                ViewUtils.showViews(otherCommentViewHolder.spaceRight);
                // Others' comments never show Retry or the progress bar, and their file button is
                // hidden as well.
                ViewUtils.hideViews(otherCommentViewHolder.spaceLeft, otherCommentViewHolder.tvRetry, otherCommentViewHolder.pbStatus);
                ViewUtils.hideViews(otherCommentViewHolder.btnFile);
                StringUtils.setText(otherCommentViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(otherCommentViewHolder.tvComments, commentModel.getComment(), "-");
                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), otherCommentViewHolder.llStatus);
                StringUtils.setText(otherCommentViewHolder.tvStatus, status);
                break;
            case 129:
                // File rows leave btnFile visible with the file name as its text. Unlike plain
                // comment rows, the comment text here has no "-" fallback.
                MyFileViewHolder myExpenseViewHolder = (MyFileViewHolder) viewHolder;
                myExpenseViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_mine);
                setLayoutParams(myExpenseViewHolder.llRoot, true);
                ViewUtils.showViews(myExpenseViewHolder.spaceLeft);
                ViewUtils.hideViews(myExpenseViewHolder.spaceRight);
                // Only the name is hidden on own file rows; the file button stays visible.
                ViewUtils.hideViews(myExpenseViewHolder.tvName);
                StringUtils.setText(myExpenseViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(myExpenseViewHolder.tvComments, commentModel.getComment());
                StringUtils.setText(myExpenseViewHolder.btnFile, commentModel.getFileName());
                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), myExpenseViewHolder.llStatus);
                StringUtils.setText(myExpenseViewHolder.tvStatus, status);
                // In own file rows, Retry is shown at 1331 or 1315 and the progress bar depends on status 1331.
                ViewUtils.toggleViewVisibility(commentModel.getCommentStatus() == 1331 || commentModel.getCommentStatus() == 1315, myExpenseViewHolder.tvRetry);
                ViewUtils.changeProgressMode((commentModel.getCommentStatus() == 1331) ? true : false, myExpenseViewHolder.pbStatus);
                break;
            case 145:
                OtherFileViewHolder otherExpenseViewHolder = (OtherFileViewHolder) viewHolder;
                otherExpenseViewHolder.llBackground.setBackgroundResource(R.drawable.bg_comments_other);
                setLayoutParams(otherExpenseViewHolder.llRoot, false);
                ViewUtils.showViews(otherExpenseViewHolder.spaceRight);
                // Others' file rows hide the send-state views but keep the name, comment and file
                // button visible.
                ViewUtils.hideViews(otherExpenseViewHolder.spaceLeft, otherExpenseViewHolder.tvRetry, otherExpenseViewHolder.pbStatus);
                StringUtils.setText(otherExpenseViewHolder.tvName, commentModel.getEmployeeName(), "-");
                StringUtils.setText(otherExpenseViewHolder.tvComments, commentModel.getComment());
                StringUtils.setText(otherExpenseViewHolder.btnFile, commentModel.getFileName());
                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(status), otherExpenseViewHolder.llStatus);
                StringUtils.setText(otherExpenseViewHolder.tvStatus, status);
                break;
        }
    }

    private void setLayoutParams(LinearLayout llRoot, boolean mine) {
        // Own rows get 128 pixels of left padding and others' rows get 128 pixels of right
        // padding, which pushes each bubble toward one side; setPadding takes raw pixels.
        llRoot.setPadding(mine ? 128 : 0, 0, mine ? 0 : 128, 0);
    }

    @Override
    public int getItemCount() {
        return commentModels.size();
    }

    public void setCommentModels(List<CommentModel> models) {
        // The list is cleared and then refilled with a copy, so a null argument leaves the thread
        // empty. Later edits to the caller's list don't reach the adapter until the next call.
        commentModels.clear();
        if (models != null) commentModels.addAll(models);
        notifyDataSetChanged();
    }

    public void addCommentModel(CommentModel commentModel) {
        if (commentModel != null) commentModels.add(commentModel);
        // The insert is reported at the new last index; for example, with three items the added
        // model lands at index 3.
        notifyItemInserted(commentModels.size() - 1);
    }

    public CommentModel getItemAt(int position) {
        return commentModels.get(position);
    }

    public void updateLastCommentStatus(ContentStatusModel status) {
        // Scans every item, not only the last. Each item at 1329 becomes 1330 when the status code
        // is 161 and 1331 otherwise; each item at 1313 becomes 1314 or 1315 by the same test.
        // Every changed row is redrawn, and status must be non-null whenever any item matches.
        for (int i = 0; i < commentModels.size(); i++) {
            if (commentModels.get(i).getCommentStatus() == 1329) {
                commentModels.get(i).setCommentStatus((status.getStatusCode() == 161) ? 1330 : 1331);
                notifyItemChanged(i);
            } else if (commentModels.get(i).getCommentStatus() == 1313) {
                commentModels.get(i).setCommentStatus((status.getStatusCode() == 161) ? 1314 : 1315);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Each holder class looks up the same ids from row_comments; they differ only in which click
     * listeners they attach.
     */
    class MyCommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;
        private Space spaceLeft, spaceRight;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            // This id is taken from the com.gardavik.nkcnyggshrm R class, unlike the other ids,
            // which use com.gardavik.R.
            tvStatus = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            // The position is read with getAdapterPosition at tap time, so the model taken is the
            // one the row shows now.
            btnFile.setOnClickListener(v -> onCommentActionListener.onFileViewRequested(new FileModel(commentModels.get(getAdapterPosition()).getFileName(), commentModels.get(getAdapterPosition()).getFileUrl(), "")));
            // Sets 1313 first and redraws, which removes the Retry link at the next bind, then
            // hands the same model to the listener. A later updateLastCommentStatus then settles
            // the model at 1314 or 1315.
            tvRetry.setOnClickListener(v -> {
                commentModels.get(getAdapterPosition()).setCommentStatus(1313);
                notifyItemChanged(getAdapterPosition());
                onCommentActionListener.onSendingRetried(commentModels.get(getAdapterPosition()));
            });
        }
    }

    /**
     * No Retry listener is attached here, which matches bind hiding Retry on others' rows.
     */
    class OtherCommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;
        private Space spaceLeft, spaceRight;

        public OtherCommentViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            btnFile.setOnClickListener(v -> onCommentActionListener.onFileViewRequested(new FileModel(commentModels.get(getAdapterPosition()).getFileName(), commentModels.get(getAdapterPosition()).getFileUrl(), "")));
        }
    }

    class MyFileViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;
        private Space spaceLeft, spaceRight;

        public MyFileViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            btnFile.setOnClickListener(v -> onCommentActionListener.onFileViewRequested(new FileModel(commentModels.get(getAdapterPosition()).getFileName(), commentModels.get(getAdapterPosition()).getFileUrl(), "")));
            // Same Retry flow as own comments, but own file rows also show Retry at 1331, so a tap
            // in that state also resets the status to 1313.
            tvRetry.setOnClickListener(v -> {
                commentModels.get(getAdapterPosition()).setCommentStatus(1313);
                notifyItemChanged(getAdapterPosition());
                onCommentActionListener.onSendingRetried(commentModels.get(getAdapterPosition()));
            });

        }
    }

    /**
     * Only the file-button listener is attached; others' file rows have no retry handling.
     */
    class OtherFileViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot, llBackground, llStatus;
        private TextView tvName, tvComments, tvStatus, tvRetry;
        private MaterialButton btnFile;
        private ContentLoadingProgressBar pbStatus;
        private Space spaceLeft, spaceRight;

        public OtherFileViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.root);
            llBackground = itemView.findViewById(R.id.ll_background);
            llStatus = itemView.findViewById(R.id.ll_comment_status);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvComments = itemView.findViewById(R.id.tv_comments);
            tvStatus = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            btnFile = itemView.findViewById(R.id.btn_file);
            pbStatus = itemView.findViewById(R.id.pb_status);
            spaceLeft = itemView.findViewById(R.id.spc_left);
            spaceRight = itemView.findViewById(R.id.spc_right);

            btnFile.setOnClickListener(v -> onCommentActionListener.onFileViewRequested(new FileModel(commentModels.get(getAdapterPosition()).getFileName(), commentModels.get(getAdapterPosition()).getFileUrl(), "")));
        }
    }
}
