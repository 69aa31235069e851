/*
 * Shows a list of notification trail entries. Each row has the last push status as a header and a
 * "By name (designation) on time" line. setNotifications sorts the incoming list, replaces the
 * adapter's own list and redraws every row. onBindViewHolder, getItemCount and getItemAt all read
 * that same list by position. A row click sends the previously clicked position and the current
 * one to the listener, and lastSelection remembers the current one for the next click.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.pojos.NotificationTrail;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.SortUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NotificationTrailAdapter extends RecyclerView.Adapter<NotificationTrailAdapter.ViewHolder> {

    public static final String TAG = NotificationActionAdapter.class.getCanonicalName();
    /**
     * Position of the last clicked row, -1 until the first click. It is only passed to the
     * listener and never changes how rows look.
     */
    private int lastSelection = -1;
    private Context context;
    private ArrayList<NotificationTrail> notificationTrails;
    private OnItemSelectionListener onItemSelectionListener;

    public NotificationTrailAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        // Starts empty, so no rows appear until setNotifications is called.
        this.notificationTrails = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notification_trails, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationTrail notificationTrail = notificationTrails.get(position);
        holder.tvHeader.setText(String.format(Locale.getDefault(), "%s", notificationTrail.getPushLastStatus()));
        // Name and designation pass through toCapWordSentence before formatting, while the
        // timestamp is shown as returned.
        holder.tvExtra.setText(String.format(Locale.getDefault(), "By %s (%s) on %s",
                StringUtils.toCapWordSentence(notificationTrail.getStatusUpdatedByName()),
                StringUtils.toCapWordSentence(notificationTrail.getStatusUpdatedByDesig()),
                notificationTrail.getStatusUpdatedOnAt()));
    }

    /**
     * Collections.sort reorders the caller's own list in place. The elements are then copied into
     * the adapter's list, so adding or removing items in the caller's list later has no effect
     * until this is called again.
     */
    public void setNotifications(List<NotificationTrail> notificationTrails) {
        Collections.sort(notificationTrails, new SortUtils.NotificationTrailSort());
        this.notificationTrails.clear();
        this.notificationTrails.addAll(notificationTrails);
        notifyDataSetChanged();
    }

    /**
     * Uses the same index space as the displayed rows, so a position taken from a click can be
     * passed straight in.
     */
    public NotificationTrail getItemAt(int adapterPosition) {
        return notificationTrails.get(adapterPosition);
    }

    @Override
    public int getItemCount() {
        return notificationTrails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader, tvExtra;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);

            // onclick listener for item
            itemView.setOnClickListener(view -> {
                // Without a listener the click is ignored and lastSelection is left unchanged.
                if (onItemSelectionListener == null) return;
                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                lastSelection = getAdapterPosition();
            });
        }
    }
}
