/*
 * Lets the user enter one percentage discount for a print slip and spreads it over the slip's
 * visible sections. A click opens an input dialog only when the fragment has visible items;
 * otherwise a toast is shown. On confirm, the entered percent is stored in the fragment's
 * flatDiscountPercent and the discount label is updated. Each visible Tag is then matched by name
 * to the making detail, the VA list, the lumsum entry or a material group. Those entries get their
 * change_rate and change_amount rewritten from their original rate and amount, and the fragment
 * recomputes its totals through updateTotals.
 */
package app.slip;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.common.models.Tag;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppUtils;

public final class DiscountClickListener implements View.OnClickListener {
    /**
     * The fragment owns all state this listener reads and writes: slip, items, flatDiscountPercent
     * and the binding's discount label.
     */
    public final PrintSlipFragment fragment;

    public DiscountClickListener(PrintSlipFragment printSlipFragment) {
        this.fragment = printSlipFragment;
    }

    @Override
    public final void onClick(View view) {
        PrintSlipFragment printSlipFragment = this.fragment;
        // With no visible item there is no section to discount, so the toast at the end is shown
        // instead of the dialog.
        if (PrintSlipFragment.countVisibleItems(printSlipFragment) > 0) {
            AlertDialogBuilder create = AlertDialogBuilder.create(printSlipFragment.requireContext());
            create.setTitle(printSlipFragment.getString(R.string.alert_lumsum_title), true);
            create.setMessage("", false);
            // The input is prefilled with the current percent, so reopening the dialog shows the
            // last value. Because a double concatenated to a string keeps its decimal, 10% shows
            // as "10.0".
            create.setInput(printSlipFragment.getString(R.string.btn_hit_lumsum), "" + printSlipFragment.flatDiscountPercent);
            create.setPositiveButton(printSlipFragment.getString(R.string.bontn_cancel), true);
            // The dialog is marked not cancelable and shows a close button instead.
            create.cancelable = Boolean.FALSE;
            create.iconType = 5;
            create.showCloseButton = Boolean.TRUE;
            create.inputListener = new AlertDialogBuilder.TextInputListener() {
                @Override // app.ui.dialogs.AlertDialogBuilder.TextInputListener
                public final void onPositive(String str) {
                    // The text is normalised by AppUtils.toDecimalString before parsing. The same
                    // string is parsed again below, so each parse gives this same value.
                    double parseDouble = Double.parseDouble(AppUtils.toDecimalString(str));
                    Double valueOf = Double.valueOf(0.0d);
                    // A negative percent clears the label and resets the stored discount to zero,
                    // but it returns before the loop. The change values already on the slip, and
                    // its totals, are left as they were.
                    if (parseDouble < 0.0d) {
                        PrintSlipFragment printSlipFragment3 = DiscountClickListener.this.fragment;
                        printSlipFragment3.binding.discountText.setText("");
                        printSlipFragment3.flatDiscountPercent = valueOf.doubleValue();
                        return;
                    }
                    PrintSlipFragment printSlipFragment4 = DiscountClickListener.this.fragment;
                    double parseDouble2 = Double.parseDouble(AppUtils.toDecimalString(str));
                    printSlipFragment4.flatDiscountPercent = parseDouble2;
                    printSlipFragment4.binding.discountText.setText(str + "%");
                    // Zero clears the label, yet the loop below still runs with 0%. That sets
                    // every change_rate and change_amount back to its plain rate and amount.
                    if (Double.parseDouble(AppUtils.toDecimalString(str)) == 0.0d) {
                        printSlipFragment4.binding.discountText.setText("");
                        printSlipFragment4.flatDiscountPercent = valueOf.doubleValue();
                    }
                    // Apply the percentage discount to every visible section of the slip
                    for (Tag tag : printSlipFragment4.items) {
                        // Hidden tags are skipped, so their sections keep whatever change values
                        // they had before.
                        if (tag.visible) {
                            String str2 = tag.name;
                            // The tag name picks the section, ignoring case. "making" and "lumsum"
                            // map to single entries, "Va" maps to the VA list, and any other name
                            // maps to material groups with the same name.
                            if (str2.equalsIgnoreCase("making")) {
                                SlipData.MakingDetail makingDetail = printSlipFragment4.slip.making;
                                if (makingDetail != null) {
                                    // Each discounted value is base minus percent/100 of base,
                                    // always taken from the original rate rather than an earlier
                                    // change_rate, so repeated discounts do not compound. For
                                    // example, rate 1000 at 10% gives 1000 - 0.1 * 1000 = 900.0,
                                    // stored as "900.0".
                                    makingDetail.change_rate = "" + (PrintSlipFragment.parseAmount(printSlipFragment4.slip.making.rate) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(printSlipFragment4.slip.making.rate)));
                                    SlipData.MakingDetail makingDetail2 = printSlipFragment4.slip.making;
                                    StringBuilder sb = new StringBuilder();
                                    // The amount uses the same formula on its own base, so amount
                                    // 2500 at 10% becomes 2250.0 whatever the rate is.
                                    sb.append(PrintSlipFragment.parseAmount(printSlipFragment4.slip.making.amount) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(printSlipFragment4.slip.making.amount)));
                                    sb.append("");
                                    makingDetail2.change_amount = sb.toString();
                                }
                            } else if (str2.equalsIgnoreCase("Va")) {
                                ArrayList<SlipData.VA> arrayList = printSlipFragment4.slip.vaList;
                                if (arrayList != null && arrayList.size() > 0) {
                                    Iterator<SlipData.VA> it = printSlipFragment4.slip.vaList.iterator();
                                    while (it.hasNext()) {
                                        SlipData.VA next = it.next();
                                        next.change_rate = "" + (PrintSlipFragment.parseAmount(next.rate) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(next.rate)));
                                        StringBuilder sb2 = new StringBuilder();
                                        sb2.append(PrintSlipFragment.parseAmount(next.amount) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(next.amount)));
                                        sb2.append("");
                                        next.change_amount = sb2.toString();
                                        // Each discounted VA rate is passed to the fragment's
                                        // updateMetalVaRates, once per VA entry and in list order.
                                        printSlipFragment4.updateMetalVaRates(PrintSlipFragment.parseAmount(next.change_rate));
                                    }
                                }
                            } else {
                                if (str2.equalsIgnoreCase("lumsum")) {
                                    SlipData.Lumsum lumsum = printSlipFragment4.slip.lumsum;
                                    if (lumsum != null) {
                                        lumsum.change_rate = "" + (PrintSlipFragment.parseAmount(printSlipFragment4.slip.lumsum.rate) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(printSlipFragment4.slip.lumsum.rate)));
                                        SlipData.Lumsum lumsum2 = printSlipFragment4.slip.lumsum;
                                        StringBuilder sb3 = new StringBuilder();
                                        sb3.append(PrintSlipFragment.parseAmount(printSlipFragment4.slip.lumsum.amount) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(printSlipFragment4.slip.lumsum.amount)));
                                        sb3.append("");
                                        lumsum2.change_amount = sb3.toString();
                                    }
                                } else if (printSlipFragment4.slip.materialGroupList.size() > 0) {
                                    Iterator<SlipData.MaterialGroup> it2 = printSlipFragment4.slip.materialGroupList.iterator();
                                    while (it2.hasNext()) {
                                        SlipData.MaterialGroup next2 = it2.next();
                                        if (next2.name.equalsIgnoreCase(str2)) {
                                            Iterator it3 = next2.mdl.iterator();
                                            while (it3.hasNext()) {
                                                SlipData.MaterialDetails materialDetails = (SlipData.MaterialDetails) it3.next();
                                                materialDetails.change_rate = "" + (PrintSlipFragment.parseAmount(materialDetails.rate) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(materialDetails.rate)));
                                                StringBuilder sb4 = new StringBuilder();
                                                sb4.append(PrintSlipFragment.parseAmount(materialDetails.amount) - ((printSlipFragment4.flatDiscountPercent / 100.0d) * PrintSlipFragment.parseAmount(materialDetails.amount)));
                                                sb4.append("");
                                                materialDetails.change_amount = sb4.toString();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Totals are recomputed once, after every visible section has its new change
                    // values.
                    printSlipFragment4.updateTotals(printSlipFragment4.slip);
                }

                // The negative action does nothing, so the stored discount and the slip stay
                // unchanged.
                @Override // app.ui.dialogs.AlertDialogBuilder.TextInputListener
                public final void onNegative(String str) {
                }
            };
            create.show();
            return;
        }
        // Flag 1 is Toast.LENGTH_LONG.
        Toast.makeText(printSlipFragment.requireContext(), printSlipFragment.getString(R.string.no_item_in_slip), 1).show();
    }
}
