package com.gardavik.hr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.constants.Modules;

import org.robolectric.RuntimeEnvironment;

/** Opening this part's Home tiles, and reading what its screens and dialogs show. */
public abstract class HrTestBase extends AppTestBase {

    /**
     * Signs in, clicks the Home tile of the module and starts the screen it opens. Screens of an
     * earlier sign-in are closed first, as when the app is left before another user signs in.
     */
    <T extends Activity> T openTile(String user, String password, int moduleId, Class<T> screen) {
        destroyStarted();
        HomeActivity home = signIn(user, password);
        String title = Modules.getModuleModel(moduleId).getModuleName();
        waitFor(() -> tile(home, title) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tile(home, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(screen, waitForStart(screen));
    }

    private static View tile(HomeActivity home, String title) {
        for (int id : new int[]{R.id.recycler_hr_modules, R.id.recycler_hrnew_modules}) {
            RecyclerView modules = home.findViewById(id);
            View row = row(modules, R.id.tv_title, title);
            if (row != null) return row;
        }
        return null;
    }

    /** The laid-out row of a list whose text view shows the text. */
    static View row(RecyclerView list, int textId, String text) {
        if (list == null || list.getAdapter() == null) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
