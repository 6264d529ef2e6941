/*
 * Passes each change of a form field's text to its TextFieldFragment, together with that
 * fragment's own index and type, so the fragment can tell which field changed.
 */
package com.ellaro.android.formfields;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards each text change of the field to the owning fragment's listener.
 */
class FieldTextWatcher implements TextWatcher {
    final TextFieldFragment owner;

    FieldTextWatcher(TextFieldFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sends the whole current text, not just the changed range, once per change; the before
        // and after callbacks do nothing.
        owner.notifyChanged(s.toString(), owner.index, owner.type);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
