/*
 * Connects a comment thread screen to a CommentsRepo passed in through Factory. Loading is paged
 * by isLoadMore, and results and progress come back through the repo's LiveData. The two
 * sendMessage overloads check their input before delegating, and return the repo's CommentModel or
 * null when the check fails.
 */
package com.gardavik.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.CommentModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.repos.CommentsRepo;

import java.util.List;

public class CommentsViewModel extends ViewModel {
    private CommentsRepo commentsRepo;

    public CommentsViewModel(CommentsRepo commentsRepo) {
        this.commentsRepo = commentsRepo;
    }

    public MutableLiveData<List<CommentModel>> getCommentModelsMutable() {
        return commentsRepo.getCommentModelsMutable();
    }

    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return commentsRepo.getStatusModelMutable();
    }

    public void getComments(int moduleType, int contentId, boolean isLoadMore) {
        commentsRepo.getComments(moduleType, contentId, isLoadMore);
    }

    public CommentModel sendMessage(int moduleType, int requisitionId, String content) {
        // A text-only message with empty content returns null without touching the repo. content
        // must be non-null, since isEmpty is called on it.
        if (content.isEmpty()) return null;
        return commentsRepo.sendMessage(moduleType, requisitionId, content, null);
    }

    public CommentModel sendMessage(
            int moduleType,
            int requisitionId,
            String content,
            FileModel attachment
    ) {
        // For the attachment overload, the attachment is the required part. content is not
        // checked, so empty text with a file is sent.
        if (attachment == null) return null;
        return commentsRepo.sendMessage(moduleType, requisitionId, content, attachment);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private CommentsRepo commentsRepo;

        public Factory(CommentsRepo commentsRepo) {
            this.commentsRepo = commentsRepo;
        }

        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, and a CommentsViewModel is always built around the factory's
            // repo.
            return (T) new CommentsViewModel(commentsRepo);
        }
    }
}
