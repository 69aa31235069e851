package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.gardavik.R;
import com.gardavik.activities.EditProfileActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.UserProfileActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The profile from the drawer header, and editing it. */
public class ProfileTest extends CoreScreensTestBase {

    static UserProfileActivity openProfile(HomeActivity home) {
        home.findViewById(R.id.ll_header).performClick();
        UserProfileActivity profile = start(UserProfileActivity.class, waitForStart(UserProfileActivity.class));
        waitFor(() -> !text(profile, R.id.tv_emp_code).isEmpty() && !text(profile, R.id.tv_emp_code).equals("-"));
        return profile;
    }

    @Test
    public void drawerHeaderOpensTheProfileWithDetailsAndWeekOffs() {
        UserProfileActivity profile = openProfile(signIn(USER, PASSWORD));
        assertEquals("EMP101", text(profile, R.id.tv_emp_code));
        assertEquals("AshaKulkarni", text(profile, R.id.tv_name));
        assertEquals("HR Manager", text(profile, R.id.tv_designation));
        assertEquals("Human Resources", text(profile, R.id.tv_department));
        assertEquals("9800000101", text(profile, R.id.tv_phone_number));
        assertEquals("Pune", text(profile, R.id.tv_city));
        assertEquals("Maharashtra", text(profile, R.id.tv_state));
        assertEquals("India", text(profile, R.id.tv_country));
        assertEquals("B Positive", text(profile, R.id.tv_blood_group));
        assertEquals("Mohan Kulkarni", text(profile, R.id.tv_family_name));
        assertEquals(2, count(profile, R.id.rvUserProfileWeekOff));
    }

    @Test
    public void editProfileChangesPhotoMobileAndCityAndTheProfileShowsIt() {
        HomeActivity home = signIn(USER, PASSWORD);
        UserProfileActivity profile = openProfile(home);
        click(profile, R.id.iv_edit);
        EditProfileActivity edit = start(EditProfileActivity.class, waitForStart(EditProfileActivity.class));
        AutoCompleteTextView state = edit.findViewById(R.id.tv_state);
        AutoCompleteTextView city = edit.findViewById(R.id.tv_city);
        waitFor(() -> "Maharashtra".equals(state.getText().toString()) && city.getAdapter() != null);
        assertEquals("9800000101", text(edit, R.id.et_mobile));

        type(edit, R.id.et_mobile, "9811112222");
        choose(state, "Karnataka");
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 2);
        choose(city, "Bengaluru");
        click(edit, R.id.iv_profile);
        answerPicker(edit, new Intent().setData(pickedImage(edit, "me.png")));
        click(edit, R.id.btn_save);
        waitFor(() -> dialogText().equals("Profile updated"));
        clickDialog(R.id.btn_positive);
        assertTrue(edit.isFinishing());

        JsonObject user = StandInServer.store().row("users", 101);
        assertEquals("9811112222", Json.str(user, "phoneNo"));
        assertTrue(Json.str(user, "photoPath").startsWith("https://files.example:82/"));
        UserProfileActivity again = start(UserProfileActivity.class, UserProfileActivity.getInstance(home));
        waitFor(() -> "9811112222".equals(text(again, R.id.tv_phone_number)));
        assertEquals("Bengaluru", text(again, R.id.tv_city));
        assertEquals("Karnataka", text(again, R.id.tv_state));
    }

    /** From the profile's edit screen, a save with an email the server refuses; returns the edit screen. */
    static EditProfileActivity refuseAnEmail() {
        UserProfileActivity profile = openProfile(signIn(USER, PASSWORD));
        click(profile, R.id.iv_edit);
        EditProfileActivity edit = start(EditProfileActivity.class, waitForStart(EditProfileActivity.class));
        waitFor(() -> "9800000101".equals(text(edit, R.id.et_mobile)));

        type(edit, R.id.et_email, "asha.at.demo");
        click(edit, R.id.btn_save);
        waitFor(() -> dialogText().equals("Invalid email address"));
        return edit;
    }

    @Test
    public void aRefusedEmailKeepsTheProfile() {
        EditProfileActivity edit = refuseAnEmail();
        clickDialog(R.id.btn_positive);
        assertEquals("asha@demo.example", Json.str(StandInServer.store().row("users", 101), "emailId"));
    }

    @Test
    public void aRefusalClosedWithBackStillLetsTheCorrectedSaveAnswer() {
        EditProfileActivity edit = refuseAnEmail();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        type(edit, R.id.et_email, "asha.k@demo.example");
        click(edit, R.id.btn_save);
        waitFor(() -> dialogText().equals("Profile updated"));
        assertEquals("asha.k@demo.example", Json.str(StandInServer.store().row("users", 101), "emailId"));
    }

    /** Picks an entry of a drop-down as a user would: open it, select the row, complete. */
    static void choose(AutoCompleteTextView view, String item) {
        view.requestFocus();
        view.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(String.valueOf(adapter.getItem(i)))) {
                view.setListSelection(i);
                view.performCompletion();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(item + " is not offered");
    }
}
