/*
 * When run, re-enables the login screen's inputs, then either shows an alert when promptSelectSite
 * is true, or marks a fresh login, clears the view model's site and starts HomeActivity.
 */
package com.gardavik.activities;

import android.content.Intent;

import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;

class LoginSuccessRunnable implements Runnable {
    final LoginActivity outer;
    final boolean promptSelectSite;


    LoginSuccessRunnable(final LoginActivity outer1, final boolean promptSelectSite) {
        outer = outer1;
        this.promptSelectSite = promptSelectSite;

    }

    @Override
    public void run() {
        outer.toggleClickViews(true);
        if (promptSelectSite) {
            DialogUtils.showAlert(outer, "Primary work location not set,Please contact to your HR");
        } else {
            PreferenceUtils.saveBoolean(outer, PreferenceUtils.KEY_FRESH_LOGIN, true);
            outer.appViewModel.onSiteChanged(null);
            final Intent intent = new Intent(outer, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from Home cannot
            // return to the login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            outer.startActivity(intent);
        }
    }
}
