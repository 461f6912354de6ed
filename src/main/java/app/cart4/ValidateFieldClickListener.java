/*
 * Checks one text field on click. An empty field gets an inline missing_survey error and takes
 * focus, while a non-empty field only shows a toast asking to fill all fields.
 */
package app.cart4;

import android.view.View;

import urls.UrlBuilder;
import app.ui.dialogs.ToastHelper;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.evravan.jewelflowpro.R;

public final class ValidateFieldClickListener implements View.OnClickListener {

    public final CartShortlistFragment fragment;
    public final MaterialEditText editText;

    public ValidateFieldClickListener(CartShortlistFragment shortlistFragment, MaterialEditText materialEditText) {
        fragment = shortlistFragment;
        editText = materialEditText;
    }

    @Override
    public final void onClick(View view) {
        // UrlBuilder.isEmpty decides emptiness from the field itself, and neither branch sends
        // anything.
        if (UrlBuilder.isEmpty(this.editText)) {
            this.editText.setError(this.fragment.getString(R.string.missing_survey));
            this.editText.requestFocus();
        } else {
            ToastHelper.show(this.fragment.getActivity(), 0, this.fragment.getString(R.string.please_fill_all_fields));
        }
    }
}
