/*
 * A Picasso Target that turns a loaded image into a map marker icon. The bitmap goes into an
 * inflated custom marker layout, and that layout is rendered into a new bitmap. The new bitmap
 * becomes the MarkerOptions icon and is also handed to the BitmapLoaded listener. Load failures
 * reach the listener's onError.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gardavik.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoMarker implements Target {
    MarkerOptions mMarker;
    Activity activity;
    BitmapLoaded listener;

    public PicassoMarker(MarkerOptions marker, Activity activity, BitmapLoaded listene) {
        mMarker = marker;
        this.activity = activity;
        listener = listene;
    }


    /**
     * Equality and hash both delegate to the wrapped MarkerOptions, so two targets wrapping the
     * same options count as one in hash-based collections.
     */
    @Override
    public int hashCode() {
        return mMarker.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PicassoMarker) {
            MarkerOptions marker = ((PicassoMarker) o).mMarker;
            return mMarker.equals(marker);
        } else {
            return false;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Inflated without a parent, so the view has no layout params until createDrawableFromView
        // sets them.
        View view = activity.getLayoutInflater().inflate(R.layout.view_custom_marker, null);
        ImageView markerImage = (ImageView) view.findViewById(R.id.profile_image);
        markerImage.setImageBitmap(bitmap);
        RelativeLayout layout = (RelativeLayout)(view.findViewById(R.id.custom_marker_view));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "Clicked", Toast.LENGTH_LONG).show();
            }
        });

        // The view is rendered twice, so the marker icon and the listener's bitmap are separate
        // bitmaps with the same content.
        mMarker.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(activity, view)));

        Bitmap customisedBitmap = createDrawableFromView(activity, view);
        listener.onBitmapLoaded(customisedBitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        e.printStackTrace();
        listener.onError();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * The view is measured with the screen size as an upper bound, and both layout and bitmap use
     * the measured size. A zero measured size makes createBitmap throw.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // ARGB_8888 takes 4 bytes per pixel, so a 120 × 150 view needs 72,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * The listener gets onBitmapLoaded with the rendered marker bitmap, or onError when Picasso
     * reports a failure.
     */
    public interface BitmapLoaded {
        void onBitmapLoaded(Bitmap customisedBitmap);

        void onError();
    }
}
