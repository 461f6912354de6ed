/*
 * Shows one editable row per entry of a size-to-quantity map, where the keys are size labels and
 * the values are quantities kept as integer strings. onCreateViewHolder checks that the layout has
 * its required views and fills a CartTotals binding. onBindViewHolder picks the entry for a
 * position by its index in the key set and wires three listeners to it. The listeners share a
 * one-element int array holding the row's current quantity and write every change back into
 * quantities, which is what the next bind reads. No weight is shown and no totals callback is
 * made.
 */
package app.cart.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import app.ui.dialogs.QuantityInputSheet;
import app.util3.AppSession;
import app.util3.AppUtils;
import bindings.CartTotals;
import theme.ThemeColors;
import urls.UrlBuilder;
import com.google.gson.internal.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class MapCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps size label to quantity string; each value must parse as an int when its row is bound,
     * and the HashMap's iteration order decides the row order.
     */
    public HashMap<String, String> quantities;
    /**
     * Activity handed to QuantityInputSheet.create for typed entry.
     */
    public FragmentActivity fragmentManager;
    /**
     * Lowest quantity the decrement button allows when allow_lessthan_moq is not Yes.
     */
    public int minOrderQuantity;

    public final class MapCartViewHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned in onCreateViewHolder; only the quantity, increment, decrement and size views
         * are filled in.
         */
        public CartTotals binding;
        public MapCartViewHolder(View view) { super(view); }
    }

    @Override
    public final int getItemCount() {
        return quantities.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MapCartViewHolder viewHolder = (MapCartViewHolder) holder;

        // Get key and value from quantities HashMap
        String key = new ArrayList<>(quantities.keySet()).get(position);
        String quantity = quantities.get(key);
        // A key mapped to null stops the bind here with a NullPointerException rather than failing
        // later in parseInt.
        Objects.requireNonNull(quantity);
        // The array works as a shared mutable cell: all three listeners of this row get the same
        // array, so an increment is seen by a later decrement or edit without reading the map
        // again. Each rebind makes a new array from the map value.
        int[] quantityHolder = new int[]{Integer.parseInt(quantity)};

        ((TextView) viewHolder.binding.quantityView).setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        ((TextView) viewHolder.binding.sizeView).setText("Size : " + key);
        ((TextView) viewHolder.binding.quantityView).setText(quantity);

        ((ImageView) viewHolder.binding.incrementView).setOnClickListener(new IncrementClickListener(viewHolder, this, key, quantityHolder));
        ((ImageView) viewHolder.binding.decrementView).setOnClickListener(new DecrementClickListener(viewHolder, this, key, quantityHolder));
        ((TextView) viewHolder.binding.quantityView).setOnClickListener(new EditQuantityClickListener(viewHolder, this, key, quantityHolder));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = UrlBuilder.inflate(parent, R.layout.layout_cart_totals, parent, false);
        // id keeps the last ID tried, so the exception at the end names the first view that is
        // missing.
        int id = R.id.textview_quantity;
        TextView quantityView = (TextView) b_2.findViewByIdRecursive(view, id);
        if (quantityView != null) {
            id = R.id.decrementView;
            ImageView decrementView = (ImageView) b_2.findViewByIdRecursive(view, id);
            if (decrementView != null) {
                id = R.id.incrementView;
                ImageView incrementView = (ImageView) b_2.findViewByIdRecursive(view, id);
                if (incrementView != null) {
                    id = R.id.linearlayoutQuantity;
                    // linearlayoutQuantity and textviewSelectedSizes only have to exist; neither
                    // reference goes into the binding.
                    LinearLayout llQuantity = (LinearLayout) b_2.findViewByIdRecursive(view, id);
                    if (llQuantity != null) {
                        id = R.id.textviewSelectedSizes;
                        TextView textviewHeader = (TextView) b_2.findViewByIdRecursive(view, id);
                        if (textviewHeader != null) {
                            id = R.id.textviewSizeLabel;
                            TextView sizeView = (TextView) b_2.findViewByIdRecursive(view, id);
                            if (sizeView != null) {
                                // The inflated root must be a CardView, otherwise this cast fails.
                                CardView tileCard = (CardView) view;
                                CartTotals binding = new CartTotals();
                                binding.quantityView = quantityView;
                                binding.decrementView = decrementView;
                                binding.incrementView = incrementView;
                                binding.sizeView = sizeView;
                                MapCartViewHolder mapViewHolder = new MapCartViewHolder(tileCard);
                                mapViewHolder.binding = binding;
                                return  mapViewHolder;
                            }
                        }
                    }
                }
            }
        }
        String prefix = "Missing required view with ID: ";
        String resourceName = view.getResources().getResourceName(id);
        String message = prefix.concat(resourceName);
        throw new NullPointerException(message);
    }

    /**
     * Adds one with no upper limit and stores the result in both the shared cell and the map; for
     * example quantity 3 becomes 4, and quantities then maps the key to "4".
     */
    public static final class IncrementClickListener implements View.OnClickListener {
        public final MapCartViewHolder viewHolder;
        public final MapCartAdapter adapter;
        public final String key;
        public final int[] quantityHolder;

        public IncrementClickListener(MapCartViewHolder viewHolder, MapCartAdapter adapter, String key, int[] quantityHolder) {
            this.viewHolder = viewHolder;
            this.adapter = adapter;
            this.key = key;
            this.quantityHolder = quantityHolder;
        }

        @Override
        public final void onClick(View v) {
            quantityHolder[0]++;
            // Writing back to the map keeps it equal to the cell, so the next bind shows the same
            // number.
            adapter.quantities.put(key, String.valueOf(quantityHolder[0]));
            ((TextView) viewHolder.binding.quantityView).setText(String.valueOf(quantityHolder[0]));
        }
    }

    /**
     * Subtracts one unless that would go under the lowest allowed value; the map and the text are
     * rewritten even when the value stays the same.
     */
    public static final class DecrementClickListener implements View.OnClickListener {
        public final MapCartViewHolder viewHolder;
        public final MapCartAdapter adapter;
        public final String key;
        public final int[] quantityHolder;

        public DecrementClickListener(MapCartViewHolder viewHolder, MapCartAdapter adapter, String key, int[] quantityHolder) {
            this.viewHolder = viewHolder;
            this.adapter = adapter;
            this.key = key;
            this.quantityHolder = quantityHolder;
        }

        @Override
        public final void onClick(View v) {

            // Compared ignoring case; Yes makes the lowest quantity 1, and any other value makes
            // it minOrderQuantity.
            boolean allow_lessthan_moq= AppSession.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes");
            if(allow_lessthan_moq) {
                // With a lowest quantity of 1, quantity 2 becomes 1 and quantity 1 stays 1.
                if (quantityHolder[0] >= 2) quantityHolder[0]--;
            }
            else{
                // With minOrderQuantity 3, quantity 4 becomes 3 and quantity 3 stays 3; values
                // already below 3 are not raised.
                if (quantityHolder[0] >= adapter.minOrderQuantity + 1) quantityHolder[0]--;
            }


            adapter.quantities.put(key, String.valueOf(quantityHolder[0]));
            ((TextView) viewHolder.binding.quantityView).setText(String.valueOf(quantityHolder[0]));
        }
    }

    /**
     * Lets the user type a quantity in a QuantityInputSheet that starts from the shown text.
     */
    public static final class EditQuantityClickListener implements View.OnClickListener {
        public final MapCartViewHolder viewHolder;
        public final MapCartAdapter adapter;
        public final String key;
        public final int[] quantityHolder;

        public EditQuantityClickListener(MapCartViewHolder viewHolder, MapCartAdapter adapter, String key, int[] quantityHolder) {
            this.viewHolder = viewHolder;
            this.adapter = adapter;
            this.key = key;
            this.quantityHolder = quantityHolder;
        }

        @Override
        public final void onClick(View v) {
            QuantityInputSheet sheet = QuantityInputSheet.create(adapter.fragmentManager);
            sheet.initialText = ((TextView) viewHolder.binding.quantityView).getText().toString();
            sheet.listener = new QuantityInputSheet.SubmitListener() {
                @Override
                public final void onSubmit(final String value) {
                    // Null or empty input is written as 1 and then parsed like typed text.
                    if (value == null || value.length() == 0) {
                        ((TextView) viewHolder.binding.quantityView).setText("1");
                    } else {
                        ((TextView) viewHolder.binding.quantityView).setText(value);
                    }
                    try {
                        String decimalString = AppUtils.toDecimalString(viewHolder.binding.quantityView.getText().toString());
                        // The cell and the map change only when parsing succeeds.
                        quantityHolder[0] = Integer.parseInt(decimalString);
                        adapter.quantities.put(key, String.valueOf(quantityHolder[0]));
                    } catch (Exception e) {
                        // On failure the cell and the map keep the old quantity, while the row
                        // keeps showing the typed text until it is bound again.
                        e.printStackTrace();
                    }
                }
            };
            sheet.show();
        }
    }
}
