package com.gardavik.managers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.gardavik.constants.Status;

/**
 * Shows a screen's content state over its root view: a loader with a message while content
 * loads, a "nothing found" message when the content is empty, nothing otherwise. The overlay is
 * built here and added on first use, so layouts need nothing for it.
 *
 * <p>The overlay goes inside a root that stacks its children (FrameLayout, RelativeLayout,
 * CoordinatorLayout, ConstraintLayout). Any other root is covered from its parent when that is a
 * FrameLayout, else a LinearLayout root gets the overlay as its last child; other roots show no
 * overlay.
 */
public class ContentManager {

    private static final String DEFAULT_LOADING_MESSAGE = "Loading...";
    private static final String NO_CONTENT_MESSAGE = "Nothing found";
    private static final String FAILED_MESSAGE = "Something went wrong!";

    private final View root;
    private FrameLayout overlay;
    private ProgressBar progressBar;
    private TextView tvMessage;

    public ContentManager(View root) {
        this.root = root;
    }

    // ------------------------------------------------------------------ loader

    public void showLoader() {
        showLoading(DEFAULT_LOADING_MESSAGE);
    }

    public void hideLoader() {
        if (overlay != null && progressBar.getVisibility() == View.VISIBLE) {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * True shows the loader, false hides it.
     */
    public void enableLoader(boolean enable) {
        if (enable) {
            showLoader();
        } else {
            hideLoader();
        }
    }

    // ------------------------------------------------------------------ content states

    public void onContentLoading() {
        showLoading(DEFAULT_LOADING_MESSAGE);
    }

    public void onContentLoading(String message) {
        showLoading(message);
    }

    /**
     * A new message for the loader; shows the loader when it is not showing.
     */
    public void onLoadingUpdate(String message) {
        showLoading(message);
    }

    public void onLoadingSuccess() {
        hideLoader();
    }

    public void onLoadingFinished() {
        hideLoader();
    }

    public void onLoadingFailed() {
        hideLoader();
    }

    /**
     * Hides the loader and tells the user why loading failed.
     */
    public void onLoadingFailed(Context context, String message) {
        hideLoader();
        Toast.makeText(context != null ? context : root.getContext(), isBlank(message) ? FAILED_MESSAGE : message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends loading and shows the "nothing found" message when there is no content.
     */
    public void notifyContentChanges(boolean hasContent) {
        if (hasContent) {
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            return;
        }
        if (ensureOverlay()) {
            progressBar.setVisibility(View.GONE);
            tvMessage.setText(NO_CONTENT_MESSAGE);
            overlay.setBackgroundColor(Color.TRANSPARENT);
            // The message lets touches through to the (empty) content and its refresh gesture.
            overlay.setClickable(false);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a Status.Content code.
     */
    public void updateContentStatus(int statusCode) {
        switch (statusCode) {
            case Status.Content.LOADING:
                onContentLoading();
                break;
            case Status.Content.SUCCESS:
            case Status.Content.OFFLINE_SUCCESS:
                onLoadingSuccess();
                break;
            case Status.Content.FAILED:
            case Status.Content.FAILED_RETRY:
                onLoadingFailed();
                break;
            default:
                onLoadingFinished();
                break;
        }
    }

    public void showToast(String message) {
        if (root != null && !isBlank(message)) {
            Toast.makeText(root.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ overlay

    private void showLoading(String message) {
        if (ensureOverlay()) {
            progressBar.setVisibility(View.VISIBLE);
            tvMessage.setText(isBlank(message) ? DEFAULT_LOADING_MESSAGE : message);
            overlay.setBackgroundColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
            // While loading, touches stop here so nothing behind is pressed twice.
            overlay.setClickable(true);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    private boolean ensureOverlay() {
        if (overlay != null) {
            return overlay.getParent() != null;
        }
        if (root == null) {
            return false;
        }
        Context context = root.getContext();
        overlay = new FrameLayout(context);
        overlay.setVisibility(View.GONE);
        overlay.setTranslationZ(100 * context.getResources().getDisplayMetrics().density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(Color.DKGRAY);
        box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        attachOverlay();
        return overlay.getParent() != null;
    }

    private void attachOverlay() {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        if (stacksChildren(root) || root instanceof RelativeLayout || root instanceof CoordinatorLayout) {
            ((ViewGroup) root).addView(overlay, new ViewGroup.LayoutParams(match, match));
            return;
        }
        if (root instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            ((ViewGroup) root).addView(overlay, params);
            return;
        }
        ViewParent parent = root.getParent();
        if (parent instanceof View && stacksChildren((View) parent)) {
            ((ViewGroup) parent).addView(overlay, new FrameLayout.LayoutParams(match, match));
            return;
        }
        if (root instanceof LinearLayout) {
            ((ViewGroup) root).addView(overlay, new LinearLayout.LayoutParams(match, match));
        }
    }

    /**
     * A FrameLayout that takes another child: not a scroll view (one child only) and not a
     * FragmentContainerView (fragment views only).
     */
    private static boolean stacksChildren(View view) {
        return view instanceof FrameLayout
                && !(view instanceof ScrollView)
                && !(view instanceof HorizontalScrollView)
                && !(view instanceof NestedScrollView)
                && !(view instanceof FragmentContainerView);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
