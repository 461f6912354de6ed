/*
 * Opens the option sheet for one generic attribute when its field is tapped. It passes the
 * attribute's key, options and current index, and hands over the tapped view as a TextView.
 */
package app.fullscreen2;

import android.view.View;
import android.widget.TextView;

import app.catalogue.model.CatalogueItem;

public final class AttributeOpenListener implements View.OnClickListener {
    public final SelectionFragment fragment;
    public final CatalogueItem.OptionList attribute;

    public AttributeOpenListener(SelectionFragment fragment, CatalogueItem.OptionList attribute) {
        this.fragment = fragment;
        this.attribute = attribute;
    }

    @Override
    public final void onClick(View v) {
        // The cast needs this listener to be attached to a TextView; any other view type throws
        // ClassCastException.
        fragment.showOptionSheet(
                attribute.attributeKey,
                attribute.options,
                attribute.selectedIndex,
                (TextView) v,
                attribute
        );
    }
}
