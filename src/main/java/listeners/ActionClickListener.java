/*
 * Serves one listener class across several unrelated screens. The constructor stores an int kind
 * and two untyped references, and onClick switches on kind and casts target and argument to the
 * types that branch expects. Kinds 0 and 4 and the default branch look up the tapped row by
 * binding adapter position and pass its item to the adapter's callback. Kind 1 switches the
 * scanner's segment to inventory, 2 opens an item picker preloaded with current selections, 3
 * validates and submits an order form after uploading chosen images, and 5 opens a quantity sheet.
 * The creator must pair each kind with matching target and argument types, or the cast throws
 * ClassCastException at click time.
 */
package listeners;

import app.actions2.AwsS3Uploader;
import app.actions2.AwsS3Config;
import app.dispatch.MultiCallback;
import app.dispatch2.DispatchListener;
import app.matrix2.MatrixAdapter;
import app.order.form.KamOrderFragment;
import app.order.form.OrderSubmitCallback;
import app.ui.dialogs.LoaderDialog;
import app.ui.dialogs.QuantityInputSheet;

import ui.binding.FragmentKamOrderBinding;
import ui.binding.ItemQuantityBinding;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import catalogue.adapters.PdfCatalogueAdapter;

import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.MultiSelectField;
import databinding.ActivityPosScannerBinding;
import prefs.AppPreferences;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;

import app.util3.ViewUtils;
import helpers.StorageHelper;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColors;

import updates.UpdateListAdapter;

import common.BatchItemCallback;
import model.UploadItem;
import com.evravan.jewelflowpro.R;

/** Shared click listener; {@code kind} selects which handler runs. */
public final class ActionClickListener implements View.OnClickListener {
   /**
    * Any value other than 0 to 5 falls to the default branch, which expects the PDF list adapter
    * and holder.
    */
   public final int kind;
   public final Object target;
   public final Object argument;

   public ActionClickListener(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0: {
            ImageOptionAdapter adapter = (ImageOptionAdapter) this.argument;
            RecyclerView.ViewHolder holder = (ImageOptionAdapter.ImageOptionViewHolder) this.target;
            // -1 is NO_POSITION, returned when the row is no longer bound, e.g. during a removal
            // animation; the tap is then dropped instead of indexing the list.
            int pos = holder.getBindingAdapterPosition();
            if (pos != -1) {
               Object item = ((List) adapter.optionList).get(pos);
               adapter.selectionListener.invoke((app.menu.MenuOption) item);
            }
            return;
         }
         case 1: {
            ActivityPosScannerBinding binding = (ActivityPosScannerBinding) this.target;
            // Marks the inventory tab active with the active foreground and a rounded background
            // built by the activity. The design tab loses its background and gets the inactive
            // foreground.
            binding.getTabInventory().setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
            int activeBackground = ThemeColors.getColor("menu_segment_active_bg");
            PosScannerActivity activity = (PosScannerActivity) this.argument;
            GradientDrawable drawable = activity.createRoundedBackground(activeBackground);
            binding.getTabInventory().setBackground(drawable);
            Button otherButton = binding.getTabDesign();
            // Clearing the drawable and then setting color 0 leaves the design tab fully
            // transparent.
            otherButton.setBackground(null);
            otherButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
            otherButton.setBackgroundColor(0);
            // The master is set on the activity and then read back, so the saved "intDesScanProd"
            // preference holds the value the activity actually keeps, here inventory_master.
            activity.setWhichMaster("inventory_master");
            AppPreferences prefs = activity.getPreferences();
            String source = activity.getWhichMaster();
            prefs.putString("intDesScanProd", source);
            return;
         }
         case 2: {
            KamFilterActivity activity = (KamFilterActivity) this.target;
            Intent intent = new Intent(activity, ItemSelectActivity.class);
            FormField field = (FormField) this.argument;
            intent.putExtra("title", field.title);
            intent.putExtra("short_code", field.shortCode);
            intent.putExtra("control_type", field.controlType);
            ArrayList<NamedItem> selected = new ArrayList<>();
            // Current selections are keyed by the field's short code. When present, ids and
            // display names are paired by index, so displayNameList must be at least as long as
            // idList: ids [a, b] with names [Ring, Chain] give (Ring, a) and (Chain, b).
            MultiSelectField options = activity.getMultiSelectViews().get(field.shortCode);
            if (options != null) {
               int index = 0;
               for (Object value : options.idList) {
                  String id = (String) value;
                  String label = options.displayNameList.get(index);
                  selected.add(new NamedItem(label, id));
                  index++;
               }
            }
            intent.putParcelableArrayListExtra("selectedItem", selected);
            // Started through the activity's result launcher, so the picked items come back to the
            // filter screen rather than being read here.
            activity.getActivityLauncher().launch(intent);
            return;
         }
         case 3: {
            // The static helper is used only after its singleton exists, so the instance is
            // created lazily on first use.
            if (ViewUtils.instance == null) {
               ViewUtils.instance = new ViewUtils();
            }
            FragmentKamOrderBinding binding = (FragmentKamOrderBinding) this.target;
            // The apply button is disabled first to block repeated taps. It is re-enabled only
            // when validation fails; the success paths hand control to the add, upload or submit
            // steps.
            ViewUtils.setButtonEnabled(binding.btnApplyBsCatalogue, false);
            KamOrderFragment fragment = (KamOrderFragment) this.argument;
            if (fragment.validateFields(fragment.getFormFields())) {
               // A multi-item order's form adds its item and hands the items back to the order screen.
               if (!fragment.getCanAddMoreItems()) {
                  fragment.addItem(fragment.getCategory(), true);
               } else if (!fragment.selectedImages.isEmpty()) {
                  ArrayList<UploadItem> uploads = new ArrayList<>();
                  StringBuilder names = new StringBuilder();
                  ArrayList<ImageItem> images = fragment.selectedImages;
                  int size = images.size();
                  int index = 0;
                  // Each selected image gets a freshly generated name, appended to names with a
                  // trailing "@@", so two images give "n1@@n2@@". The same name and the storage
                  // folder go into that image's upload entry.
                  while (index < size) {
                     ImageItem image = images.get(index);
                     index++;
                     String name = KamOrderFragment.buildImageName();
                     names.append(name);
                     // Image names are joined with "@@" for the order request
                     names.append("@@");
                     Uri uri = image.getLocalImageUri();
                     if (StorageHelper.instance == null) {
                        StorageHelper.instance = new StorageHelper();
                     }
                     String folder = StorageHelper.getFolderName();
                     uploads.add(new UploadItem(uri, name, folder));
                  }
                  // The loader is shown before any upload starts, while the fragment is still
                  // attached, since requireActivity throws otherwise.
                  LoaderDialog.getInstance().showLoadingWithMessage(fragment.requireActivity(), fragment.getString(R.string.uplodaing_image));
                  // One callback is shared by every upload and receives the joined names builder.
                  OrderSubmitCallback callback = new OrderSubmitCallback(fragment, names);
                  if (!uploads.isEmpty()) {
                     // Repeat orders hand the whole list to the batch uploader. Other modes start
                     // a separate uploader per image, whose per-item callback also gets the full
                     // list and the shared callback.
                     if ("REPEAT_ORDER".equalsIgnoreCase(fragment.getOrderMode())) {
                        FragmentActivity activity = fragment.requireActivity();
                        AwsS3Uploader.AwsS3UploaderBatch.uploadAll(activity, uploads, callback);
                     } else {
                        FragmentActivity activity = fragment.requireActivity();
                        int count = uploads.size();
                        int position = 0;
                        while (position < count) {
                           UploadItem pending = uploads.get(position);
                           position++;
                           BatchItemCallback itemCallback = AwsS3Config.createUploadItem(pending, uploads, callback);
                           AwsS3Uploader uploader = new AwsS3Uploader(activity, itemCallback);
                           Uri imageUri = pending.uri;
                           uploader.uploadImage(imageUri, pending.awsPath, pending.filename);
                        }
                     }
                  } else {
                     // With images selected but none queued, the order callback runs at once
                     // with empty names.
                     callback.onUploadResult();
                  }
               } else {
                  // With no images selected, the order is submitted at once with an empty
                  // image-name string.
                  fragment.submitOrder(fragment.getCategory(), "");
               }
            } else {
               if (ViewUtils.instance == null) {
                  ViewUtils.instance = new ViewUtils();
               }
               ViewUtils.setButtonEnabled(binding.btnApplyBsCatalogue, true);
            }
            return;
         }
         case 4: {
            UpdateListAdapter adapter = (UpdateListAdapter) this.argument;
            RecyclerView.ViewHolder holder = (UpdateListAdapter.UpdateViewHolder) this.target;
            int pos = holder.getBindingAdapterPosition();
            if (pos != -1) {
               adapter.getListener().invoke(adapter.getUpdateList().get(pos));
            }
            return;
         }
         case 5: {
            QuantityInputSheet sheet = QuantityInputSheet.create(((MatrixAdapter) this.target).hostFragment);
            ItemQuantityBinding binding = (ItemQuantityBinding) this.argument;
            // The sheet opens prefilled with the quantity currently shown in the row, and its
            // result goes to a listener built on the same row binding.
            sheet.initialText = binding.txtQuantity.getText().toString();
            sheet.listener = new DispatchListener(binding, 23);
            sheet.show();
            return;
         }
         default: {
            PdfCatalogueAdapter adapter = (PdfCatalogueAdapter) this.argument;
            RecyclerView.ViewHolder holder = (PdfCatalogueAdapter.PdfViewHolder) this.target;
            int pos = holder.getBindingAdapterPosition();
            // A stale row (NO_POSITION) is ignored; otherwise the PDF at that position is passed
            // to the adapter's listener.
            if (pos != -1) {
               Object pdf = adapter.pdfs.get(pos);
               adapter.listener.invoke(pdf);
            }
            return;
         }
      }
   }
}
