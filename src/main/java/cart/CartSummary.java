package cart;

import java.util.ArrayList;

/**
 * Totals of one cart group (gross weight, pieces, wastage) with the group's products, as the
 * group's product list shows them above its rows.
 */
public final class CartSummary {
    @SuppressWarnings("rawtypes")
    public ArrayList products;
    public String grossWeight = "";
    public String totalQuantity = "";
    public String wastage = "";
}
