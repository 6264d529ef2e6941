/*
 * Callback for a spinner field to report its chosen display text, field index and tag name.
 */
package com.ellaro.android.formfields;

public interface SelectionListener {
    void onSelectionChanged(String s, int index,String tagName);
}
