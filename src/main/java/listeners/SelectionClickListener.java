/*
 * Dispatches taps by an int kind, with target and argument cast per branch, so each creator must
 * pair a kind with the types its branch expects. Kinds 0 and 5 and the default branch act on the
 * tapped list row, and kind 1 hands a row position to a callback. Kind 2 sends a "Yes" reply for a
 * home-screen popup and closes its dialog, 3 dials a number and 4 opens a date picker. Kind 6
 * starts completing all video calls and observes the result.
 */
package listeners;

import app.util3.ViewUtils;

import app.popup.ui.HomeScreenPopup;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.i_2;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.DateSetListener;
import app.recycler.KamOrderAdapter;
import app.videocall2.CompleteAllVideoCallAction;
import app.videocall2.VideoCallResultHandler;
import app.videocall2.VideoCallViewModel;

import app.catalogue.mode.CatalogueMode2;
import catalogue.adapters.CatalogueAdapter;
import app.catalogue.data.CatalogueItem;

import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListHolder;
import com.evravan.jewelflowpro.feature_catalogue.ui.CategoryListingActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_store.StoreListing;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.util3.AppSession;
import app.util3.ContactActions;

/** Shared click listener; {@code kind} selects which handler runs. */
public final class SelectionClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object argument;

   public SelectionClickListener(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.kind) {
         case 0: {
            RadioOptionAdapter adapter = (RadioOptionAdapter) this.argument;
            RecyclerView.ViewHolder holder = (RadioOptionAdapter.RadioOptionViewHolder) this.target;
            int pos = holder.getBindingAdapterPosition();
            // A row that is no longer bound reports -1 and the tap is dropped.
            if (pos != -1) {
               Object option = ((List) adapter.optionList).get(pos);
               adapter.selectionListener.invoke((app.menu.MenuOption) option);
            }
            return;
         }
         case 1: {
            kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.argument;
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.target;
            int pos = holder.getBindingAdapterPosition();
            if (pos != -1) {
               // This callback receives the row position itself, not the item, so the caller
               // resolves the item.
               callback.invoke(pos);
            }
            return;
         }
         case 2: {
            HomeScreenPopup popup = (HomeScreenPopup) this.target;
            HomeScreenPopup.sendRsvpAction(popup.activity, popup.popupData, "Yes");
            ((AlertDialog) this.argument).dismiss();
            return;
         }
         case 3: {
            String phone = (String) this.target;
            // A null number makes the tap do nothing instead of starting a dial.
            if (phone != null) {
               ContactActions.dial((StoreListing) this.argument, phone);
            }
            return;
         }
         case 4: {
            Calendar calendar = Calendar.getInstance();
            TextView dateView = (TextView) this.target;
            // The picker starts at the date in the text view when it parses, otherwise today. 1, 2
            // and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
            Date date = i_2.parseDate(dateView.getText().toString());
            if (date != null) {
               calendar.setTime(date);
            }
            CreateKamMultiOrderActivity activity = (CreateKamMultiOrderActivity) this.argument;
            if (calendar == null) {
               calendar = Calendar.getInstance();
            }
            DateSetListener listener = new DateSetListener(dateView, 0);
            DatePickerDialog dialog = new DatePickerDialog(activity, listener, calendar.get(1), calendar.get(2),
                    calendar.get(5));
            // The same starting moment becomes the minimum, so the user cannot pick a day before
            // the shown date, or before today when the text does not parse.
            dialog.getDatePicker().setMinDate(calendar.getTime().getTime());
            dialog.show();
            return;
         }
         case 5: {
            KamOrderAdapter adapter = (KamOrderAdapter) this.target;
            int pos = ((KamOrderAdapter.KamOrderViewHolder) this.argument).getAbsoluteAdapterPosition();
            // Uses the absolute position; a stale row yields NO_POSITION and is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
            Object order = adapter.orders.get(pos);
            adapter.onOrderClick.invoke((kam.KamOrderItem) order);
            return;
         }
         case 6: {
            VideoCallingList screen = (VideoCallingList) this.target;
            // Progress is shown before the completion request starts. The screen is passed as
            // lifecycle owner, so the observer stops receiving results once the screen is
            // destroyed.
            ViewUtils.setProgressVisible(screen, true);
            VideoCallViewModel viewModel = screen.getViewModel();
            androidx.lifecycle.LiveData result = new CompleteAllVideoCallAction(viewModel).getLiveData();
            VideoCallResultHandler handler = new VideoCallResultHandler(screen, 1);
            result.observe(screen, new VideoCallingList.LambdaObserver(handler));
            ((AlertDialog) this.argument).dismiss();
            return;
         }
         default: {
            // productCount is compared as a string, so only exactly "0" skips the settings lookup;
            // null or "00" would consult the per-mode setting.
            boolean pushToMatrix = true;
            CatalogueAdapter adapter = (CatalogueAdapter) this.target;
            CatalogueListHolder listener = adapter.listener;
            // Taps are ignored while the adapter has no listener, since the navigation needs its
            // activity.
            if (listener != null) {
               int pos = ((CatalogueAdapter.CatalogueViewHolder) this.argument).getAbsoluteAdapterPosition();
               if (pos == RecyclerView.NO_POSITION) return;
               CatalogueItem item = adapter.items.get(pos);
               boolean noChildren = Objects.equals(item.productCount, "0");
               CatalogueListActivity activity = listener.activity;
               // Items without children always open the matrix; others follow the per-mode setting
               if (!noChildren) {
                  CatalogueMode2 mode = activity.mode;
                  switch (mode) {
                     case NEW_ARRIVAL:
                        // A missing setting yields null and equalsIgnoreCase returns false, so any
                        // value other than "Matrix" (case ignored) sends the item to the category
                        // listing.
                        pushToMatrix = "Matrix".equalsIgnoreCase(AppSession.getInstance().settings.get("new_arrival_push_to"));
                        break;
                     case BEST_SELLER:
                        pushToMatrix = "Matrix".equalsIgnoreCase(AppSession.getInstance().settings.get("best_seller_push_to"));
                        break;
                     default:
                        pushToMatrix = "Matrix".equalsIgnoreCase(AppSession.getInstance().settings.get("my_catalogue_push_to"));
                        break;
                  }
               }
               if (pushToMatrix) {
                  CatalogueListActivity.openCatalogueItem(activity, item, false);
               } else {
                  CatalogueMode2 mode = activity.mode;
                  String code = item.catalogueType;
                  String childCount = item.productCount;
                  // The category listing receives the item's id, name, type code and product
                  // count, plus the screen's current mode.
                  CategoryListingActivity.Navigator.open(activity, item.id, item.name, code, childCount, false, null, mode);
               }
            }
            return;
         }
      }
   }
}
