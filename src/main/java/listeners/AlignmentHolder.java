package listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

import app.catalog.model.FullScreenActivityParams;
import app.catalogue.model.CatalogueItem;
import app.catalogue.model.MatrixParams;
import app.design.MatrixFragment;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.common.models.ClientItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import android.app.Activity;

/**
 * Holds the screen a row or a task answers to; {@code kind} says which: 2 the client list,
 * 15 the invitation list (their adapters read {@link #activity}), 16 the KAM order tracking
 * screen, which gets the images fetched for sharing. The product grid's adapter reads the same
 * owner as {@link #fragment}: the MatrixFragment its taps go to.
 */
public final class AlignmentHolder implements Observer<ArrayList<Uri>>, Function1<ClientItem, Unit> {
    public final Object activity;
    public final Object fragment;
    public final int kind;

    public AlignmentHolder(Object activity, int kind) {
        this.activity = activity;
        this.fragment = activity;
        this.kind = kind;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /** Kind 16: the loader goes, and the fetched images open the share chooser. */
    @Override
    public void onNext(ArrayList<Uri> uris) {
        android.app.Activity screen = (android.app.Activity) activity;
        LoaderDialog.getInstance().dismiss(screen);
        if (uris.isEmpty()) {
            Toast.makeText(screen, "Image not found", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        screen.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    @Override
    public void onError(Throwable e) {
        LoaderDialog.getInstance().dismiss((android.app.Activity) activity);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }

    /**
     * A product of the grid was tapped: in selection mode, or on a long press, it joins or leaves
     * the selection; otherwise it opens full screen at its place in the grid.
     */
    public void onItemSelected(CatalogueItem item, int position, boolean longPress) {
        MatrixFragment matrix = (MatrixFragment) fragment;
        ArrayList<String> picked = AppSession.getInstance().selectedProductIdList;
        if (longPress || (matrix.adapter != null && matrix.adapter.selectionMode)) {
            if (!picked.remove(item.masterId)) picked.add(item.masterId);
            if (matrix.adapter != null) matrix.adapter.notifyItemChanged(position);
            matrix.onSelectionChanged();
            return;
        }
        MatrixParams grid = matrix.getMatrixParams();
        FullScreenActivityParams params = new FullScreenActivityParams();
        params.setMode(grid.mode);
        params.setCategoryId(grid.categoryId);
        params.setFeaturedId(grid.featuredId);
        params.setCatalogueId(grid.catalogueId);
        params.setLanlaNexId(grid.lanlaNexId);
        params.setSearchQuery(grid.searchQuery);
        params.setSortPosition(grid.sortKey);
        params.setWhichMaster(grid.whichMaster);
        params.setProductId(item.masterId);
        params.setDesignMasterId(item.masterId);
        params.setMatrixPosition(position);
        params.setMatrixCount(matrix.getTotalCount());
        params.getSearchMap().putAll(grid.searchMap);
        params.getFilterMap().putAll(grid.filterMap);
        FullScreenActivity.launch(matrix.requireActivity(), params, 0);
    }

    /** Named wishlists are on: the product's wishlist sheet opens, to add it to the lists ticked. */
    public void addItem(CatalogueItem item, int position, boolean ignored) {
        wishlist.ui.WishlistPopup popup = new wishlist.ui.WishlistPopup();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("productId", item.masterId);
        bundle.putString("whichMaster", item.designInventory);
        bundle.putString("mode", "ADD");
        popup.setArguments(bundle);
        popup.show(((MatrixFragment) fragment).getChildFragmentManager(), "wishlistBs");
    }

    /** Kind 2: a tapped client goes back to the order form (request 3555) under the keys it reads. */
    @Override
    public Unit invoke(ClientItem client) {
        android.app.Activity screen = (android.app.Activity) activity;
        Intent result = new Intent();
        result.putExtra("company_name", client.companyName);
        result.putExtra("usernane", client.userName);
        result.putExtra("client_user_id", client.userId);
        screen.setResult(Activity.RESULT_OK, result);
        screen.finish();
        return Unit.INSTANCE;
    }
}
