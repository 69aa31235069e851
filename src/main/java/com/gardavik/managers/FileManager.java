package com.gardavik.managers;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.FilesAdapter;
import com.gardavik.constants.App;
import com.gardavik.listeners.OnFileActionListener;
import com.gardavik.listeners.OnFileSourceChoiceListener;
import com.gardavik.models.FileModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks files for a screen: a photo from the camera, images from the gallery or any file from the
 * file browser. The activity passes its results back: request codes 13 (camera, then addFile), 14
 * (gallery) and 15 (browser, both then attachFiles), and permission codes 10 (camera) and 11
 * (storage) to the matching goto method.
 *
 * <p>Made with a FILE_FROM tag, it keeps the list of picked files and shows it in a files view
 * (setFileView): inside the given view, {@code mcv_files_view} is the card, {@code btn_add_files}
 * the add button and {@code rv_files} the list (rows {@code row_files}). Made with an
 * OnFileActionListener, it only starts the pickers and reports the camera file's path.
 */
public class FileManager implements OnFileSourceChoiceListener {

    public static final String TAG = FileManager.class.getName();

    public interface OnFileDeleteListener {
        void onFileDelete(int position);
    }

    private final Activity activity;
    private final String fileFrom;
    private final OnFileActionListener onFileActionListener;

    private final ArrayList<FileModel> fileModels = new ArrayList<>();
    private final ArrayList<String> filePaths = new ArrayList<>();
    private String cameraFilePath;
    private boolean cameraOnly;
    private boolean editable = true;
    private String buttonText;

    private View filesView;
    private Button btnAddFiles;
    private FilesAdapter filesAdapter;

    public FileManager(Activity activity, String fileFrom) {
        this(activity, fileFrom, null);
    }

    public FileManager(Activity activity, OnFileActionListener onFileActionListener) {
        this(activity, TAG, onFileActionListener);
    }

    private FileManager(Activity activity, String fileFrom, OnFileActionListener onFileActionListener) {
        this.activity = activity;
        this.fileFrom = fileFrom;
        this.onFileActionListener = onFileActionListener;
    }

    // ------------------------------------------------------------------ files view

    public void setFileView(View view) {
        setFileView(view, true);
    }

    /**
     * Binds the files view inside the view. Not editable: no add button and no delete icons.
     */
    public void setFileView(View view, boolean editable) {
        this.editable = editable;
        filesView = view.findViewById(R.id.mcv_files_view);
        btnAddFiles = view.findViewById(R.id.btn_add_files);
        RecyclerView rvFiles = view.findViewById(R.id.rv_files);
        if (btnAddFiles != null) {
            if (buttonText != null) {
                btnAddFiles.setText(buttonText);
            }
            btnAddFiles.setOnClickListener(v -> onAddFilesClicked());
        }
        if (rvFiles != null) {
            filesAdapter = new FilesAdapter(activity, filePaths,
                    (lastPosition, position) -> viewFile(position),
                    this::deleteFile);
            rvFiles.setLayoutManager(new LinearLayoutManager(activity));
            rvFiles.setAdapter(filesAdapter);
        }
        refreshFilesView();
    }

    public void showFilesView() {
        ViewUtils.showViews(filesView);
    }

    public void hideFilesView() {
        ViewUtils.hideViews(filesView);
    }

    /**
     * The add button opens the camera at once instead of offering the sources.
     */
    public void setCameraOnly(boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
    }

    public void setButtonText(String text) {
        buttonText = text;
        if (btnAddFiles != null) {
            btnAddFiles.setText(text);
        }
    }

    public void toggleClickViews(boolean enable) {
        ViewUtils.toggleViewAbility(enable, btnAddFiles);
    }

    private void onAddFilesClicked() {
        if (onFileActionListener != null) {
            onFileActionListener.onFileAddRequest();
        }
        if (cameraOnly) {
            gotoCamera();
        } else {
            showFileSourceDialog();
        }
    }

    private void refreshFilesView() {
        ViewUtils.toggleViewVisibility(editable, btnAddFiles);
        if (filesAdapter != null) {
            filesAdapter.setShowDelete(editable);
            filesAdapter.notifyDataSetChanged();
        }
    }

    // ------------------------------------------------------------------ the list of files

    public ArrayList<FileModel> getFileModels() {
        return new ArrayList<>(fileModels);
    }

    public boolean hasFileModels() {
        return !fileModels.isEmpty();
    }

    /**
     * Shows files that already belong to the document, replacing the list.
     */
    public void setFileModels(boolean editable, List<FileModel> models) {
        this.editable = editable;
        fileModels.clear();
        filePaths.clear();
        if (models != null) {
            for (FileModel model : models) {
                fileModels.add(model);
                filePaths.add(model.getFilePath());
            }
        }
        refreshFilesView();
    }

    /**
     * Adds the photo the camera has just written (request code 13, RESULT_OK).
     */
    public void addFile() {
        if (StringUtils.isInvalid(cameraFilePath)) {
            return;
        }
        addPath(cameraFilePath);
        cameraFilePath = null;
    }

    /**
     * Adds the files picked in the gallery or the file browser (request codes 14 and 15).
     */
    public void attachFiles(Intent data) {
        if (data == null) {
            return;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addUri(clipData.getItemAt(i).getUri());
            }
        } else {
            addUri(data.getData());
        }
    }

    /**
     * Path of the file picked in the gallery or file browser; "" when there is none.
     */
    public String getFileDataFromIntent(Intent data) {
        return data == null || data.getData() == null ? "" : Utils.getImagePath(data.getData(), activity);
    }

    private void addUri(Uri uri) {
        String path = Utils.getImagePath(uri, activity);
        if (!StringUtils.isInvalid(path)) {
            addPath(path);
        }
    }

    private void addPath(String path) {
        if (filePaths.contains(path)) {
            return;
        }
        filePaths.add(path);
        fileModels.add(FileUtils.toFileModel(path));
        refreshFilesView();
    }

    private void deleteFile(int position) {
        if (position < 0 || position >= filePaths.size()) {
            return;
        }
        filePaths.remove(position);
        fileModels.remove(position);
        refreshFilesView();
        if (onFileActionListener != null) {
            onFileActionListener.onFileDelete(position);
        }
    }

    private void viewFile(int position) {
        if (position < 0 || position >= fileModels.size()) {
            return;
        }
        activity.startActivity(FileUtils.getViewImageIntent(activity, fileFrom, fileModels.get(position)));
        if (onFileActionListener != null) {
            onFileActionListener.onFileViewRequest(position);
        }
    }

    // ------------------------------------------------------------------ sources

    public void showFileSourceDialog() {
        DialogUtils.showFileSourceDialog(activity, this, true);
    }

    public void showCameraGalleryDialog() {
        DialogUtils.showFileSourceDialog(activity, this, false);
    }

    @Override
    public void onCameraChosen() {
        gotoCamera();
    }

    @Override
    public void onGalleryChosen() {
        gotoGallery();
    }

    @Override
    public void onFileManagerChosen() {
        gotoFileBrowser();
    }

    public void gotoCamera() {
        gotoCamera(null, false);
    }

    /**
     * Opens the camera to write a photo named prefix + timestamp into the app's pictures folder;
     * the front camera when asked. Asks for the camera permission first (code 10) when missing.
     */
    public void gotoCamera(String fileNamePrefix, boolean frontCamera) {
        if (!AppUtils.checkPermission(activity, App.Usage.CAMERA)) {
            return;
        }
        try {
            File file = FileUtils.createImageFile(activity, null, fileNamePrefix);
            FileUtils.mkDir(file.getParentFile());
            cameraFilePath = file.getAbsolutePath();
            if (onFileActionListener != null) {
                onFileActionListener.onFilePathCreatedForCamera(cameraFilePath, file);
            }
            Uri uri = FileProvider.getUriForFile(activity, com.gardavik.constants.File.AUTHORITY, file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (frontCamera) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            }
            activity.startActivityForResult(intent, App.SystemIntent.CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.makeToast(activity, "Unable to open the camera.");
        }
    }

    /**
     * Picks images (code 14). Asks for the storage permission first (code 11) when missing.
     */
    public void gotoGallery() {
        if (!AppUtils.checkPermission(activity, App.Usage.GALLERY)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, onFileActionListener == null);
        activity.startActivityForResult(Intent.createChooser(intent, "Select image(s)"), App.SystemIntent.GALLERY);
    }

    /**
     * Picks any files (code 15). Asks for the storage permission first (code 12) when missing.
     */
    public void gotoFileBrowser() {
        if (!AppUtils.checkPermission(activity, App.Usage.BROWSER)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, onFileActionListener == null);
        activity.startActivityForResult(Intent.createChooser(intent, "Select file(s)"), App.SystemIntent.BROWSER);
    }
}
