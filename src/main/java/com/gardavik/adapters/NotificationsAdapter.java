/*
 * Shows a list of notifications. Each row has the push number and last status, the department and
 * site, who last updated the status and when, and a badge tied to whether the notification is new.
 * setNotifications sorts the incoming list and copies it into the adapter's list, which
 * onBindViewHolder, getItemCount and getItemAt all read by position. A row click sends the
 * previously clicked position and the current one to the listener, then records the current one.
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
import com.gardavik.entities.Notification;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.SortUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private static final String TAG = "com.gardavik.adapters" +
            ".NotificationsAdapter";
    /**
     * -1 means no row has been clicked yet, so the first click reports -1 as the previous
     * position.
     */
    private int lastSelection = -1;
    private Context context;
    private ArrayList<Notification> notifications;
    private OnItemSelectionListener onItemSelectionListener;

    public NotificationsAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.notifications = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notifications, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        // Both %d and %s are formatted with the device locale, so the digits of the push number
        // follow that locale.
        holder.tvHeader.setText(String.format(Locale.getDefault(), "%d - %s",
        notification.getPushNumber(), notification.getPushLastStatus()));
        holder.tvSubheader.setText(String.format(Locale.getDefault(), "%s - %s",
                notification.getDepartmentName(),
                notification.getSiteName()));
        holder.tvExtra.setText(String.format(Locale.getDefault(), "By %s (%s) on %s",
                StringUtils.toCapWordSentence(notification.getStatusUpdatedByName()),
                StringUtils.toCapWordSentence(notification.getStatusUpdatedByDesig()),
                notification.getStatusUpdatedOnAt()));
        // Badge visibility is set from isNewNotification on every bind, because a recycled row may
        // still hold the state of the item it showed before.
        ViewUtils.toggleViewVisibility(notification.isNewNotification(), holder.tvBadge);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void setNotifications(List<Notification> notifications) {
        // The caller's list is sorted in place before copying, so the caller also sees it
        // reordered. notifyDataSetChanged redraws all rows, since any position may have moved.
        Collections.sort(notifications, new SortUtils.NotificationsSort());
        this.notifications.clear();
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public Notification getItemAt(int adapterPosition) {
        return notifications.get(adapterPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader, tvSubheader, tvExtra, tvBadge;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvSubheader = itemView.findViewById(R.id.tv_notification_subheader);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);
            tvBadge = itemView.findViewById(R.id.tv_notification_badge);

            // onclick listener for item
            itemView.setOnClickListener(view -> {
                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                // This is updated only after the callback, so the listener receives the old and
                // new positions as two separate arguments.
                lastSelection = getAdapterPosition();
            });
        }
    }
}
