package com.evravan.jewelflowpro.feature_advancefilter;

import android.content.Intent;
import android.os.Bundle;

import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import app.catalogue.model.MatrixParams;

/**
 * The filter screen of the advance-filter grid. The home screen opens it with no extras, for all
 * products; a grid in advance_filter mode opens it with a copy of its matrixParams. The filters
 * shown as chosen are those of advanceFilterMap, and applying them (FilterApplyClickListener)
 * fills advanceFilterMap and opens the grid in advance_filter mode.
 */
public class AdvanceFilterActivity extends FilterActivity {

    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        if (!intent.hasExtra("matrixParams")) {
            MatrixParams params = new MatrixParams();
            params.mode = "advance_filter";
            params.title = "All Products";
            intent.putExtra("matrixParams", (android.os.Parcelable) params);
        }
        return intent;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        extraParams = params.advanceFilterMap;
    }
}
