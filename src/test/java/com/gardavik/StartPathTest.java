package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.activities.SplashActivity;
import com.gardavik.activities.WebViewActivity;
import com.gardavik.constants.Status;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start path: Splash → Login → Home → Logout, on the stand-in. */
public class StartPathTest extends AppTestBase {

    @Test
    public void firstLaunchShowsLoginAndItsPrivacyPolicy() {
        start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = start(LoginActivity.class, waitForStart(LoginActivity.class));
        assertTrue(((TextView) login.findViewById(R.id.tv_version)).getText().toString().startsWith("Version"));
        click(login, R.id.tv_privacy_policy);
        Intent policy = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(login.getString(R.string.privacy_policy_url), policy.getStringExtra("FILE_PATH"));
    }

    @Test
    public void signInOpensHomeWithTheUsersTilesAndDrawer() {
        HomeActivity home = signIn(USER, PASSWORD);
        waitFor(() -> adapterCount(home, R.id.recycler_hrnew_modules) > 0);
        assertEquals("Asha Kulkarni", ((TextView) home.findViewById(com.gardavik.nkcnyggshrm.R.id.userInfor)).getText().toString());
        assertTrue(adapterCount(home, R.id.recycler_hr_modules) > 0);
        waitFor(() -> adapterCount(home, R.id.rv_diesel_list) > 0);
        assertEquals(2, PreferenceUtils.getInt(home, PreferenceUtils.KEY_LOGIN_STATUS));
    }

    @Test
    public void wrongPasswordShowsTheCodesMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_user_id, USER);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        waitFor(() -> dialogText().contains("Username or password is wrong!"));
        assertEquals(0, PreferenceUtils.getInt(login, PreferenceUtils.KEY_LOGIN_STATUS));
    }

    @Test
    public void emptyUsernameIsRefusedBeforeAnyCall() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        EditText username = login.findViewById(R.id.et_user_id);
        assertEquals("Please enter username!", String.valueOf(username.getError()));
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.contains("/authenticate")));
    }

    @Test
    public void unreachableServerShowsTheNetworkError() {
        StandInServer.stop();
        try {
            LoginActivity login = start(LoginActivity.class, null);
            type(login, R.id.et_user_id, USER);
            type(login, R.id.et_password, PASSWORD);
            click(login, R.id.btn_login);
            waitFor(() -> dialogText().contains("Please Check Your Internet Connection"));
            assertEquals(0, PreferenceUtils.getInt(login, PreferenceUtils.KEY_LOGIN_STATUS));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void launchWhileSignedInGoesStraightHome() {
        signIn(USER, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(SplashActivity.class, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDrawerReturnsToLogin() {
        HomeActivity home = signIn(USER, PASSWORD);
        waitFor(() -> adapterCount(home, R.id.rv_diesel_list) > 0);
        RecyclerView drawer = home.findViewById(R.id.rv_diesel_list);
        View logout = drawer.getLayoutManager().findViewByPosition(drawer.getAdapter().getItemCount() - 1);
        assertEquals(home.getString(R.string.logout), ((TextView) logout.findViewById(R.id.tv_title)).getText().toString());
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForStart(LoginActivity.class);
        assertEquals(0, PreferenceUtils.getInt(home, PreferenceUtils.KEY_LOGIN_STATUS));
        assertEquals(1, StandInServer.store().rows("signouts").size());
    }

    @Test
    public void blockAfterSigningBackInAsTheSameUserSignsOut() {
        HomeActivity home = signIn(USER, PASSWORD);
        home.requestLogout();
        waitForStart(LoginActivity.class);
        signIn(USER, PASSWORD);
        AppUtils.onUserBlocked();
        assertEquals(Status.Login.REQUIRE_LOGIN, PreferenceUtils.getInt(home, PreferenceUtils.KEY_LOGIN_STATUS));
        assertEquals("", PreferenceUtils.getString(home, PreferenceUtils.KEY_USERNAME));
    }

    @Test
    public void expiredTrialOnTokenRefreshLogsOut() {
        HomeActivity home = signIn(USER, PASSWORD);
        JsonObject company = StandInServer.store().row("companies", 1);
        company.addProperty("isTrialCompany", true);
        company.addProperty("trialExpire", true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeActivity again = start(HomeActivity.class, new Intent(home, HomeActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
        waitForStart(LoginActivity.class);
        assertEquals(0, PreferenceUtils.getInt(again, PreferenceUtils.KEY_LOGIN_STATUS));
    }

    private static int adapterCount(HomeActivity home, int id) {
        RecyclerView recyclerView = home.findViewById(id);
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }
}
