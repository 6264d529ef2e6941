/*
 * Copies the text currently shown by DefaultSmsFragment to the system clipboard on a tap. It uses
 * the text clipboard API below Honeycomb and ClipData from Honeycomb on, and shows a toast in
 * every case.
 */
package com.ellaro.android.smsresponses;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {

    /**
     * Reread from messageText on each click, so it holds the text shown at the moment of the tap.
     */
    String text;
    final DefaultSmsFragment fragment;

    CopyClickListener(DefaultSmsFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View arg0) {

        int sdk = android.os.Build.VERSION.SDK_INT;
        text = fragment.messageText.getText().toString();
        // An empty message copies nothing and only shows the Nothing to Copy toast.
        if (text.length() != 0) {
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager ClipMan = (android.text.ClipboardManager) fragment.getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipMan.setText(text);
                Toast.makeText(fragment.getActivity(), "Text Copied to Clipboard", Toast.LENGTH_SHORT)
                        .show();
            } else {
                android.content.ClipboardManager ClipMan = (android.content.ClipboardManager) fragment.getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // "Clip" is only the label of the clip; the copied content is text.
                android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", text);
                Toast.makeText(fragment.getActivity(), "Text Copied to Clipboard", Toast.LENGTH_SHORT)
                        .show();
                ClipMan.setPrimaryClip(clip);
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Nothing to Copy", Toast.LENGTH_SHORT).show();
        }

    }

}
