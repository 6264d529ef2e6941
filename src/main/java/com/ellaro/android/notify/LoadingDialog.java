/*
 * Shows the given message as a long Toast as soon as an instance is constructed.
 */
package com.ellaro.android.notify;

import android.content.Context;
import android.widget.Toast;

public class LoadingDialog {
    Context context;
    String message;

    public LoadingDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
