/*
 * Shows one cart row per RateInfo in items, each with a quantity, a size label, a per-unit weight
 * and a total weight, which is the unit weight times the quantity. onCreateViewHolder looks up
 * every required child view and packs them into a ScreenBinding. onBindViewHolder fills the row
 * and attaches three listeners that share the row's RateInfo and holder. The increment, decrement
 * and edit listeners write the new quantity straight into item.size, redraw the total weight and
 * then call listener.updateTotals, so listener and fragmentManager must be set before the first
 * click. The lowest quantity the decrement button allows depends on the allow_lessthan_moq setting
 * and minOrderQuantity.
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

import app.config.RemoteConfigHelper;
import app.fullscreen.RateInfo;
import app.fullscreen2.SelectionFragment;
import app.ui.dialogs.QuantityInputSheet;
import app.util3.AppSession;
import app.util3.AppUtils;
import theme.ThemeColors;
import urls.UrlBuilder;
import ui.binding.ScreenBinding;
import com.google.gson.internal.b_2;

import java.util.ArrayList;

public final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows; the click listeners change item.size on these RateInfo objects in
     * place, so any other holder of the same objects sees the new quantities.
     */
    public ArrayList<RateInfo> items;
    /**
     * Activity passed to QuantityInputSheet.create when the quantity text is tapped.
     */
    public FragmentActivity fragmentManager;
    /**
     * Lowest quantity the decrement button allows when allow_lessthan_moq is not Yes; a quantity
     * is lowered only while it is at least this value plus one.
     */
    public int minOrderQuantity;

    public final class CartViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned by onCreateViewHolder right after construction; the constructor leaves it null.
         */
        public ScreenBinding binding;

        public CartViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Gets updateTotals after every quantity change, so it must be set before any row is clicked
     * or the click throws a NullPointerException.
     */
    public SelectionFragment listener;


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartViewHolder viewHolder = (CartViewHolder) holder;
        final RateInfo item = items.get(position);

        final String sizeLabel = items.get(position).label;  // This is the actual label
        final int size = items.get(position).size;          // This is the size

        // The colour is looked up by theme key on every bind, so a recycled row picks up the
        // current theme value.
        viewHolder.binding.header.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));



        // The header must be written before the total is computed, because the total below is
        // parsed back from this text rather than taken from item.size.
        viewHolder.binding.header.setText(String.valueOf(size));  // size
        ((TextView) viewHolder.binding.textView).setText("Size: " + sizeLabel);

        TextView weightText = (TextView) viewHolder.binding.footer;
        RemoteConfigHelper.appendToView(new StringBuilder("Weight: "), item.unit, weightText);  // unit

        // item.unit must hold a decimal string; for example unit "2.5" with quantity 4 gives a
        // total of 10.0 before formatting.
        double weight = Double.parseDouble(item.unit);
        // This reads back the text written just above, so it equals size; integer parsing means
        // the header must hold a plain int at this point.
        int qty = Integer.parseInt(viewHolder.binding.header.getText().toString());
        double total = weight * qty;

        // The number of decimal places comes from the session setting gwt_decimal_count each time,
        // so a change to that setting shows on the next bind or click.
        String decimalCount = AppSession.getInstance().settings.get("gwt_decimal_count");
        String formattedTotal = b_2.formatDecimalsWithDigits(decimalCount, total);
        ((TextView) viewHolder.binding.body).setText("Total Weight: ".concat(formattedTotal));


        ((ImageView) viewHolder.binding.rootView).setOnClickListener(new IncrementClickListener(item, viewHolder, this));
        ((ImageView) viewHolder.binding.content).setOnClickListener(new DecrementClickListener(item, viewHolder, this));
        // All three listeners are rebuilt on every bind with this position's item and holder, and
        // setOnClickListener replaces the previous ones, so a recycled holder never acts on the
        // item it showed before.
        viewHolder.binding.header.setOnClickListener(new EditQuantityClickListener(item, viewHolder, this));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // The row is inflated without being attached, since RecyclerView adds it to the parent
        // itself.
        View view = UrlBuilder.inflate(parent, R.layout.layout_cart_item, parent, false);

        // id always holds the last ID looked up, so when a lookup returns null the exception at
        // the end names exactly that view.
        int id = R.id.imageview_delete;

        TextView header = (TextView) b_2.findViewByIdRecursive(view, id);

        if (header != null) {
            id = R.id.cartDecrementView;

            ImageView secondary = (ImageView) b_2.findViewByIdRecursive(view, id);

            if (secondary != null) {
                id = R.id.cartIncrementView;

                ImageView root = (ImageView) b_2.findViewByIdRecursive(view, id);

                if (root != null) {
                    id = R.id.cartQuantityLayout;
                    // llQuantity and textviewCaseOnly only have to exist; neither reference is
                    // passed into the binding.
                    LinearLayout llQuantity = (LinearLayout) b_2.findViewByIdRecursive(view, id);

                    if (llQuantity != null) {
                        id = R.id.textviewCaseOnly;

                        TextView textviewCaseOnly = (TextView) b_2.findViewByIdRecursive(view, id);

                        if (textviewCaseOnly != null) {
                            id = R.id.viewBWeight;
                            TextView body = (TextView) b_2.findViewByIdRecursive(view, id);

                            if (body != null) {
                                id = R.id.viewAWeight;
                                TextView footer = (TextView) b_2.findViewByIdRecursive(view, id);

                                if (footer != null) {
                                    id = R.id.viewCLabel;
                                    TextView tertiary = (TextView) b_2.findViewByIdRecursive(view, id);

                                    if (tertiary != null) {
                                        // The inflated root must be a CardView, otherwise this
                                        // cast throws ClassCastException.
                                        CardView tileCard = (CardView) view;

                                        ScreenBinding binding =new  ScreenBinding(tileCard,header,secondary,root,body,footer,tertiary);

                                        // The holder takes only the view, so the binding is
                                        // attached right after construction.
                                        CartViewHolder cartViewHolder = new CartViewHolder(tileCard);
                                        cartViewHolder.binding=binding;
                                        return  cartViewHolder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String prefix = "Missing required view with ID: ";
        // getResourceName turns the ID that failed into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        String message = prefix.concat(resourceName);
        throw new NullPointerException(message);
    }

    /**
     * Raises the row quantity by one with no upper limit, then redraws the total weight the same
     * way onBindViewHolder does.
     */
    public static final class IncrementClickListener implements View.OnClickListener {
        public final CartAdapter adapter ;
        public final RateInfo item;
        public final CartViewHolder viewHolder;

        public IncrementClickListener(RateInfo item, CartViewHolder viewHolder,CartAdapter adapter) {
            this.adapter =adapter;
            this.item = item;
            this.viewHolder = viewHolder;
        }
        @Override
        public final void onClick(View v) {
            // The pre-increment changes item.size and yields the value to show; for example size 3
            // becomes 4 and the header shows 4.
            int newSize = ++item.size;
            viewHolder.binding.header.setText(String.valueOf(newSize));

            double weight = Double.parseDouble(item.unit);
            int qtyInt = Integer.parseInt(viewHolder.binding.header.getText().toString());
            double total = weight * qtyInt;
            String decimalCount = AppSession.getInstance().settings.get("gwt_decimal_count");
            String formattedTotal = b_2.formatDecimalsWithDigits(decimalCount, total);
            ((TextView) viewHolder.binding.body).setText("Total Weight: ".concat(formattedTotal));
            // Called only after item.size and the row text have been updated.
            adapter.listener.updateTotals();
        }
    }

    /**
     * Lowers the quantity by one unless that would go under the lowest allowed value; the row is
     * redrawn and the totals refreshed even when nothing changed.
     */
    public static final class DecrementClickListener implements View.OnClickListener {
        public final CartAdapter adapter ;
        public final RateInfo item;
        public final CartViewHolder viewHolder;

        public DecrementClickListener(RateInfo item, CartViewHolder viewHolder,CartAdapter adapter ) {
            this.adapter =adapter;
            this.item = item;
            this.viewHolder = viewHolder;
        }
        @Override
        public final void onClick(View v) {
            // The setting is compared ignoring case, so yes or YES also select the lower limit of
            // 1.
            boolean allow_lessthan_moq= AppSession.getInstance().settings.get("allow_lessthan_moq").equalsIgnoreCase("Yes");
            if(allow_lessthan_moq) {
                // With the relaxed rule the lowest quantity is 1: size 2 becomes 1, and size 1
                // stays 1.
                if (item.size >= 2) item.size--;
            }
            else{
                // Otherwise minOrderQuantity is the lowest quantity: with minOrderQuantity 5, size
                // 6 becomes 5 and size 5 stays 5; a size already below 5 is left as it is.
                if (item.size >= adapter.minOrderQuantity + 1) item.size--;
            }

            viewHolder.binding.header.setText(String.valueOf(item.size));

            double weight = Double.parseDouble(item.unit);
            int qtyInt = Integer.parseInt(viewHolder.binding.header.getText().toString());
            double total = weight * qtyInt;
            String decimalCount = AppSession.getInstance().settings.get("gwt_decimal_count");
            String formattedTotal = b_2.formatDecimalsWithDigits(decimalCount, total);
            ((TextView) viewHolder.binding.body).setText("Total Weight: ".concat(formattedTotal));
            adapter.listener.updateTotals();
        }
    }



    /**
     * Opens a QuantityInputSheet filled with the shown quantity and applies the submitted text
     * once the sheet reports it.
     */
    public static final class EditQuantityClickListener implements View.OnClickListener {
        public final RateInfo item;
        public final CartViewHolder viewHolder;
        public final CartAdapter adapter ;

        public EditQuantityClickListener( RateInfo item, CartViewHolder viewHolder,CartAdapter adapter) {
            this.adapter =adapter;
            this.item = item;
            this.viewHolder = viewHolder;
        }
        @Override
        public final void onClick(View v) {

            QuantityInputSheet sheet = QuantityInputSheet.create(adapter.fragmentManager);
            // The sheet starts from the header text rather than item.size; the two match after any
            // bind or click.
            sheet.initialText = viewHolder.binding.header.getText().toString();
            sheet.listener = new QuantityInputSheet.SubmitListener() {
                @Override
                public final void onSubmit(final String value) {
                    // Null or empty input counts as 1, because 1 is written into the header and
                    // then parsed like typed text.
                    if (value==null || value.length() == 0) {
                        viewHolder.binding.header.setText("1");
                    } else {
                        viewHolder.binding.header.setText(value);
                    }
                    try {

                        // If the text does not parse, the exception is logged and item.size keeps
                        // its old value, which the header shows again.
                        String decimalString= AppUtils.toDecimalString(viewHolder.binding.header.getText().toString());
                        // item.size changes only if parsing succeeds; the lowest-quantity rule of
                        // the decrement button is not applied to typed values.
                        item.size = Integer.parseInt(decimalString);


                    } catch (Exception e) {
                        e.printStackTrace();
                        viewHolder.binding.header.setText(String.valueOf(item.size));
                    }

                    // Recalculate total weight
                    double weight = Double.parseDouble(item.unit);
                    // This uses the stored quantity, so it does not depend on the header text.
                    int qtyInt = item.size;
                    // For example unit "2.5" with a typed 3 gives 7.5 before formatting.
                    double total = weight * qtyInt;
                    String decimalCount = AppSession.getInstance().settings.get("gwt_decimal_count");
                    String formattedTotal = b_2.formatDecimalsWithDigits(decimalCount, total);
                    ((TextView) viewHolder.binding.body).setText("Total Weight: ".concat(formattedTotal));
                    adapter.listener.updateTotals();

                }
            };
            // The new value arrives later through onSubmit; nothing after show uses it.
            sheet.show();
        }
    }
}
