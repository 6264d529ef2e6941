/*
 * Click handler on the previous backup screen: with internet available, it starts an
 * ActivationTask with the screen's activation code; otherwise it calls the screen's showMessage.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

import com.ellaro.android.registration.ActivationTask;

class PreviousBackupListener implements View.OnClickListener
{
    final PreviousbackupFoundActivity activity;

    PreviousBackupListener(PreviousbackupFoundActivity previousbackupfoundactivity)
    {
        activity = previousbackupfoundactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.internetChecker.isInternetAvailable())
        {
            ActivationTask aT = new ActivationTask(activity.activationCode, activity);
            // The empty Void array matches the task's parameter type; no values are passed.
            aT.execute(new Void[0]);
        } else
        {
            activity.showMessage();
        }
    }
}
