package com.gardavik.activities;

/**
 * Opens a file (a PDF or any page) by its address in the in-app web view: FileUtils.getViewFileIntent
 * hands it FILE_NAME as the title and FILE_PATH as the address, the extras WebViewActivity reads.
 */
public class MediaWebViewActivity extends WebViewActivity {
}
