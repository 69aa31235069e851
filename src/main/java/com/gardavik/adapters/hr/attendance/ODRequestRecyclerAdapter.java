/*
 * Renders a flat list of OD request models where each row is either a date section header or a
 * request card, using one row layout and toggling which part is visible. Header rows show the
 * applied date through DateUtils. Request rows show employee, dates, times and a colour-coded
 * status, plus an action bar only for pending requests that already have a check-out time.
 * Approve, reject and whole-card taps are forwarded to the OnItemClickClickLister given at
 * construction, which receives the model at the tapped position. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ODRequestRecyclerAdapter extends RecyclerView.Adapter<ODRequestRecyclerAdapter.RequestViewHolder> {
    private Context context;
    /**
     * Shared with the caller; binding and every click handler index into it by adapter position,
     * so headers and requests share one position space.
     */
    private ArrayList<ODRequestModel> odRequestList;
    /**
     * May be null; each click handler checks it before calling out.
     */
    private OnItemClickClickLister onItemClickClickLister;

    public ODRequestRecyclerAdapter(Context context, ArrayList<ODRequestModel> odRequestList, OnItemClickClickLister onItemClickClickLister) {
        this.context = context;
        this.odRequestList = odRequestList;
        this.onItemClickClickLister = onItemClickClickLister;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the item, since header versus card is
        // decided at bind time by visibility rather than by view type.
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_od_request, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        //check if section header
        if (odRequestList.get(position).isHeader()) {
            holder.tvDateHeader.setVisibility(View.VISIBLE);
            holder.mainCardView.setVisibility(View.GONE);

            // The header text comes from the header item's own applied date, parsed as yyyy-MM-dd;
            // DateUtils decides the wording.
            holder.tvDateHeader.setText(DateUtils.formatToYesterdayOrToday(odRequestList.get(position).getAppliedDate(), "yyyy-MM-dd"));
        } else {
            holder.tvDateHeader.setVisibility(View.GONE);
            holder.mainCardView.setVisibility(View.VISIBLE);

            // Name and employee code are joined, for example NAME with code E12 giving "NAME
            // (E12)".
            holder.tvName.setText(odRequestList.get(position).getName() + " (" + odRequestList.get(position).getEmpCode() + ")");
            holder.tvDesignation.setText(odRequestList.get(position).getDesignation());
            holder.tvAppliedDate.setText(DateUtils.getFormattedDate(odRequestList.get(position).getAppliedDate(), "yyyy-MM-dd", "dd MMM, yyyy" ));
            // Check-in and check-out are parsed as yyyy-MM-dd HH:mm:ss and cut down to HH:mm, so a
            // value of 2020-01-05 09:30:00 shows as a time only, with any zone handling done
            // inside DateUtils.getUTCTime.
            holder.tvCheckIn.setText(DateUtils.getUTCTime(odRequestList.get(position).getCheckInTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            holder.tvCheckOut.setText(DateUtils.getUTCTime(odRequestList.get(position).getCheckOutTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            // The raw status is shown as is, except PartiallyApproved, which is rewritten with a
            // space below.
            holder.tvStatus.setText(odRequestList.get(position).getStatus());

            // Matching ignores case, so "approved" also turns green; any status outside the three
            // named ones, such as Pending, falls through to yellow.
            if(odRequestList.get(position).getStatus().equalsIgnoreCase("Approved")){
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
            }else if(odRequestList.get(position).getStatus().equalsIgnoreCase("PartiallyApproved")){
                holder.tvStatus.setText("Partially Approved");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange_color));
            } else if(odRequestList.get(position).getStatus().equalsIgnoreCase("Rejected")){
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
            }else {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.yellow_color));
            }

            // The approve/reject bar appears only for a Pending status whose check-out time is
            // non-null, non-empty and not the literal text "null"; Pending with check-out "" hides
            // it. The divider is toggled together with the bar, and both branches set both views
            // so a recycled row never keeps the previous row's bar.
            if(odRequestList.get(position).getStatus().equalsIgnoreCase("Pending") &&
                    odRequestList.get(position).getCheckOutTime() != null && !odRequestList.get(position).getCheckOutTime().isEmpty()
                    && !odRequestList.get(position).getCheckOutTime().equalsIgnoreCase("null")){
                holder.llAction.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            }else{
                holder.dividerView.setVisibility(View.GONE);
                holder.llAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return odRequestList.size();
    }

    class RequestViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDateHeader, tvName, tvDesignation, tvRequestType,
                tvAppliedDate, tvStatus, tvCheckIn, tvCheckOut, tvApprove, tvPartiallyApprove, tvReject;
        private CardView mainCardView;
        private ImageView ivUserImage;
        private LinearLayout llAction;
        private View dividerView;

        public RequestViewHolder(View itemView) {
            super(itemView);
            tvDateHeader = itemView.findViewById(R.id.tv_date_header);
            mainCardView = itemView.findViewById(R.id.main_card);

            ivUserImage = itemView.findViewById(R.id.iv_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesignation = itemView.findViewById(R.id.tv_designation);
            tvRequestType = itemView.findViewById(R.id.tv_request_type);
            tvAppliedDate = itemView.findViewById(R.id.tv_applied_date);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvCheckIn = itemView.findViewById(R.id.tv_check_in);
            tvCheckOut = itemView.findViewById(R.id.tv_checkout);
            tvApprove = itemView.findViewById(R.id.tv_approve);
            tvPartiallyApprove = itemView.findViewById(R.id.tv_partially_approve);
            tvReject = itemView.findViewById(R.id.tv_reject);
            llAction = itemView.findViewById(R.id.ll_action);
            dividerView = itemView.findViewById(R.id.view_divider);

            // getAdapterPosition is read at tap time rather than captured at bind time, so the
            // model passed matches the row's current place in the list.
            tvApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickClickLister != null)
                        onItemClickClickLister.onApproveClick(odRequestList.get(getAdapterPosition()));
                }
            });

            tvPartiallyApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickClickLister != null)
                        onItemClickClickLister.onRejectClick(odRequestList.get(getAdapterPosition()));
                }
            });

            // Whole-row taps open details only for request rows; taps on header rows are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickClickLister != null && !odRequestList.get(getAdapterPosition()).isHeader())
                        onItemClickClickLister.onClickForDetails(odRequestList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Implemented by the host screen; each method receives the model taken from the list at the
     * tapped position.
     */
    public interface OnItemClickClickLister {
        void onClickForDetails(ODRequestModel odRequestModel);

        void onApproveClick(ODRequestModel odRequestModel);

        void onRejectClick(ODRequestModel odRequestModel);
    }
}
