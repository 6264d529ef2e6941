/*
 * A wait dialog shaped like the SMS one, but without flags or a success check. The back key and
 * outside touches cannot close it. It runs a ten-second countdown and then shows the taking-longer
 * text and messageLayout. The okdlgtxt view starts another countdown, and the txt_cancle view
 * closes the dialog and finishes the activity. Nothing in this class closes the dialog in any
 * other way.
 */
package com.ellaro.android.poplayout;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaro.R;

public class WorkingDialog {
  /**
   * This field is static, so the listeners reach it through the class, and each new instance
   * replaces the previous dialog.
   */
  public static Dialog dialog;
  Activity activity;
  TextView okText;
  TextView cancelText;
  TextView messageText;
  LinearLayout messageLayout;
  ProgressBar progressBar;

  public WorkingDialog(Activity activity) {
    this.activity = activity;
    dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialogue_working);
    cancelText = (TextView) dialog.findViewById(R.id.txt_cancle);
    messageText = (TextView) dialog.findViewById(R.id.msg_txt);
    messageLayout = (LinearLayout) dialog.findViewById(R.id.msglayout);
    okText = (TextView) dialog.findViewById(R.id.okdlgtxt);
    progressBar = (ProgressBar) dialog.findViewById(R.id.working_bar);
    okText.setOnClickListener(new RetryClickListener(this));
    cancelText.setOnClickListener(new CancelClickListener(this));

    showDialog();
  }

  protected void showDialog() {
    dialog.show();
    // Set after show so that only the two controls can end the wait.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    startCountdown();
  }

  final void startCountdown() {
    // 10000 ms with a 1000 ms interval gives about ten waiting ticks before showTakingLonger.
    new WorkingCountdownTimer(this, 10000L, 1000L).start();
  }

  final void showWaiting() {
    messageText.setText(activity.getResources().getString(R.string.waitplease));
    messageLayout.setVisibility(View.INVISIBLE);
  }

  final void showTakingLonger() {
    messageText.setText(Html.fromHtml(activity.getResources().getString(R.string.takinglonger)));
    messageLayout.setVisibility(View.VISIBLE);
  }
}
