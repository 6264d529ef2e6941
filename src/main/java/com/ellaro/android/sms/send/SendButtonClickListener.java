/*
 * On a send tap, copies every stored widget value into the activity's template formatter, renders
 * the text, and passes it, with the activity's keyword, type, URLs, brand and ad data, to a new
 * SmsResponseSender.
 */
package com.ellaro.android.sms.send;

import android.view.View;

import com.ellaro.android.updater.SmsResponseSender;

import java.util.Map;

class SendButtonClickListener implements View.OnClickListener {

    private final SendSmsActivity activity;

    SendButtonClickListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stays disabled until the activity's onResume enables it again.
        activity.sendsmsbtn.setEnabled(false);
        for (Map.Entry<String, String> entry : activity.widgetValues.entrySet()) {
            String tagname = entry.getKey();
            String value = entry.getValue();
            activity.formBuilder.withValue(tagname, value);
        }
        String renderedText = activity.formBuilder.render();
        // The rendered text is prefixed with type and keyword, all joined by the separator; type
        // "A", keyword "B" and text "x" with a space give "A B x".
        String message = activity.type + activity.separator + activity.keyword + activity.separator + renderedText;
        new SmsResponseSender(activity.keyword, renderedText, activity.actionType,activity. type, activity.url, message, activity.shortcode, activity, activity.brandColor, activity.brandName, activity.noticeAds, activity.brandAds, activity.jsonUrl, "1", activity.cordinatelayout);
    }
}
