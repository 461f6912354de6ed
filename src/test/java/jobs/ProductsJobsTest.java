/*
 * Drives the product grid end to end from the home screen through AppFlow. Each test reaches the
 * grid by tapping "View all", waits for the products to load, then taps cells, sheets or the
 * product form. It checks both the screen's state and what the backend server stores, by posting
 * to the server directly. Server answers arrive asynchronously, so every check goes through
 * waitFor, which idles the main looper until the condition holds.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fullscreen2.ProductPageFragment;
import app.design.MatrixFragment;
import app.matrix2.MatrixAdapter;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import start.AppFlow;

/** The products part's jobs, from the app's start: the product grid, the full-screen view, add/update/upload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest extends AppFlow {

    @Test
    public void aProductOfTheGridOpensFullScreenAndGoesToTheCart() throws Exception {
        // Waiting for "32.50" makes sure the grid's products have loaded; before that,
        // findViewHolderForAdapterPosition returns null for every position.
        MatrixActivity grid = grid();
        waitFor(() -> texts(grid).contains("32.50"));
        // The second cell (newest first: Jhumka earrings, Temple necklace, Solitaire ring).
        RecyclerView cells = grid.matrixFragment.binding.recyclerView;
        // Clicking the cell asks the app to start the full-screen screen; next() builds that
        // activity from the recorded intent.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        FullScreenActivity full = (FullScreenActivity) next(grid);
        // The pager opens on the clicked position, so cell 1 and page 1 are the same product.
        assertEquals(1, full.viewPager.getCurrentItem());
        ProductPageFragment page = ((FullScreenActivity.ProductPagerAdapter) full.viewPager.getAdapter()).getProductAt(1);
        // The page fills its title after its own load, so the test waits for the title instead of
        // reading it once.
        waitFor(() -> "Temple necklace".contentEquals(page.titleText.getText()));
        // The pages beside it are its neighbours in the grid.
        waitFor(() -> texts(full).contains("Jhumka earrings") && texts(full).contains("Solitaire ring"));
        // Prints the screen's texts and, once the decor view has a size, writes
        // target/start-fullscreen.png.
        report("fullscreen", full);

        // Three of it: "+" twice on its page's stepper.
        page.getView().findViewById(R.id.incrementButton).performClick();
        // Two increments from the default give a quantity of three; the cart still holds one
        // product, and 97.50 is 3 × 32.50.
        page.getView().findViewById(R.id.incrementButton).performClick();
        page.getView().findViewById(R.id.addToCartButton).performClick();
        // The toast appears only after the server answers the save, so it marks the point where
        // the cart can be queried.
        waitFor(() -> "Saved 1 item".equals(ShadowToast.getTextOfLatestToast()));
        String cart = ask("Cart/CartCount", "user_id=1");
        assertTrue(cart, cart.contains("\"count\":\"1\"") && cart.contains("\"total_weight\":\"97.50\""));
        // Its wishlist button puts it on the shortlist.
        ShadowToast.reset();
        page.getView().findViewById(R.id.wishlistButton).performClick();
        waitFor(() -> "Saved 1 item".equals(ShadowToast.getTextOfLatestToast()));
        // The shortlist has its own counter, separate from the cart's count.
        assertTrue(ask("Cart/CartCount", "user_id=1").contains("\"shortlist_count\":\"1\""));
    }

    @Test
    public void aGridCellsCartButtonAddsTheProductAndTakesItOutAgain() throws Exception {
        MatrixActivity grid = grid();
        waitFor(() -> texts(grid).contains("32.50"));
        // Position 0 is the newest product.
        MatrixAdapter.ProductViewHolder cell = (MatrixAdapter.ProductViewHolder)
                grid.matrixFragment.binding.recyclerView.findViewHolderForAdapterPosition(0);
        // The button reads its own label, before and after adding.
        assertEquals("Add to Cart", cell.binding.btnCartAction.getText().toString());
        cell.binding.btnCartAction.performClick();
        // The view model's inCart flag is the string "1" once the server confirms the add.
        waitFor(() -> "1".equals(grid.getViewModel().getProducts().get(0).inCart));
        assertTrue(ask("Cart/CartCount", "user_id=1").contains("\"count\":\"1\""));
        // The toolbar's cart button label follows the cart count.
        waitFor(() -> "Cart (1)".contentEquals(((TextView) grid.findViewById(R.id.btn_cart)).getText()));
        // A second tap on a product in the cart takes it out (the redrawn row's button).
        RecyclerView cells = grid.matrixFragment.binding.recyclerView;
        // Adding redraws the row, so the earlier holder may be replaced; the test waits for a
        // holder bound at position 0 and fetches it again rather than reusing cell.
        waitFor(() -> cells.findViewHolderForAdapterPosition(0) != null && cells.findViewHolderForAdapterPosition(0).getBindingAdapterPosition() == 0);
        assertEquals("Update Cart", ((MatrixAdapter.ProductViewHolder) cells.findViewHolderForAdapterPosition(0)).binding.btnCartAction.getText().toString());
        ((MatrixAdapter.ProductViewHolder) cells.findViewHolderForAdapterPosition(0)).binding.btnCartAction.performClick();
        // The second tap removes the product: inCart returns to "0" and the server's count to 0.
        waitFor(() -> "0".equals(grid.getViewModel().getProducts().get(0).inCart));
        assertTrue(ask("Cart/CartCount", "user_id=1").contains("\"count\":\"0\""));
    }

    @Test
    public void aViewStyleChosenFromTheSheetRebuildsTheGrid() {
        MatrixActivity grid = grid();
        waitFor(() -> texts(grid).contains("32.50"));
        // Keeping the old fragment lets the test prove that the style choice replaces the fragment
        // rather than refreshing it.
        MatrixFragment before = grid.matrixFragment;
        grid.findViewById(R.id.btn_view_style).performClick();
        // The sheet is shown as a dialog; the first RecyclerView in its window is the list of
        // style tiles.
        RecyclerView tiles = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The tiles are bound only after the dialog's layout pass, so the test waits for position
        // 1.
        waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null);
        tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_style_container).performClick();
        // The tile at position 1 sets viewStyle to "2".
        assertEquals("2", grid.matrixParams.viewStyle);
        assertTrue(grid.matrixFragment != before);
        // The list tile shows one product a row: the first takes the whole row.
        waitFor(() -> texts(grid).contains("EAR-001"));
        RecyclerView cells = grid.matrixFragment.binding.recyclerView;
        // A cell wider than half the list means one product per row; with two or more columns,
        // each cell is at most half the width.
        assertTrue(cells.findViewHolderForAdapterPosition(0).itemView.getWidth() > cells.getWidth() / 2);
    }

    @Test
    public void aSortChosenFromTheSheetReordersTheGrid() {
        MatrixActivity grid = grid();
        waitFor(() -> texts(grid).contains("32.50"));
        grid.findViewById(R.id.btn_sort).performClick();
        RecyclerView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        waitFor(() -> options.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of the sort options sets sortKey to gross_wt, ascending.
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.option_container).performClick(); // Weight: low to high
        assertEquals("gross_wt", grid.matrixParams.sortKey);
        // The reordered list reloads from the server, so the test waits until all three products
        // are back.
        waitFor(() -> grid.getViewModel().getProducts().size() == 3);
        // Ascending by gross weight puts the ring first and the necklace last.
        assertEquals("Solitaire ring", grid.getViewModel().getProducts().get(0).productName);
        assertEquals("Temple necklace", grid.getViewModel().getProducts().get(2).productName);
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, the given view
     * itself included; returns null when there is none.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theEditButtonOfAGridCellUpdatesTheProduct() throws Exception {
        MatrixActivity grid = grid();
        waitFor(() -> texts(grid).contains("32.50"));
        MatrixAdapter.ProductViewHolder cell = (MatrixAdapter.ProductViewHolder)
                grid.matrixFragment.binding.recyclerView.findViewHolderForAdapterPosition(1);
        // Cell 1 is the Temple necklace, so the form opens in update mode with its values.
        cell.binding.btnEdit.performClick();
        AddUpdateProductActivity form = (AddUpdateProductActivity) next(grid);
        assertEquals("update", form.mode);
        // The form comes with the product's values.
        waitFor(() -> form.textFieldsByKey.containsKey("product_name"));
        assertEquals("Temple necklace", form.textFieldsByKey.get("product_name").getText().toString());
        form.textFieldsByKey.get("product_name").setText("Temple necklace set");
        form.textFieldsByKey.get("gross_wt").setText("35.25");
        report("product-form", form);
        form.submitButton.performClick();
        // The form finishes only after a successful save; a refused save keeps it open.
        waitFor(form::isFinishing);
        String stored = ask("Matrix", "mode=all_filter&user_id=1");
        // The stored product carries its gross weight as a values array, here ["35.25"].
        assertTrue(stored, stored.contains("\"product_name\":\"Temple necklace set\"") && stored.contains("\"values\":[\"35.25\"]"));
    }

    @Test
    public void theProductFormWorksOutTheNetWeightAndRefusesMissingOrTakenValues() throws Exception {
        MatrixActivity grid = grid();
        waitFor(() -> texts(grid).contains("32.50"));
        ((MatrixAdapter.ProductViewHolder) grid.matrixFragment.binding.recyclerView.findViewHolderForAdapterPosition(1))
                .binding.btnEdit.performClick();
        AddUpdateProductActivity form = (AddUpdateProductActivity) next(grid);
        waitFor(() -> form.textFieldsByKey.containsKey("mfg_code"));
        // The net weight is the gross less the less weight, and the gross when that would go below zero.
        form.textFieldsByKey.get("gross_wt").setText("35.25");
        form.textFieldsByKey.get("less_wt").setText("2.25");
        // 35.25 − 2.25 = 33.00, shown with three decimals.
        assertEquals("33.000", form.textFieldsByKey.get("net_wt").getText().toString());
        form.textFieldsByKey.get("less_wt").setText("40");
        // 35.25 − 40 = −4.75 is below zero, so the net weight falls back to the gross, 35.250.
        assertEquals("35.250", form.textFieldsByKey.get("net_wt").getText().toString());
        // An emptied required field is marked on the form and nothing is sent.
        form.textFieldsByKey.get("product_name").setText("");
        form.submitButton.performClick();
        // No request is expected here, so a single idle of the main looper is enough for the
        // validation to show.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(form.textFieldsByKey.get("product_name").getError());
        assertFalse(form.isFinishing());
        // Another product's design number: the server refuses it and the form stays open with its message.
        form.textFieldsByKey.get("product_name").setText("Temple necklace");
        form.textFieldsByKey.get("mfg_code").setText("RNG-001");
        form.submitButton.performClick();
        waitFor(() -> "Design no RNG-001 is already used".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The stored record still has NCK-001 and its name, so neither refused submit changed it.
        assertTrue(ask("Matrix", "mode=all_filter&user_id=1").contains("\"mfg_code\":\"NCK-001\",\"product_name\":\"Temple necklace\""));
    }

    /** What the backend server answers to a form post (its stored state, as the app would read it). */
    private String ask(String endpoint, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST; the caller passes the form already
        // encoded, and any failure propagates and fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "online_api/v3/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an error status, so only successful answers come back as text.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private MatrixActivity grid() {
        MainActivity home = home();
        // "View all" shows only after the home screen's answers arrive; withText also skips hidden
        // views, so an invisible copy of the label is not tapped.
        View viewAll = waitFor(() -> withText(home.getWindow().getDecorView(), "View all"));
        viewAll.performClick();
        return (MatrixActivity) next(home);
    }

    @Test
    public void viewAllOpensTheProductGrid() {
        MainActivity home = home();
        View viewAll = waitFor(() -> withText(home.getWindow().getDecorView(), "View all"));
        viewAll.performClick();
        Activity grid = next(home);
        assertTrue(grid instanceof MatrixActivity);
        // The featured section's designs fill the grid.
        try { waitFor(() -> texts(grid).contains("New arrivals (3)") && texts(grid).contains("32.50")); } finally { report("matrix", grid); }
    }

    /** The first visible view that shows the text. */
    static View withText(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so a text inside
        // a hidden container is never returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the text as a CharSequence, so styled or spanned text matches
        // too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
