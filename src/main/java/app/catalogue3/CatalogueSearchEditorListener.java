/*
 * Runs a catalogue search when the keyboard's search action fires in the search field. It trims
 * the typed text and shows the search-bar icon only when the trimmed text is non-empty. It then
 * drops focus from the field, stores the text as the activity's searchQuery and calls resetList,
 * so the list reloads with that query. Any other editor action returns false and is left to the
 * default handling.
 */
package app.catalogue3;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import ui.binding.CatalogueListScreenBinding;
import app.util3.ViewUtils;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogueSearchEditorListener implements TextView.OnEditorActionListener {
    public final CatalogueListActivity activity;
    public final CatalogueListScreenBinding binding;

    public CatalogueSearchEditorListener(CatalogueListScreenBinding binding, CatalogueListActivity catalogueListActivity) {
        this.binding = binding;
        this.activity = catalogueListActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = CatalogueListActivity.pageSize;
        boolean z = false;
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (i != 3) {
            return false;
        }
        CatalogueListScreenBinding catalogueListScreenBinding = this.binding;
        // Trimming makes input of only spaces count as empty. For example, "  ring " is stored as
        // "ring", while "   " is stored as "" and hides the icon.
        String obj = kotlin.text.StringsKt.trim((CharSequence) catalogueListScreenBinding.searchBar.searchField.getText().toString()).toString();
        ImageView imageView = catalogueListScreenBinding.searchBar.searchIcon;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivSearchClose");
        if (obj.length() > 0) {
            z = true;
        }
        ViewUtils.setVisible(imageView, z);
        catalogueListScreenBinding.searchBar.searchField.clearFocus();
        CatalogueListActivity catalogueListActivity = this.activity;
        catalogueListActivity.searchQuery = obj;
        catalogueListActivity.resetList();
        // Returning true consumes the action, so its default keyboard handling does not also run.
        return true;
    }
}
