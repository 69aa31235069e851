/*
 * Lists the users who can chat about one task and opens a chat screen for the user picked. The
 * task id arrives as the "id" extra and is sent with every list request and on to
 * TaskChatActivity. Requests go through UserChatViewModel. When no bearer token is held yet,
 * AppUtils.requestToken fetches one and the list is requested in its success callback. Results
 * come back on the view model's LiveData, observed in setUpRecycler, which refills the
 * userChatList that backs the adapter. Search submit and the close button rerun the same request
 * with the current search text.
 */
package com.gardavik.activities.taskmanagement.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.UserRecyclerAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.taskmanagement.UserChatListModel;
import com.gardavik.repos.taskmanagement.UserChatRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.UserChatViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserSelectForChatActivity extends BaseActivity {
    private RecyclerView userRecyclerView;
    private SearchView searchView;

    private UserChatViewModel userChatViewModel;
    /**
     * The adapter gets this list in setUpRecycler. The observer changes it in place and then
     * notifies the adapter, so it must stay the same instance.
     */
    private ArrayList<UserChatListModel> userChatList;
    private UserRecyclerAdapter userRecyclerAdapter;
    private ContentManager contentManager;
    private Boolean isLoadingMore = false;
    /**
     * Current search text, where empty means no search. Every reload sends it, including
     * onRestart, so a search is kept when the user leaves and returns.
     */
    private String searchStr = "";
    /**
     * Read from the "id" extra in onCreate; null if the intent has no such extra.
     */
    private String taskId = null;

    /**
     * Builds a plain intent. Callers add the "id" extra themselves, as
     * UserTaskListActivity.onChatClick does.
     */
    public static Intent getInstance(Context context) {
        Intent intent = new Intent(context, UserSelectForChatActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repo is handed in through UserChatViewModel.Factory, and ViewModelProviders keeps
        // one view model per activity across configuration changes.
        userChatViewModel = ViewModelProviders.of(this, new UserChatViewModel.Factory(
                new UserChatRepo(this)))
                .get(UserChatViewModel.class);
        setContentView(R.layout.activity_user_select_for_chat);
        taskId = getIntent().getStringExtra("id");
        // With a token already held, the list is fetched at once. Otherwise a token is requested
        // first, the loader shows meanwhile, and the fetch runs only on success; failure shows a
        // dialog with the message instead.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(final String response) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
                    contentManager.hideLoader();
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(UserSelectForChatActivity.this, message);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the onCreate fetch each time the activity returns from being stopped, keeping
        // the same task id and current search text.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(final String response) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr));
                    contentManager.hideLoader();
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(UserSelectForChatActivity.this, message);
                }
            });
        }
    }

    @Override
    public void setUpToolBar() {
        // Both icons send their clicks to this activity's onClick, which passes them on to
        // BaseActivity.
        ImageView ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("Chat");
        ImageView ivFilter = findViewById(R.id.iv_menu);
        ivFilter.setOnClickListener(this);
    }

    @Override
    public void setUpSearchView() {
        super.setUpSearchView();
    }

    @Override
    public void initUi() {
        userChatList = new ArrayList<>();
        userRecyclerView = findViewById(R.id.user_recycler_view);
        searchView = (SearchView) findViewById(R.id.search_view);
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.onLoadingFinished();
        // The SearchView's inner EditText is looked up by id so its text colour can be set to
        // white directly.
        EditText searchEdit = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEdit.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void initialiseListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                Log.d("UserTaskListActivity", searchStr);
                // With no token the submit sends nothing; unlike onCreate, it does not request a
                // token. The query is trimmed before it is sent.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr.trim()));
                }
                // Returning false leaves the SearchView free to do its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone sends no request; the list changes only on submit or close.
                return false;
            }
        });
        ImageView closeSearch = searchView.findViewById(R.id.search_close_btn);
        closeSearch.setImageResource(R.drawable.round_close_white_24);
        // This listener replaces the close button's default handling, so it must clear the query
        // and collapse the view itself.
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing searchStr first makes the reload fetch the unfiltered user list for the
                // task.
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    userChatViewModel.getUserChatListApi(taskId, StringUtils.checkEmptyOrNull(searchStr.trim()));
                }
                // Passing false clears the text without firing onQueryTextSubmit, so no second
                // request is sent.
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void setUpRecycler() {
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onUserSelect is passed as a method reference, so a tap on a row calls back with that
        // user's details.
        userRecyclerAdapter = new UserRecyclerAdapter(this, this::onUserSelect, userChatList);
        userRecyclerView.setAdapter(userRecyclerAdapter);
        // With this activity as owner, updates arrive only while it is started and stop when it is
        // destroyed.
        userChatViewModel.getUserChatListMutable().observe(this, new Observer<List<UserChatListModel>>() {
            @Override
            public void onChanged(List<UserChatListModel> userChatListModels) {
                if (!isLoadingMore)
                    userChatList.clear();
                // Calling removeAll with the list itself empties it whatever isLoadingMore holds.
                // After addAll the list holds exactly the latest response.
                userChatList.removeAll(userChatList);
                userChatList.addAll(userChatListModels);
                userRecyclerAdapter.notifyDataSetChanged();
                isLoadingMore = false;
            }
        });
    }

    private void onUserSelect(int type, int userId, String title, String subTitle, String profilePic) {
        // The boolean argument is type != 0, so type 0 gives false and any other type gives true.
        // taskId is forwarded so the chat stays tied to the same task.
        startActivity(TaskChatActivity.getInstance(this, type, userId, taskId, title, type != 0, subTitle, profilePic));
    }
}
