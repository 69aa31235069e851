package com.gardavik.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Base of the application-scoped view models: each can cancel its pending requests by tag and
 * drop its repository state.
 */
public abstract class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public abstract void cancelRequests(String tag);

    public abstract void reset();
}
