/*
 * Bundles several small zero-argument actions into one Function0, where the kind fixed at
 * construction picks the branch that invoke runs against the stored target. Some branches build
 * and return a value: an ApiConfig, a preferences editor, a picker config, a cached S3 transfer
 * utility, a ViewPager2 or a list of tab pairs. The others change screen state or open a dialog,
 * sheet or activity and return Unit.INSTANCE. Each branch casts the target to the type it needs,
 * so kind and target must be paired correctly when the object is built. Several branches read
 * late-initialized properties of the target and throw UninitializedPropertyAccessException if
 * those have not been set yet.
 */
package app.actions;

import app.actions2.AwsS3Config;
import app.actions2.AwsS3Uploader;
import api.ApiConfig;
import app.base.PrefsStore;
import app.category.CategoryItemBinding;
import app.category.CategoryListFragment;
import prefs.PersonalDataStore;
import app.design.MatrixFragment;
import app.dispatch.ActivityCallback;
import app.dispatch.ImagePickerConfig;
import app.matrix2.ActionClickListener;
import app.menu.MenuOption;
import app.menu.dialog.MenuBottomSheet;
import orders.OrderPageSelectedListener;
import app.popup.ui.DismissDialogClickListener;
import app.remarks.RemarksDialogBinding;
import app.stories.player.StoryFragment;
import theme.ThemeColors;
import app.ui.dialogs.CheckedState;
import app.util3.AppSession;
import app.util3.CategoryHierarchy;
import app.util3.SessionManager;
import app.util3.ViewUtils;
import app.views.CheckBoxBarBinding;
import wishlist.ui.WishlistPopup;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestApproveActivity;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_notification.NotificationList;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;
import com.evravan.jewelflowpro.utils.jflib.TriStateCheckBox;
import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.evravan.jewelflowpro.video_calling.ui.VideoCallingList;
import com.evravan.jfimagepicker.features.ImagePickerActivity;
import ui.binding.CatalogueBinding;

import java.util.ArrayList;
import java.util.List;
import com.evravan.jewelflowpro.R;

/**
 * Instances never change after construction, and one invoke call runs exactly one branch; any kind
 * without its own case falls through to the default branch, which treats the target as an
 * AddCatalogueActivity.
 */
public final class ActionLambda implements Function0 {
    /**
     * Values 0 through 12 each have their own case; any other value, negative ones included, runs
     * the default tab-pairs branch.
     */
    public final int kind;
    /**
     * Cast inside the chosen branch, so a target of the wrong type fails there with
     * ClassCastException rather than at construction.
     */
    public final Object target;

    public ActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The result is typed as Object, so a caller must know from the kind whether it gets a real
     * value or Unit.INSTANCE.
     */
    @Override
    public final Object invoke() {
        Object self = this.target;
        switch (kind) {
            case 0:
                int i = NotificationList.classMarker;
                NotificationList notificationList = (NotificationList) self;
                // A new ApiConfig is built on every call and nothing is cached, so repeated
                // invokes return distinct instances.
                return new ApiConfig(notificationList);
            case 1:
                MultiCatSelectionActivity activity = (MultiCatSelectionActivity) self;
                activity.selectedIds.clear();
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.admin_fragment_container);
                // The list is refreshed only when the container currently holds a
                // CategoryListFragment; with any other fragment, or none, the ids are still
                // cleared and the toast still shows.
                if (fragment instanceof CategoryListFragment) {
                    CategoryListFragment listFragment = (CategoryListFragment) fragment;
                    RecyclerView.Adapter adapter = listFragment.adapter;
                    // A null adapter throws UninitializedPropertyAccessException naming the
                    // property, so the throw null after it is never reached.
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    adapter.notifyDataSetChanged();
                    listFragment.onSelectionChanged();
                }
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "Selection cleared", 0).show();
                return Unit.INSTANCE;
            case 2:
                PrefsStore prefsStore = (PrefsStore) self;
                // The store's editor, created on first use; nothing is saved until the caller
                // applies or commits it.
                return prefsStore.getEditor();
            case 3:
                int i2 = ImagePickerActivity.classMarker;
                ImagePickerActivity pickerActivity = (ImagePickerActivity) self;
                Bundle extras = pickerActivity.getIntent().getExtras();
                // Throws if the picker was started without any extras; a bundle that lacks the key
                // gives a null config instead.
                Intrinsics.checkNotNull(extras);
                // The config is stored under the simple class name of ImagePickerConfig, so
                // whoever starts the picker must put it under that same key.
                return (ImagePickerConfig) extras.getParcelable(ImagePickerConfig.class.getSimpleName());
            case 4:
                // Select-all toggle: drops each category's entries from the selection, re-adds them unless the box is checked.
                CategoryListFragment categoryFragment = (CategoryListFragment) self;
                CategoryItemBinding binding = categoryFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The state is read once before the loop, so every category in the list is treated
                // the same way.
                CheckedState currentState = ((TriStateCheckBox) ((CheckBoxBarBinding) binding.checkBoxBar).checkBox).getCurrentState();
                Object categoryList = categoryFragment.categoryList;
                if (categoryList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // For a selection [x, y] and a category whose flattened entries are [y, z], a
                // CHECKED box leaves [x]; any other state gives [x, y, z], with y present once
                // because removeAll ran first.
                for (DesignItem category : (Iterable<DesignItem>) categoryList) {
                    ArrayList categories = new ArrayList<>();
                    CategoryHierarchy.Flattener.flattenInto(categories, category);
                    // selectedList is a Kotlin Lazy: the first getValue creates the list, and
                    // later calls return that same list, so the remove and add act on one shared
                    // selection.
                    Lazy selected = categoryFragment.selectedList;
                    ((List) selected.getValue()).removeAll(categories);
                    if (currentState != CheckedState.CHECKED) {
                        ((List) selected.getValue()).addAll(categories);
                    }
                }
                RecyclerView.Adapter categoryAdapter = categoryFragment.adapter;
                if (categoryAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The whole list is redrawn rather than single rows, since any number of entries
                // may have changed.
                categoryAdapter.notifyDataSetChanged();
                categoryFragment.onSelectionChanged();
                return Unit.INSTANCE;
            case 5:
                Context context = ((AwsS3Uploader) self).context;
                Regions regions = AwsS3Config.region;
                // A null context throws here, before the cached utility is even looked at.
                Intrinsics.checkNotNullParameter(context, "context");
                TransferUtility transferUtility = AwsS3Config.transferUtility;
                // The utility is built once and kept in a static field, so every later call
                // returns the same instance no matter which uploader asks.
                if (transferUtility == null) {
                    // The application context is kept instead of the caller's, so the cached
                    // utility does not hold on to an activity; default transfer options are used.
                    transferUtility = TransferUtility.builder()
                            .s3Client(AwsS3Config.INSTANCE.getS3Client())
                            .context(context.getApplicationContext())
                            .transferUtilityOptions(new TransferUtilityOptions())
                            .build();
                    AwsS3Config.transferUtility = transferUtility;
                }
                return transferUtility;
            case 6:
                int i3 = AccessRequestApproveActivity.DEFAULT_INDEX;
                AccessRequestApproveActivity accessRequestApproveActivity = (AccessRequestApproveActivity) self;
                // Opens the generic item picker set up for the design-status master list, with the
                // current selection passed under selectedItem.
                Intent intent = new Intent(accessRequestApproveActivity, (Class<?>) ItemSelectActivity.class);
                intent.putExtra("title", "Select Design Status");
                intent.putExtra("short_code", "design_status");
                intent.putExtra("control_type", "dynamic_dropdown");
                intent.putExtra("table", "design_status_master");
                intent.putExtra("columName", "design_status");
                intent.putParcelableArrayListExtra("selectedItem", ThemeColors.toArrayList(accessRequestApproveActivity.selectedItems));
                // The callback is replaced before launch, so the result of this launch is handled
                // by ActivityCallback kind 3 and not by whatever an earlier launch set.
                accessRequestApproveActivity.resultCallback = new ActivityCallback(accessRequestApproveActivity, 3);
                accessRequestApproveActivity.activityResultLauncher.launch(intent);
                return Unit.INSTANCE;
            case 7:
                int i4 = SplashActivity.baseValue;
                SplashActivity splashActivity = (SplashActivity) self;
                // Same as case 0, but for the splash screen: each call builds a new ApiConfig.
                return new ApiConfig(splashActivity);
            case 8:
                int i5 = JfPdfView.NO_FLAGS;
                // The target is used only as a Context, and the new pager has no parent, so the
                // caller must add it to a layout.
                return new ViewPager2((Context) self);
            case 9:
                // The global product-id selection is cleared before the sheet opens, so it stays
                // empty even if the sheet is then dismissed without a choice.
                AppSession.getInstance().selectedProductIdList.clear();
                MatrixFragment matrixFragment = (MatrixFragment) self;
                ArrayList arrayList = new ArrayList();
                // Only two entries are offered, in this order, each with an id, a label and two
                // zero arguments.
                arrayList.add(new MenuOption("by_category", "Category", 0, 0));
                arrayList.add(new MenuOption("by_search", "Search By Keyword", 0, 0));
                // Shown through the child fragment manager, so the sheet belongs to the matrix
                // fragment; the tag addProductViaActionBS identifies it there.
                MenuBottomSheet.Builder.build("Add Product Via", arrayList, 5009).show(matrixFragment.getChildFragmentManager(), "addProductViaActionBS");
                return Unit.INSTANCE;
            case 10:
                ((StoryFragment) self).skipToNextStory();
                return Unit.INSTANCE;
            case 11:
                ((WishlistPopup) self).dismiss();
                return Unit.INSTANCE;
            case 12:
                int i6 = VideoCallingList.INITIAL_STATE;
                VideoCallingList videoCallingList = (VideoCallingList) self;
                View inflate = videoCallingList.getLayoutInflater().inflate(2131558826, null, false);
                // Views are looked up one at a time, and i7 is updated before each lookup, so if
                // one is missing the exception at the end names the first id that was not found.
                int i7 = R.id.btn_dialog_cancel;
                Button button = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_dialog_cancel);
                if (button != null) {
                    i7 = R.id.btn_dialog_confirm;
                    Button button2 = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.btn_dialog_confirm);
                    if (button2 != null) {
                        i7 = R.id.ccp_country_code;
                        CountryCodePicker countryCodePicker = (CountryCodePicker) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.ccp_country_code);
                        if (countryCodePicker != null) {
                            i7 = 2131362422;
                            MaterialEditText materialEditText = (MaterialEditText) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, 2131362422);
                            if (materialEditText != null) {
                                i7 = 2131362438;
                                MaterialEditText materialEditText2 = (MaterialEditText) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, 2131362438);
                                if (materialEditText2 != null) {
                                    i7 = 2131362439;
                                    MaterialEditText materialEditText3 = (MaterialEditText) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, 2131362439);
                                    if (materialEditText3 != null) {
                                        i7 = R.id.access_row_status;
                                        LinearLayout linearLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.access_row_status);
                                        if (linearLayout != null) {
                                            i7 = R.id.dialog_title;
                                            TextView textView = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(inflate, R.id.dialog_title);
                                            if (textView != null) {
                                                // The inflated root must be a LinearLayout; it
                                                // becomes both the binding root and the dialog's
                                                // content view.
                                                LinearLayout rootLayout = (LinearLayout) inflate;
                                                RemarksDialogBinding remarksDialogBinding = new RemarksDialogBinding(rootLayout, button, button2, countryCodePicker, materialEditText, materialEditText2, materialEditText3, linearLayout, textView);
                                                AlertDialog.Builder builder2 = new AlertDialog.Builder(videoCallingList);
                                                builder2.setView(rootLayout);
                                                // The dialog is created before its views are
                                                // configured; the changes below still show because
                                                // they act on the same view objects.
                                                AlertDialog create = builder2.create();
                                                textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                                                textView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                                                countryCodePicker.setOnCountryChangeListener(new OrderPageSelectedListener(8, videoCallingList, remarksDialogBinding));
                                                countryCodePicker.setFlagSize(40);
                                                // The first country comes from the session config,
                                                // and searchQuery is read right after so that it
                                                // holds the dial code of that country.
                                                countryCodePicker.setCountryForNameCode(AppSession.getInstance().configMap.get("country_name_shortcode"));
                                                videoCallingList.searchQuery = countryCodePicker.getSelectedCountryCode();
                                                SessionManager.ConfigStore configStore = SessionManager.configStore;
                                                // Signed-in users get their name and number from the
                                                // session settings, with the name field and the
                                                // status row hidden; guests see both and start from
                                                // values saved on the device, which are empty
                                                // strings when nothing was saved.
                                                if (SessionManager.ConfigStore.isLoggedIn()) {
                                                    ViewUtils.hide(materialEditText2);
                                                    ViewUtils.hide(linearLayout);
                                                    materialEditText2.setText(SessionManager.ConfigStore.resolveSetting(configStore, "full_name"));
                                                    materialEditText3.setText(SessionManager.ConfigStore.resolveSetting(configStore, "mobile_no"));
                                                } else {
                                                    ViewUtils.show(materialEditText2);
                                                    ViewUtils.show(linearLayout);
                                                    PersonalDataStore personalDataStore = new PersonalDataStore(videoCallingList, "jewelflow_personal_data");
                                                    materialEditText2.setText(personalDataStore.getString("personal_name", ""));
                                                    materialEditText3.setText(personalDataStore.getString("personal_mobile_no", ""));
                                                    // IN is set as the picker default before the saved
                                                    // code is applied, and searchQuery is read again
                                                    // afterward so it reflects the country finally
                                                    // selected.
                                                    countryCodePicker.setDefaultCountryUsingNameCode("IN");
                                                    countryCodePicker.setCountryForNameCode(personalDataStore.getString("personal_company_code", ""));
                                                    videoCallingList.searchQuery = countryCodePicker.getSelectedCountryCode();
                                                }
                                                // Both listeners hold the same dialog instance
                                                // created above.
                                                button.setOnClickListener(new DismissDialogClickListener(create, 2));
                                                button2.setOnClickListener(new ActionClickListener(remarksDialogBinding, videoCallingList, create, 1));
                                                create.show();
                                                return Unit.INSTANCE;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; the message gives the resource name of
                // the id held in i7 at that point.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i7)));
            default:
                int i8 = AddCatalogueActivity.DEFAULT_TAB;
                // Builds three (layout, label) pairs in tab order. The binding is read and checked
                // again before each pair, and a null binding throws
                // UninitializedPropertyAccessException, so a successful call always returns
                // exactly three entries.
                java.util.ArrayList pairs = new java.util.ArrayList();
                AddCatalogueActivity addCatalogueActivity = (AddCatalogueActivity) self;
                CatalogueBinding catalogueBinding = addCatalogueActivity.binding;
                if (catalogueBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pairs.add(new Pair(catalogueBinding.layoutTabOne, catalogueBinding.tvTabOne));
                CatalogueBinding catalogueBinding2 = addCatalogueActivity.binding;
                if (catalogueBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pairs.add(new Pair(catalogueBinding2.layoutTabTwo, catalogueBinding2.tvTabTwo));
                CatalogueBinding catalogueBinding3 = addCatalogueActivity.binding;
                if (catalogueBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pairs.add(new Pair(catalogueBinding3.layoutTabThree, catalogueBinding3.tvTabThree));
                return pairs;
        }
    }
}
