/*
 * Dismisses the confirmation dialog shown by BulkSmsTask and blanks the four static text fields of
 * BulkSmsFragment. Those fields must already be assigned when the OK button is tapped.
 */
package com.ellaro.android.registration;

import android.content.DialogInterface;

import com.ellaro.android.fragments.BulkSmsFragment;

class ClearFieldsListener implements DialogInterface.OnClickListener{

    final BulkSmsTask bulkTask;

    ClearFieldsListener(BulkSmsTask bulkTask){
        this.bulkTask = bulkTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BulkSmsFragment.nameField.setText("");
        BulkSmsFragment.organizationField.setText("");
        BulkSmsFragment.emailField.setText("");
        BulkSmsFragment.messageField.setText("");
    }
}
