/*
 * Callback for a text field to report its current text, index and type.
 */
package com.ellaro.android.formfields;

public interface TextFieldListener {
    void onTextChanged(String s, int index, String type);
}
