/*
 * Lets the user raise a slip's rates by a percentage held in vaPercent. A click is refused with a
 * toast when no item is visible; otherwise a dialog prefilled with the current percent opens. On
 * OK a value of zero or more is stored. Each visible Tag then picks a section by name (making, Va,
 * lumsum or a material group), and that section's change_rate and change_amount are set to its
 * base rate and amount raised by the percent. updateTotals runs last, and a negative value only
 * clears the percent.
 */
package app.slip;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.common.models.Tag;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.dialogs.AlertDialogBuilder;
import app.util3.AppUtils;
import com.evravan.jewelflowpro.R;

public final class SlipDiscountClickListener implements View.OnClickListener {
    public final PrintSlipFragment fragment;

    public SlipDiscountClickListener(PrintSlipFragment printSlipFragment) {
        this.fragment = printSlipFragment;
    }

    @Override
    public final void onClick(View view) {
        PrintSlipFragment printSlipFragment = this.fragment;
        // countVisibleItems must be positive to go on; the toast duration 1 is Toast.LENGTH_LONG.
        if (PrintSlipFragment.countVisibleItems(printSlipFragment) <= 0) {
            Toast.makeText(printSlipFragment.requireContext(), printSlipFragment.getString(R.string.slip_has_no_items), 1).show();
            return;
        }
        AlertDialogBuilder alertDialogBuilderCreate = AlertDialogBuilder.create(printSlipFragment.requireContext());
        alertDialogBuilderCreate.setTitle(printSlipFragment.getString(R.string.add_percent_title), true);
        alertDialogBuilderCreate.setMessage("", false);
        // Prefilled with the stored percent, so reopening the dialog shows the value last applied.
        alertDialogBuilderCreate.setInput(printSlipFragment.getString(R.string.percent_hint), printSlipFragment.vaPercent + "");
        alertDialogBuilderCreate.setPositiveButton(printSlipFragment.getString(R.string.action_ok), true);
        alertDialogBuilderCreate.cancelable = Boolean.FALSE;
        alertDialogBuilderCreate.iconType = 5;
        alertDialogBuilderCreate.showCloseButton = Boolean.TRUE;
        alertDialogBuilderCreate.inputListener = new AlertDialogBuilder.TextInputListener() {
            // Cancelling leaves the slip as it is.
            @Override
            public final void onNegative(String str) {
            }

            @Override
            public final void onPositive(String str) {
                // Each of the three parses first passes the raw text through
                // AppUtils.toDecimalString, so all of them see the same number.
                if (Double.parseDouble(AppUtils.toDecimalString(str)) >= 0.0d) {
                    PrintSlipFragment printSlipFragment2 = SlipDiscountClickListener.this.fragment;
                    printSlipFragment2.vaPercent = Double.parseDouble(AppUtils.toDecimalString(str));
                    SlipDiscountClickListener.this.fragment.binding.vaPercentText.setText(str + "%");
                    // Zero clears the label but still runs the loop below, which then copies each
                    // base value into its change field; for example 200 becomes 200.0.
                    if (Double.parseDouble(AppUtils.toDecimalString(str)) == 0.0d) {
                        SlipDiscountClickListener.this.fragment.binding.vaPercentText.setText("");
                        SlipDiscountClickListener.this.fragment.vaPercent = 0.0d;
                    }
                    // Only visible tags are applied. Each result is computed from the base rate or
                    // amount and never from an earlier change value, so applying twice, or meeting
                    // the same tag twice, does not compound.
                    Iterator<Tag> it4 = SlipDiscountClickListener.this.fragment.items.iterator();
                    while (it4.hasNext()) {
                        Tag next = it4.next();
                        if (next.visible) {
                            String str2 = next.name;
                            // Tag names are matched without case against making, Va and lumsum
                            // before the material groups are tried.
                            if (str2.equalsIgnoreCase("making")) {
                                if (SlipDiscountClickListener.this.fragment.slip.making != null) {
                                    // Base plus a percent of the base: rate 200 with vaPercent 10
                                    // gives 200 + 0.1 * 200 = 220.0.
                                    double dParseAmount = PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.making.rate) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.making.rate));
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("");
                                    sb.append(dParseAmount);
                                    // The double is stored through string concatenation, so it
                                    // keeps Java's double formatting, such as 220.0, or 1.0E7 for
                                    // values of ten million and above.
                                    SlipDiscountClickListener.this.fragment.slip.making.change_rate = sb.toString();
                                    SlipData.MakingDetail makingDetail = SlipDiscountClickListener.this.fragment.slip.making;
                                    // The amount is raised by the same factor as the rate,
                                    // independently of it.
                                    double dParseAmount2 = PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.making.amount) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.making.amount));
                                    StringBuilder sb2 = new StringBuilder();
                                    sb2.append("");
                                    sb2.append(dParseAmount2);
                                    makingDetail.change_amount = sb2.toString();
                                }
                            } else if (str2.equalsIgnoreCase("Va")) {
                                // Each VA entry is raised in list order; nothing happens when the
                                // list is null or empty.
                                if (SlipDiscountClickListener.this.fragment.slip.vaList != null && SlipDiscountClickListener.this.fragment.slip.vaList.size() > 0) {
                                    ArrayList<SlipData.VA> arrayList = SlipDiscountClickListener.this.fragment.slip.vaList;
                                    int size = arrayList.size();
                                    int i = 0;
                                    while (i < size) {
                                        SlipData.VA va = arrayList.get(i);
                                        i++;
                                        SlipData.VA va2 = va;
                                        double dParseAmount3 = PrintSlipFragment.parseAmount(va2.rate) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(va2.rate));
                                        StringBuilder sb3 = new StringBuilder();
                                        sb3.append("");
                                        sb3.append(dParseAmount3);
                                        va2.change_rate = sb3.toString();
                                        double dParseAmount4 = PrintSlipFragment.parseAmount(va2.amount) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(va2.amount));
                                        StringBuilder sb4 = new StringBuilder();
                                        sb4.append("");
                                        sb4.append(dParseAmount4);
                                        va2.change_amount = sb4.toString();
                                        // updateMetalVaRates is called once per entry, with that
                                        // entry's new rate parsed back from its string.
                                        SlipDiscountClickListener.this.fragment.updateMetalVaRates(PrintSlipFragment.parseAmount(va2.change_rate));
                                    }
                                }
                            } else if (str2.equalsIgnoreCase("lumsum")) {
                                // Lumsum follows the same rule as making whenever that section
                                // exists.
                                if (SlipDiscountClickListener.this.fragment.slip.lumsum != null) {
                                    double dParseAmount5 = PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.lumsum.rate) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.lumsum.rate));
                                    StringBuilder sb5 = new StringBuilder();
                                    sb5.append("");
                                    sb5.append(dParseAmount5);
                                    SlipDiscountClickListener.this.fragment.slip.lumsum.change_rate = sb5.toString();
                                    SlipData.Lumsum lumsum = SlipDiscountClickListener.this.fragment.slip.lumsum;
                                    double dParseAmount6 = PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.lumsum.amount) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(SlipDiscountClickListener.this.fragment.slip.lumsum.amount));
                                    StringBuilder sb6 = new StringBuilder();
                                    sb6.append("");
                                    sb6.append(dParseAmount6);
                                    lumsum.change_amount = sb6.toString();
                                }
                            } else if (SlipDiscountClickListener.this.fragment.slip.materialGroupList.size() > 0) {
                                ArrayList<SlipData.MaterialGroup> arrayList2 = SlipDiscountClickListener.this.fragment.slip.materialGroupList;
                                int size2 = arrayList2.size();
                                int i2 = 0;
                                while (i2 < size2) {
                                    SlipData.MaterialGroup materialGroup = arrayList2.get(i2);
                                    i2++;
                                    SlipData.MaterialGroup materialGroup2 = materialGroup;
                                    if (materialGroup2.name.equalsIgnoreCase(str2)) {
                                        ArrayList<SlipData.MaterialDetails> arrayList3 = materialGroup2.mdl;
                                        int size3 = arrayList3.size();
                                        int i3 = 0;
                                        while (i3 < size3) {
                                            SlipData.MaterialDetails materialDetails = arrayList3.get(i3);
                                            i3++;
                                            SlipData.MaterialDetails materialDetails2 = materialDetails;
                                            // Every material line in a matching group gets the
                                            // same percent on rate and amount; for example, amount
                                            // 1500 at 10 becomes 1650.0.
                                            double dParseAmount7 = PrintSlipFragment.parseAmount(materialDetails2.rate) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(materialDetails2.rate));
                                            StringBuilder sb7 = new StringBuilder();
                                            sb7.append("");
                                            sb7.append(dParseAmount7);
                                            materialDetails2.change_rate = sb7.toString();
                                            double dParseAmount8 = PrintSlipFragment.parseAmount(materialDetails2.amount) + ((SlipDiscountClickListener.this.fragment.vaPercent / 100.0d) * PrintSlipFragment.parseAmount(materialDetails2.amount));
                                            StringBuilder sb8 = new StringBuilder();
                                            sb8.append("");
                                            sb8.append(dParseAmount8);
                                            materialDetails2.change_amount = sb8.toString();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Totals are recomputed once, after all visible sections have been updated.
                    SlipDiscountClickListener.this.fragment.updateTotals(SlipDiscountClickListener.this.fragment.slip);
                    return;
                }
                // Negative input such as -5 clears the label and resets the percent but leaves
                // earlier change values and totals as they were.
                SlipDiscountClickListener.this.fragment.binding.vaPercentText.setText("");
                SlipDiscountClickListener.this.fragment.vaPercent = 0.0d;
            }
        };
        alertDialogBuilderCreate.show();
    }
}
