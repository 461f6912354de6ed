/*
 * Lets the user type a quantity in an input sheet created on hostActivity and seeded with
 * clarityHint's current text. The submitted value is written back to clarityHint as given, without
 * being parsed.
 */
package app.fullscreen2;

import android.view.View;

import app.ui.dialogs.QuantityInputSheet;

public final class QuantityEditListener implements View.OnClickListener {
    public final SelectionFragment fragment;

    public QuantityEditListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        QuantityInputSheet sheet = QuantityInputSheet.create(fragment.hostActivity);
        sheet.initialText = fragment.clarityHint.getText().toString();
        sheet.listener = new QuantityInputSheet.SubmitListener() {
            @Override
            public final void onSubmit(String value) {
                fragment.clarityHint.setText(value);
            }
        };
        sheet.show();
    }
}
