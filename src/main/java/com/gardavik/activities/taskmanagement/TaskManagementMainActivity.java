/*
 * A menu screen of four cards, each opening a task-management screen. The user card and the
 * follow-up card both open UserTaskListActivity, passing the role string "USER" or "FOLLOWER". The
 * toolbar's navigation icon acts as back.
 */
package com.gardavik.activities.taskmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;

public class TaskManagementMainActivity extends BaseActivity {
    private Toolbar toolbar;
    private CardView adminCardView, userCardView, projectMgmtCardView, followUpTaskCardView;

    public static Intent getInstance(Context context) {
        return new Intent(context, TaskManagementMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_mgmt_main);
    }

    @Override
    public void setUpToolBar() {
        toolbar = findViewById(R.id.toolbar_);
        setSupportActionBar(toolbar);
        // Navigation icon clicks go to onBackPressed, so the toolbar arrow closes this screen the
        // same way the back button does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initUi() {
        adminCardView = findViewById(R.id.card_admin_task_mgmt);
        userCardView = findViewById(R.id.card_user_task_mgmt);
        projectMgmtCardView = findViewById(R.id.card_project_mgmt);
        followUpTaskCardView = findViewById(R.id.card_follow_up_task_mgmt);
    }

    @Override
    public void initialiseListener() {
        adminCardView.setOnClickListener(this);
        userCardView.setOnClickListener(this);
        projectMgmtCardView.setOnClickListener(this);
        followUpTaskCardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Unlike the other screens, this onClick does not call super.onClick. Only these four card
        // ids react, and any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.card_admin_task_mgmt:
                startActivity(AdminTaskListActivity.getInstance(this));
                break;
            case R.id.card_user_task_mgmt:
                // Opens the same screen as the follow-up card; the second argument alone decides
                // which role the list is opened for.
                startActivity(UserTaskListActivity.getInstance(this, "USER"));
                break;
            case R.id.card_project_mgmt:
                startActivity(ProjectListActivity.newInstance(this));
                break;
            case R.id.card_follow_up_task_mgmt:
                startActivity(UserTaskListActivity.getInstance(this, "FOLLOWER"));
                break;
        }
    }
}
