/*
 * Handles clicks whose target, arg and list are cast differently in each of four modes. Mode 0
 * disables the page dialog's button, clears the external cache directory and starts bulk image
 * generation for the first page of triples. Mode 1 lowers the quantity field of a matrix product
 * row by one. Mode 2 shows progress, cancels a video call by id through the view model and closes
 * its dialog. Any other mode reads the tag on a catalogue card's third image: "more_option" opens
 * a duplicate/delete bottom sheet, while "delete" and "duplicate" open the matching dialog on the
 * catalogue activity.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import catalogue.adapters.CatalogueAdapter;
import app.dispatch.ActivityCallback;
import app.catalogue.data.CatalogueItem;
import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import kotlin.text.StringsKt;
import app.videocall2.CancelVideoCallAction;
import app.videocall2.VideoCallViewModel;
import app.util3.ViewUtils;

import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListHolder;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;

import java.io.File;
import java.util.ArrayList;

import ui.binding.CardItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object arg;
    /**
     * These three Object fields are cast per mode when clicked, so passing the wrong types for a
     * mode fails with ClassCastException only at click time.
     */
    public final Object list;


    public MultiActionClickListener(Object target, Object arg, Object list, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Object list = this.list;
        Object bVar = this.arg;
        Object button = this.target;
        switch (this.mode) {
            case 0:
                int i = KamOrderListing.DEFAULT_VALUE;
                // The button is disabled first so further taps cannot start a second generation.
                ViewUtils.setButtonEnabled((Button) button, false);
                KamOrderListing kamOrderListing2 = (KamOrderListing) bVar;
                File cacheFile = kamOrderListing2.getExternalCacheDir();
                if (cacheFile != null) {
                    // deleteRecursively removes the cache directory together with its contents
                    // before new images are written.
                    kotlin.io.FilesKt.deleteRecursively(cacheFile);
                }
                // The batch index restarts at 0 and isDownloading is set before generation.
                // OrderDialogDismissListener clears isDownloading when the dialog closes.
                kamOrderListing2.currentBatchIndex = 0;
                kamOrderListing2.isDownloading = true;
                // Only the first batch is passed, indices 0 up to min(size, ordersPerPage). For
                // example, 5 triples at 2 per page sends indices 0 and 1. subList is a view over
                // the same list.
                kamOrderListing2.generateOrderImageInBulk(((ArrayList) list).subList(0, Math.min(((ArrayList) list).size(), kamOrderListing2.ordersPerPage)));

                return;
            case 1:
                ui.binding.ItemQuantityBinding cVar = (ui.binding.ItemQuantityBinding) bVar;
                int bindingAdapterPosition = ((app.matrix2.MatrixAdapter.ProductViewHolder) button).getBindingAdapterPosition();
                // While a row is being re-laid out it has no adapter position, and the click is
                // ignored.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return;
                // minOrderQuantity is parsed outside the try, so it must be an integer string. It
                // is used only when the field's own text cannot be parsed: a field of "3" becomes
                // "2", while "abc" with a minimum of "1" becomes "1".
                String str = ((app.catalogue.model.CatalogueItem) ((ArrayList) list).get(bindingAdapterPosition)).minOrderQuantity;
                int parseInt = Integer.parseInt(str);
                try {
                    parseInt = Integer.parseInt(cVar.txtQuantity.getText().toString()) - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cVar.txtQuantity.setText(String.valueOf(parseInt));
                return;
            case 2:
                AlertDialog alertDialog = (AlertDialog) list;
                String str2 = (String) bVar;
                int i2 = VideoCallingList.INITIAL_STATE;
                VideoCallingList videoCallingList = (VideoCallingList) button;
                videoCallingList.getClass();
                ViewUtils.showProgress(videoCallingList, true);
                VideoCallViewModel videoCallViewModel = videoCallingList.getViewModel();
                // The cancel result is observed with the activity as lifecycle owner and delivered
                // to ActivityCallback in mode 16.
                new CancelVideoCallAction(videoCallViewModel, str2).getLiveData().observe(videoCallingList, new VideoCallingList.LambdaObserver(new ActivityCallback(videoCallingList, 16)));
                // The dialog closes at once, while the progress shown above remains until the
                // callback runs.
                alertDialog.dismiss();
                return;
            default:
                CatalogueAdapter catalogueAdapter = (CatalogueAdapter) button;
                CatalogueListHolder catalogueListHolder = catalogueAdapter.listener;
                if (catalogueListHolder != null) {
                    // Without a listener nothing happens, and a holder with no position is ignored
                    // like in mode 1.
                    if (((CatalogueAdapter.CatalogueViewHolder) list).getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    CardItemBinding cardItemBinding = (CardItemBinding) bVar;
                    // Tags are compared case-insensitively; a tag other than the three handled
                    // values does nothing.
                    if (StringsKt.equals(cardItemBinding.imageThird.getTag().toString(), "more_option", true)) {
                        CatalogueItem item = (CatalogueItem) catalogueAdapter.items.get(((CatalogueAdapter.CatalogueViewHolder) list).getAbsoluteAdapterPosition());
                        catalogueListHolder.getClass();
                        // The bottom sheet is built only from option keys and the code 2217, so
                        // the item it applies to is left on the activity as catalogueToOpen.
                        catalogueListHolder.activity.catalogueToOpen = item;
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(new MenuOption("duplicate", "Duplicate", 0));
                        arrayList.add(new MenuOption("delete", "Delete", -65536));

                        MenuBottomSheet.Builder.build("Select Option", arrayList, 2217)
                                .show(catalogueListHolder.activity.getSupportFragmentManager(), "catalogueActionBS");
                    } else if (StringsKt.equals(cardItemBinding.imageThird.getTag().toString(), "delete", true)) {
                        CatalogueItem item2 = (CatalogueItem) catalogueAdapter.items.get(((CatalogueAdapter.CatalogueViewHolder) list).getAbsoluteAdapterPosition());
                        catalogueListHolder.getClass();
                        int i3 = CatalogueListActivity.pageSize;
                        CatalogueListActivity activity = catalogueListHolder.activity;
                        activity.showDeleteDialog(item2);
                    } else if (StringsKt.equals(cardItemBinding.imageThird.getTag().toString(), "duplicate", true)) {
                        CatalogueItem item3 = (CatalogueItem) catalogueAdapter.items.get(((CatalogueAdapter.CatalogueViewHolder) list).getAbsoluteAdapterPosition());
                        catalogueListHolder.getClass();
                        int i3 = CatalogueListActivity.pageSize;
                        CatalogueListActivity activity = catalogueListHolder.activity;
                        activity.showDuplicateDialog(item3);
                    }
                }
                return;
        }
    }

    /**
     * Fixes mode 1 and takes its arguments in the order list, holder, binding, unlike the general
     * constructor.
     */
    public MultiActionClickListener(ArrayList list,
                                    app.matrix2.MatrixAdapter.ProductViewHolder target,
                                    ui.binding.ItemQuantityBinding arg) {
        this.mode = 1;
        this.list = list;
        this.target = target;
        this.arg = arg;
    }
}
