package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.StringUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password, from its tile and when the server answers 417. */
public class PasswordTest extends CoreScreensTestBase {

    private static final String UPDATE = "PUT backend.example/api/employee/v1/employee/profile/update";

    static ChangePasswordActivity openFromTile() {
        ActivityController<HomeActivity> home = SitesTest.homeAtSiteController("Head Office");
        SitesTest.openTile(home.get(), R.id.recycler_store_modules, "Change Password");
        Intent intent = waitForStart(ChangePasswordActivity.class);
        home.pause().stop();
        return start(ChangePasswordActivity.class, intent);
    }

    static void fill(ChangePasswordActivity screen, String current, String fresh, String confirm) {
        type(screen, R.id.et_current_password, current);
        type(screen, R.id.et_new_password, fresh);
        type(screen, R.id.et_confirm_password, confirm);
        click(screen, R.id.btn_update);
    }

    @Test
    public void changedPasswordSendsBackToLoginAndSignsIn() {
        ChangePasswordActivity screen = openFromTile();
        fill(screen, PASSWORD, "Asha@4567", "Asha@4567");
        waitFor(() -> dialogText().equals("Password has changed!"));
        JsonObject user = StandInServer.store().row("users", 101);
        assertEquals(StringUtils.getMD5Encrypted("Asha@4567"), Json.str(user, "passwordMd5"));
        clickDialog(R.id.btn_ok);
        waitForStart(LoginActivity.class);
        signIn(USER, "Asha@4567");
    }

    @Test
    public void theAppsRulesAndAWrongCurrentPassword() {
        ChangePasswordActivity screen = openFromTile();
        fill(screen, PASSWORD, "short", "short");
        assertEquals("New password require minimum 7 character", ShadowToast.getTextOfLatestToast());
        fill(screen, PASSWORD, "Asha@4567", "Asha@4568");
        assertEquals("Confirm password not matched!", ShadowToast.getTextOfLatestToast());
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.startsWith(UPDATE)));

        fill(screen, "Wrong@123", "Asha@4567", "Asha@4567");
        waitFor(() -> alertMessage().equals("Current password is wrong"));
        assertEquals(StringUtils.getMD5Encrypted(PASSWORD), Json.str(StandInServer.store().row("users", 101), "passwordMd5"));
    }

    @Test
    public void a417OnTheTokenRefreshAsksForANewPassword() {
        HomeActivity home = signIn(USER, PASSWORD);
        StandInServer.store().row("users", 101).addProperty("mustChangePassword", true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(HomeActivity.class, new Intent(home, HomeActivity.class));
        waitFor(() -> dialogText().equals("Please change your password."));
        clickDialog(R.id.btn_positive);
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, waitForStart(ChangePasswordActivity.class));
        fill(screen, PASSWORD, "Asha@4567", "Asha@4567");
        waitFor(() -> dialogText().equals("Password has changed!"));
        assertFalse(Json.bool(StandInServer.store().row("users", 101), "mustChangePassword", true));
    }

    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        shadowOf(Looper.getMainLooper()).idle();
        return message == null ? "" : message.getText().toString();
    }
}
