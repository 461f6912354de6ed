/*
 * Routes a click to one of ten behaviours picked by the integer kind fixed at construction. Each
 * branch casts target and host to the types that kind expects: list view holders and adapters, a
 * popup and its dialog, a date field and its filter screen, or the catalogue list screen binding.
 * Most list branches read the holder's position at click time and do nothing when it is -1
 * (RecyclerView.NO_POSITION), which happens when the holder is no longer bound. Any kind outside 0
 * to 8 falls to the default branch, which treats target and host as a selected-image holder and
 * its adapter.
 */
package app.catalogue.click;

import kotlin.Pair;

import app.util3.ViewUtils;

import app.catalogue.mode.CatalogueMode2;
import app.share.ShareIconStyle;

import ui.binding.CatalogueListScreenBinding;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.KamOrderAdapter;
import app.recycler.OrderListAdapter;

import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListHolder;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.util3.SessionManager;

import app.catalogue.data.CatalogueItem;

import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import app.popup.ui.HomeScreenPopup;
import app.picker.JewelImageAdapter;
import catalogue.adapters.CatalogueAdapter;
import catalogue.adapters.OptionListAdapter;
import app.picker.adapter.SelectedImageAdapter;
import com.evravan.jewelflowpro.R;

// Shared click listener; kind selects which view registered it and how target and host are used.
public final class CatalogueClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch; if the target and host passed in do not match the types that branch
     * casts to, the first click throws ClassCastException.
     */
    public final int kind;
    /**
     * For kinds 0, 2, 5, 8 and the default, target is the view holder and host the adapter; kinds
     * 4 and 7 swap these roles, with the adapter as target and the holder as host.
     */
    public final Object target;
    public final Object host;

    public CatalogueClickListener(int kind, Object target, Object host) {
        this.kind = kind;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0: {
                // Toggles the selected flag stored alongside the clicked item.
                ImageAdapter adapter = (ImageAdapter) host;
                RecyclerView.ViewHolder holder = (ImageAdapter.ItemHolder) target;
                // Reading the position on click rather than at bind time keeps it correct after
                // rows above are inserted or removed.
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    ArrayList items = adapter.items;
                    Pair item = (Pair) items.get(position);
                    Boolean selected = !(Boolean) item.getSecond();
                    // The kotlin Pair is immutable, so a new Pair replaces the old one; for
                    // example (image, false) at position 3 becomes (image, true), and only row 3
                    // is rebound.
                    items.set(position, new Pair<>(item.getFirst(), selected));
                    adapter.notifyItemChanged(position);
                }
                return;
            }

            case 1: {
                HomeScreenPopup popup = (HomeScreenPopup) target;
                // The "No" response is sent through the popup's own activity and data before the
                // dialog is dismissed.
                HomeScreenPopup.sendRsvpAction(popup.activity, popup.popupData, "No");
                ((AlertDialog) host).dismiss();
                return;
            }

            case 2: {
                // Unlike most branches this uses the absolute adapter position, and passes both
                // the image at that index and the index itself to the listener.
                int pos = ((JewelImageAdapter.ImageViewHolder) target).getAbsoluteAdapterPosition();
                if (pos != -1) {
                    JewelImageAdapter adapter = (JewelImageAdapter) host;
                    adapter.getListener().onRemoveClick(adapter.getImageList().get(pos), pos);
                }
                return;
            }

            case 3: {
                int defaultValue = KamFilterActivity.DEFAULT_VALUE;
                Calendar kal = Calendar.getInstance();
                TextView tv = (TextView) target;
                // An empty or unparsable field gives null, so the calendar keeps the current date
                // and the picker opens on today.
                Date parsed = i_2.parseDate(tv.getText().toString());
                if (parsed != null) kal.setTime(parsed);
                ((KamFilterActivity) host).showDatePicker(tv, kal, false);
                return;
            }

            case 4: {
                KamOrderAdapter adapter = (KamOrderAdapter) target;
                int position = ((KamOrderAdapter.KamOrderViewHolder) host).getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Object order = adapter.orders.get(position);
                // The order object at the clicked row is handed to the adapter's detail callback,
                // and the adapter itself does nothing more.
                adapter.onDetailClick.invoke(order);
                return;
            }

            case 5: {
                // The first click switches the list into selection mode before selecting.
                OrderListAdapter adapter = (OrderListAdapter) host;
                OrderListAdapter.OrderViewHolder holder = (OrderListAdapter.OrderViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    if (!adapter.getSelectionMode()) {
                        // Selection mode is switched on before the callback runs, so the callback
                        // receives true; the full refresh lets every row redraw for selection, not
                        // just the clicked one.
                        adapter.setSelectionMode(true);
                        adapter.getSelectedItems().clear();
                        adapter.getOnSelectionChanged().invoke(adapter.getSelectionMode());
                        adapter.notifyDataSetChanged();
                    }
                    // The toggle runs in both paths, so on the first click the clicked order
                    // becomes the only selected one.
                    holder.toggleOrder(position);
                }
                return;
            }

            case 6: {
                int pageSize = CatalogueListActivity.pageSize;
                CatalogueListScreenBinding binding = (CatalogueListScreenBinding) target;
                // Clearing the field, the stored query and the search icon all happen before
                // resetList is called.
                binding.searchBar.searchField.setText("");

                CatalogueListActivity activity = (CatalogueListActivity) host;
                activity.searchQuery = "";
                ImageView searchClose = binding.searchBar.searchIcon;
                ViewUtils.hide(searchClose);

                activity.resetList();
                return;
            }

            case 7: {
                // Builds the share options allowed by the app settings and shows them in a bottom sheet.
                CatalogueAdapter adapter = (CatalogueAdapter) target;
                CatalogueListHolder listener = adapter.listener;
                // With no listener attached the click does nothing, not even a position lookup.
                if (listener != null) {
                    int position = ((CatalogueAdapter.CatalogueViewHolder) host).getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    CatalogueItem item = adapter.items.get(position);
                    CatalogueListActivity activity = listener.activity;
                    // The clicked item is stored on the activity before the sheet opens, since the
                    // sheet receives only the option list.
                    activity.catalogueToOpen = item;
                    ArrayList<MenuOption> options = new ArrayList<>();
                    CatalogueMode2 mode = activity.mode;
                    CatalogueMode2 quickLinks = CatalogueMode2.QUICK_LINKS;
                    SessionManager.ConfigStore session = SessionManager.ConfigStore;
                    // In QUICK_LINKS mode the email, SMS, push and copy-URL options are never
                    // offered, while share URL, images and PDF are added whatever the settings
                    // say. For example, QUICK_LINKS with every setting "0" yields three options,
                    // while another mode with only the email setting "1" yields just Email.
                    if (mode != quickLinks) {
                        // Each option appears only when its setting string is exactly "1"; options
                        // are added in a fixed order: email, SMS, push, copy URL, share URL, share
                        // images, share PDF.
                        if (SessionManager.ConfigStore.getString(session, "show_email_option_on_app").equals("1")) {
                            options.add(new MenuOption("email", "Email", 0, R.drawable.img_placeholder));
                        }
                        if (SessionManager.ConfigStore.getString(session, "show_sms_option_on_app").equals("1")) {
                            options.add(new MenuOption("sms", "SMS", 0, R.drawable.img_placeholder));
                        }
                        if (SessionManager.ConfigStore.getString(session, "show_push_option_on_app").equals("1")) {
                            options.add(new MenuOption("push", "Push", 0, R.drawable.img_placeholder));
                        }
                        if (SessionManager.ConfigStore.getString(session, "show_copyurl_option_on_app").equals("1")) {
                            options.add(new MenuOption("copy_url", "Copy URL", 0, R.drawable.ic_copy_url));
                        }
                    }
                    if (SessionManager.ConfigStore.getString(session, "show_shareurl_option_on_app").equals("1") || activity.mode == quickLinks) {
                        options.add(new MenuOption("share_url", "Share URL", 0, R.drawable.ic_share_url));
                    }
                    if (SessionManager.ConfigStore.getString(session, "show_shareimages_option_on_app").equals("1") || activity.mode == quickLinks) {
                        options.add(new MenuOption("share_images", "Share Images", 0, R.drawable.ic_share_images));
                    }
                    if (SessionManager.ConfigStore.getString(session, "show_sharepdf_option_on_app").equals("1") || activity.mode == quickLinks) {
                        options.add(new MenuOption("share_pdf", "Share PDF", 0, R.drawable.ic_share_pdf));
                    }
                    // The sheet is shown under the tag "catalogueSendOptionBS", even when the
                    // options list is empty.
                    MenuBottomSheet.Builder.build("SHARE CATALOGUE", options, 2218, ShareIconStyle.BIG_IMAGE_TEXT)
                            .show(activity.getSupportFragmentManager(), "catalogueSendOptionBS");
                }
                return;
            }

            case 8: {
                OptionListAdapter adapter = (OptionListAdapter) host;
                RecyclerView.ViewHolder holder = (OptionListAdapter.OptionViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    // The position is boxed so it can be passed to the adapter's onSelected
                    // callback.
                    Integer clicked = position;
                    adapter.onSelected.invoke(clicked);
                }
                return;
            }

            default: {
                int position = ((SelectedImageAdapter.SelectedViewHolder) target).getBindingAdapterPosition();
                if (position != -1) {
                    SelectedImageAdapter adapter = (SelectedImageAdapter) host;
                    // Clicking the row that is already selected does nothing; otherwise the full
                    // refresh lets both the old and new selected rows redraw before the listener
                    // hears the new position.
                    if (position != adapter.getSelectedPosition()) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        adapter.getListener().invoke(adapter.getSelectedPosition());
                    }
                }
                return;
            }
        }
    }
}
