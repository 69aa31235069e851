package com.gardavik.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gardavik.R;
import com.gardavik.utils.AppUtils;

/**
 * Launcher. Shows the splash screen, then AppUtils decides where the stored login status leads.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppUtils.decideLaunchingActivity(this);
    }
}
