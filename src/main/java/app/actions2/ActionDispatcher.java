/*
 * Runs one of ten callbacks through a single Function1, picked by the integer action fixed at
 * construction; both the stored target and the invoke argument are cast to whatever that action
 * expects. The callbacks set up image compression into a fresh JPEG file in the external cache,
 * open a diamond selection dialog, handle access-request and rewards results, forward adapter
 * clicks, open image-zoom and video screens, return an item selection, toggle a PDF view and look
 * up a regex match group. Actions 6 and 7 return the delegated value and every other branch
 * returns Unit. Every throwable raised in a branch, including a ClassCastException from a
 * mismatched target or argument, leaves through sneakyThrow.
 */
package app.actions2;

import kotlin.Unit;
import id.zelory.compressor.constraint.Compression;
import id.zelory.compressor.constraint.DefaultConstraint;
import id.zelory.compressor.constraint.DestinationConstraint;
import id.zelory.compressor.constraint.FormatConstraint;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.adapters.HighlightAdapter;

import app.catalog.model.ScreenState;

import app.compat2.DiamondInfoSheet;
import app.compat2.DiamondSelectionFragment;

import app.catalogue.model.CatalogueItem;

import app.ui.dialogs.LoaderDialog;

import attachments.ImageAttachment;

import categorybinding.CategoryItemBinding;

import kam.KamOrderItem;

import updates.UpdateItem;

import app.rewards.model.RewardDetail;
import model.BannerItem;

import app.util3.ViewUtils;

import app.menu.dialog.HeaderPredicate;

import app.dispatch.ActivityCallback;

import app.util3.AppSession;
import app.util3.Result;
import app.util3.StickyHeaderDecoration;

import reward.adapter.BannerAdapter;
import reward.adapter.HistoryAdapter;
import reward.adapter.TitleAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.access_request_approval.ui.AccessRequestListingActivity;
import com.evravan.jewelflowpro.common.models.ImageItem;
import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;
import com.evravan.jewelflowpro.feature_other.VideoPlayerActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.news.ui.NewsUpdatesActivity;
import com.evravan.jewelflowpro.reward.ui.RewardsActivity;
import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;

public final class ActionDispatcher implements Function1<Object, Object> {
    /**
     * Values 0 to 8 each have their own branch, and any other value runs the rewards branch under
     * default.
     */
    public final int action;
    /**
     * Its runtime type must match the action, for example an AwsS3Uploader for 0 or a
     * MatchGroupCollection for 7, or the cast in that branch fails.
     */
    public final Object target;

    public ActionDispatcher(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Catching Throwable lets createNewFile's checked IOException pass to sneakyThrow without
        // invoke declaring it.
        try {
            switch (this.action) {
                case 0:
                    Compression compression = (Compression) obj;
                    Intrinsics.checkNotNullParameter(compression, "$this$compress");
                    // The default constraint goes in first, and the JPEG format and destination
                    // constraints are added after it in that order.
                    compression.constraint(new DefaultConstraint());
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                    Intrinsics.checkNotNullExpressionValue(compressFormat, "format");
                    Intrinsics.checkNotNullExpressionValue(compressFormat, "format");
                    compression.constraint(new FormatConstraint(compressFormat));
                    Context context = ((AwsS3Uploader) this.target).context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    File externalCacheDir = context.getExternalCacheDir();
                    File file = new File(externalCacheDir, "/compressed");
                    // The folder and any missing parents are created on first use and reused
                    // afterwards.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // A random UUID name keeps each compression's output from overwriting an
                    // earlier one in the same folder.
                    File tempOut = new File(file, UUID.randomUUID() + ".jpg");
                    // The empty file is created now, so a failure to create it ends the call here
                    // rather than later.
                    tempOut.createNewFile();
                    compression.constraint(new DestinationConstraint(tempOut));
                    return Unit.INSTANCE;
                case 1:
                    ScreenState.ScreenContent materialInfo = (ScreenState.ScreenContent) obj;
                    Intrinsics.checkNotNullParameter(materialInfo, "materialInfo");
                    DiamondInfoSheet diamondInfoSheet = (DiamondInfoSheet) this.target;
                    // Both conditions must hold: the flag equals "Yes" ignoring case, and the
                    // product lists more than one selection entry, where a null product counts as
                    // zero. For example, flag "yes" with one entry gives false and nothing opens.
                    boolean showSelection = StringsKt.equals(AppSession.getInstance().config.get("color_clarity_visible_limit_for_single_diamond"), "Yes", true) && (diamondInfoSheet.getProduct() != null ? diamondInfoSheet.getProduct().selectionDiamondCatalogue.size() : 0) > 1;
                    if (showSelection) {
                        CatalogueItem.Product productData = materialInfo.getHeader();
                        // Only materials whose type is "diamond", ignoring case, open the dialog.
                        if (StringsKt.equals(productData.type, "diamond", true)) {
                            CatalogueItem catalogueItem = diamondInfoSheet.getProduct();
                            if (catalogueItem != null) {
                                // "diamond_group" in any case gives GROUP, and any other value,
                                // including a missing key, gives INDIVIDUAL.
                                String selectionMode = StringsKt.equals(AppSession.getInstance().config.get("diamond_group_or_individual_color_clarity"), "diamond_group", true) ? "GROUP" : "INDIVIDUAL";
                                DiamondSelectionFragment diamondSelectionFragment = new DiamondSelectionFragment();
                                Bundle arguments = new Bundle();
                                arguments.putString("diamond_selection_mode", selectionMode);
                                arguments.putParcelable("product", catalogueItem);
                                arguments.putParcelable("material", productData);
                                diamondSelectionFragment.setArguments(arguments);
                                // The child fragment manager ties the dialog to the sheet rather
                                // than to its host activity.
                                diamondSelectionFragment.show(diamondInfoSheet.getChildFragmentManager(), "DiamondSelectionDialog");
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 2:
                    Result result = (Result) obj;
                    int i = AccessRequestListingActivity.DEFAULT_TAB_INDEX;
                    AccessRequestListingActivity accessRequestListingActivity = (AccessRequestListingActivity) this.target;
                    // Loading is cleared before the result is examined, so both outcomes hide it.
                    ViewUtils.setLoading(accessRequestListingActivity, false);
                    if (result instanceof Result.Success) {
                        accessRequestListingActivity.filterRequests("");
                    } else {
                        // Result is handled as exactly Success or Error, and any other subtype
                        // throws NoWhenBranchMatchedException.
                        if (!(result instanceof Result.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // The error message is resolved with the activity as context before being
                        // shown.
                        accessRequestListingActivity.showMessage(((Result.Error) result).message.resolve(accessRequestListingActivity), false);
                    }
                    return Unit.INSTANCE;
                case 3:
                    HighlightAdapter highlightAdapter = (HighlightAdapter) this.target;
                    // The argument is a position, and get throws if it is outside the adapter's
                    // item list.
                    Object obj2 = highlightAdapter.getItems().get(((Integer) obj).intValue());
                    // The listener receives the boxed position first and the item at that position
                    // second.
                    highlightAdapter.getListener().invoke(obj, obj2);
                    return Unit.INSTANCE;
                case 4:
                    KamOrderItem item = (KamOrderItem) obj;
                    int i2 = CreateKamMultiOrderActivity.ZERO_VALUE2;
                    Intrinsics.checkNotNullParameter(item, "item");
                    // Image order follows the map's value iteration order, and position 0 below
                    // opens the first of them.
                    Collection<ImageItem> values = item.images.values();
                    final List<ImageItem> images = CollectionsKt.toList(values);
                    CreateKamMultiOrderActivity activity = (CreateKamMultiOrderActivity) this.target;
                    // An item with no images opens nothing.
                    if (!images.isEmpty()) {
                        Intent intent2 = new Intent(activity, (Class<?>) ZoomImage.class);
                        ArrayList arrayList = new ArrayList(images.size());
                        for (ImageItem imageItem : images) {
                            String imageName;
                            // A local image adds its attachment URI, or null when there is no
                            // attachment, while a remote one adds its URL string. For example, one
                            // local and one remote image give [uri, url], which is why the mode is
                            // "uri+url".
                            if (imageItem.isLocalImage) {
                                ImageAttachment attachment = imageItem.localImage;
                                imageName = attachment != null ? attachment.getUri() : null;
                            } else {
                                imageName = imageItem.remoteImage;
                            }
                            arrayList.add(imageName);
                        }
                        intent2.putExtra("img_names", new ArrayList(arrayList));
                        intent2.putExtra("mode", "uri+url");
                        intent2.putExtra("position_vp", 0);
                        activity.startActivity(intent2);
                    }
                    return Unit.INSTANCE;
                case 5:
                    NamedItem namedItem = (NamedItem) obj;
                    int i3 = ItemSelectActivity.DEFAULT_INDEX;
                    // The tapped item goes back with the items already selected.
                    ArrayList<NamedItem> selection = ((ItemSelectActivity) this.target).selectedItems;
                    // Ids are compared with equals, so tapping an item whose id is already
                    // selected adds no duplicate.
                    if (selection.stream().noneMatch(picked -> picked.id.equals(namedItem.id))) selection.add(namedItem);
                    ((ItemSelectActivity) this.target).returnSelection();
                    return Unit.INSTANCE;
                case 6:
                    // Returns whatever handleToggle returns instead of Unit.
                    return JfPdfView.handleToggle((JfPdfView) this.target, ((Boolean) obj).booleanValue());
                case 7:
                    // Kotlin's MatchGroupCollection.get returns the group at that index, or null
                    // when that group did not take part in the match.
                    return ((kotlin.text.MatchGroupCollection) this.target).get(((Integer) obj).intValue());
                case 8:
                    UpdateItem it2 = (UpdateItem) obj;
                    int i4 = NewsUpdatesActivity.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(it2, "it");
                    NewsUpdatesActivity newsUpdatesActivity = (NewsUpdatesActivity) this.target;
                    Intent intent3 = new Intent(newsUpdatesActivity, (Class<?>) VideoPlayerActivity.class);
                    // The whole update item travels in the intent under the key "updateItem".
                    intent3.putExtra("updateItem", it2);
                    newsUpdatesActivity.startActivity(intent3);
                    return Unit.INSTANCE;
                default:
                    Result state = (Result) obj;
                    int i5 = RewardsActivity.DEFAULT_INDEX;
                    LoaderDialog loaderDialog = LoaderDialog.getInstance();
                    RewardsActivity rewardsActivity = (RewardsActivity) this.target;
                    // The loader is dismissed before branching, so both success and error remove
                    // it.
                    loaderDialog.dismiss(rewardsActivity);
                    if (state instanceof Result.Success) {
                        // Adapters are stacked banner, title, history: the title always appears,
                        // and the other two only when their lists are non-empty. For example,
                        // empty brandings and history leave just the title section.
                        List createList = new ArrayList();
                        RewardDetail bannerData = (RewardDetail) ((Result.Success) state).data;
                        if (!bannerData.brandings.isEmpty()) {
                            createList.add(new BannerAdapter(bannerData.brandings));
                        }
                        BannerItem banner = bannerData.banner;
                        createList.add(new TitleAdapter(banner));
                        CategoryItemBinding categoryItemBinding = rewardsActivity.binding;
                        // An unset binding throws UninitializedPropertyAccessException, and the
                        // following throw null is never reached.
                        if (categoryItemBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) categoryItemBinding.titleView).setText(bannerData.banner.title);
                        if (!bannerData.history.isEmpty()) {
                            createList.add(new HistoryAdapter(bannerData.history));
                        }
                        ConcatAdapter concatAdapter = new ConcatAdapter(createList);
                        CategoryItemBinding binding = rewardsActivity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Orientation 1 is vertical, and false keeps the layout from being
                        // reversed.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rewardsActivity, 1, false);
                        RecyclerView rvBanners = (RecyclerView) binding.recyclerView;
                        rvBanners.setLayoutManager(linearLayoutManager);
                        rvBanners.setAdapter(concatAdapter);
                        rvBanners.addItemDecoration(new StickyHeaderDecoration(new HeaderPredicate(2), new ActivityCallback(binding, 14)));
                    } else {
                        if (!(state instanceof Result.Error)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // On error the activity closes without showing a message.
                        rewardsActivity.finish();
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // The original throwable is rethrown unwrapped, so callers see the same exception type
            // that was raised.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as from file creation) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so nothing wraps the throwable, and the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
