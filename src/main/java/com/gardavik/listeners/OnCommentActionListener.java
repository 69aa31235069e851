package com.gardavik.listeners;

import com.gardavik.models.CommentModel;
import com.gardavik.models.FileModel;

public interface OnCommentActionListener {
    void onFileViewRequested(FileModel fileModel);

    void onSendingRetried(CommentModel commentModel);
}
