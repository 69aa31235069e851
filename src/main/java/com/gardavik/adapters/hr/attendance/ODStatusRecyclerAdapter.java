/*
 * Shows OD requests as read-only status rows, mixing date section headers and request cards in one
 * list and one layout. Binding toggles header or card visibility per item, formats dates and times
 * through DateUtils, and picks a status background drawable from the status text. A tap on a
 * non-header row passes its model to the OnItemClickListener supplied at construction. There are
 * no approve or reject actions in these rows.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ODStatusRecyclerAdapter extends RecyclerView.Adapter<ODStatusRecyclerAdapter.ODStatusViewHolder> {
    private Context context;
    /**
     * Held by reference from the caller; changes to it need a matching adapter notify call before
     * the next layout.
     */
    private ArrayList<ODRequestModel> odRequestList;
    private OnItemClickListener onItemClickListener;

    public ODStatusRecyclerAdapter(Context context, ArrayList<ODRequestModel> odRequestList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.odRequestList = odRequestList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ODStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both headers and cards, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_od_status, parent, false);
        return new ODStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ODStatusViewHolder holder, int position) {
        // Each branch resets both visibilities, since a recycled holder may last have shown the
        // other kind of item.
        if (odRequestList.get(position).isHeader()) {
            holder.tvDateHeader.setVisibility(View.VISIBLE);
            holder.mainCardView.setVisibility(View.GONE);

            holder.tvDateHeader.setText(DateUtils.formatToYesterdayOrToday(odRequestList.get(position).getAppliedDate(), "yyyy-MM-dd"));

        } else {
            holder.tvDateHeader.setVisibility(View.GONE);
            holder.mainCardView.setVisibility(View.VISIBLE);

            // The applied date goes from yyyy-MM-dd to dd MMM, yyyy, and check-in and check-out go
            // from yyyy-MM-dd HH:mm:ss to HH:mm via getUTCTime.
            holder.tvAppliedDate.setText(DateUtils.getFormattedDate(odRequestList.get(position).getAppliedDate(), "yyyy-MM-dd", "dd MMM, yyyy"));
            holder.tvCheckIn.setText(DateUtils.getUTCTime(odRequestList.get(position).getCheckInTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            holder.tvCheckOut.setText(DateUtils.getUTCTime(odRequestList.get(position).getCheckOutTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

            // Status matching ignores case. PartiallyApproved is shortened to "Partially App."
            // here, and any unmatched status, including Pending, gets the pending background.
            // Setting a background in every branch keeps a recycled row from keeping an earlier
            // row's colour.
            holder.tvStatus.setText(odRequestList.get(position).getStatus());
            if(odRequestList.get(position).getStatus().equalsIgnoreCase("Approved")){
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_approve));
            }else if(odRequestList.get(position).getStatus().equalsIgnoreCase("PartiallyApproved")){
                holder.tvStatus.setText("Partially App.");
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_partially_approve));
            } else if(odRequestList.get(position).getStatus().equalsIgnoreCase("Rejected")){
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_reject));
            }else {
                holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_left_curve_pending));
            }
        }
    }

    @Override
    public int getItemCount() {
        return odRequestList.size();
    }

    class ODStatusViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDateHeader, tvAppliedDate, tvStatus, tvWorkType, tvCheckIn, tvCheckOut;
        private CardView mainCardView;

        public ODStatusViewHolder(View itemView) {
            super(itemView);
            tvDateHeader = itemView.findViewById(R.id.tv_date_header);
            mainCardView = itemView.findViewById(R.id.main_card);

            tvAppliedDate = itemView.findViewById(R.id.tv_applied_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvWorkType = itemView.findViewById(R.id.tv_work_type);
            tvCheckIn = itemView.findViewById(R.id.tv_check_in);
            tvCheckOut = itemView.findViewById(R.id.tv_checkout);

            // Reads the position at tap time and skips header rows, so only request items reach
            // the listener; with a null listener the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && !odRequestList.get(getAdapterPosition()).isHeader())
                        onItemClickListener.onItemClick(odRequestList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Single callback receiving the tapped request model.
     */
    public interface OnItemClickListener {
        void onItemClick(ODRequestModel odRequestModel);
    }
}
