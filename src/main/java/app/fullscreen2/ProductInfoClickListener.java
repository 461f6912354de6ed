/*
 * Opens the diamond info bottom sheet for the item being viewed. colorIndex 0 selects the main
 * product, and any other value n selects subproducts[n - 1]; for example, colorIndex 2 selects the
 * second subproduct.
 */
package app.fullscreen2;

import android.os.Bundle;
import android.view.View;

import app.catalogue.model.CatalogueItem;
import app.compat2.DiamondInfoSheet;

public final class ProductInfoClickListener implements View.OnClickListener {
    public final SelectionFragment fragment;

    public ProductInfoClickListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CatalogueItem target;
        if (fragment.colorIndex == 0) {
            target = fragment.product;
        } else {
            target = fragment.product.subproducts.get(fragment.colorIndex - 1);
        }
        // Throws NullPointerException if the selected entry is null, before any sheet is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(target, "products");
        DiamondInfoSheet sheet = new DiamondInfoSheet();
        Bundle args = new Bundle();
        args.putParcelable("product", target);
        sheet.setArguments(args);
        sheet.show(fragment.getChildFragmentManager(), "materialBottomSheet");
    }
}
