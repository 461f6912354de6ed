/*
 * Updates the weight and piece read-outs for a given quantity and piece count, and stores both
 * counts as strings on the fragment. Gross weight goes to grossWtView and net weight to
 * amountText. Both come either from summing per-piece values of the matching inventory record, in
 * inventory-master catalogues with the unique-inventory setting on, or from scaling the product
 * totals. A parse or JSON failure is printed and ends the weight updates, but piecesView is still
 * set.
 */
package app.fullscreen2;

import app.util3.AppSession;
import app.util3.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeightUpdater {
    public final SelectionFragment fragment;
    public final String grossWeight;
    public final String pieceCount;
    public final String netWeight;

    public WeightUpdater(SelectionFragment fragment, String grossWeight, String pieceCount, String netWeight) {
        this.fragment = fragment;
        this.grossWeight = grossWeight;
        this.pieceCount = pieceCount;
        this.netWeight = netWeight;
    }

    public final void updateWeights(int qty, int pieces) {
        fragment.quantity2 = qty + "";
        fragment.piece = pieces + "";

        // An empty gross weight clears both views and skips all parsing, including the net weight.
        if (grossWeight.isEmpty()) {
            fragment.grossWtView.setText("");
            fragment.amountText.setText("");
        } else {
            try {
                boolean useUniqueInventory =
                        AppSession.getInstance().settings.get("show_unique_inventory_designs")
                                .equalsIgnoreCase("Yes");

                if (useUniqueInventory && fragment.catalogueType.equalsIgnoreCase("inventory_master")) {
                    JSONObject inventory = fragment.findInventoryOption(
                            fragment.grossWt2,
                            fragment.fineTypeId,
                            fragment.lastSize,
                            fragment.colorText2
                    );
                    double gross = 0;
                    if (inventory != null) {
                        JSONArray values = (JSONArray) inventory.get("gross_wt_variants");
                        // Sums the first `pieces` entries of gross_wt_variants and ignores qty;
                        // for example, ["2.5","2.0","3.0"] with pieces 2 gives 4.5. Running past
                        // the array throws JSONException, which is caught below, and a missing
                        // record leaves the sum at 0.
                        for (int i = 0; i < pieces; i++) {
                            gross += Double.parseDouble(AppUtils.toDecimalString(values.getString(i)));
                        }
                    }
                    fragment.grossWtView.setText(com.google.gson.internal.b_2.formatStringDigits(String.valueOf(Double.parseDouble(String.valueOf(gross))), "3"));
                } else {
                    // Computes grossWeight / pieceCount * (qty * pieces); for example, "10", "4",
                    // qty 2 and pieces 3 give 2.5 * 6 = 15.0. The weight is a double, so a
                    // pieceCount of "0" gives Infinity rather than an exception.
                    double gross = (qty * pieces);
                    gross = (Double.parseDouble(AppUtils.toDecimalString(grossWeight)) / Integer.parseInt(pieceCount)) * gross;
                    fragment.grossWtView.setText(com.google.gson.internal.b_2.formatStringDigits(String.valueOf(gross), "3"));
                }

                // The net weight follows the same two paths, reading net_wt_variants or netWeight,
                // and looks up the inventory record again.
                if (fragment.amountText != null) {
                    String net;
                    if (AppSession.getInstance().settings.get("show_unique_inventory_designs")
                            .equalsIgnoreCase("Yes")
                            && fragment.catalogueType.equalsIgnoreCase("inventory_master")) {
                        JSONObject inventory = fragment.findInventoryOption(
                                fragment.grossWt2,
                                fragment.fineTypeId,
                                fragment.lastSize,
                                fragment.colorText2
                        );
                        double gross = 0;
                        if (inventory != null) {
                            JSONArray values = (JSONArray) inventory.get("net_wt_variants");
                            for (int i = 0; i < pieces; i++) {
                                gross += Double.parseDouble(AppUtils.toDecimalString(values.getString(i)));
                            }
                        }
                        net = com.google.gson.internal.b_2.formatStringDigits(String.valueOf(Double.parseDouble(String.valueOf(gross))), "3");
                    } else {
                        double gross = (qty * pieces);
                        gross = (Double.parseDouble(AppUtils.toDecimalString(netWeight)) / Integer.parseInt(pieceCount)) * gross;
                        net = com.google.gson.internal.b_2.formatStringDigits(String.valueOf(gross), "3");
                    }
                    fragment.amountText.setText(net);
                }
            } catch (NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not the weight updates above succeeded.
        if (fragment.piece.isEmpty()) {
            fragment.piecesView.setText("");
        } else {
            fragment.piecesView.setText(fragment.piece);
        }
    }
}
