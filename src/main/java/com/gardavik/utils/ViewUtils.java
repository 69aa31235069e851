package com.gardavik.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

/**
 * View visibility, state and animation helpers. Null views are skipped.
 */
public final class ViewUtils {

    /**
     * Room left under a list so its last row is not hidden by the filter button, and by the filter
     * button plus a floating action button.
     */
    private static final int FILTER_OFFSET_DP = 64;
    private static final int FAB_AND_FILTER_OFFSET_DP = 136;

    private ViewUtils() {
    }

    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A long snackbar with one action that runs the runnable.
     */
    public static void makeSnackBar(View view, String message, String action, Runnable actionRunnable) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setAction(action, v -> {
                    if (actionRunnable != null) {
                        actionRunnable.run();
                    }
                })
                .show();
    }

    // ------------------------------------------------------------------ visibility

    public static void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void toggleViewVisibility(boolean show, View... views) {
        setVisibility(show ? View.VISIBLE : View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void toggleFabVisibility(FloatingActionButton fab, boolean show) {
        if (fab == null) {
            return;
        }
        if (show) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    /**
     * A loading row shows its progress bar; others hide it.
     */
    public static void changeProgressMode(boolean loading, View progressBar) {
        toggleViewVisibility(loading, progressBar);
    }

    // ------------------------------------------------------------------ enabled state

    public static void enableViews(View... views) {
        toggleViewAbility(true, views);
    }

    public static void disableViews(View... views) {
        toggleViewAbility(false, views);
    }

    public static void toggleViewAbility(boolean enable, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enable);
                view.setAlpha(enable ? 1f : 0.5f);
            }
        }
    }

    /**
     * The field keeps its text but can no longer be edited or focused.
     */
    public static void makeUneditable(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    // ------------------------------------------------------------------ colours and offsets

    /**
     * A light shade of the colour ("#FF0000") as background; text that is no colour changes nothing.
     */
    public static void colorBackground(View view, String color) {
        if (view == null || StringUtils.isInvalid(color)) {
            return;
        }
        try {
            int parsed = Color.parseColor(color.trim());
            view.setBackgroundColor(Color.argb(0x33, Color.red(parsed), Color.green(parsed), Color.blue(parsed)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void addFilterOffset(Context context, RecyclerView recyclerView) {
        addBottomOffset(context, recyclerView, FILTER_OFFSET_DP);
    }

    public static void addFabAndFilterOffsets(Context context, RecyclerView recyclerView) {
        addBottomOffset(context, recyclerView, FAB_AND_FILTER_OFFSET_DP);
    }

    private static void addBottomOffset(Context context, RecyclerView recyclerView, int dp) {
        if (context == null || recyclerView == null) {
            return;
        }
        int offset = (int) (dp * context.getResources().getDisplayMetrics().density);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), offset);
    }

    // ------------------------------------------------------------------ animations

    /**
     * Rows bound for the first time slide in; rows seen before do not. Returns the highest
     * position animated so far, to be passed back on the next bind.
     */
    public static int setAnimation(Context context, View view, int position, int lastBindPosition) {
        if (position > lastBindPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
            return position;
        }
        return lastBindPosition;
    }

    /**
     * Flips the arrow and shows or hides the view under it. Returns the new shown state.
     */
    public static boolean toggleArrowBy180(boolean isVisible, View arrow, View target) {
        boolean show = !isVisible;
        if (arrow != null) {
            arrow.animate().rotation(show ? 180f : 0f).setDuration(200).start();
        }
        toggleViewVisibility(show, target);
        return show;
    }

    /**
     * The view's centre on screen, {x, y}.
     */
    public static int[] getViewCentre(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    public static void showWithCircularExpandAnimation(int centreX, int centreY, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (!view.isAttachedToWindow()) {
            return;
        }
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centreX, centreY, 0, radius);
        animator.start();
    }

    public static void hideWithCircularContractAnimation(int centreX, int centreY, View view) {
        if (view == null) {
            return;
        }
        if (!view.isAttachedToWindow()) {
            view.setVisibility(View.GONE);
            return;
        }
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centreX, centreY, radius, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
