package app.binding;

import android.view.View;

/** Views of one picker folder cell, filled in by the adapter: cover, name and image count. */
public final class CartTotals {
    public View root, thumbnail, folderFragmentTitle, folderFragmentCount;
}
