/*
 * Shows recruitment candidates as rows of row_candidate_tracker and opens CandidateDetailsActivity
 * when a row is tapped. Each bind reads one CandidateModel from the list held by reference. It
 * formats the name and form id as HTML and the modified date as "dd MMM, yyyy", and it colours the
 * status text from the model's colour string. The click listener is set once per holder and looks
 * up the holder's adapter position at tap time, so it sends the ids of whichever candidate the
 * recycled holder now shows.
 */
package com.gardavik.adapters.recruitment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.models.recruitment.CandidateModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class CandidateRecyclerAdapter extends RecyclerView.Adapter<CandidateRecyclerAdapter.CandidateViewHolder> {

    private Context context;
    private ArrayList<CandidateModel> candidateList;

    public CandidateRecyclerAdapter(Context context, ArrayList<CandidateModel> candidateList) {
        this.context = context;
        this.candidateList = candidateList;
    }

    @NonNull
    @Override
    public CandidateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_candidate_tracker, parent, false);
        return new CandidateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CandidateViewHolder holder, int position) {
        // The name is bold and black, and the form id follows in grey brackets. For example, a
        // form id of 17 appears after the name as "(17)" in grey.
        String nameFormId = "<font color=#000000><b>" + candidateList.get(position).getName() + " </b></font> <font color=#7e7e78>(" + candidateList.get(position).getFormId() + ")</font>";
        holder.tvName.setText(Html.fromHtml(nameFormId));
        holder.tvEmail.setText(candidateList.get(position).getEmail());
        holder.tvStatus.setText(candidateList.get(position).getStatus());
        holder.tvOpeningId.setText(candidateList.get(position).getOpeningCode());
        holder.tvPosition.setText(candidateList.get(position).getPosition());
        holder.tvDate.setText(DateUtils.getFormattedDate(candidateList.get(position).getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy"));
        holder.tvSource.setText(candidateList.get(position).getSource());
        // The empty-string prefix turns the round count into text, so setText receives a
        // CharSequence rather than an int, which TextView would treat as a string resource id.
        holder.tvNoOfRound.setText("" + candidateList.get(position).getNumberOfRound());
        holder.tvReamrk.setText(StringUtils.checkEmpty(candidateList.get(position).getRemark()));
        try {
            // A colour is applied only when the string is non-null, non-empty and not the literal
            // text "null". Otherwise black is set, which also clears a colour left on a recycled
            // holder by an earlier row.
            if (candidateList.get(position).getColor() != null && !candidateList.get(position).getColor().isEmpty() && !candidateList.get(position).getColor().equalsIgnoreCase("null")) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                // The catch below keeps the bind from failing, and the holder keeps whatever text
                // colour it already had.
                holder.tvStatus.setTextColor(Color.parseColor(candidateList.get(position).getColor()));
            } else {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return candidateList.size();
    }

    class CandidateViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvEmail, tvPhone, tvStatus, tvOpeningId, tvPosition, tvDate, tvSource, tvNoOfRound, tvReamrk;

        public CandidateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvEmail = itemView.findViewById(R.id.tv_email);
            this.tvStatus = itemView.findViewById(R.id.tv_status);
            this.tvOpeningId = itemView.findViewById(R.id.tv_opening_id);
            this.tvPosition = itemView.findViewById(R.id.tv_position);
            this.tvDate = itemView.findViewById(R.id.tv_date);
            this.tvSource=itemView.findViewById(R.id.tv_source);
            this.tvNoOfRound=itemView.findViewById(R.id.tv_number_of_round);
            this.tvReamrk=itemView.findViewById(R.id.tv_remark);

            // The listener is created once per holder rather than per bind. It reads
            // getAdapterPosition when tapped, so it always refers to the row the holder is showing
            // at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = CandidateDetailsActivity.getIntent(context);
                    // The candidate id and the opening id travel as intent extras under exactly
                    // the keys "CANDIDATE_ID" and "OPENING_ID".
                    intent.putExtra("CANDIDATE_ID", candidateList.get(getAdapterPosition()).getCandidateId());
                    intent.putExtra("OPENING_ID", candidateList.get(getAdapterPosition()).getOpeningId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
