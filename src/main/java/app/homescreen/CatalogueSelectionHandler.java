/*
 * Kotlin function callback run when a catalogue item is picked on the home screen. It reads the
 * my_catalogue_push_to config value and opens either the matrix screen for that catalogue or its
 * category listing. Both paths pass the item's id, name, type and product count with
 * CatalogueMode2.DEFAULT, and the callback returns Unit as a Kotlin function must.
 */
package app.homescreen;

import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.feature_catalogue.ui.CategoryListingActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.catalogue.data.CatalogueItem;
import app.catalogue.mode.CatalogueMode2;
import app.util3.AppSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CatalogueSelectionHandler implements Function1<Object, Object> {

    public final HomeDataCallback callback;

    public CatalogueSelectionHandler(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o) {
        // The argument must be a CatalogueItem, or the cast throws ClassCastException.
        final CatalogueItem catalogueItem = (CatalogueItem) o;
        final HomeFragment homeFragment = this.callback.fragment;

        // Only "Matrix", compared ignoring case, goes to the matrix screen; every other value
        // takes the category listing branch.
        if (AppSession.getInstance().configValues.get("my_catalogue_push_to").equalsIgnoreCase("Matrix")) {
            // getActivity returns null for a detached fragment, whereas the other branch uses
            // requireActivity, which throws instead.
            final FragmentActivity activity = homeFragment.getActivity();
            String catalogueId = catalogueItem.id;
            CatalogueMode2 catalogueMode2 = CatalogueMode2.DEFAULT;
            int i = MatrixActivity.ZERO_CODE;

            // Here the empty string and false fill launchMyCatalogue's extra parameters, and
            // product count comes before catalogue type, the reverse of the order in the open call
            // below.
            MatrixActivity.MatrixLauncher.launchMyCatalogue(
                    activity,
                    "",
                    catalogueId,
                    catalogueItem.name,
                    catalogueItem.productCount,
                    catalogueItem.catalogueType,
                    false,
                    catalogueMode2
            );
        } else {

            final FragmentActivity requireActivity = homeFragment.requireActivity();
            String catalogueId = catalogueItem.id;
            CatalogueMode2 catalogueMode2 = CatalogueMode2.DEFAULT;
            int i2 = CategoryListingActivity.DEFAULT_INDEX;
            // The flag is true here where the matrix branch passes false, and one argument is
            // null.
            CategoryListingActivity.Navigator.open(
                    requireActivity,
                    catalogueId,
                    catalogueItem.name,
                    catalogueItem.catalogueType,
                    catalogueItem.productCount,
                    true,
                    null,
                    catalogueMode2
            );
            return Unit.INSTANCE;

        }

        return Unit.INSTANCE;
    }
}
