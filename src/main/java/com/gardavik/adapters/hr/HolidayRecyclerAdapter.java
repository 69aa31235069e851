/*
 * Shows twelve row_hr_holiday rows whose only bound content is a 1-based sequence number; the rest
 * of each row comes from the layout.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public class HolidayRecyclerAdapter extends RecyclerView.Adapter<HolidayRecyclerAdapter.HolidayViewHolder> {

    private Context context;
    public HolidayRecyclerAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public HolidayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =  LayoutInflater.from(context).inflate(R.layout.row_hr_holiday, viewGroup, false);
        return new HolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayViewHolder holidayViewHolder, int i) {
        // Positions are zero-based, so position 0 shows "1" and the last position, 11, shows "12".
        holidayViewHolder.tvNumber.setText(""+(i+1));
    }

    @Override
    public int getItemCount() {
        // Fixed at 12 rows regardless of any data.
        return 12;
    }

    class HolidayViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        public HolidayViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }
}
