package com.gardavik.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * Base of the list adapters that mark one row as selected (showing its progress) at a time. It
 * also keeps the text the list is searched for, so rows can highlight where it matches.
 */
public abstract class BaseSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String searchText;

    /**
     * Marks the row at currentSelection as selected, clearing the previous one.
     */
    public abstract void notifySelection(int currentSelection);

    /**
     * Clears the mark of the last selected row, if any.
     */
    public abstract void removeLastSelection();

    /**
     * The item of the last selected row; adapters that do not keep it answer null.
     */
    public Object getLastSelectedItem() {
        return null;
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Takes effect on the rows bound from now on.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public boolean isSearching() {
        return searchText != null && !searchText.trim().isEmpty();
    }

    /**
     * Whether text holds the search text, ignoring case and the search text's outer spaces; false
     * while nothing is searched for.
     */
    public boolean containsSearchText(String text) {
        return isSearching() && text != null
                && text.toLowerCase(Locale.getDefault()).contains(searchText.trim().toLowerCase(Locale.getDefault()));
    }
}
