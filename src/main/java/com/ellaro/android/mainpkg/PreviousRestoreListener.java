/*
 * Click handler on the previous backup screen that starts a RestoreTask with the activation code
 * and restore token, or calls showMessage when there is no internet.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

import com.ellaro.android.registration.RestoreTask;

class PreviousRestoreListener implements View.OnClickListener
{

    final PreviousbackupFoundActivity activity;

    PreviousRestoreListener(PreviousbackupFoundActivity previousbackupfoundactivity)
    {
        activity = previousbackupfoundactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Connectivity is checked on every click, so no task starts while offline.
        if(activity.internetChecker.isInternetAvailable())
            new RestoreTask(activity.activationCode, activity.restoreToken, activity).execute(new Void[0]);
        else
            activity.showMessage();
    }
}
