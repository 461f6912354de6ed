/*
 * Handles three kinds of asynchronous results for the catalogue list activity, chosen by the type
 * given at construction. Type 0 merges a page of catalogues into the activity's catalogueItems
 * list and updates its paging flags. Type 1 turns a list of share images into ShareImageDetail
 * entries and starts DownloadImageBatchShareCoroutine on the main dispatcher, within the
 * activity's lifecycle scope. Any other type receives a list of stream items and opens a
 * multi-image share chooser through the activity's result launcher. The loader dialog is dismissed
 * on a type 1 error and always in the last type, but not on a type 1 success.
 */
package app.catalogue3;

import android.content.Intent;
import android.widget.Toast;

import app.catalogue.model.ShareImageDetail;
import app.ui.dialogs.LoaderDialog;
import app.util3.ViewUtils;
import app.util3.Result;
import com.evravan.jewelflowpro.common.models.ShareImage;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CatalogueStateHandler implements Function1 {
    public final int type;
    public final CatalogueListActivity activity;

    public CatalogueStateHandler(CatalogueListActivity catalogueListActivity, int type) {
        this.type = type;
        this.activity = catalogueListActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        CatalogueListActivity catalogueListActivity = this.activity;
        switch (type) {
            case 0:
                Result result = (Result) obj;
                // Loading ends here only for the first page, when pageCount is 0; results for
                // later pages leave the indicator as it is.
                if (catalogueListActivity.pageCount == 0) {
                    ViewUtils.setLoading(catalogueListActivity, false);
                }
                boolean z = result instanceof Result.Success;
                ArrayList arrayList = catalogueListActivity.catalogueItems;
                // Success data is a Pair of the page's items and a Boolean flag. For the first
                // page the list is cleared and refilled; later pages are appended to it.
                if (z) {
                    if (catalogueListActivity.pageCount == 0) {
                        arrayList.clear();
                        arrayList.addAll((List) ((Pair) ((Result.Success) result).data).getFirst());
                    } else {
                        arrayList.addAll((Collection) ((Pair) ((Result.Success) result).data).getFirst());
                    }
                    catalogueListActivity.hasMoreItems = (Boolean) ((Pair) ((Result.Success) result).data).getSecond();
                    // An empty list after merging shows the no-data view instead of refreshing the
                    // adapter.
                    if (!arrayList.isEmpty()) {
                        catalogueListActivity.updateAdapter();
                    } else {
                        catalogueListActivity.showNoData();
                    }
                    if (!catalogueListActivity.hasMoreItems) {
                        catalogueListActivity.pageCount++;
                    }
                    // isRequestInFlight is cleared on both success and error.
                    catalogueListActivity.isRequestInFlight = false;
                } else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // An error keeps any items already shown and shows the empty state only when
                    // the list has none.
                    if (arrayList.size() == 0) {
                        catalogueListActivity.showNoData();
                    }
                    catalogueListActivity.isRequestInFlight = false;
                }
                return unit;
            case 1:
                Result result2 = (Result) obj;
                int i2 = CatalogueListActivity.pageSize;
                if (result2 instanceof Result.Success) {
                    List<ShareImage> list = (List) ((Result.Success) result2).data;
                    catalogueListActivity.getClass();
                    // The new list is presized to the input size. Each image path becomes a detail
                    // with an empty second list.
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    for (ShareImage shareImage : list) {
                        String imageUrl = shareImage.imagePath;
                        Intrinsics.checkNotNullExpressionValue(imageUrl, "getImageUrl(...)");
                        arrayList2.add(new ShareImageDetail(imageUrl, CollectionsKt.emptyList()));
                    }
                    // Launching in the lifecycle scope ties the batch download to the activity, so
                    // it is cancelled when the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(catalogueListActivity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new DownloadImageBatchShareCoroutine(catalogueListActivity, arrayList2));
                } else {
                    if (!(result2 instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Toast.makeText(catalogueListActivity, ((Result.Error) result2).message.resolve(catalogueListActivity), 0).show();
                    // Only the error path dismisses the loader here; the success path leaves it
                    // open for the next step.
                    LoaderDialog.getInstance().dismiss(catalogueListActivity);
                }
                return unit;
            default:
                ArrayList arrayList3 = (ArrayList) obj;
                LoaderDialog.getInstance().dismiss(catalogueListActivity);
                // An empty list shows "No Image Found" instead of opening an empty chooser.
                if (!arrayList3.isEmpty()) {
                    Intrinsics.checkNotNullParameter(catalogueListActivity, "<this>");
                    Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList3);
                    Intent createChooser = Intent.createChooser(intent, "Share Image");
                    Intrinsics.checkNotNullExpressionValue(createChooser, "createChooser(...)");
                    // resultCallback is set to CatalogueEventHandler type 2 before the chooser is
                    // launched through activityResultLauncher.
                    catalogueListActivity.resultCallback = new CatalogueEventHandler(catalogueListActivity, 2);
                    catalogueListActivity.activityResultLauncher.launch(createChooser);
                } else {
                    Toast.makeText(catalogueListActivity, "No Image Found", 0).show();
                }
                return unit;
        }
    }
}
