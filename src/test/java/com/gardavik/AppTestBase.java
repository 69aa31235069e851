package com.gardavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
        waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Like waitFor, but also lets the app's delayed main-thread posts (parsers answer after 1 s) come due. */
    public static void await(BooleanSupplier condition) {
        waitFor(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)));
    }

    /** Waits for the condition, running idle between looks, then idles the main looper once. */
    public static void waitFor(BooleanSupplier condition, Runnable idle) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; stand-in calls: " + StandInServer.calls());
            idle.run();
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
        return waitForStart(type, AppTestBase::waitFor);
    }

    /** Like waitForStart, letting the main thread's delayed posts come due meanwhile. */
    public static Intent started(Class<? extends Activity> type) {
        return waitForStart(type, AppTestBase::await);
    }

    private static Intent waitForStart(Class<? extends Activity> type, Consumer<BooleanSupplier> waiter) {
        Intent[] found = new Intent[1];
        waiter.accept(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the activity of the given type the app asked for (once its parsers' delayed answers came due). */
    public static <T extends Activity> T opened(Class<T> type) {
        return start(type, started(type));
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
        return launch(type, intent).get();
    }

    /** Like start, but hands back the controller, so a test can send the screen away and bring it back (comeBack). */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The user returns to a screen another one covered: stop, restart, start, resume. */
    public static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static int count(Activity activity, int id) {
        return count(activity.getWindow().getDecorView(), id);
    }

    /** The deepest visible view showing exactly this text, under root. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
    }

    /** Picks the drop-down item with this text, as a tap in the list does. */
    public static void pick(AutoCompleteTextView field, String item) {
        waitFor(() -> position(field.getAdapter(), item) >= 0);
        ListAdapter adapter = field.getAdapter();
        int position = position(adapter, item);
        ListView list = new ListView(field.getContext());
        list.setAdapter(adapter);
        field.setText(item, false);
        AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
        listener.onItemClick(list, adapter.getView(position, null, list), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListAdapter adapter, String item) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (item.equals(String.valueOf(adapter.getItem(i)))) return i;
        }
        return -1;
    }

    /** Sets the shown date picker to the day and confirms. */
    public static void pickDate(LocalDate day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast ("" when none). */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** The message of the showing app dialog, "" when none. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_info_message) == null) return "";
        return ((TextView) dialog.findViewById(R.id.tv_info_message)).getText().toString();
    }

    /** The latest showing dialog's message (info and success dialogs, plain alerts). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView message = dialog.findViewById(R.id.tv_info_message);
        if (message == null) message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps a button of the showing app dialog. */
    public static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with this text in the latest list dialog (the photo or file source chooser). */
    public static void chooseInDialog(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Plays the gallery: answers the app's pick request with a file of the given bytes. */
    public static void answerGalleryPick(Activity activity, String name, byte[] content) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (!Intent.ACTION_PICK.equals(request.intent.getAction())) throw new AssertionError("not a pick: " + request.intent);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
