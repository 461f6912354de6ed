/*
 * Click handler tied to one MaterialEditText in the cart fragment. When UrlBuilder reports the
 * field empty, it sets the missing_survey error on the field and moves focus there. Otherwise it
 * shows the please_fill_all_fields toast.
 */
package app.cart5;

import android.view.View;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.ui.dialogs.ToastHelper;
import urls.UrlBuilder;

public final class FieldValidationClickListener implements View.OnClickListener {
    public final MaterialEditText field;
    public final CartShortlistFragment fragment;

    public FieldValidationClickListener(CartShortlistFragment host, MaterialEditText field) {
        this.fragment = host;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        MaterialEditText est = this.field;
        boolean isEmpty = UrlBuilder.isEmpty(est);
        CartShortlistFragment fragment = this.fragment;
        if (isEmpty) {
            String errorMsg = fragment.getString(R.string.missing_survey);
            est.setError(errorMsg);
            est.requestFocus();
            // Returning here keeps the toast from also appearing in the empty case.
            return;
        }
        String message = fragment.getString(R.string.please_fill_all_fields);
        ToastHelper.show(fragment.getActivity(), 0, message);
    }
}
