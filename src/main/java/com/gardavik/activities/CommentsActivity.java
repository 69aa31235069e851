/*
 * Shows and sends comments for one item, identified by the module and id passed in the launching
 * intent. The view model loads pages of comments and per-comment status updates. The adapter
 * renders them, and a data observer keeps the refresh spinner, the empty or content state and the
 * scroll position in step with the adapter. The composer holds a message plus at most one attached
 * file path, picked through FileManager from the camera, the gallery or a file browser. Sending
 * adds the comment model returned by the view model to the list at once, then clears the composer.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.adapters.CommentsAdapter;
import com.gardavik.constants.App;
import com.gardavik.listeners.OnCommentActionListener;
import com.gardavik.listeners.OnFileActionListener;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.CommentModel;
import com.gardavik.models.FileModel;
import com.gardavik.repos.CommentsRepo;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.CommentsViewModel;

import java.io.File;

public class CommentsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnFileActionListener {
    private static final String TAG = CommentsActivity.class.getCanonicalName();
    public static final String INTENT_EXTRA_MODULE = TAG + ".extra_module";
    public static final String INTENT_EXTRA_ID = TAG + ".extra_id";
    private int module;
    private int id;
    private CommentsViewModel commentsViewModel;
    private CommentsAdapter commentsAdapter;
    private FileManager fileManager;
    private ContentManager contentManager;
    /**
     * Prevents overlapping page requests: it is set when a load-more starts and cleared when the
     * next comment list arrives.
     */
    private boolean isLoadingMore = false;
    //Ui
    private SwipeRefreshLayout srlComments;
    private LinearLayoutManager linearLayoutManager;
    private FloatingActionButton fabFiles, fabRemove, fabSend;
    private TextView tvFiles;
    private EditText etMessage;
    //Helpers
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private PaginatedScrollListener paginatedScrollListener;
    /**
     * Path of the currently attached file, or null when nothing is attached. The camera path is
     * stored before the picture is taken; gallery and browser paths are read from the returned
     * intent.
     */
    private String lastFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentsViewModel =
                ViewModelProviders.of(this, new CommentsViewModel.Factory(new CommentsRepo(this))).get(CommentsViewModel.class);
        // Missing extras fall back to 0 for both module and id.
        module = getIntent().getIntExtra(INTENT_EXTRA_MODULE, 0);
        id = getIntent().getIntExtra(INTENT_EXTRA_ID, 0);
        setContentView(R.layout.activity_comments);
    }


    @Override
    public void setUpToolBar() {
        setUpToolBar("Comments", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        fileManager = new FileManager(this, this);
        srlComments = findViewById(R.id.srl_comments);
        fabFiles = findViewById(R.id.fab_files);
        fabRemove = findViewById(R.id.fab_remove);
        // Starts hidden because nothing is attached yet.
        fabRemove.hide();
        fabSend = findViewById(R.id.fab_send);
        tvFiles = findViewById(R.id.tv_file_name);
        etMessage = findViewById(R.id.et_message);
    }

    @Override
    public void initialiseListener() {
        srlComments.setOnRefreshListener(this);
        fabFiles.setOnClickListener(this);
        fabRemove.setOnClickListener(this);
        fabSend.setOnClickListener(this);
        // Created here, not in setUpRecycler, because the paginated listener needs it.
        // setUpRecycler reuses this instance, so this method must run first.
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // Drops the request while an earlier page is still pending. This call passes true,
                // whereas the initial load and pull-to-refresh pass false.
                if (isLoadingMore) {
                    return;
                }
                isLoadingMore = true;
                commentsViewModel.getComments(module, id, true);
            }
        };
    }

    @Override
    public void setData() {
        // The lambda reads commentsAdapter when a status arrives, so the adapter built in
        // setUpRecycler must exist by then.
        commentsViewModel.getStatusModelMutable().observe(this, statusModel -> commentsAdapter.updateLastCommentStatus(statusModel));
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvComments = findViewById(R.id.rv_comments);
        rvComments.setLayoutManager(linearLayoutManager);
        commentsAdapter = new CommentsAdapter(this, new OnCommentActionListener() {
            @Override
            public void onFileViewRequested(FileModel fileModel) {
                startActivity(FileUtils.getViewImageIntent(CommentsActivity.this, "COMMENTS", fileModel));
            }

            @Override
            public void onSendingRetried(CommentModel commentModel) {
                // A retry re-sends the same text and rebuilds any attached file from the comment's
                // stored URL.
                if (commentModel.hasFile()) {
                    commentsViewModel.sendMessage(module, id, commentModel.getComment(), FileUtils.toFileModel(commentModel.getFileUrl()));
                } else {
                    commentsViewModel.sendMessage(module, id, commentModel.getComment());
                }
            }
        });
        // Full refreshes and insertions are handled the same way: stop the spinner, switch between
        // content and empty state by item count, and jump to the last position.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                srlComments.setRefreshing(false);
                contentManager.notifyContentChanges(commentsAdapter.getItemCount() != 0);
                rvComments.scrollToPosition(commentsAdapter.getItemCount() - 1);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                srlComments.setRefreshing(false);
                contentManager.notifyContentChanges(commentsAdapter.getItemCount() != 0);
                rvComments.scrollToPosition(commentsAdapter.getItemCount() - 1);
            }
        };
        commentsAdapter.registerAdapterDataObserver(adapterDataObserver);
        // Each delivered list clears isLoadingMore, so the next page request can go through, and
        // replaces the adapter contents.
        commentsViewModel.getCommentModelsMutable().observe(this, commentModels -> {
            isLoadingMore = false;
            commentsAdapter.setCommentModels(commentModels);
        });
        rvComments.setAdapter(commentsAdapter);
        // Initial load, not a next-page request.
        commentsViewModel.getComments(module, id, false);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped by the adapter observer once the reloaded list is set.
        commentsViewModel.getComments(module, id, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_files:
                fileManager.showFileSourceDialog();
                break;
            case R.id.fab_remove:
                // Detaching a file clears the stored path and the file-name label.
                lastFilePath = null;
                StringUtils.setText(tvFiles, "");
                fabRemove.hide();
                break;
            case R.id.fab_send:
                // Text is required even when a file is attached, so whitespace-only input sends
                // nothing.
                if (StringUtils.isInvalid(etMessage.getText().toString().trim())) {
                    break;
                }
                if (lastFilePath != null) {
                    // The returned model is shown immediately; the status observer from setData
                    // later updates it as the last comment.
                    commentsAdapter.addCommentModel(commentsViewModel.sendMessage(module, id, etMessage.getText().toString().trim(),
                            FileUtils.toFileModel(lastFilePath)));

                } else {
                    commentsAdapter.addCommentModel(commentsViewModel.sendMessage(module, id, etMessage.getText().toString().trim()));
                }
                // Resets the composer only after sending, because both branches above read
                // lastFilePath and the text.
                lastFilePath = null;
                etMessage.setText("");
                fabRemove.hide();
                StringUtils.setText(tvFiles, "");
                hideKeyboard();
                break;
            default:
                // Other ids fall through to the base activity's handler.
                super.onClick(v);
        }
    }

    /**
     * File list callbacks have no use on this screen.
     */
    @Override
    public void onFileDelete(int position) {
        //Do nothing:F
    }

    @Override
    public void onFileViewRequest(int position) {
        //Do nothing:F
    }

    @Override
    public void onFileAddRequest() {
        //Do nothing:F
    }

    @Override
    public void onFilePathCreatedForCamera(String filePath, File file) {
        // The camera branch of onActivityResult reads lastFilePath rather than the returned
        // intent, so the path must be kept from here.
        lastFilePath = filePath;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is checked; the request code decides which source to reopen
        // once permission is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == App.Usage.CAMERA) {
                fileManager.gotoCamera();
            } else if (requestCode == App.Usage.GALLERY) {
                fileManager.gotoGallery();
            } else if (requestCode == App.Usage.BROWSER) {
                fileManager.gotoFileBrowser();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the camera branch reuses the stored path. The remove button shows only when a
            // valid file name could be derived.
            if (requestCode == App.SystemIntent.CAMERA) {
                String selectedFileName = FileUtils.getFileRealName(lastFilePath);
                StringUtils.setText(tvFiles, selectedFileName);
                ViewUtils.toggleFabVisibility(fabRemove, !StringUtils.isInvalid(selectedFileName));
                showKeyboard(etMessage);
            } else if (requestCode == App.SystemIntent.GALLERY) {
                lastFilePath = fileManager.getFileDataFromIntent(data);
                String selectedFileName = FileUtils.getFileRealName(lastFilePath);
                StringUtils.setText(tvFiles, selectedFileName);
                ViewUtils.toggleFabVisibility(fabRemove, !StringUtils.isInvalid(selectedFileName));
                showKeyboard(etMessage);
            } else if (requestCode == App.SystemIntent.BROWSER) {
                lastFilePath = fileManager.getFileDataFromIntent(data);
                String selectedFileName = FileUtils.getFileRealName(lastFilePath);
                StringUtils.setText(tvFiles, selectedFileName);
                ViewUtils.toggleFabVisibility(fabRemove, !StringUtils.isInvalid(selectedFileName));
                showKeyboard(etMessage);
            }
        } else {
            // Any non-OK result, for any request code including a cancelled pick, drops the
            // attachment.
            lastFilePath = null;
            StringUtils.setText(tvFiles, "");
            fabRemove.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer so the adapter stops calling into this activity's views after
        // destruction.
        commentsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}
