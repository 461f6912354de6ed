/*
 * Drives the app's catalogue screens end to end under Robolectric, using the AppFlow base for
 * home(), open(), next(), waitFor(), texts(), dialogShowing(), the fake server and app. Each test
 * opens a screen with the extras its real caller would pass, works its views, then checks the
 * result intent the screen sets, the next activity it starts, or the state left in
 * server.catalogues or the AppSession singleton. festive seeds a server catalogue, ringsFilter
 * reaches the filter through the home screen's Rings card, and gridOpened reads the MatrixParams
 * of a started grid. layOut and clickText make rows exist and click by visible text.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.catalogue.mode.CatalogueMode2;
import app.catalogue.model.MatrixParams;
import app.category.CategoryListFragment;
import app.util3.AppSession;
import catalogue.adapters.CatalogueAdapter;

import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.AddCatalogueActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;
import com.evravan.jewelflowpro.feature_catalogue.ui.CategoryListingActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity;
import com.evravan.jewelflowpro.feature_category.MultiCatSelectionActivity;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_other.PdfViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        // The adapter appears only after the picker's own fetch, so the wait needs both a non-null
        // adapter and all three categories before any row is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(texts(picker).contains("Necklaces"));
        // performItemClick needs a row view, a position and an id. getView(1, null, list) builds a
        // fresh row because the ListView is never drawn. Row 1 is Necklaces, so the result carries
        // id "2" and that name.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("2", result.getStringExtra("selectedCatId"));
        assertEquals("Necklaces", result.getStringExtra("selectedCatName"));
    }

    @Test
    public void multiCategoryPickerReturnsTheChosenIds() {
        MainActivity home = home();
        // The tree is built from the design categories the home screen loaded.
        waitFor(() -> AppSession.getInstance().designMasterCategories);
        // The intent comes from the activity's own IntentFactory, so the test passes whatever
        // extras that factory sets.
        MultiCatSelectionActivity multi = (MultiCatSelectionActivity) open(MultiCatSelectionActivity.IntentFactory.createIntent(home));
        // The rows belong to the CategoryListFragment in admin_fragment_container, so they are
        // reached through the fragment manager and that fragment's binding.
        RecyclerView rows = ((CategoryListFragment) multi.getSupportFragmentManager()
                .findFragmentById(com.evravan.jewelflowpro.R.id.admin_fragment_container)).binding.recyclerView;
        // Without an explicit layout the RecyclerView creates no children, so getChildCount would
        // be 0.
        layOut(rows);
        assertEquals(3, rows.getChildCount());
        // Submitting with nothing checked must only toast; isFinishing staying false shows no
        // result was set and the screen stayed open.
        multi.binding.primaryButton.performClick();
        assertEquals("Please select at least one category", ShadowToast.getTextOfLatestToast());
        assertTrue(!multi.isFinishing());
        // Checking the first and third rows gives category_list ["1", "3"], in row order.
        rows.getChildAt(0).findViewById(com.evravan.jewelflowpro.R.id.category_check).performClick();
        rows.getChildAt(2).findViewById(com.evravan.jewelflowpro.R.id.category_check).performClick();
        multi.binding.primaryButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        assertEquals(List.of("1", "3"), shadowOf(multi).getResultIntent().getStringArrayListExtra("category_list"));
    }

    @Test
    public void treePickerListsTheCategoriesAndReturnsTheChecked() {
        MainActivity home = home();
        // The tree is built from the categories the home screen loaded into the session, so they
        // must be there before it opens.
        waitFor(() -> AppSession.getInstance().designMasterCategories);
        // Nothing in the app opens the tree: as its manifest entry takes it, in result mode with two categories checked.
        MultiCatSelectTreeActivity tree = (MultiCatSelectTreeActivity) open(new Intent(home, MultiCatSelectTreeActivity.class)
                .putExtra("mode", "ACT_FOR_RESULT").putExtra("selectedIds", "1,3"));
        // The shown texts are passed as the failure message, so a failing run prints what was
        // actually on screen.
        assertTrue(texts(tree).toString(), texts(tree).containsAll(List.of("Rings", "Necklaces", "Earrings")));
        // Nothing is toggled, so the preselected "1,3" from selectedIds must come back unchanged
        // as selectedCatTreeIds.
        tree.submitButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        assertEquals("1,3", shadowOf(tree).getResultIntent().getStringExtra("selectedCatTreeIds"));
    }

    @Test
    public void catalogueCategoriesAreListedWithTheirCounts() {
        MainActivity home = home();
        // The catalogue is seeded with products 1, 2 and 4 before the listing fetches its
        // categories.
        festive("1,2,4");
        // As the home screen's catalogue card opens it when catalogues are not pushed to the grid.
        CategoryListingActivity.Navigator.open(home, "900", "Festive", "design_master", "3", true, null, CatalogueMode2.DEFAULT);
        // Navigator.open only starts the activity; next(home) picks up the one it started.
        CategoryListingActivity listing = (CategoryListingActivity) next(home);
        // binding.third is the category list. Its adapter is set asynchronously, so the test waits
        // for it before laying it out.
        waitFor(() -> listing.binding.third.getAdapter() != null);
        layOut(listing.binding.third);
        List<String> shown = texts(listing);
        // The screen must show the catalogue name, Rings, Earrings and the text "3". Necklaces
        // must not appear at all.
        assertTrue(shown.toString(), shown.containsAll(List.of("Festive", "Rings", "Earrings", "3")));
        assertTrue(shown.toString(), !shown.contains("Necklaces"));
    }

    @Test
    public void advanceFilterOpensTheGridWithTheChosenFilters() {
        // The company shows the advance filter on the home screen; its button opens it.
        server.settings.put("show_advance_filter", "Yes");
        MainActivity home = home();
        // The lambda returns null until the button exists and is VISIBLE, so the click lands on
        // the view that waitFor hands back.
        waitFor(() -> { View button = home.findViewById(com.evravan.jewelflowpro.R.id.ll_advance_filter);
            return button != null && button.getVisibility() == View.VISIBLE ? button : null; }).performClick();
        AdvanceFilterActivity filter = (AdvanceFilterActivity) next(home);
        // filterAdapter is set once the filters have loaded. The first filter is category, with
        // three options.
        waitFor(() -> filter.filterAdapter != null);
        assertEquals("category", filter.filters.get(0).title);
        RecyclerView options = filter.optionList;
        assertEquals(3, options.getAdapter().getItemCount());
        layOut(options);
        // Row 2 is Earrings, id "3", which the grid receives as advanceFilterMap's "category"
        // under mode advance_filter.
        options.getChildAt(2).performClick(); // Earrings
        filter.findViewById(com.evravan.jewelflowpro.R.id.applyButton).performClick();
        MatrixActivity grid = (MatrixActivity) next(filter);
        assertEquals("advance_filter", grid.matrixParams.mode);
        assertEquals("3", grid.matrixParams.advanceFilterMap.get("category"));
        // All products, narrowed to the one pair of earrings.
        waitFor(() -> texts(grid).contains("All Products (1)"));
    }

    @Test
    public void gridFilterStartsFromItsChoicesAndKeepsItsMode() {
        MainActivity home = home();
        // A hand-built grid state, mode "all" with category 2 chosen, stands in for a grid that is
        // already filtered.
        MatrixParams grid = new MatrixParams();
        grid.mode = "all";
        grid.filterMap.put("category", "2");
        // As the filter button of a grid already filtered ("all_filter", less "_filter") opens it.
        FilterActivity filter = (FilterActivity) open(new Intent(home, FilterActivity.class).putExtra("matrixParams", (Parcelable) grid));
        waitFor(() -> filter.filterAdapter != null);
        // The filter starts from the grid's choices: the category filter holds just "2".
        assertEquals(List.of("2"), filter.filters.get(0).options);
        layOut(filter.optionList);
        // Necklaces is unchecked before Rings is checked, so only "1" remains when the filter is
        // applied.
        filter.optionList.getChildAt(1).performClick(); // Necklaces off
        filter.optionList.getChildAt(0).performClick(); // Rings on
        filter.findViewById(com.evravan.jewelflowpro.R.id.applyButton).performClick();
        // gridOpened reads the intent recorded for the grid rather than a running activity, so the
        // params can be checked directly.
        MatrixParams params = gridOpened();
        assertEquals("all_filter", params.mode);
        // The weight range was left at its bounds, so it is not sent.
        assertEquals(Map.of("category", "1"), params.filterMap);
        // The grid holds the two rings only.
        MatrixActivity rings = (MatrixActivity) open(new Intent(home, MatrixActivity.class).putExtra("matrixParams", (Parcelable) params));
        // The returned params are fed to a real grid to check what category 1 yields: two
        // products, the first named "Band ring".
        waitFor(() -> rings.getViewModel().getProducts().size() == 2);
        assertEquals("Band ring", rings.getViewModel().getProducts().get(0).productName);
    }

    @Test
    public void filterFromACategoryGridListsTheFiltersCategories() {
        // The home's Rings card opens the rings' grid; its filter starts from Rings.
        FilterActivity filter = ringsFilter();
        layOut(filter.optionList);
        // Opened from the Rings grid, the filter has Rings checked. It is cleared at row 0 and
        // Earrings checked at row 2, so the grid shows one product, EAR-001.
        filter.optionList.getChildAt(0).performClick(); // Rings off
        filter.optionList.getChildAt(2).performClick(); // Earrings on
        filter.findViewById(com.evravan.jewelflowpro.R.id.applyButton).performClick();
        MatrixActivity earrings = (MatrixActivity) next(filter);
        waitFor(() -> earrings.getViewModel().getProducts().size() == 1);
        assertEquals("EAR-001", earrings.getViewModel().getProducts().get(0).mfgCode);
    }

    /** The filter of the rings' grid, which the home's Rings card opens. */
    private FilterActivity ringsFilter() {
        MainActivity home = home();
        // HomeJobsTest.find returns the view showing "Rings". That view carries no handler, so the
        // loop climbs its parents until it reaches the CardView that is clicked.
        View card = waitFor(() -> HomeJobsTest.find(home.getWindow().getDecorView(), "Rings"));
        while (!(card instanceof CardView)) card = (View) card.getParent();
        card.performClick();
        MatrixActivity rings = (MatrixActivity) next(home);
        // The filter button is pressed only after the grid's two rings have loaded.
        waitFor(() -> rings.getViewModel().getProducts().size() == 2);
        rings.findViewById(com.evravan.jewelflowpro.R.id.btn_filter).performClick();
        FilterActivity filter = (FilterActivity) next(rings);
        // The returned filter is ready to use: its adapter exists, so callers can lay out its
        // lists at once.
        waitFor(() -> filter.filterAdapter != null);
        return filter;
    }

    @Test
    public void weightRangeMarksAHalfTypedBound() {
        FilterActivity filter = ringsFilter();
        layOut(filter.filterList);
        // Row 1 of filterList is the gross weight range, which brings up the min and max inputs.
        filter.filterList.getChildAt(1).performClick(); // Gross weight
        // Leaving a bound with only its decimal point or minus sign typed marks it, as an out-of-range value is.
        filter.minInput.requestFocus();
        filter.minInput.setText(".");
        filter.maxInput.requestFocus();
        // getError returns a CharSequence or null. String.valueOf turns null into "null", so a
        // missing error fails the comparison instead of throwing.
        assertEquals(filter.getString(com.evravan.jewelflowpro.R.string.invalid_value), String.valueOf(filter.minInput.getError()));
        filter.maxInput.setText("-");
        filter.minInput.requestFocus();
        assertEquals(filter.getString(com.evravan.jewelflowpro.R.string.invalid_value), String.valueOf(filter.maxInput.getError()));
    }

    @Test
    public void keywordSearchOpensTheGridToAddToTheCatalogue() {
        MainActivity home = home();
        // As a catalogue's "Add product" > "Search By Keyword" opens it.
        Intent intent = new Intent(home, SearchInKeywords.class).putExtra("useMode", "my_catalogue_selection")
                .putExtra("whichMaster", "design_master").putExtra("catalogue_id", "900");
        SearchInKeywords search = (SearchInKeywords) open(intent);
        // The keyword list loads asynchronously, and typing before it arrives would match nothing.
        waitFor(() -> !search.allKeywords.isEmpty());
        search.searchField.setText("ring");
        // Typing "ring" matches both keywords that contain it, in this order. Result row 1 is
        // "earrings", which the grid gets as searchQuery.
        assertEquals(List.of("ring", "earrings"), search.matchedKeywords);
        layOut(search.resultsView);
        search.resultsView.getChildAt(1).performClick();
        // The grid inherits the catalogue id and ADD_PRODUCT mode from the search's
        // my_catalogue_selection opening.
        MatrixParams params = gridOpened();
        assertEquals("earrings", params.searchQuery);
        assertEquals("900", params.myCatalogueId);
        assertEquals("ADD_PRODUCT", params.myCatalogueManageProductMode);
    }

    @Test
    public void keywordSearchNarrowsTheGridToTheMatchingDesigns() {
        MainActivity home = home();
        // The settings name the field products are searched by, so the home screen offers its search.
        RoboMenu menu = new RoboMenu(home);
        // onCreateOptionsMenu is called directly on a RoboMenu, so the search item's visibility
        // can be read without a toolbar.
        home.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(com.evravan.jewelflowpro.R.id.action_search).isVisible());
        // As the bottom bar's Search opens it.
        SearchInKeywords search = (SearchInKeywords) open(new Intent(home, SearchInKeywords.class));
        waitFor(() -> !search.allKeywords.isEmpty());
        search.searchField.setText("temple");
        layOut(search.resultsView);
        // Row 0 for "temple" opens a grid holding exactly one design, "Temple necklace".
        search.resultsView.getChildAt(0).performClick();
        MatrixActivity grid = (MatrixActivity) next(search);
        waitFor(() -> grid.getViewModel().getProducts().size() == 1);
        assertEquals("Temple necklace", grid.getViewModel().getProducts().get(0).productName);
    }

    @Test
    public void newCatalogueIsListedAndSharedAsLink() {
        MainActivity home = home();
        // The home screen's "view all" of my catalogues.
        CatalogueListActivity.launch(home);
        // No catalogue is seeded, so the list must show its llNoData view before Add is pressed.
        CatalogueListActivity list = (CatalogueListActivity) next(home);
        waitFor(() -> list.binding.llNoData.getVisibility() == View.VISIBLE);
        list.binding.btnAdd.performClick();
        AddCatalogueActivity add = (AddCatalogueActivity) next(list);
        add.binding.etCatalogueName.edittext.setText("Bridal");
        add.binding.btnSubmit.performClick();
        // The lambda returns the first server catalogue named Bridal, or null until the save
        // reaches the server.
        Map<String, String> saved = waitFor(() -> server.catalogues.stream()
                .filter(c -> c.get("catalogue_name").equals("Bridal")).findFirst().orElse(null));
        // The catalogue is saved under user id "1", and a "Catalogue created" dialog confirms it.
        assertEquals("1", saved.get("user_id"));
        dialogShowing("Catalogue created");

        CatalogueListActivity.launch(home);
        // A fresh list is launched so it fetches again and includes the new catalogue in row 0.
        CatalogueListActivity again = (CatalogueListActivity) next(home);
        RecyclerView rows = again.binding.rvCatalogue;
        waitFor(() -> rows.getAdapter() != null);
        layOut(rows);
        assertTrue(texts(again).contains("Bridal"));
        ((CatalogueAdapter.CatalogueViewHolder) rows.findViewHolderForAdapterPosition(0)).getBinding().rowThird.performClick();
        // Clicking rowThird shows a bottom sheet. Idling the main looper commits that fragment so
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("catalogueSendOptionBS");
        clickText(sheet.getDialog().getWindow().getDecorView(), "Share URL");
        // Sharing goes through a chooser intent. The actual send intent, with the text, sits in
        // its EXTRA_INTENT.
        Intent chooser = waitFor(() -> shadowOf(app).getNextStartedActivity());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with "Bridal:", a newline, and the server's catalogue URL carrying
        // the saved id.
        assertTrue(text, text.endsWith("Bridal:\n" + server.baseUrl() + "catalogue?id=" + saved.get("id")));
    }

    @Test
    public void catalogueIsSharedAsPdf() {
        MainActivity home = home();
        // The catalogue in row 0 is Festive (id 900) with products 1 and 3.
        festive("1,3");
        CatalogueListActivity.launch(home);
        CatalogueListActivity list = (CatalogueListActivity) next(home);
        RecyclerView rows = list.binding.rvCatalogue;
        waitFor(() -> rows.getAdapter() != null);
        layOut(rows);
        ((CatalogueAdapter.CatalogueViewHolder) rows.findViewHolderForAdapterPosition(0)).getBinding().rowThird.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("catalogueSendOptionBS");
        clickText(sheet.getDialog().getWindow().getDecorView(), "Share PDF");
        // A second idle commits the PDF options dialog that "Share PDF" shows.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("PdfConfigurationDialog");
        // The action button is pressed with the dialog's choices untouched. The URL checked below
        // carries the parameters those choices produce.
        options.requireView().findViewById(com.evravan.jewelflowpro.R.id.action_button).performClick();
        Intent viewer = waitFor(() -> shadowOf(app).getNextStartedActivity());
        // The PDF opens in PdfViewActivity, titled with the catalogue name.
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Festive", viewer.getStringExtra("title"));
        assertEquals(server.baseUrl() + "catalogue?id=900&mode=export_pdf&print_per_page=as_per_category&catalogue_grid_id=1&with_logo=0&group_by=Category",
                viewer.getStringExtra("url"));
    }

    @Test
    public void catalogueWithoutNameIsRefused() {
        MainActivity home = home();
        // The editor opens in ADD_CATALOGUE mode with an empty catalogue id, as for a new
        // catalogue.
        AddCatalogueActivity add = (AddCatalogueActivity) open(new Intent(home, AddCatalogueActivity.class)
                .putExtra("mode", "ADD_CATALOGUE").putExtra("catalogue_id", ""));
        // Submitting with the name still empty must toast field_required and send nothing, so
        // server.catalogues stays empty.
        add.binding.btnSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(com.evravan.jewelflowpro.R.string.field_required), ShadowToast.getTextOfLatestToast());
        assertTrue(server.catalogues.isEmpty());
    }

    @Test
    public void emptyCatalogueGetsProductsFromItsGridAndIsEdited() {
        // The empty catalogue is seeded before home() so the home screen lists it.
        Map<String, String> festive = festive("");
        MainActivity home = home();
        // The home screen lists the user's catalogues; its "view all" opens the list.
        waitFor(() -> texts(home).contains("Festive"));
        CatalogueListActivity.launch(home);
        CatalogueListActivity list = (CatalogueListActivity) next(home);
        RecyclerView rows = list.binding.rvCatalogue;
        waitFor(() -> rows.getAdapter() != null);
        layOut(rows);
        ((CatalogueAdapter.CatalogueViewHolder) rows.findViewHolderForAdapterPosition(0)).getBinding().card.performClick();
        // Tapping the row's card opens the catalogue's grid.
        MatrixActivity grid = (MatrixActivity) next(list);
        // isShown also needs every ancestor visible, so the lambda yields null until the add
        // button is really on screen.
        View add = waitFor(() -> {
            View button = grid.findViewById(com.evravan.jewelflowpro.R.id.matrix_add_product);
            return button != null && button.isShown() ? button : null;
        });
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This sheet is held by the matrix fragment's child fragment manager, not the activity's.
        DialogFragment via = (DialogFragment) grid.matrixFragment.getChildFragmentManager().findFragmentByTag("addProductViaActionBS");
        clickText(via.getDialog().getWindow().getDecorView(), "Category");
        // The category picker is only recorded as started, and it carries catalogue id "900".
        Intent picker = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CatSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("900", picker.getStringExtra("catalogue_id"));
        // The grid's options: "Edit catalogue".
        grid.findViewById(com.evravan.jewelflowpro.R.id.btn_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options sheet, unlike the add sheet, is on the activity's own fragment manager.
        DialogFragment options = (DialogFragment) grid.getSupportFragmentManager().findFragmentByTag("matrixOptionsBS");
        clickText(options.getDialog().getWindow().getDecorView(), "Edit catalogue");
        AddCatalogueActivity edit = (AddCatalogueActivity) next(grid);
        // The editor loads the current name asynchronously, so it is replaced only after "Festive"
        // appears.
        waitFor(() -> "Festive".equals(edit.binding.etCatalogueName.edittext.getText().toString()));
        edit.binding.etCatalogueName.edittext.setText("Festive 2026");
        edit.binding.btnSubmit.performClick();
        // The wait reads the very map festive returned, so it passes once that entry's name
        // changes. The size check then shows the edit added no second catalogue.
        waitFor(() -> "Festive 2026".equals(festive.get("catalogue_name")));
        assertEquals(1, server.catalogues.size());
    }

    /** The user's catalogue "Festive" (id 900) on the server, with the given products. */
    private Map<String, String> festive(String products) {
        // Map.of is immutable and takes at most ten pairs, exactly the ten here. The HashMap copy
        // lets the server change fields in place, as the edit test relies on.
        Map<String, String> c = new HashMap<>(Map.of("id", "900", "user_id", "1", "catalogue_name", "Festive", "products", products,
                "catalogue_type", "1", "send_whom", "6", "mobile_no", "", "show_catalogue_in_app", "0", "show_on_home_screen", "0",
                "show_in_offline", "0"));
        // The same map is both stored and returned, so callers see later server changes to it.
        server.catalogues.add(c);
        return c;
    }

    @Test
    public void productsPickedInTheGridAreAddedToTheCatalogue() {
        MainActivity home = home();
        festive("1");
        // The grid leaves the picked products in the session; the category screen adds them.
        AppSession.getInstance().selectedProductIdList.clear();
        AppSession.getInstance().selectedProductIdList.addAll(List.of("2", "4"));
        Bundle extras = new Bundle();
        extras.putString("selectedCatTreeIds", "");
        extras.putString("useMode", "my_catalogue_selection");
        extras.putString("whichMaster", "design_master");
        extras.putString("catalogue_id", "900");
        CatSelectionActivity picker = (CatSelectionActivity) open(new Intent(home, CatSelectionActivity.class).putExtras(extras));
        waitFor(() -> picker.categoryList.getAdapter() != null);
        // Two picks in the session make the button read "Add 2 product(s)".
        assertEquals("Add 2 product(s)", picker.addButton.getText().toString());
        // Picking a category opens the grid to add its products to the catalogue.
        ListView list = picker.categoryList;
        // Row 0 is category "1". The grid it opens carries that category and catalogue 900.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        MatrixParams params = gridOpened();
        assertEquals("1", params.categoryId);
        assertEquals("900", params.myCatalogueId);
        // Adding merges the session's 2 and 4 into the catalogue's 1, giving "1,2,4", and the
        // dialog then reports 3 products.
        picker.addButton.performClick();
        waitFor(() -> "1,2,4".equals(server.catalogues.get(0).get("products")));
        dialogShowing("3 product(s) in Festive");
    }

    @Test
    public void leavingWithUnsavedPicksAsksAndDropsThem() {
        MainActivity home = home();
        AppSession.getInstance().selectedProductIdList.clear();
        AppSession.getInstance().selectedProductIdList.add("2");
        Bundle extras = new Bundle();
        extras.putString("useMode", "my_catalogue_selection");
        extras.putString("catalogue_id", "900");
        CatSelectionActivity picker = (CatSelectionActivity) open(new Intent(home, CatSelectionActivity.class).putExtras(extras));
        // With an unsaved pick, back only opens a dialog, so the picker is still not finishing.
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!picker.isFinishing());
        String dontAdd = picker.getString(com.evravan.jewelflowpro.R.string.dont_add);
        // Choosing dont_add closes the picker and empties the session's picks.
        clickText(dialogShowing(dontAdd).getWindow().getDecorView(), dontAdd);
        assertTrue(picker.isFinishing());
        assertTrue(AppSession.getInstance().selectedProductIdList.isEmpty());
    }

    private MatrixParams gridOpened() {
        // This takes the next started intent from the shadow application, so a later call sees
        // only later starts.
        Intent grid = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MatrixActivity.class.getName(), grid.getComponent().getClassName());
        // The params come from the intent's "matrixParams" extra, the same key the tests use to
        // open a grid.
        return grid.getParcelableExtra("matrixParams");
    }

    /** Robolectric draws no frames here: measure and lay a list out so that its rows exist. */
    private static void layOut(View view) {
        // Both specs are EXACTLY, so any view is forced to 480 by 800 pixels whatever its layout
        // params say.
        view.measure(exactly(480), exactly(800));
        view.layout(0, 0, 480, 800);
    }

    private static int exactly(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    /**
     * The root is laid out first so views in a freshly shown dialog have their text before the
     * search.
     */
    private static void clickText(View root, String text) {
        layOut(root);
        List<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case, and the
        // first match is used.
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view holds the text, failing the test at this point.
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
