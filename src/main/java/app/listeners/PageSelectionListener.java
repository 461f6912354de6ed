package app.listeners;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import dialogs.PageNumberPickerFragment;

/**
 * The page picker's answer: type picks the screen that target is, and the picker closes once the
 * page is taken.
 */
public final class PageSelectionListener implements PageNumberPickerFragment.SelectionListener {
    public final int type;
    public final Object target;
    public final PageNumberPickerFragment picker;

    public PageSelectionListener(int type, Object target, PageNumberPickerFragment picker) {
        this.type = type;
        this.target = target;
        this.picker = picker;
    }

    @Override
    public void onValueSelected(int value) {
        switch (type) {
            // Order pages are shown counting down ("Page total - current"), so page value is
            // index total - value.
            case 4: {
                KamOrderListing listing = (KamOrderListing) target;
                listing.setCurrentPage(listing.getPageCount() - value);
                listing.fetchOrders(true);
                break;
            }
            // The matrix grid's pages count up from 1; currentPage is zero-based.
            case 6: {
                MatrixActivity activity = (MatrixActivity) target;
                activity.currentPage = value - 1;
                activity.updatePageIndicator();
                activity.getMatrixFragment().refreshPage(activity.currentPage);
                break;
            }
        }
        picker.dismiss();
    }
}
