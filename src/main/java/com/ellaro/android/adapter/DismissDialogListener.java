/*
 * Closes the notification-duration dialog on OK and sets the adapter's dialog to null, so the
 * switch listener can open a fresh one later.
 */
package com.ellaro.android.adapter;

import android.content.DialogInterface;

class DismissDialogListener
        implements DialogInterface.OnClickListener
{
    final LoadsheddingSettingsAdapter adapter;

    DismissDialogListener(LoadsheddingSettingsAdapter paramLoadsheddingSettingsAdapter) {
        this.adapter = paramLoadsheddingSettingsAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.adapter.dialog = null;
    }
}
