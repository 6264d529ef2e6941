/*
 * Builds and shows a titled alert with a single OK button when run, wiring AlertOkListener and
 * AlertDismissListener so that either way of closing clears MyApplication's notice fields.
 * MyApplication.showAlertDialog posts it to the main thread.
 */
package com.ellaro;

import android.support.v7.app.AlertDialog;

final class AlertRunnable implements Runnable {

    AlertRunnable(final String title, final String message) {
        this.message = message;
        this.title = title;
    }

    final String message;
    final String title;

    @Override
    public void run() {
        // Uses whatever MyApplication.appContext holds at run time; SplashScreenActivity stores
        // itself there.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyApplication.appContext, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new AlertOkListener(this));

        alertDialog.setOnDismissListener(new AlertDismissListener(this));
        alertDialog.show();
    }
}
