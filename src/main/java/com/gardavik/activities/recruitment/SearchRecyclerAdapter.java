/*
 * Lists InterviewerModel names in rows and reports the tapped row to a SearchEventListener.
 * onBindViewHolder shows each model's name. The view holder's click listener looks up the row's
 * current adapter position and passes that model's id and name, together with the constant 1, to
 * searchEvent.
 */
package com.gardavik.activities.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.SearchViewHolder> {
    private Context context;
    private ArrayList<InterviewerModel> nameList;
    private SearchEventListener searchEventListener;

    public SearchRecyclerAdapter(Context context, ArrayList<InterviewerModel> nameList, SearchEventListener searchEventListener) {
        this.context = context;
        // Stored as given rather than copied, so the caller's later changes to this list show once
        // the adapter is notified.
        this.nameList = nameList;
        this.searchEventListener = searchEventListener;

    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_search_name, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.tvName.setText(nameList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the id and name match the row's
                    // current place in nameList.
                    searchEventListener.searchEvent(1, nameList.get(getAdapterPosition()).getId(),nameList.get(getAdapterPosition()).getName());
                }
            });

        }
    }

}
