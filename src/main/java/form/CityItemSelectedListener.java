/*
 * Records the city picked in the store form's spinner, looking up its id by spinner position.
 */
package form;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import app.util3.AppSession;

/** The store form's city: its id is kept for the submit. */
public final class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final StoreEdit storeEdit;

    public CityItemSelectedListener(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes AppSession.cities directly because StateItemSelectedListener fills
        // that list and the spinner's names in the same order, with the "Select" placeholder (id
        // "0") at position 0.
        storeEdit.cityCode = AppSession.getInstance().cities.get(position).id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
