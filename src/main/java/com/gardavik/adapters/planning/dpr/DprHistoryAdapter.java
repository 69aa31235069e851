/*
 * Lists DPR history entries, each row showing chainage name, BOQ name, an Approved or Not Approved
 * status and a creation date-time. The status arrives through NumericUtils.parseInt before
 * getStatus maps it to text, and the timestamp goes to StringUtils.setDateTime with "-" as its
 * extra argument. Tapping a row reports its adapter position to the listener given to the
 * three-argument constructor; with the two-argument constructor the listener stays null and taps
 * do nothing.
 */
package com.gardavik.adapters.planning.dpr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.planning.dpr.SiteProjectHistoryModel;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class DprHistoryAdapter extends RecyclerView.Adapter<DprHistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels;
    private OnDRPItemSelectListener itemSelectListener;

    /**
     * No listener is stored, so row taps are ignored by the null check in the click handler.
     */
    public DprHistoryAdapter(Context context, ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels) {
        this.context = context;
        this.siteProjectHistoryModels = siteProjectHistoryModels;
    }

    public DprHistoryAdapter(Context context, ArrayList<SiteProjectHistoryModel> siteProjectHistoryModels, OnDRPItemSelectListener itemSelectListener) {
        this.context = context;
        this.siteProjectHistoryModels = siteProjectHistoryModels;
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public DprHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_dpr_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DprHistoryAdapter.ViewHolder holder, int position) {
        holder.tvChainageName.setText(siteProjectHistoryModels.get(position).getChainageName());
        holder.tvBoqName.setText(siteProjectHistoryModels.get(position).getBoqName());
        // Only a parsed value of exactly 1 reads Approved; a status of "2" shows Not Approved.
        holder.tvStatus.setText(getStatus(NumericUtils.parseInt(siteProjectHistoryModels.get(position).getStatus())));

        StringUtils.setDateTime(holder.tvDateTime, siteProjectHistoryModels.get(position).getCreatedAt(), "-");
    }

    @Override
    public int getItemCount() {
        return this.siteProjectHistoryModels.size();
    }

    /**
     * Every int other than 1, including 0 and negatives, maps to Not Approved.
     */
    private String getStatus(int status) {

        String statusStr = "Not Approved";
        if (status == 1) {
            statusStr = "Approved";
        }

        return statusStr;
    }

    /**
     * Distinct from DprsAdapter's interface of the same name, so an implementation of one cannot
     * be passed for the other.
     */
    public interface OnDRPItemSelectListener {
        void onItemSelected(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChainageName;
        private TextView tvBoqName;
        private TextView tvDateTime;
        private TextView tvStatus;
        private ProgressBar pbWorkProgress;

        public ViewHolder(View itemView) {
            super(itemView);

            // The position is read at tap time through getAdapterPosition, so it stays correct
            // after list changes and is NO_POSITION (-1) during removal.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(getAdapterPosition());
                    }
                }
            });

            tvChainageName = itemView.findViewById(R.id.tv_chainage_name);
            tvBoqName = itemView.findViewById(R.id.tv_boq_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);

        }
    }
}
