package com.gardavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the screens reached from Home's store tiles at a chosen site (store, PnM, DPR). */
public abstract class SiteTestBase extends AppTestBase {

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static View row(Activity activity, int id, int position) {
        return row(activity.getWindow().getDecorView(), id, position);
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View rowWithText(RecyclerView recycler, String text) {
        if (recycler == null) return null;
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (hasText(recycler.getChildAt(i), text)) return recycler.getChildAt(i);
        }
        return null;
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The showing dialog fragment (bottom sheet) of the given type, searched through the fragment tree. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T sheet(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return fragment;
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    public static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    /** The request (startActivityForResult, queued for all activities) whose action or target class holds {@code asked}. */
    public static Intent request(Activity activity, String asked) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (String.valueOf(intent.getAction()).contains(asked)
                    || (intent.getComponent() != null && intent.getComponent().getClassName().contains(asked))) return intent;
        }
        throw new AssertionError("the app asked for no " + asked + "; toast: " + ShadowToast.getTextOfLatestToast());
    }

    public static void answer(Activity activity, String asked, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request(activity, asked), resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static JsonObject row(String table, int id) {
        return StandInServer.store().row(table, id);
    }
}
