/*
 * Shows the HR notification screen: a toolbar with an overflow menu, a pull-to-refresh layout and
 * a vertical list backed by HRNotificationRecyclerAdapter. The overridden hooks split the setup
 * into steps. setUpToolBar wires the toolbar and its back navigation. initUi finds the views.
 * initialiseListener attaches the refresh listener. setUpRecycler attaches the adapter. The
 * refresh handler has an empty body, and the two menu items only report the selection as handled.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.HRNotificationRecyclerAdapter;
import com.gardavik.managers.ContentManager;

public class HRNotificationActivity extends BaseActivity {

    private Toolbar toolbar;
    private ContentManager contentManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private HRNotificationRecyclerAdapter notificationAdapter;

    /**
     * The static factory takes a Context and adds no extras, so the screen needs no input to open.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, HRNotificationActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_notification);
    }

    @Override
    public void setUpToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Replaces the default overflow icon with a white vertical-dots drawable.
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.round_more_vert_white_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_hr_notification);
        recyclerView = findViewById(R.id.rv_hr_notification_list);

    }

    @Override
    public void initialiseListener() {
        // The refresh listener is attached, but its body is empty, so pulling down does not reload
        // the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void setUpRecycler() {
        // The default LinearLayoutManager constructor gives a vertical list. The adapter receives
        // only this activity, with no list of items.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        notificationAdapter = new HRNotificationRecyclerAdapter(this);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both menu items return true, which marks the selection as handled. Other items fall
            // through to the superclass.
            case R.id.item_clear_all:
            case R.id.item_mark_as_read:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
