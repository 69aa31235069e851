/*
 * Shows one row per mess plate entry with its name and count, inflating row_mess_plates for each
 * row and reading the caller's list by position on every bind.
 */
package com.gardavik.adapters.mess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.mess.MessPlatesModel;

import java.util.ArrayList;

public class MessPlatesRecyclerAdapter extends RecyclerView.Adapter<MessPlatesRecyclerAdapter.MessPlatesViewHolder> {

    private Context context;
    private ArrayList<MessPlatesModel> platesArrayList;

    public MessPlatesRecyclerAdapter(Context context, ArrayList<MessPlatesModel> platesArrayList) {
        this.context = context;
        this.platesArrayList = platesArrayList;
    }

    @Override
    public MessPlatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_mess_plates, parent, false);
        return new MessPlatesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessPlatesViewHolder holder, int position) {
        holder.tvName.setText(platesArrayList.get(position).getName());
        holder.tvCount.setText(platesArrayList.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so adding or removing plates needs an adapter notification for
        // the rows to match.
        return platesArrayList.size();
    }

    /**
     * Keeps the two text views found once per inflated row.
     */
    class MessPlatesViewHolder extends RecyclerView.ViewHolder{

        private TextView tvName, tvCount;

        public MessPlatesViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }

}
