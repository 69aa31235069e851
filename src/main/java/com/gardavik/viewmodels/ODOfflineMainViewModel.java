package com.gardavik.viewmodels;

import androidx.lifecycle.ViewModel;

/**
 * View model of the offline outdoor-duty records. Its holders keep a reference to it but read
 * nothing from it yet.
 */
public class ODOfflineMainViewModel extends ViewModel {
}
