/*
 * Shows a read-only list of attendance-correction requests with their status, with the same row
 * fields as the approver list but no approve, reject or selection controls. onBindViewHolder fills
 * each row from the model at that position. It parses the String durations to numbers, formats
 * them through formatHours, and passes check-in and check-out times through DateUtils. The view
 * holder wires only the info icon, which reads the item at click time, while the file icon's
 * listener is set at bind with the bind-time position. Both callbacks go to an optional listener.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PendingAttendanceStatusRecyclerAdapter extends RecyclerView.Adapter<PendingAttendanceStatusRecyclerAdapter.PendingAttendanceStatusViewHolder> {
    private final Context context;
    private ArrayList<UserPendingAttendanceModel> pendingAttendanceList;
    private OnItemsClickLister itemsClickLister;

    public PendingAttendanceStatusRecyclerAdapter(Context context, ArrayList<UserPendingAttendanceModel> pendingAttendances, OnItemsClickLister onItemsClickLister) {
        this.context = context;
        this.pendingAttendanceList = pendingAttendances;
        this.itemsClickLister = onItemsClickLister;
    }

    @NonNull
    @Override
    public PendingAttendanceStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PendingAttendanceStatusViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pending_attendance_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PendingAttendanceStatusViewHolder holder, final int position) {
        // Holders are not recycled, which keeps the one-way hiding of the file icon from carrying
        // over to another item.
        holder.setIsRecyclable(false);
        // Any exception below is caught and logged, and the remaining fields of the row keep their
        // layout defaults. Examples are a bad colour string or a time with no '.'.
        try {
            holder.tvName.setText(pendingAttendanceList.get(position).getName() + "(" + pendingAttendanceList.get(position).getEmpCode() + ")");
            holder.tvStatus.setText(pendingAttendanceList.get(position).getState());
            holder.tvStatus.setTextColor(Color.parseColor(pendingAttendanceList.get(position).getStateColor()));


            // Duration arrives as a String here. Example: "7.5" gives "7" plus 0.5 × 60 = 30,
            // shown as "7.30 Hrs". A value with no '.' such as "8" is shown as "8.00 Hrs".
            if (!StringUtils.checkEmptyOrNull(pendingAttendanceList.get(position).getDuration()).equalsIgnoreCase("")) {
                // Double.valueOf throws NumberFormatException on a non-numeric string, which the
                // catch below logs, leaving the later fields unset.
                Double d = Double.valueOf(pendingAttendanceList.get(position).getDuration());
                BigDecimal decimunnum = new BigDecimal(d - Math.floor(d));
                BigDecimal b2 = new BigDecimal(60.0 - Math.floor(0.0));
                String text = formatHours(d);
                // whole hours, then the fractional part shown as minutes
                holder.tvDuration.setText(text);
            } else {
                // Used when checkEmptyOrNull yields an empty string; the value goes through
                // StringUtils.checkEmpty with no unit added.
                holder.tvDuration.setText(StringUtils.checkEmpty(pendingAttendanceList.get(position).getDuration()));
            }

            holder.tvReason.setText(pendingAttendanceList.get(position).getReason());

            holder.tvDate.setText(DateUtils.getFormattedDate(pendingAttendanceList.get(position).getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));

            String checkinTime = pendingAttendanceList.get(position).getCheckInTime();
            // Text from the first '.' onward is dropped before parsing, so fractional seconds
            // never reach the pattern.
            String parsedCheckinDate = checkinTime.substring(0, checkinTime.indexOf("."));
            String checkedinLocalTime;
            // The global 24-hour flag picks between day/month/year with HH:mm:ss and a short-month
            // pattern with a 12-hour clock and AM/PM.
            if (Constants.is24HoursEnabled)
                checkedinLocalTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss", parsedCheckinDate);

            else
                checkedinLocalTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a", parsedCheckinDate);

            holder.tvRequestId.setText("(" + pendingAttendanceList.get(position).getId() + ")");

            holder.tvCheckInDate.setText(checkedinLocalTime);
            // With no approved duration this field is never set, so it keeps its layout text.
            if (!StringUtils.checkEmptyOrNull(pendingAttendanceList.get(position).getApproveDuration()).equalsIgnoreCase("")) {
                Double d = Double.valueOf(pendingAttendanceList.get(position).getApproveDuration());
                BigDecimal decimunnum = new BigDecimal(d - Math.floor(d));
                BigDecimal b2 = new BigDecimal(60.0 - Math.floor(0.0));
                String text = formatHours(d);
                holder.tvApprovedDuration.setText(text);
            }


            String checkoutTime = pendingAttendanceList.get(position).getCheckOutTime();
            // Check-out time gets the same trim and the same pattern choice as check-in.
            String parsedCheckoutTime = checkoutTime.substring(0, checkoutTime.indexOf("."));
            String checkedOutLocalTime;
            if (Constants.is24HoursEnabled)
                checkedOutLocalTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss", parsedCheckoutTime);

            else
                checkedOutLocalTime = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy hh:mm a", parsedCheckoutTime);

            holder.tvCheckOutDate.setText(checkedOutLocalTime);
            holder.tvAttendance.setText(pendingAttendanceList.get(position).getAttendanceStatusName());
            holder.tvAttendance.setTextColor(Color.parseColor(pendingAttendanceList.get(position).getAttendanceColor()));
            holder.tvReason.setText(pendingAttendanceList.get(position).getReason());
            holder.tvWorkType.setText(StringUtils.getHyphenString(pendingAttendanceList.get(position).getWorkTypeName()));
            // Only an empty file list hides the icon; a null list throws into the catch.
            if (pendingAttendanceList.get(position).getFileModelArrayList().size() == 0) {
                holder.ivFiles.setVisibility(View.GONE);
            }

            // The listener captures the bind-time position rather than reading it at click time.
            holder.ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemsClickLister != null)
                        itemsClickLister.onFilesClick(pendingAttendanceList.get(position).getFileModelArrayList());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rounds to the nearest whole minute before splitting, so a fraction close to a full hour
     * carries over: 7.999 gives 479.94, rounded to 480, shown as "8.00 Hrs". Minutes under ten get
     * a leading zero, so 0.05 gives 3 minutes and "0.03 Hrs".
     */
    private String formatHours(double d) {
        long totalMinutes = Math.round(d * 60);
        long minutes = totalMinutes % 60;
        return (totalMinutes / 60) + "." + (minutes < 10 ? "0" : "") + minutes + " Hrs";
    }

    @Override
    public int getItemCount() {
        // Logs the size under the tag "Size" on every call.
        Log.d("Size", String.valueOf(pendingAttendanceList.size()));
        return pendingAttendanceList.size();

    }

    /**
     * Only the info icon and the file icon report back; these rows have no approval actions.
     */
    public interface OnItemsClickLister {
        void onInfoTrailClick(String requestId);

        void onFilesClick(ArrayList<FileModel> fileModelArrayList);

    }

    /**
     * Looks up the row views; the info icon is the only listener set here, and the file icon is
     * wired at bind.
     */
    class PendingAttendanceStatusViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvStatus, tvAttendance, tvDuration, tvCheckInDate, tvCheckOutDate, tvReason, tvDate, tvApprovedDuration, tvWorkType, tvRequestId;
        ImageView ivInfoTrial, ivFiles;

        public PendingAttendanceStatusViewHolder(View itemView) {
            super(itemView);
            tvApprovedDuration = itemView.findViewById(R.id.tv_approvedDuration);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAttendance = itemView.findViewById(R.id.tv_attendance);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRequestId = itemView.findViewById(R.id.tv_requestId);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCheckInDate = itemView.findViewById(R.id.tv_checkindate);
            tvCheckOutDate = itemView.findViewById(R.id.tv_checkoutdate);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvReason = itemView.findViewById(R.id.tv_reason);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivInfoTrial = itemView.findViewById(R.id.iv_info_icon);
            tvWorkType = itemView.findViewById(R.id.tv_work_type);
            ivFiles = itemView.findViewById(R.id.iv_file_photo);
            // Sends the id of the row at its current adapter position, and only when a listener
            // was given.
            ivInfoTrial.setOnClickListener(view -> {
                if (itemsClickLister != null)
                    itemsClickLister.onInfoTrailClick(pendingAttendanceList.get(getAdapterPosition()).getId());

            });
        }
    }
}
