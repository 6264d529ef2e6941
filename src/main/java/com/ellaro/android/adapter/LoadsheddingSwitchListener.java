/*
 * Reacts to the notification switch. Turning it on opens the duration dialog unless one is already
 * showing; turning it off clears the stored lead time and cancels alarms.
 */
package com.ellaro.android.adapter;

import android.widget.CompoundButton;

class LoadsheddingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final LoadsheddingSettingsAdapter adapter;
    final LoadsheddingViewHolder holder;

    LoadsheddingSwitchListener(LoadsheddingSettingsAdapter paramLoadsheddingSettingsAdapter, LoadsheddingViewHolder holder) {
        this.adapter= paramLoadsheddingSettingsAdapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Skips opening a dialog while one is still on screen, so repeated checks don't stack
            // dialogs.
            if ((adapter.dialog == null) || (!adapter.dialog.isShowing())) {
                adapter.showDurationDialog();
            }

        } else {
            holder.subtitle.setText("Turn on notification");
            // Reloads the stored settings so that saveSettings writes them back unchanged, apart
            // from the emptied notification value.
            adapter.popIndex = adapter.settings.getGroup();
            adapter.ampm = adapter.settings.getTimeFormat();
            adapter.lastUpdated = adapter.settings.getLastUpdate();
            adapter.notifyBefore = adapter.settings.getNotification();

            adapter.saveSettings(this.adapter.popIndex, this.adapter.ampm, this.adapter.lastUpdated, "");
            this.adapter.notificationReceiver.cancelAlarms(this.adapter.context);
        }
    }
}
