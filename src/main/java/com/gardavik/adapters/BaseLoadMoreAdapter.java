package com.gardavik.adapters;

/**
 * Base of the paged list adapters: besides the selection mark, they show a "loading more" footer
 * row while the next page is requested.
 */
public abstract class BaseLoadMoreAdapter extends BaseSelectionAdapter {

    /**
     * Adds the footer row when isLoadingMore is true.
     */
    public abstract void notifyLoadingMore(boolean isLoadingMore);
}
