/*
 * Fills a list with ten copies of the row_hr_notification layout; no data is bound, so every row
 * shows only what the layout itself contains.
 */
package com.gardavik.adapters.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public class HRNotificationRecyclerAdapter extends RecyclerView.Adapter<HRNotificationRecyclerAdapter.NotificationViewHolder> {

    private Context context;
    public HRNotificationRecyclerAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_notification, viewGroup, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Binding is empty, so recycled rows keep their inflated content unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder notificationViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 and does not depend on any data source.
        return 10;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
