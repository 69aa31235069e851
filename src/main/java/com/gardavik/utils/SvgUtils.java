package com.gardavik.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for the tax declaration forms.
 */
public class SvgUtils {

    /**
     * Enables or disables the view and everything inside it.
     */
    public void enableDisableView(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableDisableView(group.getChildAt(i), enabled);
            }
        }
    }
}
