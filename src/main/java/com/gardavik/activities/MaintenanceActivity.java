/*
 * Shows the maintenance layout and, from setData, sets the toolbar title to Maintenance and routes
 * its back icon through this activity's click handler to onBackPressed.
 */
package com.gardavik.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.R;

public class MaintenanceActivity extends BaseActivity implements View.OnClickListener {


    public static final String TAG = "MaintenanceActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {

    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setData() {
        // Toolbar wiring lives in setData, while setUpToolBar, initUi and initialiseListener are
        // left empty.
        setupToolbar();
    }

    private void setupToolbar() {
        // Toolbar ids come from com.gardavik.nkcnyggshrm.R. They must exist in activity_maintenance,
        // or setText throws on a null view.
        TextView tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvToolbarTitle.setText("Maintenance");
        findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The id comes from the same R class that setupToolbar uses; clicks from any other view
        // are ignored.
        if (v.getId() == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
                onBackPressed();
        }
    }
}
