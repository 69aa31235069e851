/*
 * Lists pending attendance entries, filling each row's duration and reason from a
 * UserPendingAttendanceModel. Each row also has an info icon. Tapping it sends that entry's id to
 * the OnItemsClickLister given at construction; the listener may be null, and then the tap does
 * nothing. The listener and the list are both read at tap time, so the callback gets the entry the
 * row currently shows.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.UserPendingAttendanceModel;

import java.util.ArrayList;

public class MissAttendanceStatusRecyclerAdapter extends RecyclerView.Adapter<MissAttendanceStatusRecyclerAdapter.PendingAttendanceStatusViewHolder> {

    private final Context context;
    private ArrayList<UserPendingAttendanceModel> pendingAttendanceList;
    private OnItemsClickLister onItemsClickLister;

    public MissAttendanceStatusRecyclerAdapter(Context context, ArrayList<UserPendingAttendanceModel> pendingAttendanceList, OnItemsClickLister onItemsClickLister) {
        this.context = context;
        this.pendingAttendanceList = pendingAttendanceList;
        this.onItemsClickLister = onItemsClickLister;
    }

    @Override
    public PendingAttendanceStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_pending_attendance_status, parent, false);
        return new PendingAttendanceStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingAttendanceStatusViewHolder holder, int position) {
        // Duration and reason are shown exactly as the model returns them, with no placeholder
        // text for missing values.
        holder.tvDuration.setText(pendingAttendanceList.get(position).getDuration());
        holder.tvReason.setText(pendingAttendanceList.get(position).getReason());
    }

    @Override
    public int getItemCount() {
        // Logs the list size under the tag "Size" each time RecyclerView asks for the count, which
        // happens often during layout and updates.
        Log.d("Size", String.valueOf(pendingAttendanceList.size()));
        return pendingAttendanceList.size();
    }

     /**
      * Callback for the info icon. It receives the tapped entry's id as a String.
      */
     public interface OnItemsClickLister {
        void onInfoTrailClick(String id);
    }


    class PendingAttendanceStatusViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate;
        private final TextView tvDuration;
        private final TextView tvReason;
        private final TextView tvStatus;
        private ImageView ivInfo;

        public PendingAttendanceStatusViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            // These lines rely on the generic findViewById to infer the TextView type, so no cast
            // is written.
            tvDuration =  itemView.findViewById(R.id.tv_duration);
            tvReason =  itemView.findViewById(R.id.tv_reason);
            tvStatus =  itemView.findViewById(R.id.tv_status);
            ivInfo = (ImageView) itemView.findViewById(R.id.iv_info_icon);

            // The listener is attached once when the holder is created, not on each bind. The
            // position is looked up inside onClick, so after recycling it refers to the row's
            // current item.
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemsClickLister != null)
                        onItemsClickLister.onInfoTrailClick(pendingAttendanceList.get(getAdapterPosition()).getId());
                }
            });
        }
    }
}
