/*
 * Lists notification actions, one row per person with a capitalised name, a designation and a
 * contact, and reports taps on each row's call icon. The adapter owns its list, and setActions
 * replaces the contents and redraws every row. On each tap, the listener gets the previously
 * tapped position and the current one, then the current one is remembered.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.NotificationAction;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationActionAdapter extends RecyclerView.Adapter<NotificationActionAdapter.ViewHolder> {

    public static final String TAG = NotificationActionAdapter.class.getCanonicalName();

    private Context context;
    private ArrayList<NotificationAction> notificationActions;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Position of the last tapped call icon, -1 until the first tap; setActions does not reset it.
     */
    private int lastSelection = -1;

    public NotificationActionAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.notificationActions = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_notification_actions, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationAction action = notificationActions.get(position);
        // Name and designation go through toCapWordSentence; the contact is shown as given.
        holder.tvHeader.setText(
                String.format(Locale.getDefault(), "%s", StringUtils.toCapWordSentence(action.getName())));

        holder.tvExtra.setText(String.format(Locale.getDefault(), "Designation - %s",
                StringUtils.toCapWordSentence(action.getDesignation())));

        holder.tvExtra2.setText(String.format(Locale.getDefault(), "Contact - %s", action.getContact()));
    }

    @Override
    public int getItemCount() {
        return notificationActions.size();
    }

    public void setActions(List<NotificationAction> actions) {
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen; a null list just empties the adapter.
        notificationActions.clear();
        if (actions != null) {
            notificationActions.addAll(actions);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws for any position outside 0 to getItemCount() - 1.
     */
    public NotificationAction getItemAt(int position) {
        return notificationActions.get(position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;
        private TextView tvExtra;
        private TextView tvExtra2;
        private ImageView ivCall;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);
            tvExtra2 = itemView.findViewById(R.id.tv_notification_extra2);
            ivCall = itemView.findViewById(R.id.iv_call);

            // Passes (previous, current) and then stores current, so the first tap reports -1 as
            // the previous position.
            ivCall.setOnClickListener(view -> {
                if (onItemSelectionListener == null) return;
                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                lastSelection = getAdapterPosition();
            });

            // The contact line is filled in on bind, but its view is hidden here when the holder
            // is created.
            ViewUtils.hideViews(tvExtra2);
        }
    }
}
