package com.gardavik.utils;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SVG icons from the server, and enabling of whole form sections, for the tax declaration screens.
 */
public class SvgUtils {

    private static final String TAG = SvgUtils.class.getName();

    /**
     * Downloads the SVG at the url in the background and shows it in the image view. A failed
     * download or an unreadable SVG leaves the image view as it is.
     */
    public void fetchSVG(Context context, String url, ImageView imageView) {
        if (StringUtils.isInvalid(url) || imageView == null) {
            return;
        }
        ExecutorUtils.getInstance().executeOnPool(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url.trim()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream inputStream = connection.getInputStream()) {
                    SVG svg = SVG.getFromInputStream(inputStream);
                    PictureDrawable drawable = new PictureDrawable(svg.renderToPicture());
                    ExecutorUtils.getInstance().executeOnMain(() -> {
                        // Pictures are not drawn by hardware-accelerated layers.
                        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        imageView.setImageDrawable(drawable);
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "fetchSVG: " + url + ": " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Enables or disables the view and everything inside it.
     */
    public void enableDisableView(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableDisableView(group.getChildAt(i), enabled);
            }
        }
    }
}
