/*
 * Binds each attendance-correction request in a list to a row view for an approver, and forwards
 * row actions to a listener supplied by the caller. onBindViewHolder fills the row's texts from
 * the model at that position, formats durations as hours and minutes, and passes check-in and
 * check-out times through DateUtils. It shows the approve, partial-approve and reject bar only for
 * rows whose state is Pending. The view holder wires those buttons, the info icon and the
 * selection checkbox once, and each of them reads the item at click time through
 * getAdapterPosition. The caller shares the list with the adapter: the checkbox writes selection
 * flags into its items, and request_list hands back that same list.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class PendingAttendanceRequestRecyclerAdapter extends RecyclerView.Adapter<PendingAttendanceRequestRecyclerAdapter.PendingAttendanceRequestViewHolder> {
    private Context context;
    private ArrayList<MissAttendanceModel> list;
    private OnItemsClickLister itemsClickLister;
    /**
     * Set once in the constructor and only decides whether Pending rows show their selection
     * checkbox; the action bar does not depend on it.
     */
    private boolean isbulkApproval;
    /**
     * Shared between binding and the checkbox listener: each bind points it at the bound item and
     * each checkbox click at the clicked item, so it holds whichever was touched last.
     */
    MissAttendanceModel missAttendanceModel;

    /**
     * Keeps the list reference itself, so selection flags set by the rows land in the caller's
     * list.
     */
    public PendingAttendanceRequestRecyclerAdapter(Context context, ArrayList<MissAttendanceModel> list, boolean isbulkApproval, OnItemsClickLister onItemsClickLister) {
        this.context = context;
        this.list = list;
        this.isbulkApproval = isbulkApproval;
        this.itemsClickLister = onItemsClickLister;
    }

    @NonNull
    @Override
    public PendingAttendanceRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        return new PendingAttendanceRequestViewHolder(LayoutInflater.from(context).inflate(R.layout.row_attendance_request_approver, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PendingAttendanceRequestViewHolder holder, int position) {
        // Holders are never recycled, so each holder stays with the one item it was bound to; this
        // matters because the file icon below is only ever hidden and never made visible again.
        holder.setIsRecyclable(false);
        missAttendanceModel = list.get(holder.getAdapterPosition());
        // All fields below sit in one try block, so the first exception skips every later field.
        // For example, a status colour that Color.parseColor rejects leaves duration, dates,
        // reason and actions at their layout defaults.
        try {
            holder.tvName.setText(list.get(position).getName() + "(" + list.get(position).getEmpCode() + ")");
            holder.tvStatus.setText(list.get(position).getState());
            holder.tvWorkType.setText(StringUtils.getHyphenString(list.get(position).getWorkTypeName()));
            holder.tvStatus.setTextColor(Color.parseColor(list.get(position).getStateColor()));
            holder.tvRequestId.setText("(" + list.get(position).getId() + ")");
            // Example: a duration of 7.5 gives text "7" and 0.5 × 60 = 30, shown as "7.30 Hrs".
            // Minutes are zero-padded, so five minutes shows as ".05".
            if (!StringUtils.checkEmptyOrNull(String.valueOf(list.get(position).getDuration())).equalsIgnoreCase("")) {
                Double d = (list.get(position).getDuration());
                String text = String.valueOf(list.get(position).getDuration()).substring(0, String.valueOf(list.get(position).getDuration()).indexOf('.'));
                // whole hours, then the fractional part shown as minutes
                long totalMinutes = Math.round(d * 60);
                long minutes = totalMinutes % 60;
                holder.tvDuration.setText((totalMinutes / 60) + "." + (minutes < 10 ? "0" : "") + minutes + " Hrs");
            } else {
                // Reached when checkEmptyOrNull yields an empty string; the raw value with "Hrs"
                // appended goes through StringUtils.checkEmpty.
                holder.tvDuration.setText(StringUtils.checkEmpty(list.get(position).getDuration() + "Hrs"));
            }


            holder.tvReason.setText(list.get(position).getReason());
            // Restores the tick from the model's selectcheck flag, which the checkbox listener
            // keeps in step with clicks.
            holder.checkBox.setChecked(list.get(position).isSelectcheck());
            Log.d("tester_bulk", String.valueOf(isbulkApproval));

            // Approved duration uses the same hour-and-minute layout as the requested one; for
            // example 1.25 gives 75 minutes, so 75 / 60 = 1 and 75 % 60 = 15, shown as "1.15 Hrs".
            if (!StringUtils.checkEmptyOrNull(String.valueOf(list.get(position).getApproveDuration())).equalsIgnoreCase("")) {
                Double d = (list.get(position).getApproveDuration());
                String text = String.valueOf(list.get(position).getApproveDuration()).substring(0, String.valueOf(list.get(position).getApproveDuration()).indexOf('.'));
                long totalMinutes = Math.round(d * 60);
                long minutes = totalMinutes % 60;
                holder.tvApproveDuration.setText((totalMinutes / 60) + "." + (minutes < 10 ? "0" : "") + minutes + " Hrs");
            } else {
                holder.tvApproveDuration.setText(StringUtils.checkEmpty(list.get(position).getApproveDuration() + "Hrs"));
            }
            // The request date is re-patterned from the server form with a 'T' separator into day,
            // short month and year.
            holder.tvDate.setText(DateUtils.getFormattedDate(list.get(position).getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));


            String checkinTime = list.get(position).getCheckInTime();
            // Keeps only the text before the first '.', dropping fractional seconds so the string
            // matches the pattern without them; a time with no '.' makes substring throw and ends
            // the binding here.
            String parsedCheckinDate = checkinTime.substring(0, checkinTime.indexOf("."));
            String localCheckedinTime;
            // The global 24-hour flag picks the output pattern: day/month/year with HH:mm:ss, or
            // day, short month and year with a 12-hour clock and AM/PM.
            if (Constants.is24HoursEnabled)
                localCheckedinTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss", parsedCheckinDate);
            else
                localCheckedinTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a", parsedCheckinDate);

            System.out.println(localCheckedinTime);
            holder.tvCheckInDate.setText(localCheckedinTime);

            String checkoutTime = list.get(position).getCheckOutTime();
            // Check-out time goes through the same trim and the same pattern choice as check-in.
            String parsedCheckoutTime = checkoutTime.substring(0, checkoutTime.indexOf("."));
            String localCHeckedOutTime;
            if (Constants.is24HoursEnabled)
                localCHeckedOutTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss", parsedCheckoutTime);
            else
                localCHeckedOutTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a", parsedCheckoutTime);
            holder.tvCheckOutDate.setText(localCHeckedOutTime);

            holder.tvAttendance.setText(list.get(position).getAttendanceStatusName());
            holder.tvAttendance.setTextColor(Color.parseColor(list.get(position).getAttendanceColor()));
            holder.tvReason.setText(list.get(position).getReason());

            // Only an empty file list hides the icon; a null list throws and skips the rest of the
            // binding.
            if (list.get(position).getFileModelArrayList().size() == 0) {
                holder.ivFiles.setVisibility(View.GONE);
            }

            // Captures the bind-time position, unlike the holder's listeners, which read
            // getAdapterPosition when clicked.
            holder.ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemsClickLister != null)
                        itemsClickLister.onFilesClick(list.get(position).getFileModelArrayList());
                }
            });

            // Any state other than Pending, compared case-insensitively, hides the action bar,
            // divider and checkbox; Pending rows show the bar and divider, and show the checkbox
            // only in bulk mode.
            if (!(list.get(position).getState().equalsIgnoreCase("Pending"))) {
                holder.dividerView.setVisibility(View.GONE);
                holder.llAction.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            } else {

                holder.llAction.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                if (list.get(position).getState().equalsIgnoreCase("Pending")) {
                    if (isbulkApproval) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else
                        holder.checkBox.setVisibility(View.GONE);
                } else
                    holder.checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return list.size();
    }

    /**
     * Returns the adapter's own list, so callers see the selection flags the checkboxes have set.
     */
    public ArrayList<MissAttendanceModel> request_list() {
        return list;
    }

    /**
     * Looks up the row views once and attaches listeners that read the item at click time, so they
     * act on the row's current position rather than the one it had when bound.
     */
    class PendingAttendanceRequestViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvStatus, tvAttendance, tvDuration, tvCheckInDate, tvCheckOutDate, tvReason, tvDate, tvApproveDuration, tvWorkType, tvRequestId;
        private TextView tvApprove, tvReject, tvPartiallyApprove;
        ImageView ivInfoTrial, ivFiles;
        private CheckBox checkBox;
        private View dividerView;
        private LinearLayout llAction;

        public PendingAttendanceRequestViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRequestId = itemView.findViewById(R.id.tv_requestId);
            tvAttendance = itemView.findViewById(R.id.tv_attendance);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCheckInDate = itemView.findViewById(R.id.tv_checkindate);
            tvCheckOutDate = itemView.findViewById(R.id.tv_checkoutdate);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvDate = itemView.findViewById(R.id.tv_date);
            checkBox = itemView.findViewById(R.id.Select_One);
            tvApprove = itemView.findViewById(R.id.tv_approve);
            tvPartiallyApprove = itemView.findViewById(R.id.tv_partially_approve);
            tvReject = itemView.findViewById(R.id.tv_reject);
            ivInfoTrial = itemView.findViewById(R.id.iv_info_icon);
            dividerView = itemView.findViewById(R.id.view_divider);
            llAction = itemView.findViewById(R.id.ll_action);
            tvApproveDuration = itemView.findViewById(R.id.tv_approvedDuration);
            tvWorkType = itemView.findViewById(R.id.tv_work_type);
            ivFiles = itemView.findViewById(R.id.iv_file_photo);
            // Approve, partial approve and reject each pass the whole model of the clicked row;
            // nothing is sent when no listener was given.
            tvApprove.setOnClickListener(view -> {
                if (itemsClickLister != null)
                    itemsClickLister.onApproveClick(list.get(getAdapterPosition()));
            });
            tvPartiallyApprove.setOnClickListener(view -> {
                if (itemsClickLister != null)
                    itemsClickLister.onPartiallyApprove(list.get(getAdapterPosition()));
            });
            tvReject.setOnClickListener(v -> {
                if (itemsClickLister != null)
                    itemsClickLister.onRejectClick(list.get(getAdapterPosition()));
            });

            ivInfoTrial.setOnClickListener(view -> {
                if (itemsClickLister != null)
                    itemsClickLister.onInfoTrailClick(list.get(getAdapterPosition()).getId());
            });

            // The checkbox has already toggled when onClick runs, so isChecked shows the new
            // state. Both branches pass true as the second argument. On check the flag is set
            // before the callback, while on uncheck the callback runs first and still sees the
            // item marked selected.
            checkBox.setOnClickListener(view -> {

                if (checkBox.isChecked()) {
                    missAttendanceModel = list.get(getAdapterPosition());
                    missAttendanceModel.setSelectcheck(true);
                    list.set(getAdapterPosition(), missAttendanceModel);
                    itemsClickLister.onSelectOnClick(list.get(getAdapterPosition()).getId(), true, list, getAdapterPosition());
                } else {
                    itemsClickLister.onSelectOnClick(list.get(getAdapterPosition()).getId(), true, list, getAdapterPosition());
                    missAttendanceModel = list.get(getAdapterPosition());
                    missAttendanceModel.setSelectcheck(false);
                    list.set(getAdapterPosition(), missAttendanceModel);
                }
            });


        }
    }

    /**
     * Callbacks the host implements; the adapter only forwards clicks and performs no approval
     * itself.
     */
    public interface OnItemsClickLister {
        void onApproveClick(MissAttendanceModel missAttendanceModel);

        void onPartiallyApprove(MissAttendanceModel missAttendanceModel);

        void onRejectClick(MissAttendanceModel missAttendanceModel);

        void onInfoTrailClick(String requestId);

        void onSelectOnClick(String requestId, boolean selectGroup, ArrayList<MissAttendanceModel> listRequest, int adapterpos);

        void onFilesClick(ArrayList<FileModel> files);
    }
}
