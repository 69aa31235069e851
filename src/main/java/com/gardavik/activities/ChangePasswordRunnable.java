/*
 * When run, launches ChangePasswordActivity using the LoginActivity it holds as the starting
 * context.
 */
package com.gardavik.activities;

import android.content.Intent;

class ChangePasswordRunnable implements Runnable {

    final LoginActivity outer;


    ChangePasswordRunnable(final LoginActivity outer1) {
        outer = outer1;

    }

    @Override
    public void run() {
        final Intent intent = new Intent(this.outer, ChangePasswordActivity.class);
        outer.startActivity(intent);
    }
}
