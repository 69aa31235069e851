/*
 * Renders leave requests for an approver: each row shows the employee, leave type, date range, day
 * count, reason and a status colored by its value, and offers approve, partially approve and
 * reject actions only while the request is Pending or InProgress. Every action button and a tap on
 * the row start ApproveLeaveActivity with a mode code and the row's LeaveModel, while the info
 * icon and the selection checkbox report back through OnItemsClickLister. The adapter keeps the
 * caller's list by reference and writes checkbox selections into its models, so request_list hands
 * those flags back to the caller for bulk approval.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.hr.leave.ApproveLeaveActivity;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class HRLeaveRequestRecyclerAdapter extends RecyclerView.Adapter<HRLeaveRequestRecyclerAdapter.RequestViewHolder> {

    private Context context;
    /**
     * Held by reference rather than copied, so the caller and this adapter see the same models and
     * any selection flags set here.
     */
    private ArrayList<LeaveModel> leaveRequestList;
    private OnItemsClickLister onRejectClickLister;
    /**
     * When true, Pending and InProgress rows make their selection checkbox visible for bulk
     * approval.
     */
    private boolean isbulAprrovaal;
    private LeaveModel leaveModel;

    public HRLeaveRequestRecyclerAdapter(Context context, ArrayList<LeaveModel> leaveRequestList, boolean isbulkApproval, OnItemsClickLister onRejectClickLister) {
        this.context = context;
        this.leaveRequestList = leaveRequestList;
        this.isbulAprrovaal = isbulkApproval;
        this.onRejectClickLister = onRejectClickLister;
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_request, viewGroup, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HRLeaveRequestRecyclerAdapter.RequestViewHolder viewHolder, int i) {
        leaveModel = this.leaveRequestList.get(viewHolder.getAdapterPosition());

        viewHolder.tvName.setText(leaveRequestList.get(i).getName() + " (" + leaveRequestList.get(i).getEmpCode() + ")");
        viewHolder.tvDesignation.setText(leaveRequestList.get(i).getDesignation());
        viewHolder.tvLeaveType.setText(leaveRequestList.get(i).getLeaveTypeCode());
        // Both dates are converted from yyyy-MM-dd to dd MMM, yyyy and wrapped in bold black
        // markup, which Html.fromHtml turns into styled text around a plain " to ".
        String s = "<b><font color=#000000>" + DateUtils.getFormattedDate(leaveRequestList.get(i).getFromDate(), "yyyy-MM-dd", "dd MMM, yyyy") + "</font></b>"
                + " to " + "<b><font color=#000000>" + DateUtils.getFormattedDate(leaveRequestList.get(i).getToDate(), "yyyy-MM-dd", "dd MMM, yyyy") + "</font></b>";
        viewHolder.tvDuration.setText(Html.fromHtml(s));
        // Restoring the checked state from the model on every bind keeps a recycled row from
        // showing the previous row's selection.
        viewHolder.checkBox.setChecked(leaveRequestList.get(i).getSelectcheck());
        Log.d("selctcheck", String.valueOf(leaveRequestList.get(i).getSelectcheck()));
        // A shift half stored as the text "null", in any letter case, hides the shift-half row;
        // any other value is shown in it.
        if (leaveRequestList.get(i).getShiftHalf().equalsIgnoreCase("null")) {
            viewHolder.shifthalf_relative.setVisibility(View.GONE);
        } else {
            viewHolder.shifthalf_relative.setVisibility(View.VISIBLE);
            viewHolder.tv_shift_half.setText(leaveRequestList.get(i).getShiftHalf());
        }
        // The half-day flag wins over the stored count; otherwise a count of 0 or 1 gets the
        // singular " Day" suffix and any other count gets " Days".
        if (leaveRequestList.get(i).getHalfdayLeave()) {
            viewHolder.tvNumberOfDay.setText("Half Day");
        } else if (leaveRequestList.get(i).getNoOfLeave() == 0 || leaveRequestList.get(i).getNoOfLeave() == 1) {
            viewHolder.tvNumberOfDay.setText(leaveRequestList.get(i).getNoOfLeave() + " Day");
        } else {
            viewHolder.tvNumberOfDay.setText(leaveRequestList.get(i).getNoOfLeave() + " Days");
        }
        viewHolder.tvReason.setText(StringUtils.checkEmpty(leaveRequestList.get(i).getLeaveReason()));
        viewHolder.tvLeaveStatus.setText(leaveRequestList.get(i).getLeaveStatus());

        // Approved is green, PartiallyApproved is orange with its label respaced to "Partially
        // Approved", Rejected is red and Cancelled uses the cancel color, while every other
        // status, Pending and InProgress included, is yellow.
        if (leaveRequestList.get(i).getLeaveStatus().equalsIgnoreCase("Approved")) {
            viewHolder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else if (leaveRequestList.get(i).getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
            viewHolder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.orange_color));
            viewHolder.tvLeaveStatus.setText("Partially Approved");
        } else if (leaveRequestList.get(i).getLeaveStatus().equalsIgnoreCase("Rejected")) {
            viewHolder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
        } else if (leaveRequestList.get(i).getLeaveStatus().equalsIgnoreCase("Cancelled")) {
            viewHolder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.cancel_color));
        } else {
            viewHolder.tvLeaveStatus.setTextColor(context.getResources().getColor(R.color.yellow_color));
        }

        // Only Pending and InProgress requests show the action row and divider; this branch makes
        // the checkbox visible only in bulk-approval mode, and all other statuses hide the
        // checkbox.
        if (leaveRequestList.get(i).getLeaveStatus().equalsIgnoreCase("Pending") || leaveRequestList.get(i).getLeaveStatus().equalsIgnoreCase("InProgress")) {
            viewHolder.llAction.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            if (isbulAprrovaal) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.llAction.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's size, so changes the caller makes to that list
        // appear only after the adapter is notified.
        return leaveRequestList.size();
    }

    /**
     * Caches the row's views once per inflation and attaches all click handlers in the
     * constructor; the handlers read getAdapterPosition at click time, so they act on the row's
     * current item rather than on the item it was first bound to.
     */
    class RequestViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUserImage, ivInfoTrial;
        private TextView tvName, tvDesignation, tvLeaveType, tvDuration, tvNumberOfDay, seeMore,
                tvReason, tvApprove, tvPartiallyApprove, tvReject, tvLeaveStatus, tv_shift_half,
                tv_nextaprover;
        private View dividerView;
        private LinearLayout llAction;
        private CheckBox checkBox;
        private RelativeLayout shifthalf_relative, nextapprov_relative;

        public RequestViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUserImage = itemView.findViewById(R.id.iv_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesignation = itemView.findViewById(R.id.tv_designation);
            tvLeaveType = itemView.findViewById(R.id.tv_leave_type);
            tvLeaveStatus = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status);
            checkBox = itemView.findViewById(R.id.Select_One);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvNumberOfDay = itemView.findViewById(R.id.tv_number_of_day);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvApprove = itemView.findViewById(R.id.tv_approve);
            tvPartiallyApprove = itemView.findViewById(R.id.tv_partially_approve);
            tvReject = itemView.findViewById(R.id.tv_reject);
            llAction = itemView.findViewById(R.id.ll_action);
            dividerView = itemView.findViewById(R.id.view_divider);
            ivInfoTrial = itemView.findViewById(R.id.iv_info_icon);
            shifthalf_relative = itemView.findViewById(R.id.shifthalf_relative);
            tv_shift_half = itemView.findViewById(R.id.tv_shift_half);
            nextapprov_relative = itemView.findViewById(R.id.nextapprover_relative);
            tv_nextaprover = itemView.findViewById(R.id.tv_nextapprover);
            seeMore = itemView.findViewById(R.id.seeMore);

            // Approve, partially approve and reject open ApproveLeaveActivity with codes "1", "2"
            // and "3" respectively, each passing the clicked row's LeaveModel.
            tvApprove.setOnClickListener(view -> context.startActivity(ApproveLeaveActivity.getInstance(context, "1", leaveRequestList.get(getAdapterPosition()))));

            tvPartiallyApprove.setOnClickListener(view -> context.startActivity(ApproveLeaveActivity.getInstance(context, "2", leaveRequestList.get(getAdapterPosition()))));

            tvReject.setOnClickListener(view -> context.startActivity(ApproveLeaveActivity.getInstance(context, "3", leaveRequestList.get(getAdapterPosition()))));

            // The info icon reports only the request id, and does nothing when no listener was
            // given.
            ivInfoTrial.setOnClickListener(view -> {
                if (onRejectClickLister != null) {
                    onRejectClickLister.onInfoTrailClick(leaveRequestList.get(getAdapterPosition()).getId());
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checking sets the model's flag before calling the listener, so the list it
                    // receives already marks this row selected; unchecking calls the listener
                    // first and clears the flag afterwards, so the list it receives still marks
                    // the row selected.
                    if (checkBox.isChecked()) {
                        leaveModel = leaveRequestList.get(getAdapterPosition());
                        leaveModel.setSelectcheck(true);
                        leaveRequestList.set(getAdapterPosition(), leaveModel);
                        onRejectClickLister.onSelectOnClick(leaveRequestList.get(getAdapterPosition()).getId(), true, leaveRequestList, getAdapterPosition());
                    } else {
                        onRejectClickLister.onSelectOnClick(leaveRequestList.get(getAdapterPosition()).getId(), false, leaveRequestList, getAdapterPosition());
                        leaveModel = leaveRequestList.get(getAdapterPosition());
                        leaveModel.setSelectcheck(false);
                        leaveRequestList.set(getAdapterPosition(), leaveModel);
                    }

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the details in a mode matching the clicked row's status
                    LeaveModel clickedModel = leaveRequestList.get(getAdapterPosition());
                    // Codes "4" to "8" cover Approved, Rejected, Cancelled, InProgress and
                    // PartiallyApproved in that order; a tap on a Pending row, or a row with any
                    // other status, starts nothing.
                    if (clickedModel.getLeaveStatus().equalsIgnoreCase("Approved")) {
                        context.startActivity(ApproveLeaveActivity.getInstance(context, "4", leaveRequestList.get(getAdapterPosition())));
                    } else if (clickedModel.getLeaveStatus().equalsIgnoreCase("Rejected")) {
                        context.startActivity(ApproveLeaveActivity.getInstance(context, "5", leaveRequestList.get(getAdapterPosition())));
                    } else if (clickedModel.getLeaveStatus().equalsIgnoreCase("Cancelled")) {
                        context.startActivity(ApproveLeaveActivity.getInstance(context, "6", leaveRequestList.get(getAdapterPosition())));
                    } else if (clickedModel.getLeaveStatus().equalsIgnoreCase("InProgress")) {
                        context.startActivity(ApproveLeaveActivity.getInstance(context, "7", leaveRequestList.get(getAdapterPosition())));
                    } else if (clickedModel.getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
                        context.startActivity(ApproveLeaveActivity.getInstance(context, "8", leaveRequestList.get(getAdapterPosition())));
                    }
                }
            });
        }
    }

    /**
     * Row callbacks; onSelectOnClick receives the request id and new checked state together with
     * the shared list and the row position.
     */
    public interface OnItemsClickLister {
        void onRejectClick(String requestId, String reason, String date);

        void onInfoTrailClick(int requestId);

        void onSelectOnClick(int requestId, boolean checked, ArrayList<LeaveModel> leaveModelArrayList, int position);
    }

    public void setChecked() {
    }

    /**
     * Returns the adapter's own list object, not a copy, so it carries the selection flags set by
     * the checkboxes.
     */
    public ArrayList<LeaveModel> request_list() {
        return leaveRequestList;
    }
}
