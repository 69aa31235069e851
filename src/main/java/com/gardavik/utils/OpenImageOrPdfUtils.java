package com.gardavik.utils;

import android.app.Activity;

import com.gardavik.managers.ContentManager;
import com.gardavik.models.loginImage.IdNamePathModel;

import java.util.Locale;

/**
 * Opens a file for viewing: PDFs in the web viewer, everything else in the image viewer.
 */
public class OpenImageOrPdfUtils {

    private static final String TAG = OpenImageOrPdfUtils.class.getName();
    private final ContentManager contentManager;

    public OpenImageOrPdfUtils(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    public void openImageOrPdf(Activity activity, IdNamePathModel model) {
        if (model == null || StringUtils.isInvalid(model.getPath())) {
            contentManager.showToast("File not available!");
            return;
        }
        String path = model.getPath().trim();
        activity.startActivity(path.toLowerCase(Locale.ROOT).endsWith(".pdf")
                ? FileUtils.getViewFileIntent(activity, TAG, model.getName(), path)
                : FileUtils.getViewImageIntent(activity, TAG, model.getName(), path));
    }
}
