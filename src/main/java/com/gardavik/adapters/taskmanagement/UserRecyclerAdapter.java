/*
 * Binds a list of chat entries to rows of R.layout.row_user in a RecyclerView. Each row shows a
 * name (sometimes with a code), the last message, an unread badge, an avatar and a time. The
 * constructor keeps the caller's list reference and reads it by position, so the caller owns that
 * list. A row tap reports the entry's group id, receiver id, name, code and image URL to the
 * listener given at construction.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.UserViewHolder> {
    private Context context;
    private ArrayList<UserChatListModel> userChatList;
    /**
     * Must be non-null, because a row tap calls it directly.
     */
    private OnUserSelectListener userSelectListener;

    /**
     * A group id of 0 is what bind treats as a one-to-one chat, choosing user rather than group
     * images for it.
     */
    public interface OnUserSelectListener {
        void onUserSelect(int groupId, int receiverId, String userName, String userCode, String imageUrl);
    }

    public UserRecyclerAdapter(Context context,
                               OnUserSelectListener userSelectListener, ArrayList<UserChatListModel> userChatList) {
        this.context = context;
        this.userSelectListener = userSelectListener;
        this.userChatList = userChatList;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_user, parent, false);

        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // The position indexes straight into the shared list, so changes to that list must be
        // reported to the adapter before the next bind.
        holder.bind(context, userChatList.get(position), position);
    }

    @Override
    public int getItemCount() {

        // Logs the list size on every call, and RecyclerView calls this often.
        Log.d("UserRecyclerAdapter", String.valueOf(userChatList.size()));

        return userChatList.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivUserProfile;
        private TextView tvName;
        private TextView tvMessage;
        private TextView tvDate;
        private TextView tvUnread;
        private ImageView ivSeenTick;

        public UserViewHolder(View itemView) {
            super(itemView);

            ivUserProfile = itemView.findViewById(R.id.iv_user_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvUnread = itemView.findViewById(R.id.tv_unread);
        }

        private void bind(Context context, UserChatListModel userChatListModel, int position) {

            String message = StringUtils.checkEmptyOrNull(userChatListModel.getMessage());
            tvMessage.setText(message);

            String name = StringUtils.checkEmptyOrNull(userChatListModel.getName());
            // A receiver id of 0 shows the bare name; any other id appends the code in
            // parentheses, so name A with code 12 shows "A(12)".
            if (StringUtils.checkEmptyOrNull(userChatListModel.getReceiverId() + "").trim().isEmpty() || userChatListModel.getReceiverId()==0) {
                tvName.setText(name);
            } else {
                tvName.setText(name + "(" + userChatListModel.getCode() + ")");
            }

            int unreadCount = userChatListModel.getUnreadCount();
            // The badge is hidden when the count is zero and otherwise shows the count as text,
            // e.g. 3 shows "3".
            if ((String.valueOf(unreadCount) == null) || unreadCount == 0){
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(unreadCount + "");
            }

            String imageUrl = userChatListModel.getImageUrl();
            // A null, empty or literal "null" URL falls back to a local drawable: the user image
            // when the group id is 0, the group image otherwise.
            if ((imageUrl == null) || imageUrl.isEmpty() || imageUrl.equalsIgnoreCase("null")) {
                if (userChatListModel.getGroupId() == 0) {
                    ivUserProfile.setImageResource(R.drawable.user_60);
                } else {
                    ivUserProfile.setImageResource(R.drawable.group_60);
                }
            } else {
                // The same user-or-group drawable is the placeholder while the image loads and the
                // fallback if loading fails.
                Picasso.get().load(imageUrl).placeholder(userChatListModel.getGroupId() == 0 ? R.drawable.user_60 : R.drawable.group_60).error(userChatListModel.getGroupId() == 0 ? R.drawable.user_60 : R.drawable.group_60).into(ivUserProfile);
            }

            // createdOn goes to DateUtils with one pattern holding date, milliseconds and zone
            // offset and another giving 12-hour time with an am/pm marker.
            tvDate.setText(DateUtils.getFormattedDate(userChatListModel.getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "hh:mm a"));

            // The listener is set again on each bind, so a recycled row reports the entry now
            // bound to it, not an earlier one.
            itemView.setOnClickListener(v -> {
                userSelectListener.onUserSelect(userChatListModel.getGroupId(), userChatListModel.getReceiverId(), userChatListModel.getName(), userChatListModel.getCode(),userChatListModel.getImageUrl());
            });
        }
    }
}
