/*
 * Shows month values as names and highlights the one last tapped. selectedPosition is shared
 * between the click listener in MonthViewHolder and onBindViewHolder. A tap stores the position,
 * reports the month value to the listener, then redraws every row so only that row is black.
 * resetSelection sets -1, which matches no position, so every row turns dark gray.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.utils.Utils;

import java.util.ArrayList;

public class MonthRecyclerAdapter extends RecyclerView.Adapter<MonthRecyclerAdapter.MonthViewHolder> {

    private Context context;
    private ArrayList<Integer> monthList;
    private OnMonthSelectedListener onMonthSelectedListener;
    /**
     * Starts at 0, so the first entry is highlighted before any tap. A value of -1 means no
     * highlight.
     */
    private int selectedPosition = 0;

    public MonthRecyclerAdapter(Context context, ArrayList<Integer> monthList, OnMonthSelectedListener onMonthSelectedListener) {
        this.context = context;
        this.monthList = monthList;
        this.onMonthSelectedListener = onMonthSelectedListener;
    }


    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_month, parent, false);
        return new MonthViewHolder(view);
    }

    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        // Each entry is a month value passed to Utils.getMonthName. That same value, not the
        // position, is what onMonthSelected receives on a tap.
        holder.monthName.setText(Utils.getMonthName(monthList.get(position)));
        if (selectedPosition  == position)
            holder.monthName.setTextColor(context.getResources().getColor(R.color.colorBlack));
        else
            holder.monthName.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {

        private TextView monthName;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthName = (TextView) itemView.findViewById(R.id.tv_month_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Without a listener the tap is ignored entirely and the highlight does not
                    // move. The NO_POSITION check skips taps on a row that has no current adapter
                    // position.
                    if (onMonthSelectedListener != null && position != RecyclerView.NO_POSITION) {
                        selectedPosition = position;
                        onMonthSelectedListener.onMonthSelected(monthList.get(position));
                        // A full refresh is needed because the previously selected row must turn
                        // gray too. Refreshing only the tapped item would leave two black rows.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
