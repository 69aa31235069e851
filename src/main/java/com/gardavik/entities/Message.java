package com.gardavik.entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One chat message of a task conversation (table messages). A conversation is keyed by taskId
 * (the entity reference id) plus groupId and receiverId, 0 meaning the id is not set. messageId
 * is the server's id. A date header shown between the messages is a Message that is never stored.
 */
@Entity(tableName = "messages")
public class Message
{
    @PrimaryKey
    private long messageId;
    private String taskId;
    private long groupId;
    private long receiverId;
    private String message;
    private int senderId;
    private String senderName;
    private String senderCode;
    private String imageUrl;
    private String time;
    private int seenStatus;
    @Ignore
    private boolean dateHeader;
    @Ignore
    private String headerName;

    public Message()
    {
    }

    public long getMessageId()
    {
        return this.messageId;
    }

    public void setMessageId(long messageId)
    {
        this.messageId = messageId;
    }

    public String getTaskId()
    {
        return this.taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public long getGroupId()
    {
        return this.groupId;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    public long getReceiverId()
    {
        return this.receiverId;
    }

    public void setReceiverId(long receiverId)
    {
        this.receiverId = receiverId;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getSenderId()
    {
        return this.senderId;
    }

    public void setSenderId(int senderId)
    {
        this.senderId = senderId;
    }

    public String getSenderName()
    {
        return this.senderName;
    }

    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }

    public String getSenderCode()
    {
        return this.senderCode;
    }

    public void setSenderCode(String senderCode)
    {
        this.senderCode = senderCode;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getTime()
    {
        return this.time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public int getSeenStatus()
    {
        return this.seenStatus;
    }

    public void setSeenStatus(int seenStatus)
    {
        this.seenStatus = seenStatus;
    }

    public boolean isDateHeader()
    {
        return this.dateHeader;
    }

    public void setDateHeader(boolean dateHeader)
    {
        this.dateHeader = dateHeader;
    }

    public String getHeaderName()
    {
        return this.headerName;
    }

    public void setHeaderName(String headerName)
    {
        this.headerName = headerName;
    }
}
