/*
 * Binds a list of document trail entries into rows of row_doc_trail, one row per entry. Each row
 * shows the entry's name, a status label whose background depends on its state id, a remark, and a
 * line saying who acted and when. The adapter keeps the list passed to the constructor by
 * reference and reads it on every bind and count, so rows follow that list's current contents once
 * a refresh is requested.
 */
package com.gardavik.adapters.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class DocTrailRecyclerAdapter extends RecyclerView.Adapter<DocTrailRecyclerAdapter.TrailViewHolder> {


    private Context context;
    private ArrayList<com.gardavik.models.userProfile.TrailView.Data> docTrailList;
    private int callerType;


    public DocTrailRecyclerAdapter(Context context, ArrayList<com.gardavik.models.userProfile.TrailView.Data> list, int callerType) {
        this.context = context;
        this.docTrailList = list;
        this.callerType = callerType;
    }

    @NonNull
    @Override
    public TrailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_doc_trail, parent, false);
        return new TrailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrailViewHolder holder, int position) {
        holder.tvName.setText(docTrailList.get(position).getName());
        String status = "";
        // Ids 52, 3 and 14 map to a label, and a missing or any other id writes an empty string.
        holder.tvStatus.setBackground(holder.defaultStatusBg);
        if(docTrailList.get(position).getStateId() != null)
         {
            // Only the 3 and 14 branches change the background, so a Submitted row keeps the
            // default drawable set above.
            if(docTrailList.get(position).getStateId() == 52)
                status = "Submitted";
            else if(docTrailList.get(position).getStateId() == 3) {
                status = "Approved";
                holder.tvStatus.setBackgroundResource(R.drawable.approvedbg);
            }
            else if(docTrailList.get(position).getStateId() == 14) {
                status = "Rejected";
                holder.tvStatus.setBackgroundResource(R.drawable.reject);
            }
        }
        holder.tvStatus.setText(status);

        holder.remark.setText("Remark : " +  StringUtils.checkEmptyOrNull(docTrailList.get(position).getReason()) );
        // The creation time is converted by DateUtils.getUTCTime from the
        // "yyyy-MM-dd'T'HH:mm:ss.SSSZ" pattern to "dd/MMM/yy HH:mm". The text puts the actor's
        // name and description in parentheses on the first line and the time on a second line.
        holder.updated_by.setText("Action by: " +  docTrailList.get(position).getCreatedBy().getName() + "("+ docTrailList.get(position).getCreatedBy().getDescription()+") " + "\n" + DateUtils.getUTCTime(docTrailList.get(position).getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MMM/yy HH:mm" ));

    }

    @Override
    public int getItemCount() {
        return docTrailList.size();
    }


    class TrailViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvStatus, remark, updated_by;
        /**
         * Recorded once per holder so that every bind can restore the layout's own status
         * background.
         */
        private final Drawable defaultStatusBg;

        public TrailViewHolder(@NonNull View itemView) {
            super(itemView);
            remark = itemView.findViewById(R.id.remark);
            updated_by = itemView.findViewById(R.id.updated_by);
            tvStatus = itemView.findViewById(R.id.status);
            // This must run after tvStatus is found and before any bind changes the background, so
            // that it holds the layout's original drawable.
            defaultStatusBg = tvStatus.getBackground();
            tvName = itemView.findViewById(R.id.doc_name);


        }
    }
}
