/*
 * Lists the material items of a notification, one row per item with a name, category, asset code
 * and a quantity with its unit, and reports row taps. pushType, fixed at construction, chooses
 * which quantity each item displays. setItems replaces the contents and redraws the list. On each
 * tap, the listener gets the previously tapped position and the current one, then the current one
 * is remembered.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.NotificationItem;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationItemsAdapter extends RecyclerView.Adapter<NotificationItemsAdapter.ViewHolder> {

    public static final String TAG = NotificationActionAdapter.class.getCanonicalName();

    private Context context;
    private ArrayList<NotificationItem> notificationItems;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Passed unchanged to getDisplayQuantity on every bind to pick the quantity shown.
     */
    private int pushType;
    /**
     * Last tapped position, -1 before the first tap; setItems does not reset it.
     */
    private int lastSelection = -1;

    public NotificationItemsAdapter(Context context, int pushType,
                                    OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.pushType = pushType;
        this.notificationItems = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_notification_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationItem item = notificationItems.get(position);
        holder.tvHeader.setText(item.getMaterialName());

        // Category and asset code are each built from a header label, the "-" argument and the
        // item's value.
        StringUtils.setText(holder.tvExtra, StringUtils
                .asStringWithHeader("Category", "-", item.getCategory()));

        StringUtils.setText(holder.tvExtra2, StringUtils
                .asStringWithHeader("Asset Code", "-", item.getAssetCode()));

        StringUtils.setText(holder.tvExtra3, StringUtils
                .asStringWithFooter(item.getDisplayQuantity(pushType).doubleValue(), item.getUnit()));
    }

    public void setItems(List<NotificationItem> notificationItems) {
        // Items are copied into the adapter's own list; a null list leaves it empty, and
        // notifyDataSetChanged redraws every row.
        this.notificationItems.clear();
        if (notificationItems != null) {
            this.notificationItems.addAll(notificationItems);
        }
        notifyDataSetChanged();
    }

    public NotificationItem getItemAt(int position) {
        return notificationItems.get(position);
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;
        private TextView tvExtra;
        private TextView tvExtra2;
        private TextView tvExtra3;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_notification_header);
            tvExtra = itemView.findViewById(R.id.tv_notification_extra);
            tvExtra2 = itemView.findViewById(R.id.tv_notification_extra2);
            tvExtra3 = itemView.findViewById(R.id.tv_notification_extra3);

            // The whole row is tappable, and the first tap reports -1 as the previous position.
            itemView.setOnClickListener(view -> {
                if (onItemSelectionListener == null) return;
                onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                lastSelection = getAdapterPosition();
            });
        }
    }
}
