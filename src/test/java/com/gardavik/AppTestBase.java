package com.gardavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.DialogUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in: signs in through LoginActivity as a
 * user would, and idles the main looper while the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String USER = "asha", PASSWORD = "Asha@123";
    public static final String OTHER_USER = "ravi", OTHER_PASSWORD = "Ravi@123";

    /** Started inside the test's environment, so both ends of its TLS use the same providers. */
    @Before
    public void startStandIn() throws ReflectiveOperationException {
        StandInServer.start();
        StandInServer.reset();
        forgetProcessState();
    }

    /**
     * What the process keeps between tests, and what Android does at start but Robolectric doesn't: DialogUtils'
     * last info dialog (it would hide the next one), FileProvider's paths (the previous test's folders), and the
     * manifest's PicassoProvider (created only when first asked for; Picasso.get() needs it to have run).
     */
    private static void forgetProcessState() throws ReflectiveOperationException {
        Field infoDialog = DialogUtils.class.getDeclaredField("infoDialog");
        infoDialog.setAccessible(true);
        infoDialog.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.gardavik.nkcnyggshrm.com.squareup.picasso");
    }

    /** Idles the main looper until the condition holds (the stand-in answers on Volley's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; stand-in calls: " + StandInServer.calls());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts an activity of the given type and returns its intent. */
    public static Intent waitForStart(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen and returns the Home it starts. */
    public static HomeActivity signIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_user_id, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return start(HomeActivity.class, waitForStart(HomeActivity.class));
    }

    /** Activities a test started; destroyed after it, so late answers reach no stale screen. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyStarted() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
