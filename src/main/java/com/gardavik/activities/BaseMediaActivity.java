package com.gardavik.activities;

import com.gardavik.listeners.OnFileActionListener;

import java.io.File;

/**
 * Base media activity that only handles events related to files for child-classes.
 * <p>Instead of implementing the file events for each-and-every child activity where it is needed
 * implement this for the ones that just needs to handle media events.</p>
 */

public abstract class BaseMediaActivity extends BaseActivity implements OnFileActionListener {
    @Override
    public void onFileAddRequest() {
        // To be implemented by child classes.
    }

    @Override
    public void onFileDelete(int position) {
        // To be implemented by child classes.
    }

    @Override
    public void onFileViewRequest(int position) {
        // To be implemented by child classes.
    }

    @Override
    public void onFilePathCreatedForCamera(String filePath, File file) {
        // To be implemented by child classes.
    }
}
