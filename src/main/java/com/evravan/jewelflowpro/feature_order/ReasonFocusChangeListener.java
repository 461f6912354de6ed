package com.evravan.jewelflowpro.feature_order;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** A text field of the order screens' dialogs: the keyboard opens while it has focus and closes when it loses it. */
public final class ReasonFocusChangeListener implements View.OnFocusChangeListener {
    public final Activity activity;
    public final EditText field;

    public ReasonFocusChangeListener(Activity activity, EditText field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            keyboard.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        } else {
            keyboard.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }
}
