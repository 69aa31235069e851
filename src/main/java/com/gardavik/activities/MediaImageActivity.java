/*
 * Shows one image full screen from the path passed in the FILE_PATH extra. onCreate reads four
 * string extras, setUpToolBar builds the title from them, and setData loads the image. Remote
 * paths go through Picasso, which hides the progress bar on success or shows a failure dialog
 * carrying the runnable from Utils.getBackRunnable. Local paths are compressed through FileUtils
 * and decoded directly. Back always returns RESULT_CANCELED.
 */
package com.gardavik.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.gardavik.R;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MediaImageActivity extends BaseActivity {


    public static final String TAG = MediaImageActivity.class.getName();

    private String fileFrom, fileName, filePath, fileExtra;

    private ImageView ivImageView;
    private ContentLoadingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileFrom = getIntent().getStringExtra("FILE_FROM");
        fileName = getIntent().getStringExtra("FILE_NAME");
        filePath = getIntent().getStringExtra("FILE_PATH");
        fileExtra = getIntent().getStringExtra("EXTRA_FILE_INFO");
        setContentView(R.layout.activity_media_image);
    }

    @Override
    public void setUpToolBar() {
        // FILE_FROM must be non-null. For COMMENTS the title is fileName; otherwise fileExtra is
        // used unless StringUtils.isInvalid rejects it, in which case fileName is used.
        String toolbarTitle = fileFrom.equals("COMMENTS") ? fileName : (StringUtils.isInvalid(fileExtra) ? fileName : fileExtra);
        setUpToolBar(toolbarTitle, false, false);
    }

    @Override
    public void initUi() {
        progressBar = findViewById(R.id.pb_loadingContentHorizontal);
        ivImageView = findViewById(R.id.iv_image);
    }

    @Override
    public void initialiseListener() {
    }

    @Override
    public void setData() {
        setImageIntoImageView();
    }

    private void setImageIntoImageView() {

        LogUtils.println("fileName = " + fileName + "\nfilePath = " + filePath + "\nfileExtra = " + fileExtra);

        // Any path containing http anywhere, such as an https URL, is loaded remotely; every other
        // path is treated as a local file.
        if (filePath.contains("http"))
            Picasso.get().load(filePath).into(ivImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    DialogUtils.showFailureDialog(MediaImageActivity.this, "We could not load: \n" + "File - " + fileName + "\nLocation - '" + filePath + "'.\n Error: "
                            + StringUtils.getError(e), Utils.getBackRunnable(MediaImageActivity.this));
                }
            });
        else {
            // The bitmap is decoded from the compressed file that FileUtils returns, and the
            // progress bar is hidden right after.
            ivImageView.setImageBitmap((BitmapFactory.decodeFile(FileUtils.compressFile(this, filePath).getAbsolutePath())));
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is canceled whether or not the image loaded.
        setResult(RESULT_CANCELED);
        finish();
    }
}
