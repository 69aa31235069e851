/*
 * Binds one attendance row per list entry: a day-of-month label parsed from a dd/MM/yyyy string,
 * then either a panel of HH:mm check-in and check-out times or a single status label, over a
 * rounded background coloured by status id. onBindViewHolder decides which panel is visible and
 * calls setShapeDrawable in both branches, so every bound row gets a fresh background. The adapter
 * keeps a reference to the caller's list and reads it on every bind, so the list must not change
 * without notifying the adapter. The info icon in each row passes the row's current adapter
 * position to the optional click listener.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ViewAttendanceRecyclerAdapter extends RecyclerView.Adapter<ViewAttendanceRecyclerAdapter.AttendanceViewHolder>{

    /**
     * Used both to inflate rows and to resolve colour resources while binding.
     */
    private Context context;
    private ArrayList<AttendanceModel> attendanceList;
    private OnItemsClickListener onItemsClickListener;
    /**
     * Receives the adapter position of the row whose info icon was tapped.
     */
    public interface OnItemsClickListener {
        void onItemClick(int position);
    }

    public ViewAttendanceRecyclerAdapter(Context context, ArrayList<AttendanceModel> attendanceList, OnItemsClickListener onItemsClickListener) {
        this.context = context;
        this.attendanceList = attendanceList;
        this.onItemsClickListener = onItemsClickListener;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_attendance, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, int position) {

        // Starts empty, so an unparseable or null date clears the label instead of leaving a
        // recycled row's old day; a date on the fifth of a month shows "05".
        String dateText = "";
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(attendanceList.get(position).getDate());
            dateText = (String) DateFormat.format("dd", date);
            String monthText = (String) DateFormat.format("EEE", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvDate.setText(dateText);
        try {
            // The pattern expects millisecond precision and a numeric zone offset such as +0000;
            // any parse failure jumps to the catch below, so the remaining view updates for this
            // row are skipped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // The times panel is chosen for status ids 1, 7, 4 and 6 whatever their times are, or
            // for any other status when both in and out times are non-empty and not the literal
            // text "null"; everything else takes the status-label branch.
            if (attendanceList.get(position).getStatusId() == 1 ||
                    attendanceList.get(position).getStatusId() == 7 ||
                    attendanceList.get(position).getStatusId() == 4 ||
                    attendanceList.get(position).getStatusId() == 6 ||
                    (attendanceList.get(position).getInTime() != null  &&
                    attendanceList.get(position).getInTime() != null  &&
                    !attendanceList.get(position).getInTime().isEmpty() &&
                            !attendanceList.get(position).getInTime().equalsIgnoreCase("null") &&
                    attendanceList.get(position).getOutTime() != null  &&
                    !attendanceList.get(position).getOutTime().isEmpty() &&
                            !attendanceList.get(position).getOutTime().equalsIgnoreCase("null"))){


                holder.llCheckInCheckOut.setVisibility(View.VISIBLE);
                holder.tvAbsent.setVisibility(View.GONE);
                // The parsed instants are later formatted by DateFormat.format, which renders
                // HH:mm in the device's default time zone.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // "NA" remains when a status-selected row lacks a usable time, so status 4 with an
                // empty out time shows its in time beside "NA".
                String inTime = "NA";
                String outTime = "NA";
                if (attendanceList.get(position).getInTime() != null  &&
                        !attendanceList.get(position).getInTime().isEmpty() &&
                        !attendanceList.get(position).getInTime().equalsIgnoreCase("null")) {
                    inTime = (String) DateFormat.format("HH:mm", sdf.parse(attendanceList.get(position).getInTime()));
                }

                if (attendanceList.get(position).getOutTime() != null  &&
                        !attendanceList.get(position).getOutTime().isEmpty() &&
                        !attendanceList.get(position).getOutTime().equalsIgnoreCase("null")) {
                    outTime = (String) DateFormat.format("HH:mm", sdf.parse(attendanceList.get(position).getOutTime()));
                }

                holder.tvInTime.setText(inTime);
                holder.tvOutTime.setText(outTime);

                // The background still follows the status id even when the panel was chosen
                // because both times exist.
                setShapeDrawable(holder.llMain, attendanceList.get(position).getStatusId());
            }else{
                // Label branch: the status text replaces the times panel.
                holder.llCheckInCheckOut.setVisibility(View.GONE);
                holder.tvAbsent.setVisibility(View.VISIBLE);
                holder.tvAbsent.setText(attendanceList.get(position).getStatus());
                setShapeDrawable(holder.llMain, attendanceList.get(position).getStatusId());
                // Status 3 is tested before any time check, so a holiday row keeps its label and
                // never shows times here.
                if(attendanceList.get(position).getStatusId() == 3){
                    holder.tvAbsent.setTextColor(context.getResources().getColor(R.color.holiday_text));
                }
                else if(StringUtils.checkEmptyOrNull(attendanceList.get(position).getInTime()).equalsIgnoreCase("")){
                    holder.tvAbsent.setTextColor(context.getResources().getColor(R.color.absent_text));
                }else{
                    String inTime = (String) DateFormat.format("HH:mm", sdf.parse(attendanceList.get(position).getInTime()));
                    holder.tvInTime.setText(inTime);
                    holder.tvAbsent.setVisibility(View.GONE);
                    holder.llCheckInCheckOut.setVisibility(View.VISIBLE);
                    if (attendanceList.get(position).getOutTime() != null  &&
                            !attendanceList.get(position).getOutTime().isEmpty() &&
                            !attendanceList.get(position).getOutTime().equalsIgnoreCase("null")) {
                        String outTime = (String) DateFormat.format("HH:mm", sdf.parse(attendanceList.get(position).getOutTime()));
                        holder.tvOutTime.setText(outTime);
                    } else {
                        holder.tvOutTime.setText("NA");
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * Caches the row's views once per inflation so binding does no repeated lookups.
     */
    class AttendanceViewHolder extends RecyclerView.ViewHolder{

        LinearLayout llMain;
        LinearLayout llCheckInCheckOut;
        TextView tvDate;
        TextView tvAbsent;
        TextView tvInTime;
        TextView tvOutTime;
        ImageView ivInfo;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            llMain= (LinearLayout) itemView.findViewById(R.id.ll_main);
            llCheckInCheckOut= (LinearLayout) itemView.findViewById(R.id.ll_checkin_checkout);
            tvAbsent= (TextView) itemView.findViewById(R.id.tv_absent);
            tvDate=itemView.findViewById(R.id.tv_date);
            tvInTime=itemView.findViewById(R.id.tv_in_time);
            tvOutTime=itemView.findViewById(R.id.tv_out_time);
            ivInfo=itemView.findViewById(R.id.iv_info_icon);
            // getAdapterPosition is read at tap time, so the index follows inserts and removals
            // since binding; it is NO_POSITION (-1) while the row is being removed.
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemsClickListener!=null){
                        onItemsClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Builds a new rounded rectangle for each call, with a 15dp corner radius converted through
     * Utils.dpToPx; any status id not listed falls back to the same colour as 6.
     */
    private void setShapeDrawable(View view, int statusId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Utils.dpToPx(15));

//            1-present, 2-leave , 3 - holiday, 7-outdoor, 6- none, 4-halfday
//        5-absent
//        8-lwp
        // Set the color based on attendance status

        if(statusId == 1 ){
            drawable.setColor(context.getResources().getColor(R.color.present));
        }else if(statusId == 7) {
            drawable.setColor(context.getResources().getColor(R.color.outdoor));
        }else if(statusId == 4){
            drawable.setColor(context.getResources().getColor(R.color.halfday));
        }else if(statusId == 6){
            drawable.setColor(context.getResources().getColor(R.color.none));
        }else if(statusId == 5){
            drawable.setColor(context.getResources().getColor(R.color.absent));
        }else if(statusId == 8){
            drawable.setColor(context.getResources().getColor(R.color.lwp));
        }else if(statusId == 3){
            drawable.setColor(context.getResources().getColor(R.color.holiday));
        }else if(statusId == 2) {
            drawable.setColor(context.getResources().getColor(R.color.leave));
        }else{
            drawable.setColor(context.getResources().getColor(R.color.none));
        }
        // Replaces whatever background the recycled row view had before.
        view.setBackground(drawable);
    }

}
