package com.gardavik.listeners;

/**
 * Clicks on the action-buttons sheet: up to four actions, each reported with its label, and the
 * negative action.
 */
public interface OnActionButtonsClickListener {
    void onAction1Clicked(String action);

    void onAction2Clicked(String action);

    void onAction3Clicked(String action);

    void onAction4Clicked(String action);

    void onActionNegativeClicked();
}
