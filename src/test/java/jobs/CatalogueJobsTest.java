package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.model.MatrixParams;

import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import start.AppFlow;

/** The catalogue part's jobs: category pickers, filters and keyword search, the user's catalogues. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest extends AppFlow {

    @Test
    public void categoryPickerReturnsTheChosenCategory() {
        MainActivity home = home();
        // As the bulk order item screen opens it, with no category list of its own: the picker fetches one.
        Bundle extras = new Bundle();
        extras.putString("selectedCatTreeIds", "");
        CatSelectionActivity picker = (CatSelectionActivity) open(new Intent(home, CatSelectionActivity.class).putExtras(extras));
        ListView list = picker.categoryList;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(texts(picker).contains("Necklaces"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("2", result.getStringExtra("selectedCatId"));
        assertEquals("Necklaces", result.getStringExtra("selectedCatName"));
    }

    @Test
    public void advanceFilterOpensTheGridWithTheChosenFilters() {
        MainActivity home = home();
        // The home screen's filter button opens the advance filter with no extras.
        AdvanceFilterActivity filter = (AdvanceFilterActivity) open(new Intent(home, AdvanceFilterActivity.class));
        waitFor(() -> filter.filterAdapter != null);
        assertEquals("category", filter.filters.get(0).title);
        RecyclerView options = filter.optionList;
        assertEquals(3, options.getAdapter().getItemCount());
        options.measure(exactly(480), exactly(800));
        options.layout(0, 0, 480, 800);
        options.getChildAt(2).performClick(); // Earrings
        filter.findViewById(com.evravan.jewelflowpro.R.id.applyButton).performClick();
        Intent grid = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MatrixActivity.class.getName(), grid.getComponent().getClassName());
        MatrixParams params = grid.getParcelableExtra("matrixParams");
        assertEquals("advance_filter", params.mode);
        assertEquals("3", params.advanceFilterMap.get("category"));
    }

    private static int exactly(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void newCatalogueIsSavedFromTheList() {
        MainActivity home = home();
        // The home screen's "view all" of my catalogues.
        CatalogueListActivity.launch(home);
        CatalogueListActivity list = (CatalogueListActivity) next(home);
        list.binding.btnAdd.performClick();
        AddCatalogueActivity add = (AddCatalogueActivity) next(list);
        add.binding.etCatalogueName.edittext.setText("Bridal");
        add.binding.btnSubmit.performClick();
        Map<String, String> saved = waitFor(() -> server.catalogues.stream()
                .filter(c -> c.get("catalogue_name").equals("Bridal")).findFirst().orElse(null));
        assertEquals("1", saved.get("user_id"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        report("catalogue-added", add);
    }
}
