/*
 * Lists leave requests, each with its date range, reason, leave type with optional hours, shift
 * half and a status label on a colored background. setData replaces the contents wholesale and
 * redraws the list. The info icon and the cancel icon forward the tapped leave to
 * OnItemsClickListener, and the cancel icon appears only while the request is Pending or
 * InProgress.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.ImageData;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaveRecyclerAdapter extends RecyclerView.Adapter<LeaveRecyclerAdapter.LeaveViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and filled only by copying in setData, so later changes to the caller's
     * list do not reach it until setData is called again.
     */
    private ArrayList<LeaveModel> leaveList;
    private OnItemsClickListener onItemsClickListener;

    public LeaveRecyclerAdapter(Context context, OnItemsClickListener onItemsClickListener) {
        this.context = context;
        leaveList = new ArrayList<>();
        this.onItemsClickListener = onItemsClickListener;
    }

    public void setData(List<LeaveModel> leaveList) {
        // Clearing before adding replaces the contents rather than appending to them;
        // notifyDataSetChanged then rebinds every visible row, since no per-item change is
        // reported.
        this.leaveList.clear();
        this.leaveList.addAll(leaveList);
        notifyDataSetChanged();
    }

    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_leaves, viewGroup, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder leaveViewHolder, int i) {
        // Both dates go from yyyy-MM-dd to dd MMM, yyyy and are joined with " to ", without the
        // bold styling used in the approver list.
        leaveViewHolder.tvDuration.setText(DateUtils.getFormattedDate(leaveList.get(i).getFromDate(), "yyyy-MM-dd", "dd MMM, yyyy") + " to " + DateUtils.getFormattedDate(leaveList.get(i).getToDate(), "yyyy-MM-dd", "dd MMM, yyyy"));
        leaveViewHolder.tvReason.setText(leaveList.get(i).getLeaveReason());
        // Hours that are null or the exact text "null" leave the type on its own; otherwise the
        // hours follow it in parentheses, so type "CL" with hours "4" reads "CL(4)".
        if (leaveList.get(i).getHours() == null || leaveList.get(i).getHours().equals("null")) {
            leaveViewHolder.tvLeaveType.setText(leaveList.get(i).getLeaveType());
        } else {
            leaveViewHolder.tvLeaveType.setText(leaveList.get(i).getLeaveType() + "(" + leaveList.get(i).getHours() + ")");
        }
        leaveViewHolder.tvStatus.setText(leaveList.get(i).getLeaveStatus());

        // Each status picks a left-curved background; PartiallyApproved and InProgress also get
        // shorter display labels, and InProgress shares the pending background with every
        // unrecognised status.
        if (leaveList.get(i).getLeaveStatus().equalsIgnoreCase("Approved")) {
            leaveViewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_approve));
        } else if (leaveList.get(i).getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
            leaveViewHolder.tvStatus.setText("Partially App.");
            leaveViewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_partially_approve));
        } else if (leaveList.get(i).getLeaveStatus().equalsIgnoreCase("Rejected")) {
            leaveViewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_reject));
        } else if (leaveList.get(i).getLeaveStatus().equalsIgnoreCase("Cancelled")) {
            leaveViewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_cancel));
        } else if (leaveList.get(i).getLeaveStatus().equalsIgnoreCase("InProgress")) {
            leaveViewHolder.tvStatus.setText("In Progress");
            leaveViewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_pending));
        } else {
            leaveViewHolder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_pending));
        }
        // Only a request still Pending or InProgress shows the cancel icon.
        if (leaveList.get(i).getLeaveStatus().equalsIgnoreCase("Pending") || leaveList.get(i).getLeaveStatus().equalsIgnoreCase("InProgress")) {
            leaveViewHolder.ivCancelRequest.setVisibility(View.VISIBLE);
        } else {
            leaveViewHolder.ivCancelRequest.setVisibility(View.GONE);
        }

        // Either a real null or the text "null" in any letter case hides the shift-half row.
        if (leaveList.get(i).getShiftHalf() == null || leaveList.get(i).getShiftHalf().equalsIgnoreCase("null")) {
            leaveViewHolder.shifthalf_relative.setVisibility(View.GONE);
        } else {
            leaveViewHolder.shifthalf_relative.setVisibility(View.VISIBLE);
            leaveViewHolder.tv_shift_half.setText(leaveList.get(i).getShiftHalf());
        }
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    class LeaveViewHolder extends RecyclerView.ViewHolder {
        TextView tvLeaveType, tvDuration, tvStatus, tvReason, tv_shift_half;
        ImageView ivInfo, ivCancelRequest;
        private RelativeLayout shifthalf_relative;

        public LeaveViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLeaveType = itemView.findViewById(R.id.tv_leave_type);
            tvDuration = itemView.findViewById(R.id.tv_leave_duration);
            tvStatus = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
            tvReason = itemView.findViewById(R.id.tv_reason);
            ivInfo = itemView.findViewById(R.id.iv_info_icon);
            ivCancelRequest = itemView.findViewById(R.id.iv_cancel_request);
            shifthalf_relative = itemView.findViewById(R.id.shifthalf_relative);
            tv_shift_half = itemView.findViewById(R.id.tv_shift_half);

            ivInfo.setOnClickListener(view -> {
                // Clicks are ignored when no listener was supplied or when the holder has no
                // adapter position, such as after its item was removed; the id is passed as a
                // string together with the leave's image data.
                if (onItemsClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemsClickListener.onItemInfoClick(leaveList.get(getAdapterPosition()).getId() + "", leaveList.get(getAdapterPosition()).getImageData());
                }
            });

            ivCancelRequest.setOnClickListener(view -> {
                if (onItemsClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Hands the whole LeaveModel to the listener rather than just its id.
                    onItemsClickListener.onItemCancelClick(leaveList.get(getAdapterPosition()));
                }
            });

        }
    }

    public interface OnItemsClickListener {
        void onItemInfoClick(String leaveId, ArrayList<ImageData> imageData);

        void onItemCancelClick(LeaveModel leave);
    }
}
