package com.gardavik.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardavik.R;

/**
 * Shows a web page in the app. Extras: FILE_NAME is the title, FILE_PATH the address.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(getIntent().getStringExtra("FILE_NAME"), false);
    }

    @Override
    public void initUi() {
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setData() {
        webView.loadUrl(getIntent().getStringExtra("FILE_PATH"));
    }
}
