package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.activities.AnnouncementActivity;
import com.gardavik.activities.HRMNotificationActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** Home's bell with the unread count, the notification list, and an announcement it opens. */
public class NotificationsTest extends CoreScreensTestBase {

    static View bell(HomeActivity home) {
        return ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_notifications).getActionView();
    }

    static List<JsonObject> unread() {
        return StandInServer.store().rows("notifications", n -> Json.num(n, "empId", 0) == 101
                && Json.num(n, "siteId", 0) == 1 && Json.bool(n, "isUnread", false));
    }

    static HRMNotificationActivity openNotifications(HomeActivity home) {
        TextView badge = bell(home).findViewById(R.id.tv_notification_count);
        String expected = String.valueOf(unread().size());
        waitFor(() -> expected.equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        bell(home).performClick();
        HRMNotificationActivity list = start(HRMNotificationActivity.class, waitForStart(HRMNotificationActivity.class));
        waitFor(() -> count(list, R.id.recycler_notifications) > 0);
        return list;
    }

    @Test
    public void theBellOpensTheListAndAnAnnouncementNotificationOpensTheAnnouncements() {
        HRMNotificationActivity list = openNotifications(signIn(USER, PASSWORD));
        // the row is shown highlighted as unread once the fresh list is in
        int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; i < count(list, R.id.recycler_notifications); i++) {
                View row = row(list, R.id.recycler_notifications, i);
                TextView name = row.findViewById(R.id.tv_notification_name);
                if (name != null && name.getText().toString().equals("New announcement: Holiday on Friday")
                        && ((ColorDrawable) row.findViewById(R.id.ll_main).getBackground()).getColor() == 0xFFE9F4FF) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        row(list, R.id.recycler_notifications, position[0]).findViewById(R.id.ll_main).performClick();
        AnnouncementActivity announcements = start(AnnouncementActivity.class, waitForStart(AnnouncementActivity.class));
        waitFor(() -> !Json.bool(StandInServer.store().row("notifications", 41), "isUnread", true));

        waitFor(() -> count(announcements, R.id.announcement_list) == 2);
        assertEquals("Safety week", text(row(announcements, R.id.announcement_list, 0), R.id.tv_notification_title));
        assertEquals("Holiday on Friday", text(row(announcements, R.id.announcement_list, 1), R.id.tv_notification_title));
        assertTrue(PreferenceUtils.getLong(announcements, PreferenceUtils.KEY_IS_TIMESTAMP) > 0);
    }

    @Test
    public void markAllReadEmptiesTheBellsCount() {
        HRMNotificationActivity list = openNotifications(signIn(USER, PASSWORD));
        click(list, R.id.iv_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mark_all_read));
        waitFor(() -> unread().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        HomeActivity home = start(HomeActivity.class, new android.content.Intent(list, HomeActivity.class));
        TextView badge = bell(home).findViewById(R.id.tv_notification_count);
        waitFor(() -> "0".equals(badge.getText().toString()));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
