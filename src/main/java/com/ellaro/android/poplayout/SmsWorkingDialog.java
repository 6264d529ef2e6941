/*
 * The constructor builds the dialog from dialogue_working, wires its two controls and shows it.
 * showDialog clears the replyReceived and takingLonger flags and starts a ten-second
 * SmsCountdownTimer. Every tick calls showWaiting, and the end of the countdown calls
 * showTakingLonger. State is shared only through MyApplication's "true"/"false" strings and the
 * static dialog, so a reply set elsewhere takes effect here only on the next tick.
 */
package com.ellaro.android.poplayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.smsresponses.SmsresponseActivity;

/**
 * Wait dialog for an SMS check: checks MyApplication flags every second and opens
 * SmsresponseActivity once replyReceived reads "true".
 */
public class SmsWorkingDialog {
    /**
     * This field is static, so each new instance replaces it, and the cancel listener closes the
     * dialog created most recently.
     */
    public static Dialog dialog;
    Activity activity;
    /**
     * These values are passed unchanged to SmsresponseActivity as extras once a reply arrives.
     */
    String fromActivity, title, color;
    TextView okText;
    TextView cancelText;
    TextView messageText;
    LinearLayout messageLayout;
    ProgressBar progressBar;

    public SmsWorkingDialog(Activity activity, String fromActivity, String color, String title) {
        this.activity = activity;
        this.fromActivity = fromActivity;
        this.title = title;
        this.color = color;
        // Set before the dialog shows, and set again on every tick.
        MyApplication.setWaitingForReply("true");

        dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_working);
        cancelText = (TextView) dialog.findViewById(R.id.txt_cancle);
        messageText = (TextView) dialog.findViewById(R.id.msg_txt);
        messageLayout = (LinearLayout) dialog.findViewById(R.id.msglayout);
        okText = (TextView) dialog.findViewById(R.id.okdlgtxt);
        progressBar = (ProgressBar) dialog.findViewById(R.id.working_bar);
        // Going by the code, the okdlgtxt view cancels the wait and the txt_cancle view retries
        // it.
        okText.setOnClickListener(new SmsCancelClickListener(this));
        cancelText.setOnClickListener(new SmsRetryClickListener(this));
        showDialog();
    }

    protected void showDialog() {
        dialog.show();
        // Set after show, so neither the back key nor an outside touch can close the dialog. Only
        // its two controls end the wait.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Cleared before the first tick so that a "true" left over from an earlier wait does not
        // open the response screen at once.
        MyApplication.setReplyReceived("false");
        MyApplication.setTakingLonger("false");
        startCountdown();
    }

    final void startCountdown() {
        // 10000 ms with a 1000 ms interval gives about ten ticks, and then showTakingLonger runs.
        new SmsCountdownTimer(this, 10000L, 1000L).start();
    }

    final void showWaiting() {
        messageText.setText(activity.getResources().getString(R.string.waitplease));
        // INVISIBLE hides messageLayout but keeps its space, so the message text does not shift
        // when the layout reappears.
        messageLayout.setVisibility(View.INVISIBLE);
        MyApplication.setWaitingForReply("true");
        System.out.println("Checkiing sms cancled or not?  " + MyApplication.getDialogAction());
        // getReplyReceived must not return null here.
        if (MyApplication.getReplyReceived().equals("true")) {
            dialog.dismiss();
            Intent intent = new Intent(activity, SmsresponseActivity.class);
            intent.putExtra("fromActivity", fromActivity);
            intent.putExtra("dbid", MyApplication.getSentSmsId());
            intent.putExtra("mtitle", title);
            intent.putExtra("mcolor", color);
            intent.putExtra("frmclass", "dialogue");
            activity.startActivity(intent);
            // The timer keeps ticking after dismiss; resetting replyReceived stops later ticks from
            // launching the screen again.
            MyApplication.setReplyReceived("false");
            MyApplication.setWaitingForReply("false");
            MyApplication.setTakingLonger("false");

        }
    }

    final void showTakingLonger() {
        // fromHtml renders markup in the string resource. messageLayout becomes visible only after
        // the countdown has ended.
        messageText.setText(Html.fromHtml(activity.getResources().getString(R.string.takinglonger)));
        messageLayout.setVisibility(View.VISIBLE);
        MyApplication.setTakingLonger("true");
    }
}
