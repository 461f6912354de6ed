/*
 * Each row is inflated from the platform's simple_list_item_1 and shows the keyword at its
 * position. A tap builds MatrixParams for an online product search, using the keyword as both
 * query and title, and launches the grid. The search screen's state is read through searchRef at
 * tap time. Both public fields are set from outside and must be in place before the list asks for
 * rows.
 */
package app.keywordsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.model.MatrixParams;

import com.evravan.jewelflowpro.feature_keywordsearch.KeywordSearchRef;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

/**
 * The keywords matching the search text. A tapped keyword opens the product grid searched by it;
 * in catalogue selection mode the grid adds the picked products to the catalogue.
 */
public final class KeywordResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row count and row text come from this list, so it must be non-null before the RecyclerView
     * binds.
     */
    public ArrayList<String> keywords;
    public KeywordSearchRef searchRef;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String keyword = keywords.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(keyword);
        // The listener is set again on every bind, so a recycled row opens the keyword it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            SearchInKeywords search = searchRef.watcher.search;
            MatrixParams params = new MatrixParams();
            params.mode = "product_search_online";
            params.searchQuery = keyword;
            params.title = keyword;
            params.whichMaster = search.whichMaster;
            // The comparison ignores case. Any other mode leaves the catalogue id and manage mode
            // unset, so the grid only searches.
            if (search.useMode.equalsIgnoreCase("my_catalogue_selection")) {
                params.myCatalogueId = search.catalogueId;
                params.myCatalogueManageProductMode = "ADD_PRODUCT";
            }
            MatrixActivity.MatrixLauncher.launch(search, params);
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }
}
