/*
 * Supplies KamOrderListing with one of three actions, chosen by mode. Mode 0 shows a
 * PageNumberPickerFragment seeded with the listing's page count and current page. Mode 1 returns a
 * new ApiConfig for the listing. Any other mode expands the selected orders into one (url, file
 * name, formatted order) triple per image and keeps them in pendingImages. It then shows a dialog
 * with the image count and the resulting pages. Its button starts bulk image generation through
 * MultiActionClickListener mode 0, and closing the dialog clears download state through
 * OrderDialogDismissListener.
 */
package app.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import catalogue.adapters.OptionListAdapter;
import api.ApiConfig;
import app.dispatch2.ViewClickHandler;
import app.listeners.PageSelectionListener;
import dialogs.PageNumberPickerFragment;
import app.recycler.OrderListAdapter;
import theme.ThemeColors;
import urls.UrlBuilder;
import params.ParamsBuilder;
import app.util3.AppHelpers;
import app.util3.ViewUtils;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipDetailsParcel;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class KamOrderListingCallback implements Function0<Object> {

    public final int mode;
    public final KamOrderListing listing;


    public KamOrderListingCallback(KamOrderListing listing, int mode) {
        this.mode = mode;
        this.listing = listing;
    }

    @Override
    public final Object invoke() {
        KamOrderListing l = this.listing;
        switch (this.mode) {
            case 0:
                int state = KamOrderListing.DEFAULT_VALUE;
                FragmentManager fragmentManager = l.getSupportFragmentManager();
                FragmentTransaction t = ParamsBuilder.beginTransaction(fragmentManager, fragmentManager);
                new PageNumberPickerFragment();
                PageNumberPickerFragment pageNumberPickerFragment2 = new PageNumberPickerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("com.evravan.jewelflowpro.feature_matrix.total", l.getPageCount());
                bundle.putInt("com.evravan.jewelflowpro.feature_matrix.current", l.getCurrentPage());
                pageNumberPickerFragment2.setArguments(bundle);
                pageNumberPickerFragment2.show(t, "PageNo");
                // The listener is assigned right after show(t, "PageNo"), which only commits the
                // transaction, so it is in place before the user can pick a page.
                pageNumberPickerFragment2.listener = new PageSelectionListener(4, l, pageNumberPickerFragment2);
                return Unit.INSTANCE;
            case 1:
                int state2 = KamOrderListing.DEFAULT_VALUE;
                return new ApiConfig(l);
            default:
                OrderListAdapter selectionState = l.getSelectionState();
                List<SlipDetailsParcel> list;
                // A missing adapter or a null selection falls back to an empty list, which leads
                // to the "Please select at least one order" message.
                if (selectionState == null || (list = selectionState.getSelectedItems()) == null) {
                    list = CollectionsKt.emptyList();
                }
                if (!list.isEmpty()) {
                    ArrayList<Triple<String, String, String>> images = new ArrayList<>();
                    for (SlipDetailsParcel order : list) {
                        // Each order adds one triple per entry in names, so images counts pictures
                        // rather than orders. For example, two orders with 3 and 2 names give 5
                        // triples.
                        for (String image2 : order.names) {
                            // AppHelpers.instance is created on first use before its helpers are
                            // called, and the same check is repeated below.
                            if (AppHelpers.instance == null) {
                                AppHelpers.instance = new AppHelpers();
                            }

                            String url = UrlBuilder.join(AppHelpers.getOrderImageUrl(order.imagePath), image2);
                            // Putting a random UUID after the order number keeps the file names of
                            // several images from the same order distinct.
                            String string = "kam_order_" + order.orderNo + "_" + UUID.randomUUID() + ".jpeg";
                            if (AppHelpers.instance == null) {
                                AppHelpers.instance = new AppHelpers();
                            }

                            Triple<String, String, String> lVar = new Triple<>(url, string, AppHelpers.formatOrder(order));
                            images.add(lVar);

                        }
                    }
                    // The listing keeps the same list object that the dialog button's listener
                    // receives below.
                    l.pendingImages = images;

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(l);
                    View dialogView = l.getLayoutInflater().inflate(R.layout.dialog_order_image_pages, null);

                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setView(dialogView);

                    TextView textview_title = dialogView.findViewById(R.id.perNo);
                    textview_title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                    textview_title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    RelativeLayout constraintLayout = dialogView.findViewById(R.id.dialog_title_row);
                    constraintLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                    ImageView imageView = dialogView.findViewById(R.id.buy_transaction_modal_close_control);
                    imageView.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
                    View separaterView = dialogView.findViewById(R.id.separator);
                    separaterView.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
                    TextView textViewTotalOrder = dialogView.findViewById(R.id.txtTotalOrder);
                    TextView textViewMaxOrderPage = dialogView.findViewById(R.id.txtMaxOrderPage);

                    // The number shown is images.size(), the count of image triples built above.
                    String totalOrder = l.getString(R.string.selected_orders) + " " + images.size();
                    textViewTotalOrder.setText(totalOrder);

                    String maxPage = l.getString(R.string.num_orders_per_page) + " " + l.ordersPerPage;
                    textViewMaxOrderPage.setText(maxPage);

                    RecyclerView rv = dialogView.findViewById(R.id.per_no_rv);
                    rv.setHasFixedSize(true);
                    rv.setLayoutManager(new LinearLayoutManager(l));

                    l.pageDialog = dialogBuilder.create();

                    int i;
                    ArrayList arrayList4 = new ArrayList();
                    // The page count is the image count divided by ordersPerPage, rounded up. For
                    // example, 5 images at 2 per page gives ceil(2.5) = 3, so the dialog lists
                    // "Page No. 1" to "Page No. 3".
                    l.totalPages = (int) Math.ceil(((float) images.size()) / l.ordersPerPage);
                    for (i = 1; i <= l.totalPages; i++) {
                        arrayList4.add("Page No. " + i);
                    }

                    l.pageAdapter = new OptionListAdapter(arrayList4);

                    rv.setAdapter(l.pageAdapter);
                    Button btnData = dialogView.findViewById(R.id.markSeen);
                    btnData.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                    btnData.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

                    // For mode 0, MultiActionClickListener takes the button as target, the listing
                    // as arg and the triples as list.
                    btnData.setOnClickListener(new MultiActionClickListener(btnData, l, images, 0));
                    // The close icon is handled by ViewClickHandler in mode 8.
                    imageView.setOnClickListener(new ViewClickHandler(l, 8));

                    Dialog dialog = l.pageDialog;
                    if (dialog != null) {
                        dialog.show();
                    }

                    Dialog dialog1 = l.pageDialog;
                    if (dialog1 != null) {
                        // The dismiss listener resets isDownloading and pageDialog on the listing
                        // whenever this dialog closes.
                        dialog1.setOnDismissListener(new OrderDialogDismissListener(l));
                    }
                } else {
                    ViewUtils.showMessage(l, 1, "Please select at least one order");
                }
                return Unit.INSTANCE;
        }
    }
}
