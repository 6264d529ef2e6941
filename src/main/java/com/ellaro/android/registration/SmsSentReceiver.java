/*
 * Handles the broadcast that reports whether an outgoing SMS was sent. It uses state owned by a
 * VerificationTask: that task's context for toasts and navigation, and its sentReceiver field for
 * unregistering. On success it opens manual verification and closes the current screen. On the
 * four listed SmsManager errors it shows a toast naming the failure. The receiver must have been
 * registered on owner.context as owner.sentReceiver, or unregisterReceiver throws
 * IllegalArgumentException.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.ellaro.android.mainpkg.ManualVerificationActivity;

/**
 * Reacts to the result of an outgoing SMS send. Each listed result code unregisters
 * owner.sentReceiver, so only one send result is handled.
 */
class SmsSentReceiver extends BroadcastReceiver {

        final VerificationTask owner;

        SmsSentReceiver(VerificationTask owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultCode gives the code the SMS sender set for this broadcast. Any code not
            // listed falls through with no toast and no unregister, so the receiver stays
            // registered for a later result.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // owner.context must be an Activity because of the cast below. On success the
                    // current screen is replaced by manual verification.
                    Intent intent2 = new Intent(owner.context, ManualVerificationActivity.class);
                    // With CLEAR_TOP, if ManualVerificationActivity is already in the back stack,
                    // the activities above it are closed and that instance is brought forward
                    // instead of a second copy being stacked.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    owner.context.startActivity(intent2);
                    ((Activity) owner.context).finish();

                    // finish only schedules the end of the activity, so owner.context still works
                    // for this toast and for the unregister call that follows.
                    Toast.makeText(owner.context, "SMS sent",
                            Toast.LENGTH_SHORT).show();
                    owner.context.unregisterReceiver(owner.sentReceiver);

                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Toast.makeText(owner.context, "Generic failure",
                            Toast.LENGTH_SHORT).show();
                    owner.context.unregisterReceiver(owner.sentReceiver);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(owner.context, "No service",
                            Toast.LENGTH_SHORT).show();
                    owner.context.unregisterReceiver(owner.sentReceiver);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Toast.makeText(owner.context, "Null PDU",
                            Toast.LENGTH_SHORT).show();
                    owner.context.unregisterReceiver(owner.sentReceiver);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Toast.makeText(owner.context, "Radio off",
                            Toast.LENGTH_SHORT).show();
                    owner.context.unregisterReceiver(owner.sentReceiver);
                    break;
            }


        }
    }
