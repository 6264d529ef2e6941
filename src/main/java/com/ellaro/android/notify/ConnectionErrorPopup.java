/*
 * Shows a long Snackbar on the anchor view saying there is no internet connection, with a
 * "Setting" action that opens Wi-Fi network selection.
 */
package com.ellaro.android.notify;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

public class ConnectionErrorPopup {
    Context context;
    View anchorView;
    /**
     * Built with this instance so that the tap handler can read context, which the constructor
     * sets.
     */
    View.OnClickListener settingsClickListener = new WifiSettingsClickListener(this);
    public ConnectionErrorPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }
    public void showNoInternetMessage() {
        Snackbar.make(anchorView, "No Internet connection!", Snackbar.LENGTH_LONG)
                .setAction("Setting", settingsClickListener)
                .show();
    }

}
