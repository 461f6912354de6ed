/*
 * Shows gold rate results. It carries the items of the current PriceListAdapter over as pinned
 * items and shows the first result's timestamp. It then binds a new PriceListAdapter built from
 * the pinned items and the results, and reveals the optional image.
 */
package app.homescreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.GoldRate;

import java.util.ArrayList;

import app.adapters.PriceListAdapter;

public final class HighlightResultsBinder {

    public final HomeDataCallback callback;

    public final RecyclerView recyclerView;

    public final TextView dateText;

    public final ImageView imageView;

    public HighlightResultsBinder(HomeDataCallback callback, RecyclerView recyclerView, TextView dateText, ImageView imageView) {
        this.callback = callback;
        this.recyclerView = recyclerView;
        this.dateText = dateText;
        this.imageView = imageView;
    }

    public final void showResults(ArrayList<GoldRate> goldRateList) {
        final HomeFragment fragment = this.callback.fragment;
        // pinnedItems belongs to the fragment and is cleared and refilled on each call, then
        // passed to the new adapter.
        fragment.pinnedItems.clear();

        if (this.recyclerView.getAdapter() != null) {
            // With no adapter attached yet, the pinned list stays empty.
            fragment.pinnedItems.addAll(((PriceListAdapter) this.recyclerView.getAdapter()).items);
        }

        // goldRateList.get(0) supplies the timestamp, so the results must hold at least one entry.
        this.dateText.setText(
                androidx.lifecycle.i_2.reformatDate(
                        "dd/MM/yyyy HH:mm:ss",
                        "dd MMM yyyy hh:mm:ss a",
                        goldRateList.get(0).timestamp
                )
        );
        this.recyclerView.setAdapter(
                new PriceListAdapter(fragment.pinnedItems, goldRateList)
        );

        // The image is optional; a null imageView is simply left out.
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
        }
    }
}
