package com.gardavik.listeners;

public interface OnItemSelectionListener {
    /**
     * @param previous the position selected before, or -1 when none.
     * @param current  the position now selected.
     */
    void onItemSelected(int previous, int current);
}
