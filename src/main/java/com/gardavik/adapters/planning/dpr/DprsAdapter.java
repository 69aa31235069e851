/*
 * Lists site projects, one row per model in the caller's list, showing name, code, organisation
 * and bid date. The bid date goes through StringUtils.setDateTime with "-" as its extra argument.
 * Row taps forward the current adapter position to the listener from the three-argument
 * constructor; with the two-argument constructor the listener is null and taps do nothing.
 */
package com.gardavik.adapters.planning.dpr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class DprsAdapter extends RecyclerView.Adapter<DprsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SiteProjectModel> siteProjectModels;
    private OnDRPItemSelectListener itemSelectListener;

    /**
     * Leaves the listener null, so taps are ignored by the click handler's null check.
     */
    public DprsAdapter(Context context, ArrayList<SiteProjectModel> siteProjectModels) {
        this.context = context;
        this.siteProjectModels = siteProjectModels;
    }

    public DprsAdapter(Context context, ArrayList<SiteProjectModel> siteProjectModels, OnDRPItemSelectListener itemSelectListener) {
        this.context = context;
        this.siteProjectModels = siteProjectModels;
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public DprsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_dprs, parent, false);
        return new DprsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DprsAdapter.ViewHolder holder, int position) {
        holder.tvProjectName.setText(siteProjectModels.get(position).getName());
        holder.tvProjectCode.setText(siteProjectModels.get(position).getCode());
        holder.tvOrgName.setText(siteProjectModels.get(position).getOrgName());
        StringUtils.setDateTime(holder.tvBidDate, siteProjectModels.get(position).getBidDate(), "-");
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the list must not change without notifying the adapter.
        return this.siteProjectModels.size();
    }

    /**
     * Distinct from DprHistoryAdapter's interface of the same name, so implementations are not
     * interchangeable.
     */
    public interface OnDRPItemSelectListener {
        void onItemSelected(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProjectName;
        private TextView tvProjectCode;
        private TextView tvOrgName;
        private TextView tvBidDate;

        public ViewHolder(View itemView) {
            super(itemView);

            // getAdapterPosition is read at tap time and is NO_POSITION (-1) for a row being
            // removed; a listener that indexes the list with it gets -1 in that case.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(getAdapterPosition());
                    }
                }
            });

            tvProjectName = itemView.findViewById(R.id.tv_project_name);
            tvProjectCode = itemView.findViewById(R.id.tv_project_code);
            tvOrgName = itemView.findViewById(R.id.tv_org_name);
            tvBidDate = itemView.findViewById(R.id.tv_bid_date);
        }
    }
}
