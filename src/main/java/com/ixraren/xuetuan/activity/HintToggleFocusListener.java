/*
 * Hides an EditText's hint while the field has focus. It saves the hint in the view's tag on focus
 * and puts it back on blur.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;
import android.widget.EditText;

class HintToggleFocusListener implements View.OnFocusChangeListener {
    final SearchTeacherActivity activity;

    HintToggleFocusListener(SearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This cast means the listener can be attached only to EditText views.
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            // Restoring depends on focus having been gained first, because the tag is only written
            // at that point.
            editText.setHint(editText.getTag().toString());
        }
    }
}
