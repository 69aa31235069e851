/*
 * Renders a chat thread as one RecyclerView list that mixes date header rows with message rows,
 * using one layout for messages sent by the current employee and another for everyone else's.
 * getItemViewType sorts each position into a code (3 header, 1 own, 2 other), onCreateViewHolder
 * inflates the layout and holder for that code, and onBindViewHolder fills the row by checking the
 * holder's class. The message list is held by reference, and the group-chat flag changes how
 * sender names and the seen icon are shown.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.entities.Message;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Headers and messages share this one list and are told apart only by isDateHeader, so
     * positions here are the same as adapter positions.
     */
    private ArrayList<Message> messageArrayList;
    /**
     * When true, other senders' names get their code appended and the seen-status icon is hidden.
     */
    private boolean isGroupChat;

    public ChatAdapter(Context context, ArrayList<Message> messageArrayList, boolean isGroupChat) {
        this.context = context;
        this.messageArrayList = messageArrayList;
        this.isGroupChat = isGroupChat;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These codes must match getItemViewType: 1 is own message, 2 is other message, and any
        // other value, in practice 3, falls through to the header layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_own_chat, parent, false);
            return new ChatViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_other_chat, parent, false);
            return new ChatViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_chat_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class instead of the view type lets own and other messages share
        // this binding code.
        if (holder instanceof ChatViewHolder) {
            Log.d("Message Id->", "" + messageArrayList.get(position).getMessageId());
            if (isGroupChat) {
                // Example: in a group chat, a message from someone else with name N and code C
                // shows "N(C)", while the current employee's own messages show just N.
                if (messageArrayList.get(position).getSenderId() == AppUtils.myEmpId())
                    ((ChatViewHolder) holder).tvName.setText(messageArrayList.get(position).getSenderName());
                else
                    ((ChatViewHolder) holder).tvName.setText(messageArrayList.get(position).getSenderName() + "(" + messageArrayList.get(position).getSenderCode() + ")");
            } else
                ((ChatViewHolder) holder).tvName.setText(messageArrayList.get(position).getSenderName());

            ((ChatViewHolder) holder).tvMessage.setText(messageArrayList.get(position).getMessage());
            ((ChatViewHolder) holder).tvTime.setText(DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", messageArrayList.get(position).getTime()));
            // Both branches set the icon, so a recycled row never keeps a stale state; in
            // one-to-one chats status 1 shows the seen drawable and any other value shows
            // received.
            if (isGroupChat)
                ((ChatViewHolder) holder).ivSeenStatus.setVisibility(View.GONE);
            else {
                if (messageArrayList.get(position).getSeenStatus() == 1)
                    ((ChatViewHolder) holder).ivSeenStatus.setImageResource(R.drawable.seen);
                else
                    ((ChatViewHolder) holder).ivSeenStatus.setImageResource(R.drawable.received);
            }
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tvHeaderName.setText(messageArrayList.get(position).getHeaderName());
        }

    }

    @Override
    public int getItemCount() {
        // The count includes date header rows as well as messages.
        return messageArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so a header entry is never classified by its sender id.
        if (messageArrayList.get(position).isDateHeader())
            return 3;
        else if (messageArrayList.get(position).getSenderId() == AppUtils.myEmpId())
            return 1;
        else
            return 2;
    }

    /**
     * One holder serves both the own and the other message layouts, so both layouts must define
     * all four of these view ids.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMessage;
        TextView tvTime;
        ImageView ivSeenStatus;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivSeenStatus = itemView.findViewById(R.id.iv_seen_status);
        }
    }

    /**
     * Holder for date header rows; only the header text is bound.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeaderName;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeaderName = itemView.findViewById(R.id.tv_header_name);
        }
    }
}
