package com.gardavik.task;

import static com.gardavik.task.CreateTaskTest.subHeader;
import static com.gardavik.task.CreateTaskTest.taskRow;
import static com.gardavik.task.CreateTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.taskmanagement.user.TaskChatActivity;
import com.gardavik.activities.taskmanagement.user.UserSelectForChatActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.entities.Message;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.ExecutorUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Chat about a task: the inbox, a conversation, sending, the seen id, and the Room cache. */
public class ChatTest extends TaskTestBase {

    /** The Room cache of messages is process-wide; each test starts from none. */
    @Before
    public void emptyCache() {
        DatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).clearDatabase();
    }

    @Test
    public void theAssigneeReadsAndAnswersTheAdminAboutATask() throws Exception {
        UserSelectForChatActivity inbox = openInbox();
        RecyclerView people = inbox.findViewById(R.id.user_recycler_view);
        assertEquals(List.of("Install DB panels", "Asha Kulkarni(EMP101)"), texts(people, R.id.tv_name));
        View asha = rowWithText(people, "Asha Kulkarni(EMP101)");
        assertEquals("1", text(asha, R.id.tv_unread));
        assertEquals("Panels arrive on Monday", text(asha, R.id.tv_message));
        asha.performClick();
        TaskChatActivity chat = start(TaskChatActivity.class, waitForStart(TaskChatActivity.class));
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        waitForMessages(chat, messages, List.of("Panels arrive on Monday"));

        type(chat, R.id.et_message, "Got it, I will be at site");
        click(chat, R.id.iv_send_message);
        waitForMessages(chat, messages, List.of("Panels arrive on Monday", "Got it, I will be at site"));

        JsonObject sent = StandInServer.store().first("chatMessages", m -> m.get("senderId").getAsInt() == 102);
        assertEquals(101, sent.get("receiverId").getAsInt());
        assertEquals(1, sent.get("taskId").getAsInt());
        JsonObject seen = StandInServer.store().first("chatSeen", s -> s.get("readerId").getAsInt() == 102);
        assertEquals(sent.get("id").getAsInt(), seen.get("seenId").getAsInt());
        List<String> cached = Executors.newSingleThreadExecutor().submit(() -> DatabaseProvider.getInstance(chat).getDatabase()
                .messageDao().getMessages("1", 0, 0, 101)).get().stream().map(Message::getMessage).collect(Collectors.toList());
        assertEquals(List.of("Panels arrive on Monday", "Got it, I will be at site"), cached);
    }

    @Test
    public void theAssigneeIsToldWhenAMessageCannotBeSent() {
        rowWithText(openInbox().findViewById(R.id.user_recycler_view), "Asha Kulkarni(EMP101)").performClick();
        TaskChatActivity chat = start(TaskChatActivity.class, waitForStart(TaskChatActivity.class));
        waitForMessages(chat, chat.findViewById(R.id.chat_recycler_view), List.of("Panels arrive on Monday"));
        StandInServer.stop();
        try {
            type(chat, R.id.et_message, "Got it, I will be at site");
            click(chat, R.id.iv_send_message);
            waitFor(() -> toast().equals("Message not sent"));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void olderMessagesOfTheSameDayJoinUnderOneTodayHeader() throws Exception {
        List<String> sent = new ArrayList<>(List.of("Panels arrive on Monday"));
        for (int bay = 1; bay <= 25; bay++) {
            StandInServer.store().insert("chatMessages", Json.obj("taskId", 1, "groupId", 0, "senderId", 101, "receiverId", 102,
                    "message", "Bay " + bay + " wired", "createdOn", LocalDate.now() + "T09:00:00"));
            sent.add("Bay " + bay + " wired");
        }
        RecyclerView people = openInbox().findViewById(R.id.user_recycler_view);
        rowWithText(people, "Asha Kulkarni(EMP101)").performClick();
        TaskChatActivity chat = start(TaskChatActivity.class, waitForStart(TaskChatActivity.class));
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        // the newest 20 come first; the user scrolls up to the top and the older 6 load above them
        waitForChat(chat, () -> messages.getAdapter().getItemCount() > 0);
        messages.scrollToPosition(0);
        waitForChat(chat, () -> texts(messages, R.id.tv_message).equals(sent));
        assertEquals(List.of("01 Jun 2024", "Today"), texts(messages, R.id.tv_header_name));
    }

    /** Opens the chat inbox of task "Install DB panels" as its assignee. */
    static UserSelectForChatActivity openInbox() {
        TaskManagementMainActivity main = openTaskManagement(OTHER_USER, OTHER_PASSWORD);
        UserTaskListActivity list = open(main, R.id.card_user_task_mgmt, UserTaskListActivity.class);
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        waitFor(() -> subHeader(headers, "Electrical") != null);
        subHeader(headers, "Electrical").performClick();
        waitFor(() -> taskRow(headers, "Electrical", "Install DB panels") != null);
        taskRow(headers, "Electrical", "Install DB panels").findViewById(R.id.ll_chat).performClick();
        UserSelectForChatActivity inbox = start(UserSelectForChatActivity.class, waitForStart(UserSelectForChatActivity.class));
        waitFor(() -> rowWithText(inbox.findViewById(R.id.user_recycler_view), "Asha Kulkarni(EMP101)") != null);
        return inbox;
    }

    /**
     * The screen stores each page it fetches on its single executor and reads it back from Room in a
     * main-looper post 500 ms later; its scroll listener asks for an older page whenever the first row
     * shows. The clock moves one main-looper task at a time, each after the stored pages are in, so
     * that read finds them; and the wait ends only when no older page is loading, so a send next is
     * not fetched as an older page. No layout is forced here (it would fire that listener).
     */
    static void waitForMessages(TaskChatActivity chat, RecyclerView messages, List<String> expected) {
        waitForChat(chat, () -> shownTexts(messages, R.id.tv_message).equals(expected));
    }

    /** Moves the chat screen on as waitForMessages does until the condition holds. */
    static void waitForChat(TaskChatActivity chat, BooleanSupplier shown) {
        waitFor(() -> {
            CompletableFuture.runAsync(() -> { }, ExecutorUtils.getInstance().getSingle()).join();
            shadowOf(Looper.getMainLooper()).runOneTask();
            Boolean loading = ReflectionHelpers.getField(chat, "isLoadingMore");
            return !loading && shown.getAsBoolean();
        });
    }
}
