package com.gardavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in: signs in through LoginActivity as a
 * user would, and idles the main looper while the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String USER = "asha", PASSWORD = "Asha@123";
    public static final String OTHER_USER = "ravi", OTHER_PASSWORD = "Ravi@123";

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Before
    public void resetStandIn() {
        StandInServer.reset();
    }

    /** Idles the main looper until the condition holds (the stand-in answers on Volley's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    public static void waitForStart(Class<? extends Activity> type) {
        waitFor(() -> nextStarted() != null && type.getName().equals(nextStarted().getComponent().getClassName()));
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_id, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitForStart(HomeActivity.class);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(HomeActivity.class, home);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
