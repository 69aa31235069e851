/*
 * Runs the chat screen for one task conversation, either a group chat or a one-to-one chat, with
 * identifiers taken from the launching intent. On start it asks the view model for the newest
 * stored message id, the stored messages and the last-seen id. A 40-second timer then keeps
 * requesting new messages and the seen state from the API. The observers form a chain: a stored
 * last id triggers an API fetch, first requesting a token when none is held. A finished fetch
 * triggers a database reload after 500 ms. Each reloaded batch passes through groupingMessages,
 * which appends newer messages or prepends older ones with date headers. Scrolling to the top
 * requests older messages.
 */
package com.gardavik.activities.taskmanagement.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.ChatAdapter;
import com.gardavik.entities.Message;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.models.LastSeenModel;
import com.gardavik.repos.taskmanagement.MessageRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.MessageViewModel;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskChatActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private static String GROUP_ID = "GROUP_ID";
    private static String RECEIVER_ID = "RECEIVER_ID";
    private static String NAME = "NAME";
    private static String TASK_ID = "TASK_ID";
    private static String IS_GROUP_CHATTING = "IS_GROUP_CHATTING";
    private static String EMP_CODE = "EMP_CODE";
    private static String PROFILE_IMAGE_URL = "PROFILE_IMAGE_URL";
    private MessageViewModel messageViewModel;
    private Timer messageTimer;
    private Handler handler;
    private Runnable runnable;
    private String TAG = TaskChatActivity.class.getCanonicalName();
    private RecyclerView chatRecyclerView;
    private EditText etMessage;
    private HashMap<String, ArrayList<Message>> messageHashMap;
    private ArrayList<Message> messageArrayList;
    private ImageView ivSendMessage;
    private Boolean isLoadingMore = false;
    private ChatAdapter chatAdapter;
    private long receivedId;
    private long groupId;
    /**
     * Id of the newest message shown; it is sent to the API and database so only messages after it
     * are fetched.
     */
    private long lastMessageId = 0;
    /**
     * Id of the oldest shown message, used as the paging point when older messages are requested.
     */
    private long previousMesssageId = 0;
    /**
     * Direction of the request in flight: true while older messages are being loaded, false for
     * newer ones. It is read when the results arrive and reset afterwards.
     */
    private boolean isPrevious = false;
    private String name = null;
    private String empCode = "";
    private String profileImageUrl = "";
    private String taskId = "";
    private boolean isGroupChatting = false;
    private boolean isFirstLoadingTime = true;
    private ImageView ivProfile;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Polling period in milliseconds (40 * 1000 = 40000, so 40 seconds), used both as the first
     * delay and as the repeat interval.
     */
    private int delayTime = 40 * 1000;

    /**
     * Builds the launch intent. The two ids go in as int extras and getDataFromBundle reads them
     * back with getIntExtra into long fields, so ids beyond the int range cannot be passed.
     */
    public static Intent getInstance(Context context, int groupId, int receivedId, String taskId, String name, boolean
            isGroupChatting, String empCode, String profileImageUrl) {
        Intent intent = new Intent(context, TaskChatActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(RECEIVER_ID, receivedId);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra(NAME, name);
        intent.putExtra(IS_GROUP_CHATTING, isGroupChatting);
        intent.putExtra(EMP_CODE, empCode);
        intent.putExtra(PROFILE_IMAGE_URL, profileImageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before any request below, since onCreate and the timer
        // runnable call it directly.
        MessageRepo messageRepo = new MessageRepo(this);
        messageViewModel = ViewModelProviders.of(this, new MessageViewModel.Factory(messageRepo)).get
                (MessageViewModel.class);
        // Extras must be read before the lookups below, because taskId, groupId and receivedId key
        // every query.
        getDataFromBundle();
        setContentView(R.layout.activity_chat_task);
        // setChatAdapter uses chatRecyclerView and messageArrayList, so it must run after both are
        // assigned by initUi and initialiseListener.
        setChatAdapter();
        messageViewModel.getLastMessageIdFromDB(taskId, groupId, receivedId);
        Log.d("Message Repo", "Get Message DB Starting");
        // lastMessageId is still 0 at this point; the id loaded from the database arrives later
        // through the last-message-id observer.
        messageViewModel.getMessageFromDB(taskId, groupId, receivedId, lastMessageId);
        messageViewModel.getLastSeenMessageIdFromDB(taskId, groupId, receivedId);
        handler = new Handler();
        // The polling work is kept in one Runnable so the timer's background thread can hand it to
        // the handler created here in onCreate.
        runnable = new Runnable() {
            @Override
            public void run() {
                messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                messageViewModel.getLastSeenMessageIdApiCall(taskId, groupId, receivedId);
            }
        };
        // onResume runs right after onCreate and calls this again, and startAutoGetMessage first
        // cancels any existing timer, so only one timer is left running.
        startAutoGetMessage();
    }

    /**
     * Cancels the current timer before making a new one, so repeated calls never leave two timers
     * polling. After the first block messageTimer is always null, so the second check always
     * passes.
     */
    private void startAutoGetMessage() {
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer = null;
        }
        if (messageTimer == null) {
            messageTimer = new Timer();
            messageTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread; posting to handler moves the API
                    // calls onto the thread that created the handler.
                    handler.post(runnable);
                }
            }, delayTime, delayTime);
        }
    }

    private void stopAutoGetMessage() {
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoGetMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen is paused and restarts in onResume.
        stopAutoGetMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guards the case where the activity is destroyed without a pause; after onPause it
        // does nothing, because the timer is already null.
        stopAutoGetMessage();
    }

    @Override
    public void setUpToolBar() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(name);
        ivProfile = findViewById(R.id.iv_profile);
        // A missing, empty or literal "null" URL is treated as no image. In that case the group or
        // user placeholder is shown instead of a load.
        if (profileImageUrl != null && !profileImageUrl.isEmpty() && !profileImageUrl.equalsIgnoreCase("null")) {
            Picasso.get()
                    .load(profileImageUrl)
                    .placeholder(isGroupChatting ? R.drawable.group_60 : R.drawable.user_60)
                    .error(isGroupChatting ? R.drawable.group_60 : R.drawable.user_60)
                    .into(ivProfile);
        } else {
            ivProfile.setImageResource(isGroupChatting ? R.drawable.group_60 : R.drawable.user_60);
        }
    }

    @Override
    public void addObservers() {
        // Fires when an API fetch completes. After 500 ms the stored messages are reloaded: the
        // older page below previousMesssageId while isPrevious is set, otherwise the messages
        // after lastMessageId.
        messageViewModel.getGetMessageApiObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("Message Repo", "Get Message After Insert" + lastMessageId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPrevious) {
                            messageViewModel.getPreviousMessageFromDB(taskId, groupId, receivedId,
                                    previousMesssageId);
                        } else {
                            messageViewModel.getMessageFromDB(taskId, groupId, receivedId,
                                    lastMessageId);
                        }
                    }
                }, 500);

            }
        });
        messageViewModel.getLastMessageIdObserver().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long lastMessageId) {
                Log.d(TAG, "Last Message Id From DB->" + lastMessageId);
                // The outer field is assigned explicitly because the parameter of the same name
                // hides it.
                TaskChatActivity.this.lastMessageId = lastMessageId;
                // With no bearer token yet, a token is requested first and the fetch runs only on
                // success. If that request fails, a failure dialog is shown and nothing is
                // fetched.
                if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
                    AppUtils.requestToken(TaskChatActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                        @Override
                        public void onAuthenticationResponse(String response) {
                            messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious,
                                    TaskChatActivity.this.lastMessageId);
                        }

                        @Override
                        public void onAuthenticationFailed(String error) {
                            DialogUtils.showFailureDialog(TaskChatActivity.this, error);
                        }
                    });
                } else {
                    Log.d("Message Repo", "Get Message Api Starting");
                    messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                }
            }
        });

        messageViewModel.getMessagesListApiMutable().observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messageArrayList) {
                Log.d(TAG, "Messages Size " + messageArrayList.size());
                if (TaskChatActivity.this.messageArrayList.size() == 0) {
                    TaskChatActivity.this.messageArrayList.clear();
                }
                // isPrevious is still set while grouping, so the batch goes to the right end of
                // the list. The flags are cleared only afterwards, which also lets the top-scroll
                // listener request another page.
                groupingMessages(messageArrayList);
                isPrevious = false;
                isLoadingMore = false;
            }
        });
        messageViewModel.getSendMessageResponseMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // The response is compared as text with "200"; any other value tells the user
                // that the message was not sent.
                if (response.equals(String.valueOf(HttpURLConnection.HTTP_OK))) {
                    messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious, lastMessageId);
                } else {
                    Toast.makeText(TaskChatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A last-seen id read from the database only triggers an API request. Only an API value
        // updates the screen: for example, with lastSeenId 15, items with ids 12 and 15 get seen
        // status 1 and 18 does not.
        messageViewModel.getLastMessageSeenIdObserver().observe(this, new Observer<LastSeenModel>() {
            @Override
            public void onChanged(LastSeenModel lastSeenModel) {
                long lastSeenId = lastSeenModel.getLastSeenMessageId();
                if (lastSeenModel.isFromApi()) {
                    if (lastSeenId > 0) {
                        for (int i = 0; i < messageArrayList.size(); i++) {
                            if (messageArrayList.get(i).getMessageId() <= lastSeenId) {
                                messageArrayList.get(i).setSeenStatus(1);
                            }
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    messageViewModel.getLastSeenMessageIdApiCall(taskId, groupId, receivedId);
                }
            }
        });
    }

    // Inserts a date header item whenever the day changes; newer messages are appended, older ones prepended
    private void groupingMessages(List<Message> messageArrayList) {
        if (messageArrayList.size() > 0) {
            if (!isPrevious) {
                String previousHeaderDate = "";
                ArrayList<Message> tempMessages = new ArrayList<>();
                if (this.messageArrayList.size() > 0)
                    previousHeaderDate = DateUtils.formatToYesterdayOrToday(this.messageArrayList.get(this
                            .messageArrayList.size() - 1).getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                for (int i = 0; i < messageArrayList.size(); i++) {
                    String headerDate = DateUtils.formatToYesterdayOrToday(messageArrayList.get(i).getTime(), "yyyy" +
                            "-MM-dd'T'HH:mm:ss");
                    if (!previousHeaderDate.equalsIgnoreCase(headerDate)) {
                        previousHeaderDate = headerDate;
                        Message message = new Message();
                        message.setDateHeader(true);
                        message.setHeaderName(headerDate);
                        tempMessages.add(message);
                    }
                    tempMessages.add(messageArrayList.get(i));
                }
                this.messageArrayList.addAll(tempMessages);
                chatAdapter.notifyDataSetChanged();
                chatRecyclerView.smoothScrollToPosition(this.messageArrayList.size() - 1);

                // The new lastMessageId comes from the incoming batch rather than
                // this.messageArrayList, so an added header item can never become the paging
                // point.
                lastMessageId = messageArrayList.get(messageArrayList.size() - 1).getMessageId();
                Log.d(TAG, "Last Message Id " + lastMessageId);
            } else {
                String previousHeaderDate = "";
                String firstShownDate = "";
                ArrayList<Message> tempMessages = new ArrayList<>();
                // Index 0 counts as a header when its message id is 0. The day shown first is then
                // read from the message at index 1.
                if (this.messageArrayList.size() > 1 && this.messageArrayList.get(0).getMessageId() == 0)
                    firstShownDate = DateUtils.formatToYesterdayOrToday(this.messageArrayList.get(1).getTime(),
                            "yyyy-MM-dd'T'HH:mm:ss");
                for (int i = 0; i < messageArrayList.size(); i++) {
                    String headerDate = DateUtils.formatToYesterdayOrToday(messageArrayList.get(i).getTime(), "yyyy" +
                            "-MM-dd'T'HH:mm:ss");
                    if (!previousHeaderDate.equalsIgnoreCase(headerDate)) {
                        previousHeaderDate = headerDate;
                        Message message = new Message();
                        message.setDateHeader(true);
                        message.setHeaderName(headerDate);
                        tempMessages.add(message);
                    }
                    tempMessages.add(messageArrayList.get(i));
                }
                // The older batch ends on the same day as the first shown message, so that day's
                // existing header is dropped.
                if (!firstShownDate.isEmpty() && firstShownDate.equalsIgnoreCase(previousHeaderDate)) {
                    // Removal and notification come before the insert, so the adapter sees the
                    // changes in the same order as the list. For example, with [Today header, m20]
                    // shown and an older batch [m15 yesterday, m17 today], the list becomes
                    // [Yesterday header, m15, Today header, m17, m20].
                    this.messageArrayList.remove(0);
                    chatAdapter.notifyItemRemoved(0);
                }
                this.messageArrayList.addAll(0, tempMessages);
                chatAdapter.notifyItemRangeInserted(0, tempMessages.size());
            }
        }
    }

    @Override
    public void initUi() {
        chatRecyclerView = findViewById(R.id.chat_recycler_view);
        etMessage = findViewById(R.id.et_message);
        ivSendMessage = findViewById(R.id.iv_send_message);
    }

    @Override
    public void initialiseListener() {
        // The list is created here, and setChatAdapter hands this same instance to ChatAdapter.
        // Later changes must mutate it rather than replace it, or the adapter would keep showing
        // the old list.
        messageHashMap = new HashMap<>();
        messageArrayList = new ArrayList<>();
        ivSendMessage.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
    }

    /**
     * Missing id extras default to 0. Missing string extras leave name, taskId, empCode and
     * profileImageUrl as null.
     */
    private void getDataFromBundle() {
        groupId = getIntent().getIntExtra(GROUP_ID, 0);
        receivedId = getIntent().getIntExtra(RECEIVER_ID, 0);
        name = getIntent().getStringExtra(NAME);
        taskId = getIntent().getStringExtra(TASK_ID);
        isGroupChatting = getIntent().getBooleanExtra(IS_GROUP_CHATTING, false);
        empCode = getIntent().getStringExtra(EMP_CODE);
        profileImageUrl = getIntent().getStringExtra(PROFILE_IMAGE_URL);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_send_message:
                // Whitespace-only input is ignored. The trimmed text is sent and the field is
                // cleared at once, before any response; the send-response observer reports a
                // failure with a toast.
                if (!etMessage.getText().toString().trim().isEmpty()) {
                    messageViewModel.sendMessageApi(taskId, groupId, receivedId, etMessage.getText().toString().trim
                            ());
                    etMessage.setText("");
                }
                break;
            case R.id.iv_menu:
                PopupMenu popup = new PopupMenu(this, findViewById(R.id.iv_menu));
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.chat_menu);
                popup.show();
                break;
            case R.id.iv_profile:
                // Uses the same "null" text check as setUpToolBar, so the preview opens only when
                // a real image URL was given.
                if (profileImageUrl != null && !profileImageUrl.isEmpty() && !profileImageUrl.equalsIgnoreCase
                        ("null")) {
                    ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("PATH", profileImageUrl);
                    bundle.putString("TYPE", "1");
                    imageDialogFragment.setArguments(bundle);
                    imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
                } else {
                    Toast.makeText(this, "Profile Image Not Available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void setChatAdapter() {
        chatAdapter = new ChatAdapter(this, messageArrayList, isGroupChatting);
        linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes the list fill from the bottom, so a short conversation sits
        // just above the input field.
        linearLayoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(linearLayoutManager);
        chatRecyclerView.setAdapter(chatAdapter);
        chatRecyclerView.addOnScrollListener(onScrollListener);
        chatRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                // Keep the latest message visible when the list shrinks (e.g. keyboard shown)
                if (bottom < oldBottom) {
                    // Posting the scroll with a 100 ms delay lets the shrunken layout settle
                    // before the scroll starts.
                    chatRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatRecyclerView.smoothScrollToPosition(
                                    chatAdapter.getItemCount());
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_clear_chat) {
            // The on-screen list and the stored messages for this task, group and receiver are
            // both cleared. Returning true marks the menu click as handled.
            messageArrayList.clear();
            chatAdapter.notifyDataSetChanged();
            messageViewModel.clearAllMessage(taskId, groupId, receivedId);
            return true;
        }
        return false;
    }

    /**
     * Runs on every scroll event, so isLoadingMore keeps only one request for older messages in
     * flight until the list observer clears it.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (messageArrayList.size() > 0) {
                // Reached the top: load older messages
                if (visibleItemPosition == 0 && !isLoadingMore) {
                    Log.d("TaskChatActivity", "onScroll called for top");
                    isLoadingMore = true;
                    isPrevious = true;
                    // For example, with the list [date header, m40, m41] the header's id is 0, so
                    // the paging id becomes 40 and messages older than m40 are requested.
                    previousMesssageId = messageArrayList.get(0).getMessageId();
                    // The first item may be a date header without a message id
                    if (previousMesssageId == 0 && messageArrayList.size() > 1)
                        previousMesssageId = messageArrayList.get(1).getMessageId();
                    Log.d(TAG, "Previous Message Id->" + previousMesssageId);
                    // isPrevious is true here, so when the response arrives the API observer
                    // reloads the older page from the database and groupingMessages prepends it.
                    messageViewModel.getMessagesFromApi(taskId, groupId, receivedId, 0, isPrevious,
                            previousMesssageId);
                }
            }
        }
    };
}
