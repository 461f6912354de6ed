/*
 * Provides two no-argument callbacks for the KAM order listing, chosen by the action code. Action
 * 0 steps back one page and reloads orders. Any other value gathers the orders selected in the
 * listing. If there are any, it opens a remark dialog that cannot be cancelled, and the dialog's
 * close icon and buttons are wired to listeners that receive that dialog.
 */
package app.handlers;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.picker.selection.SelectionAdapter;
import theme.ThemeColors;
import app.util.MappingLambda;
import app.util3.ViewUtils;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OrderSelectionAction implements Function0 {

    public final int action;
    public final KamOrderListing listing;

    public OrderSelectionAction(KamOrderListing kamOrderListing, int i) {
        this.action = i;
        this.listing = kamOrderListing;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                KamOrderListing kamOrderListing = this.listing;
                int i = kamOrderListing.getCurrentPage();
                // Page 0 is the first page, so nothing happens there. The page is updated before
                // pagination and fetch run so both see the new value.
                if (i > 0) {
                    kamOrderListing.setCurrentPage(i - 1);
                    kamOrderListing.updatePagination();
                    kamOrderListing.fetchOrders(true);
                }
                return Unit.INSTANCE;
            default:
                KamOrderListing kamOrderListing2 = this.listing;
                SelectionAdapter selectionAdapter = kamOrderListing2.getSelectionState();
                Object list;
                // A missing adapter or a null selection counts as an empty list, which leads to
                // the "select at least one order" message.
                if (selectionAdapter == null || (list = selectionAdapter.getSelectedItems()) == null) {
                    list = java.util.Collections.emptyList();
                }
                if (!((Collection) list).isEmpty()) {
                    // Selected items are mapped by MappingLambda(3) and joined with commas. A
                    // limit of -1 means no truncation, so the "..." marker never appears.
                    String joinToString = kotlin.collections.CollectionsKt.joinToString((Iterable) list, ",", "", "", -1, "...", new MappingLambda(3));
                    View inflate = kamOrderListing2.getLayoutInflater().inflate(com.evravan.jewelflowpro.R.layout.dialog_remark, null, false);
                    AlertDialog.Builder view = new AlertDialog.Builder(kamOrderListing2).setView(inflate);
                    view.setCancelable(false);
                    view.create();
                    // The dialog returned by show() is the one handed to every listener below.
                    final AlertDialog dialogShow = view.show();
                    if (ViewUtils.instance == null) {
                        ViewUtils.instance = new ViewUtils();
                    }
                    // On tablets the window width is set to 500 converted by dimenToPixels, with
                    // height -2 (WRAP_CONTENT); other devices keep the default size.
                    if (ViewUtils.isTabletCheck(kamOrderListing2)) {
                        Window window = dialogShow.getWindow();
                        if (window != null) {
                            if (ViewUtils.instance == null) {
                                ViewUtils.instance = new ViewUtils();
                            }
                            window.setLayout(ViewUtils.dimenToPixels(kamOrderListing2, 500), -2);
                        }
                    }
                    TextView textView = (TextView) inflate.findViewById(com.evravan.jewelflowpro.R.id.title);
                    ImageView imageView = (ImageView) inflate.findViewById(com.evravan.jewelflowpro.R.id.dialog_close);
                    final Button button = (Button) inflate.findViewById(com.evravan.jewelflowpro.R.id.btn_dialogbacktitle_accept);
                    final Button button2 = (Button) inflate.findViewById(com.evravan.jewelflowpro.R.id.btn_dialogbacktitle_cancel);
                    final EditText editText = (EditText) inflate.findViewById(com.evravan.jewelflowpro.R.id.remark_edit_text);
                    // The title and close icon take the navigation-bar colours from the theme.
                    // SRC_IN tints the icon's shape with the foreground colour.
                    textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                    textView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    imageView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    imageView.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
                    imageView.setOnClickListener(new MultiDialogDismissListener(dialogShow, 0));
                    button.setOnClickListener(new DialogDismissListener(dialogShow, 0));
                    // The decline listener receives the remark field itself rather than its
                    // current text, together with the listing, the joined selection and the
                    // dialog.
                    button2.setOnClickListener(new DeclineOrderClickListener(editText, kamOrderListing2, joinToString, dialogShow));
                } else {
                    ViewUtils.showMessage(kamOrderListing2, 1, "Please select at least one order");
                }
                return Unit.INSTANCE;
        }
    }
}
