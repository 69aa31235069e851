/*
 * Shows a list of leave records as cards, choosing one of two row layouts and a date format from
 * the caller code given at construction. getItemViewType picks the layout, onCreateViewHolder
 * inflates it, and onBindViewHolder fills the views that TrailViewHolder looks up in either
 * layout. The leave status string decides the status label, its colour, the card background and
 * whether the date row is shown. Because holders are recycled, every bind resets the title and
 * date-row visibility before the status branches change them.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class LeaveTrailRecyclerAdapter extends RecyclerView.Adapter<LeaveTrailRecyclerAdapter.TrailViewHolder> {

    private Context context;
    private ArrayList<LeaveModel> leaveTrailList;
    /**
     * Caller code, read on every bind and view-type query. With 0 the view type depends on status.
     * With 3 the timestamp is parsed with a literal T and only the from date is shown. Any other
     * value uses a space-separated timestamp and shows a from-to range.
     */
    private int callerType;

    public LeaveTrailRecyclerAdapter(Context context, ArrayList<LeaveModel> leaveTrailList, int callerType) {
        this.context = context;
        this.leaveTrailList = leaveTrailList;
        this.callerType = callerType;
    }

    @Override
    public TrailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 inflates row_hr_leave_trail and any other type inflates row_hr_user_leave_trail.
        // Both layouts need every id that TrailViewHolder looks up, because onBindViewHolder
        // writes to all of those views.
        if (viewType == 0)
            view = LayoutInflater.from(context).inflate(R.layout.row_hr_leave_trail, parent, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.row_hr_user_leave_trail, parent, false);

        return new TrailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrailViewHolder holder, int position) {
        // Level, name, reason and status pass through StringUtils.getHyphenString before display,
        // while the dates go through DateUtils.getFormattedDate, which converts between the two
        // given patterns.
        holder.tvLevel.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getLevelCode()));
        holder.tvName.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getName()));
        // Caller 3 expects createdOn as yyyy-MM-dd'T'HH:mm:ss and fills tvApproveDate with one
        // date. Other callers expect a space in place of the T and show both dates joined, as
        // "dd/MM/yyyy to dd/MM/yyyy".
        if (callerType == 3) {
            holder.tvDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getCreatedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));

            holder.tvApproveDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getFromDate(),
                    "yyyy-MM-dd", "dd/MM/yyyy"));
        } else {
            holder.tvDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getCreatedOn(),
                    "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));

            holder.tvApproveDate.setText(DateUtils.getFormattedDate(leaveTrailList.get(position).getFromDate(),
                    "yyyy-MM-dd", "dd/MM/yyyy")
                    + " to " + DateUtils.getFormattedDate(leaveTrailList.get(position).getToDate(),
                    "yyyy-MM-dd", "dd/MM/yyyy"));
        }
        holder.tvReason.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getLeaveReason()));
        holder.tvStatus.setText(StringUtils.getHyphenString(leaveTrailList.get(position).getLeaveStatus()));
        // The title and date-row visibility are reset here on every bind. Without this, a holder
        // that last showed a Pending or Rejected row would carry "Applied Date:" or a hidden date
        // row onto the next item.
        holder.tvApproveDateTitle.setText("Approved Date:");
        holder.llApproveDate.setVisibility(View.VISIBLE);
        // Status is matched ignoring case. Pending is relabelled "Applied" and titled "Applied
        // Date:", and PartiallyApproved is relabelled "Partially Approved". Rejected hides the
        // date row, and so does any unmatched status, which also gets the cancel colours. Every
        // branch sets both text colour and background, so a recycled row never keeps the previous
        // item's colours.
        if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Pending")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.applied_color));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_applied_color));
            holder.tvApproveDateTitle.setText("Applied Date:");
            holder.tvStatus.setText("Applied");
        } else if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Approved")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_approved_color));
        } else if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("PartiallyApproved")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange_color));
            holder.tvStatus.setText("Partially Approved");
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_orange_color));
        } else if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Rejected")) {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_reject_color));
            holder.llApproveDate.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.cancel_color));
            holder.llMain.setBackgroundColor(context.getResources().getColor(R.color.light_cancel_color));
            holder.llApproveDate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return leaveTrailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For caller 0, only Pending rows get type 1 (the user layout) and all other rows get type
        // 0. Every other caller gets type 1 for all rows, so row_hr_leave_trail is inflated only
        // for caller 0.
        if (callerType == 0) {
            if (leaveTrailList.get(position).getLeaveStatus().equalsIgnoreCase("Pending"))
                return 1;
            else
                return 0;
        } else
            return 1;
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does no repeated lookups.
     * llApproveDate is the RelativeLayout whose visibility the status branches toggle.
     */
    class TrailViewHolder extends RecyclerView.ViewHolder {

        TextView tvLevel, tvStatus, tvName, tvApproveDate, tvApproveDateTitle, tvReason, tvDate;
        RelativeLayout llApproveDate;
        LinearLayout llMain;

        public TrailViewHolder(View itemView) {
            super(itemView);
            tvApproveDateTitle = (TextView) itemView.findViewById(R.id.tv_approve_date_title);
            llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
            llApproveDate = (RelativeLayout) itemView.findViewById(R.id.ll_approve_date);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvApproveDate = (TextView) itemView.findViewById(R.id.tv_approved_date);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
