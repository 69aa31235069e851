package com.gardavik.fragments.store;

import com.gardavik.fragments.BaseFragment;

/**
 * Base of the diesel list screens, whose lists come from the local database and are refreshed
 * from the server on request. It adds nothing to BaseFragment's setup sequence.
 */
public abstract class BaseRefreshingFragment extends BaseFragment {
}
