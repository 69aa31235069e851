/*
 * Lists a candidate's interview rounds from InterviewerModel entries, showing the round type,
 * interviewer, date and remark for each. Rows whose round is not cleared show an update-status
 * area. Tapping the update icon hands that row's model back through the UpdateStatusListener given
 * to the constructor. The listener may be null, in which case taps do nothing.
 */
package com.gardavik.adapters.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class CandidateStatusTrailRecyclerAdapter extends RecyclerView.Adapter<CandidateStatusTrailRecyclerAdapter.TrailViewHolder> {

    private Context context;
    private ArrayList<InterviewerModel> interviewerList;
    private UpdateStatusListener updateStatusListener;

    public CandidateStatusTrailRecyclerAdapter(Context context, ArrayList<InterviewerModel> interviewerList, UpdateStatusListener updateStatusListener) {
        this.context = context;
        this.interviewerList = interviewerList;
        this.updateStatusListener = updateStatusListener;
    }

    @NonNull
    @Override
    public TrailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_candidate_status_trail, parent, false);
        return new TrailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrailViewHolder holder, int position) {
        holder.tvRoundName.setText(interviewerList.get(position).getInterviewType());
        holder.tvInterviewerName.setText(interviewerList.get(position).getName());
        // The round time is reformatted from "yyyy-MM-dd'T'HH:mm:ss.SSSZ" to "dd MMM, yyyy,
        // HH:mm", so both date and time are shown.
        holder.tvDate.setText(DateUtils.getFormattedDate(interviewerList.get(position).getDateTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy, HH:mm"));
        holder.tvRemark.setText(StringUtils.checkEmpty(interviewerList.get(position).getRemark()));

        // Both branches set the visibility, so a holder recycled from a cleared row does not keep
        // the area hidden for a round that is still open, and the reverse.
        if (interviewerList.get(position).isCleared()) {
            holder.llUpdateStatus.setVisibility(View.GONE);
        } else {
            holder.llUpdateStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return interviewerList.size();
    }

    class TrailViewHolder extends RecyclerView.ViewHolder {

        TextView tvRoundName, tvInterviewerName, tvDate, tvRemark, tvStatus;
        ImageView ivUpdateStatus;
        RelativeLayout llUpdateStatus;

        public TrailViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvRoundName = itemView.findViewById(R.id.tv_round_name);
            this.tvInterviewerName = itemView.findViewById(R.id.tv_interviewer_name);
            this.tvDate = itemView.findViewById(R.id.tv_date);
            this.tvRemark = itemView.findViewById(R.id.tv_remark);
            this.tvStatus = itemView.findViewById(R.id.tv_status);
            this.ivUpdateStatus = itemView.findViewById(R.id.iv_update_status);
            this.llUpdateStatus=itemView.findViewById(R.id.ll_update_status);

            // The listener is registered once per holder and resolves the position when tapped, so
            // it passes the model currently bound to this holder rather than the one present at
            // creation.
            ivUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateStatusListener != null)
                        updateStatusListener.onUpdateStatusClick(interviewerList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Callback passed in through the constructor. It receives the InterviewerModel of the row
     * whose update icon was tapped.
     */
    public interface UpdateStatusListener {
        void onUpdateStatusClick(InterviewerModel interviewerModel);
    }
}
