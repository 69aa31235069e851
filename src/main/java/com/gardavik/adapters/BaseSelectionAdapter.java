package com.gardavik.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters that mark one row as selected (showing its progress) at a time.
 */
public abstract class BaseSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
}
