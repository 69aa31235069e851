/*
 * Binds a mixed list of date headers and notifications into a RecyclerView, choosing each row's
 * layout from its item's type (0 for a date header, 1 for a notification). On each bind, today's
 * and yesterday's dates are formatted as dd/MM/yyyy and compared with header dates and each
 * notification's local creation date to produce "Today" and "Yesterday" labels and relative times.
 * Notification rows also parse an optional JSON payload, load the sender's image and tint unread
 * rows. Taps are forwarded with the notification id, the parsed payload and the unread flag to the
 * listener given at construction.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.models.NotificationGeneralItems;
import com.gardavik.models.NotificationHeaderItem;
import com.gardavik.models.NotificationListItems;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HRMNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in, not copied; each item's getType() decides which holder and which cast are
     * used at that position.
     */
    private final List<NotificationListItems> hrmNotificationModelArrayList;
    /**
     * Called from the row click lambdas, so it must be non-null for any row whose unread flag is
     * set.
     */
    public OnNotificationClickListener onNotificationClickListener;
    private Context context;

    public HRMNotificationAdapter(Context context, List<NotificationListItems> hrmNotificationModelArrayList,
                                  OnNotificationClickListener onNotificationClickListener) {
        this.context = context;
        this.hrmNotificationModelArrayList = hrmNotificationModelArrayList;
        this.onNotificationClickListener = onNotificationClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 and 1 get a holder; any other type from getItemViewType leaves this
        // null and null is returned.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.row_notification_header, parent, false);
                viewHolder = new DateViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.row_hrm_notification, parent, false);
                viewHolder = new GeneralViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The formatters and both reference dates are rebuilt on every bind, so a row rebound
        // after midnight gets fresh labels; the dd/MM/yyyy form must match header dates and the
        // dates string below for the equality checks to hit.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendarMD = Calendar.getInstance();
        calendarMD.add(Calendar.DATE, 0);
        String todayDate = dateFormat.format(calendarMD.getTime());
        Log.d("Today Date ", todayDate);

        Calendar calendarYD = Calendar.getInstance();
        calendarYD.add(Calendar.DATE, -1);
        String yesterdayDate = dateFormat.format(calendarYD.getTime());
        Log.d("Yesterday Date ", yesterdayDate);

        switch (holder.getItemViewType()) {
            case 0:
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                // The item at a type-0 position must be a NotificationHeaderItem, or this cast
                // throws.
                NotificationHeaderItem dateItem = (NotificationHeaderItem) hrmNotificationModelArrayList.get(position);
                String dateString = dateItem.getDate();
                // Dates are matched as strings, so a header in any form other than dd/MM/yyyy is
                // shown as given; a null date leaves the header text untouched.
                if (dateString != null) {
                    if (todayDate.equals(dateString))
                        dateViewHolder.notificationHeader.setText("Today");
                    else if (yesterdayDate.equals(dateString))
                        dateViewHolder.notificationHeader.setText("Yesterday");
                    else
                        dateViewHolder.notificationHeader.setText(dateString);
                }
                break;

            case 1:
                NotificationGeneralItems generalItem = (NotificationGeneralItems) hrmNotificationModelArrayList.get(position);
                // The payload is optional; jsonObject stays null when it is missing or is not
                // valid JSON, and that null is what the click listener receives.
                String strPayload = generalItem.getNotificationGeneralItems().getPayload();
                JSONObject jsonObject = null;
                if (strPayload != null) {
                    try {
                        jsonObject = new JSONObject(strPayload);
                        Log.d("jsonObject Payload", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                GeneralViewHolder generalViewHolder = (GeneralViewHolder) holder;

                // The creation time is converted from UTC (with milliseconds and zone) to local
                // time without them, then reduced to dd/MM/yyyy so it can be compared with
                // todayDate and yesterdayDate.
                String createdOn = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss", generalItem.getNotificationGeneralItems().getCreatedOn());
                String dates = DateUtils.getFormattedDate(createdOn, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

                // Cleared first because holders are recycled; if no branch below sets it (null
                // createdOn, a time not earlier than now, or a parse failure) the row shows no
                // time.
                generalViewHolder.tvNotificationTime.setText("");
                if (createdOn != null) {
                    if (todayDate.equals(dates)) {
                        try {
                            Date d1 = simpleTimeFormat.parse(createdOn.trim());
                            // Formatting now and parsing it back drops the milliseconds, so both
                            // dates carry whole seconds like d1.
                            Date d2 = simpleTimeFormat.parse(simpleTimeFormat.format(calendarMD.getTime()));
                            if (null != d1 && null != d2) {
                                if (d1.getTime() < d2.getTime()) {
                                    long difference = d2.getTime() - d1.getTime();
                                    // Whole hours modulo 24 and whole minutes modulo 60 of the
                                    // gap; e.g. created at 09:10 and now 11:45 gives 9300000 ms,
                                    // so hours is 2 and the text is "2 Hours ago", while a
                                    // 40-minute gap gives hours 0 and "40 Minutes ago".
                                    int hoursInMilli = (int) (difference / (1000 * 60 * 60) % 24);
                                    int minutesInMilli = (int) (difference / (1000 * 60) % 60);

                                    Log.d("difference in hours", String.valueOf(hoursInMilli));
                                    if (hoursInMilli > 0)
                                        generalViewHolder.tvNotificationTime.setText(String.valueOf(hoursInMilli) + " Hours ago");
                                    else
                                        generalViewHolder.tvNotificationTime.setText(String.valueOf(minutesInMilli) + " Minutes ago");
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    } else if (yesterdayDate.equals(dates)) {
                        // Rows not from today show only a clock time in hh:mm a form, prefixed
                        // with "yesterday at" or "at".
                        String time = DateUtils.getFormattedDate(createdOn, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");
                        generalViewHolder.tvNotificationTime.setText("yesterday at " + time);
                    } else {
                        String time = DateUtils.getFormattedDate(createdOn, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");
                        generalViewHolder.tvNotificationTime.setText("at " + time);
                    }
                }

                // The message text is set only when the checked value is non-empty; otherwise the
                // text view is not touched.
                String strMessage = StringUtils.checkEmptyOrNull(generalItem.getNotificationGeneralItems().getMessage());

                if (!strMessage.equals("")) {
                    generalViewHolder.tvNotificationName.setText(strMessage);
                }

                // getCreatedBy() is dereferenced directly, so every notification must carry a
                // creator; only its image data may be null.
                HrmNotificationModel.CreatedBy.ImageData createdBy = generalItem.getNotificationGeneralItems().getCreatedBy().getImageData();
                if (createdBy != null) {
                    String strImgUrl = StringUtils.checkEmptyOrNull(createdBy.getImageUrl());
                    if (!strImgUrl.equals("")) {
                        // Picasso shows profile_pic while loading and when the load fails; with no
                        // URL the image view is left as it is.
                        Picasso.get().load(strImgUrl).placeholder(R.drawable.profile_pic)
                                .error(R.drawable.profile_pic).into(generalViewHolder.userProfile);
                    }
                }

                // Boxed value, so the server can omit it. When it is null, the row gets the read
                // background and no click listener.
                Boolean isUnread = generalItem.getNotificationGeneralItems().getUnread();
                if (isUnread != null) {
                    if (isUnread) {
                        Log.d("isUnread", isUnread.toString());
                        generalViewHolder.mainLayout.setBackgroundColor(Color.parseColor("#e9f4ff"));
                    } else {
                        generalViewHolder.mainLayout.setBackgroundColor(Color.parseColor("#fefffe"));
                    }

                    // The lambda needs an effectively final reference, and jsonObject is assigned
                    // inside the try block, so it is copied here.
                    JSONObject finalJsonObject = jsonObject;
                    // isUnread is captured at bind time, so the listener receives the flag as it
                    // was when the row was last bound.
                    generalViewHolder.mainLayout.setOnClickListener(view -> {
                        onNotificationClickListener.onNotificationSelect(
                                generalItem.getNotificationGeneralItems().getNotificationId(),
                                finalJsonObject,
                                isUnread);
                    });
                } else {
                    generalViewHolder.mainLayout.setBackgroundColor(Color.parseColor("#fefffe"));
                    generalViewHolder.mainLayout.setOnClickListener(null);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        Log.d("getItemCount", String.valueOf(hrmNotificationModelArrayList.size()));
        return hrmNotificationModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, which both onCreateViewHolder and onBindViewHolder switch
        // on.
        return hrmNotificationModelArrayList.get(position).getType();
    }

    /**
     * Receives the tapped notification's id, its parsed payload or null, and its unread flag,
     * which is never null when called from this adapter.
     */
    public interface OnNotificationClickListener {
        void onNotificationSelect(int id, JSONObject data, Boolean isUnread);
    }

    /**
     * Holds the single date label of a header row.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {
        private final TextView notificationHeader;

        public DateViewHolder(View v) {
            super(v);
            notificationHeader = v.findViewById(R.id.tv_date);
        }
    }

    /**
     * Holds the views of a notification row; mainLayout carries both the background tint and the
     * click listener.
     */
    static class GeneralViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mainLayout;
        private final CircleImageView userProfile;
        private final TextView tvNotificationName;
        private final TextView tvNotificationTime;

        public GeneralViewHolder(View v) {
            super(v);
            mainLayout = v.findViewById(R.id.ll_main);
            userProfile = v.findViewById(R.id.iv_profile);
            tvNotificationName = v.findViewById(R.id.tv_notification_name);
            tvNotificationTime = v.findViewById(R.id.tv_time);
        }
    }
}
