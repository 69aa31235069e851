/*
 * A Volley image request for a URL that decodes the bitmap at full size in RGB_565 and sends three
 * fixed custom headers. Whatever retry policy a caller sets is replaced with
 * NetworkUtils.retryPolicyChildClasses.
 */
package com.gardavik.networks.baseapis;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.ImageRequest;
import com.gardavik.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class VolleyImageRequest extends ImageRequest {

    public static final String TAG = VolleyImageRequest.class.getCanonicalName();

    /**
     * With both limits 0, Volley's ImageRequest does not downscale, so the scale type has no
     * effect on the decoded size.
     */
    public static final int MAX_WIDTH = 0;
    public static final int MAX_HEIGHT = 0;
    public static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_INSIDE;
    /**
     * Two bytes per pixel and no alpha channel, half the memory of ARGB_8888.
     */
    public static final Bitmap.Config config = Bitmap.Config.RGB_565;

    public VolleyImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        super(url, listener, MAX_WIDTH, MAX_HEIGHT, SCALE_TYPE, config, errorListener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        (retryPolicy) = NetworkUtils.retryPolicyChildClasses;
        return super.setRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call, with no Authorization header.
        HashMap<String, String> header = new HashMap<>();
        header.put("decode", "2");
        header.put("g_zip", "2");
        header.put("is-mobile", "1");
        return header;
    }
}
