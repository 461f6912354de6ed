/*
 * Shows a printable price slip for one product. loadSlip posts the product id and master table to
 * the PrintSlip endpoint and parses the reply into a SlipData. updateTotals then sums its metal,
 * making, VA, lumsum and material amounts into a subtotal, tax and grand total, and fills the item
 * list and the total views. applyRates reprices the change_* rate and amount of the making,
 * lumsum, VA and material rows by markupPercent (charge) or discountPercent, then calls
 * updateTotals again. The slip, items and percentage fields are state shared by these methods and
 * the click listeners. slip is null until the first successful response, so applyRates and
 * updateTotals need that load to have completed.
 */
package app.slip;

import api.ApiConfig;
import app.config2.ThemeConfig;
import app.dispatch.ActivityExtensions;
import app.slip.adapter.SlipItemAdapter;
import app.util3.AppHelpers;
import app.util3.AppUtils;
import urls.UrlBuilder;
import network.ApiClient;
import ui.binding.PrintSlipBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.common.models.Tag;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.evravan.jewelflowpro.R;

public class PrintSlipFragment extends Fragment
{
    /**
     * Built in onCreateView from the child views it looks up. Every later method reaches the views
     * through it, so it is null before onCreateView runs.
     */
    public PrintSlipBinding binding;

    /**
     * Replaced by a new object on each reply whose ack is "1"; it is null until then.
     */
    public SlipData slip; // holds row values + percentages
    public SlipData displaySlip; // last slip rendered by updateTotals
    /**
     * Filled from the "productId" argument in onCreateView and sent as product_id by loadSlip.
     * Bundle.getString yields null when the key is absent, which replaces this empty default.
     */
    public String product_id = "";
    /**
     * Sent as the table parameter of the slip request.
     */
    public String which_master = "";
    /**
     * Rows shown by the recycler. The field is final, so the adapter built in updateTotals keeps
     * pointing at this same list, which is cleared and refilled rather than replaced.
     */
    public final ArrayList<Tag> items = new ArrayList<>();
    /**
     * Percentage that applyRates adds when isCharge is true; at 10, an amount of 500 becomes 550.
     */
    public Double markupPercent = 0.0;

    /**
     * Percentage that applyRates removes when isCharge is false; at 10, an amount of 500 becomes
     * 450.
     */
    public Double discountPercent = 0.0;

    /**
     * This field and flatDiscountPercent are reset to zero, with the other percentages, at the
     * start of every request.
     */
    public Double vaPercent = 0.0;

    public Double flatDiscountPercent = 0.0;


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the framework attaches a fragment's view itself after
        // onCreateView returns.
        View view = inflater.inflate(R.layout.fragment_print_estimate, container, false);

        // Bind the required child views; the first one that is missing is reported by its id
        int missingId;
        // missingId is set before each lookup, so a break out of this labelled block leaves it
        // holding the id that was not found. Reaching the return inside the block skips the throw
        // below. Label views are only checked for presence and are not kept in the binding.
        bind:
        {
            missingId = R.id.ll_charge;
            LinearLayout chargeLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (chargeLayout == null) break bind;

            missingId = R.id.ll_item_discount;
            LinearLayout itemDiscountLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (itemDiscountLayout == null) break bind;

            missingId = R.id.ll_slip_lumsum;
            LinearLayout discountLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (discountLayout == null) break bind;

            missingId = R.id.ll_slip_va;
            LinearLayout slipDiscountLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (slipDiscountLayout == null) break bind;

            missingId = R.id.ll_tax;
            LinearLayout taxLayout = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (taxLayout == null) break bind;

            // The inflated root itself must be a NestedScrollView, or this cast throws
            // ClassCastException.
            NestedScrollView rootView = (NestedScrollView) view;

            missingId = R.id.rv_slip_items;
            RecyclerView itemsRecycler = (RecyclerView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (itemsRecycler == null) break bind;

            missingId = R.id.tv_charge_label;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId) == null) break bind;

            missingId = R.id.tv_charge_value;
            TextView firstValueText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (firstValueText == null) break bind;

            missingId = R.id.tv_item_discount_label;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId) == null) break bind;

            missingId = R.id.tv_item_discount_value;
            TextView secondValueText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (secondValueText == null) break bind;

            missingId = R.id.tv_slip_lumsum_label;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId) == null) break bind;

            missingId = R.id.tv_slip_lumsum_value;
            TextView thirdValueText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (thirdValueText == null) break bind;

            missingId = R.id.tv_slip_va_label;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId) == null) break bind;

            missingId = R.id.tv_slip_va_value;
            TextView fourthValueText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (fourthValueText == null) break bind;

            missingId = R.id.tv_subtotal_label;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId) == null) break bind;

            missingId = R.id.tv_subtotal;
            TextView subtotalText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (subtotalText == null) break bind;

            missingId = R.id.tv_tax_label;
            TextView taxLabelText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (taxLabelText == null) break bind;

            missingId = R.id.tv_tax;
            TextView taxText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (taxText == null) break bind;

            missingId = R.id.tv_total_label;
            if ((TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId) == null) break bind;

            missingId = R.id.tv_grand_total;
            TextView grandTotalText = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, missingId);
            if (grandTotalText == null) break bind;

            // Argument order must match the PrintSlipBinding constructor; the four value texts are
            // passed by position as first to fourth.
            binding = new PrintSlipBinding(rootView, chargeLayout, itemDiscountLayout, discountLayout,
                    slipDiscountLayout, taxLayout, itemsRecycler, firstValueText, secondValueText,
                    thirdValueText, fourthValueText, subtotalText, taxLabelText, taxText,
                    grandTotalText);

            // Arguments are read only after every view was found. With no arguments at all,
            // product_id and which_master keep their empty defaults.
            Bundle args = getArguments();
            if (args != null)
            {
                product_id = args.getString("productId");
                which_master = args.getString("which_master");
            }

            return binding.rootView;
        }

        // Reached only through a break. The resource name of the missing id goes into the
        // exception message, so a layout without tv_tax reports that view's full resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Declares that adapter changes do not alter the RecyclerView's own size.
        binding.itemsRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.itemsRecycler.setLayoutManager(layoutManager);

        // Each listener receives this fragment so it can reach the fragment's fields and methods.
        binding.itemDiscountLayout.setOnClickListener(new ItemDiscountClickListener(this));
        binding.chargeLayout.setOnClickListener(new ItemChargeClickListener(this));
        binding.slipDiscountLayout.setOnClickListener(new SlipDiscountClickListener(this));
        binding.discountLayout.setOnClickListener(new DiscountClickListener(this));



        // Requested last, after the recycler and listeners are set up, because the response
        // callback writes into binding and may set the adapter.
        loadSlip(product_id);

    }

    /**
     * Reprices every editable row of fragment.slip and then calls updateTotals. Making, lumsum and
     * each VA row get change = base ± base × percent / 100. Material rows are not scaled by the
     * percentage. Instead they take up whatever is left of the scaled subtotal after metals,
     * making, VA and lumsum, split in proportion to their base amounts.
     */
    public static void applyRates(PrintSlipFragment fragment, boolean isCharge)
    {
        // Running sums of the repriced rows; each stays zero when its row is absent.
        double totalAmount = 0, makingAmount = 0, lumSumAmount = 0, vaTotal = 0;

        double rate, amount;
        double changeRate, changeAmount;


        if (fragment.slip.making != null)
        {
            rate = parseAmount(fragment.slip.making.rate);
            amount = parseAmount(fragment.slip.making.amount);


            // isCharge selects markupPercent and adds it; otherwise discountPercent is subtracted.
            // Rate and amount are each scaled from their base value rather than from the previous
            // change value, so repeated calls do not compound: two calls at 10% on 500 both give
            // 550.
            if (isCharge)
            {
                changeAmount = amount + (amount * fragment.markupPercent / 100.0);
                changeRate = rate + (rate * fragment.markupPercent / 100.0);
            }
            else
            {
                changeAmount = amount - (amount * fragment.discountPercent / 100.0);
                changeRate = rate - (rate * fragment.discountPercent / 100.0);
            }

            // Stored as formatted strings; later sums read them back through parseAmount.
            fragment.slip.making.change_rate = UrlBuilder.format("", changeRate);
            fragment.slip.making.change_amount = UrlBuilder.format("", changeAmount);

            makingAmount = changeAmount;
        }

        if (fragment.slip.lumsum != null)
        {
            rate = parseAmount(fragment.slip.lumsum.rate);
            amount = parseAmount(fragment.slip.lumsum.amount);

            if (isCharge)
            {
                changeAmount = amount + (amount * fragment.markupPercent / 100.0);
                changeRate = rate + (rate * fragment.markupPercent / 100.0);
            }
            else
            {
                changeAmount = amount - (amount * fragment.discountPercent / 100.0);
                changeRate = rate - (rate * fragment.discountPercent / 100.0);
            }

            fragment.slip.lumsum.change_rate = UrlBuilder.format("", changeRate);
            fragment.slip.lumsum.change_amount = UrlBuilder.format("", changeAmount);

            lumSumAmount = changeAmount;
        }

        // Each VA row is repriced the same way as making.
        if (fragment.slip.vaList != null && fragment.slip.vaList.size() > 0)
        {
            for (SlipData.VA va : fragment.slip.vaList)
            {
                rate = parseAmount(va.rate);
                amount = parseAmount(va.amount);

                if (isCharge)
                {
                    changeAmount = amount + (amount * fragment.markupPercent / 100.0);
                    changeRate = rate + (rate * fragment.markupPercent / 100.0);
                }
                else
                {
                    changeAmount = amount - (amount * fragment.discountPercent / 100.0);
                    changeRate = rate - (rate * fragment.discountPercent / 100.0);
                }

                va.change_rate = UrlBuilder.format("", changeRate);
                va.change_amount = UrlBuilder.format("", changeAmount);

                // updateMetalVaRates runs once per VA row and rewrites every metal's VA fields
                // each time, so with several VA rows the metals end up with the last row's rate.
                fragment.updateMetalVaRates(parseAmount(va.change_rate));
            }
        }

        // The server subtotal is the base, and scaling it by the same percentage gives the target
        // that the repriced rows must add up to. For example, a subtotal of 10000 with a 10%
        // markup gives 11000.
        totalAmount = parseAmount(fragment.slip.subtotal);


        if (isCharge)
        {
            totalAmount = totalAmount + (totalAmount * fragment.markupPercent / 100.0);

        }
        else
        {
            totalAmount = totalAmount - (totalAmount * fragment.discountPercent / 100.0);
        }

        // Metal amounts are read from change_amount as loaded or last set, since applyRates does
        // not reprice metals.
        double goldAmount = 0.0;

        if (fragment.slip.metalList.size() > 0)
        {
            for (SlipData.MetalDetails m : fragment.slip.metalList)
            {
                goldAmount += parseAmount(m.change_amount);
            }
        }

        if (fragment.slip.vaList != null && fragment.slip.vaList.size() > 0)
        {
            for (SlipData.VA va : fragment.slip.vaList)
            {
                vaTotal += parseAmount(va.change_amount);
            }
        }


        // The amount left for the material rows once the other rows are covered. Continuing the
        // example: 11000 − gold 6000 − making 1100 − VA 550 − lumsum 0 = 3350.
        double allocatableMatRupees = totalAmount - goldAmount - makingAmount - vaTotal - lumSumAmount;

        // Compute total material rupees (base)
        float totalMatRupees = 0;
        // Sum of the material base amounts, kept in a float; for example 2000 + 1000 = 3000.
        for (int i = 0; i < fragment.slip.materialList.size(); i++) {

            totalMatRupees += parseAmount(fragment.slip.materialList.get(i).amount);
        }

        // Gap between the allocatable amount and the current material total; with the numbers
        // above, 3350 − 3000 = 350.
        double diff = allocatableMatRupees - totalMatRupees;

        // Apply proportional differences
        for (int i = 0; i < fragment.slip.materialList.size(); i++) {
            SlipData.MaterialDetails md = fragment.slip.materialList.get(i);

            double baseAmount = parseAmount(md.amount);
            // The unit the rate is counted per, chosen by calc_type ignoring case: carats, weight
            // or pieces, or one unit for a lumsum row. Any other calc_type leaves zero.
            double baseUnits = 0.0;
            if (md.calc_type.equalsIgnoreCase("Carat"))
                baseUnits = parseAmount(md.cts);
            else if (md.calc_type.equalsIgnoreCase("Weight"))
                baseUnits = parseAmount(md.wt);
            else if (md.calc_type.equalsIgnoreCase("Pieces"))
                baseUnits = parseAmount(md.piece);
            else if (md.calc_type.equalsIgnoreCase("Lumsum"))
                baseUnits = 1;

            // Each row takes a share of the gap in proportion to its base amount. The 2000 row
            // gets 2000/3000 of 350, about 233.33, and the 1000 row about 116.67.
            double ratioRupees = baseAmount / totalMatRupees;
            double matDiffRupees = Math.abs(diff) * ratioRupees;

            double finalAmount;
            // Only the size of diff is used, and isCharge alone decides whether the share is added
            // or subtracted. With a markup, the rows above become about 2233.33 and 1116.67.
            if (isCharge) {
                finalAmount = baseAmount + matDiffRupees;
            } else {
                finalAmount = baseAmount - matDiffRupees;
            }

            // The rate is recomputed from the new amount; for example 1116.67 over 2 carats gives
            // about 558.33 per carat.
            double finalRate = finalAmount / baseUnits;
            md.change_rate = UrlBuilder.format("", finalRate);
            md.change_amount = UrlBuilder.format("", finalAmount);
        }


        // Recomputes subtotal, tax and grand total from the change_* values just written.
        fragment.updateTotals(fragment.slip);
    }

    /**
     * Every amount string in the slip goes through here. The text is first normalised by
     * AppUtils.toDecimalString and then parsed, and the boxed Double is unboxed wherever it is
     * used in arithmetic.
     */
    public static Double parseAmount(String pValue)
    {
        return Double.parseDouble(AppUtils.toDecimalString(pValue));
    }

    /**
     * Posts the slip request and rebuilds the fragment's state from the reply. onStart clears the
     * adapter and items, so the next updateTotals takes its rebuild branch and creates a new
     * adapter. onSuccess replaces slip only when ack is "1".
     */
    public final void loadSlip(String productId)
    {
        ApiConfig config = new ApiConfig(requireContext());
        final String url = config.baseUrl + "online_api/v3/PrintSlip";

        // The request carries product_id, table and company_code; the brand token comes from
        // ThemeConfig.
        HashMap<String, String> params = UrlBuilder.mapOf("product_id", productId);
        params.put("table", which_master);
        params.put("company_code", ThemeConfig.getBrandToken());

        ApiClient.postTimed(requireActivity(), url, params, true, "PrintSlipActivity", "Estimate", new ApiClient.RequestCallback()
        {
            @Override
            public void onStart()
            {
                // Detaching the adapter is what makes updateTotals rebuild the items instead of
                // editing them in place. Resetting the percentages keeps earlier edits from
                // carrying over into the new slip.
                binding.itemsRecycler.setAdapter(null);
                items.clear();

                markupPercent = 0.0;
                discountPercent = 0.0;
                vaPercent = 0.0;
                flatDiscountPercent = 0.0;
            }

            @Override
            public void onSuccess(String json)
            {
                try
                {
                    JSONObject object = new JSONObject(json);

                    // Parsing happens only when ack equals "1". updateTotals below runs in both
                    // cases, on whatever slip the field holds.
                    boolean ack = object.getString("ack").equalsIgnoreCase("1");

                    if (ack)
                    {
                        // Basic fields
                        slip = new SlipData();
                        slip.ack = object.getString("ack");
                        slip.category = object.getString("category");
                        slip.stock_no = object.getString("stock_no");
                        slip.desc = object.getString("desc");
                        slip.gross_wt = object.getString("gross_wt");
                        slip.net_wt = object.getString("net_wt");

                        slip.subtotal = object.getString("subtotal");
                        slip.tax = object.getString("tax");
                        slip.tax_percent = object.getString("tax_percent");
                        slip.change_tax_percent = object.getString("change_tax_percent");
                        slip.grand_total = object.getString("grand_total");

                        // The change_* fields start equal to the server's base values and are the
                        // fields later edits overwrite. The tax percent keeps the server's own
                        // change_tax_percent.
                        slip.change_subtotal = object.getString("subtotal");
                        slip.change_tax = object.getString("tax");
                        slip.change_grand_total = object.getString("grand_total");

                        // Making
                        if (object.has("making"))
                        {
                            // making, visible_settings, lumsum and va are optional keys. When one
                            // is absent, its field stays as a new SlipData has it.
                            SlipData.MakingDetail m = new SlipData.MakingDetail();
                            JSONObject o = object.getJSONObject("making");

                            m.display_string = o.getString("display_string");
                            m.rate = o.getString("rate");
                            m.weight = o.getString("weight");
                            m.amount = o.getString("amount");
                            m.change_rate = o.getString("change_rate");
                            m.change_amount = o.getString("change_amount");

                            slip.making = m;
                        }


                        // Visible Settings
                        if (object.has("visible_settings"))
                        {
                            Gson gson = new Gson();

                            // Gson maps the whole object. The discount and finalAmount visibility
                            // flags are then overwritten from AppHelpers.getFlatDiscountPrintFlag,
                            // whatever the server sent.
                            SlipData.ModelVisibleSettings visibleSettings = gson.fromJson(String.valueOf(object.getJSONObject("visible_settings")), SlipData.ModelVisibleSettings.class);
                            slip.visibleSettings = visibleSettings;

                            slip.visibleSettings.discount.visible = AppHelpers.getFlatDiscountPrintFlag();
                            slip.visibleSettings.finalAmount.visible = AppHelpers.getFlatDiscountPrintFlag();

                        }


                        // Lumsum
                        if (object.has("lumsum"))
                        {
                            SlipData.Lumsum l = new SlipData.Lumsum();
                            JSONObject o = object.getJSONObject("lumsum");

                            l.display_string = o.getString("display_string");
                            l.rate = o.getString("rate");
                            l.amount = o.getString("amount");
                            l.change_rate = o.getString("change_rate");
                            l.change_amount = o.getString("change_amount");

                            slip.lumsum = l;
                        }

                        if (object.has("va"))
                        {
                            JSONArray va = object.getJSONArray("va");
                            // The list is cleared before it is filled, so only this reply's rows
                            // remain.
                            slip.vaList.clear();

                            for (int i = 0; i < va.length(); i++)
                            {
                                JSONObject vv = va.getJSONObject(i);

                                SlipData.VA va1 = new SlipData.VA();
                                va1.display_string = vv.getString("display_string");
                                va1.rate = vv.getString("rate");
                                va1.metal_rate = vv.getString("metal_rate");
                                va1.change_metal_rate = vv.getString("change_metal_rate");
                                va1.weight = vv.getString("weight");
                                va1.amount = vv.getString("amount");
                                va1.change_rate = vv.getString("change_rate");
                                va1.change_amount = vv.getString("change_amount");

                                slip.vaList.add(va1);
                            }
                        }


                        // Metals
                        JSONArray metals = object.getJSONArray("metals");
                        // metals and mats are required keys. A missing key throws JSONException,
                        // which the catch below prints, and updateTotals is then skipped.
                        slip.metalList.clear();

                        for (int i = 0; i < metals.length(); i++)
                        {
                            JSONObject mm = metals.getJSONObject(i);

                            SlipData.MetalDetails md = new SlipData.MetalDetails();
                            md.label = mm.getString("label");
                            md.value = mm.getString("value");
                            md.rate = mm.getString("rate");
                            md.weight = mm.getString("weight");
                            md.total_amount = mm.getString("total_amount");
                            md.change_rate = mm.getString("change_rate");
                            md.change_amount = mm.getString("change_amount");
                            md.va_rate = mm.getString("va_rate");
                            md.va_amount = mm.getString("va_amount");
                            md.change_va_rate = mm.getString("change_va_rate");
                            md.change_va_amount = mm.getString("change_va_amount");

                            slip.metalList.add(md);
                        }

                        // Materials (grouped)
                        JSONObject mats = object.getJSONObject("mats");
                        slip.materialList.clear();
                        slip.materialNameList.clear();
                        slip.materialGroupList.clear();

                        // An empty mats object leaves all three material lists empty.
                        if (mats.length() > 0)
                        {
                            // Each key of mats becomes the name of one material group.
                            slip.materialNameList.addAll(ActivityExtensions.jsonKeys(mats));

                            for (String matName : slip.materialNameList)
                            {
                                SlipData.MaterialGroup group = new SlipData.MaterialGroup();
                                group.name = matName;

                                JSONArray arr = mats.getJSONArray(matName);

                                for (int i = 0; i < arr.length(); i++)
                                {
                                    JSONObject o = arr.getJSONObject(i);
                                    SlipData.MaterialDetails md = new SlipData.MaterialDetails();

                                    md.display_string = o.getString("display_string");
                                    md.material_name = o.getString("material_name");
                                    // optString yields an empty string when short_code or
                                    // material_type is missing. Every other field is read with
                                    // getString and throws if absent.
                                    md.short_code = o.optString("short_code");
                                    md.material_type = o.optString("material_type");
                                    md.piece = o.getString("piece");
                                    md.cts = o.getString("cts");
                                    md.calc_type = o.getString("calc_type");
                                    md.wt = o.getString("wt");
                                    md.rate = o.getString("rate");
                                    md.amount = o.getString("amount");
                                    md.change_rate = o.getString("change_rate");
                                    md.change_amount = o.getString("change_amount");

                                    // The same MaterialDetails object goes into both the flat list
                                    // and its group. Rates that applyRates writes through
                                    // materialList are therefore the values updateTotals sums per
                                    // group.
                                    slip.materialList.add(md);
                                    group.mdl.add(md);

                                }

                                slip.materialGroupList.add(group);
                            }
                        }
                    }


                    updateTotals(slip);


                }

                catch (Exception e)
                {
                    // A parse failure is only printed, and the views keep their previous totals.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error)
            {


            }
        });
    }


    /**
     * Applies one VA percentage to every metal: VA amount = weight × rate / 100 × the metal's
     * change_rate. For example, weight 10 at 12% gives 1.2, and with change_rate 6000 that gives
     * 7200.
     */
    public final void updateMetalVaRates(double changeVaRate)
    {
        for (SlipData.MetalDetails md : slip.metalList)
        {
            md.change_va_rate = UrlBuilder.format("", changeVaRate);
            double changeVaAmount = (parseAmount(md.weight) * (changeVaRate / 100.0));
            // Built by string concatenation of the double, for example "7200.0", rather than
            // through UrlBuilder.format.
            md.change_va_amount = parseAmount(md.change_rate) * changeVaAmount + "";
        }
    }

    /**
     * Recomputes the subtotal as the sum of the metal, making, lumsum, VA and material-group
     * change amounts, updates the item rows, then derives tax and grand total and writes them to
     * the views. The sums are read from this.slip, while the views, the tax listener and
     * displaySlip use the argument.
     */
    @SuppressLint("SetTextI18n")
    public final void updateTotals(SlipData slip)
    {
        double subtotal = 0.0;

        // Gold Total
        double goldTotal = 0.0;
        if (this.slip.metalList.size() > 0)
        {
            for (SlipData.MetalDetails metalDetails : this.slip.metalList)
            {
                double money = parseAmount(metalDetails.change_amount);
                goldTotal += money;
            }
            subtotal += goldTotal;
        }

        double makingTotal = 0.0;
        if (this.slip.making != null)
        {
            makingTotal = parseAmount(this.slip.making.change_amount);
            subtotal += makingTotal;
        }

        double lumsumTotal = 0.0;
        if (this.slip.lumsum != null)
        {
            lumsumTotal = parseAmount(this.slip.lumsum.change_amount);
            subtotal += lumsumTotal;
        }

        double vaTotal = 0.0;
        if (this.slip.vaList != null && this.slip.vaList.size() > 0)
        {
            for (SlipData.VA va : this.slip.vaList)
            {
                vaTotal = vaTotal + parseAmount(va.change_amount);
            }
            subtotal += vaTotal;
        }

        // Material group totals
        if (this.slip.materialGroupList.size() > 0)
        {
            for (SlipData.MaterialGroup mg : this.slip.materialGroupList)
            {
                double groupTotal = 0.0;
                for (SlipData.MaterialDetails md : mg.mdl)
                {
                    groupTotal += parseAmount(md.change_amount);
                }
                // Each group total is stored as a formatted string so the item rows can show it
                // directly.
                mg.groupTotal = UrlBuilder.format("", groupTotal);
                subtotal += groupTotal;

            }
        }

        // Refresh adapter items totals then notify
        if (binding.itemsRecycler.getAdapter() != null)
        {
            // When an adapter is already set, the rows keep their order and only their values
            // change. Names are matched ignoring case, tried in the order gold, making, va,
            // lumsum, then material groups, so a group sharing an earlier name gets that earlier
            // value.
            for (Tag item : items)
            {
                if (item.name.equalsIgnoreCase("gold"))
                    item.value = UrlBuilder.format("", goldTotal);
                else if (item.name.equalsIgnoreCase("Making"))
                    item.value = UrlBuilder.format("", makingTotal);
                else if (item.name.equalsIgnoreCase("Va"))
                    item.value = UrlBuilder.format("", vaTotal);
                else if (this.slip.lumsum != null && item.name.equalsIgnoreCase(this.slip.lumsum.display_string))
                    item.value = UrlBuilder.format("", lumsumTotal);

                    // material groups
                else if (this.slip.materialGroupList.size() > 0)
                {
                    for (SlipData.MaterialGroup mg : this.slip.materialGroupList)
                    {
                        if (mg.name.equalsIgnoreCase(item.name))
                            item.value = mg.groupTotal;
                    }
                }
            }
            binding.itemsRecycler.getAdapter().notifyDataSetChanged();

        }
        else
        {
            // Rebuild path, taken after onStart detached the adapter. The rows are Gold, then each
            // material group, Making if above zero, Va in every case, and the lumsum row if above
            // zero.
            items.clear();

            String goldTotalAmount = UrlBuilder.format("", goldTotal);
            items.add(new Tag("Gold", goldTotalAmount, false));

            if (this.slip.materialGroupList.size() > 0)
            {
                for (SlipData.MaterialGroup m : this.slip.materialGroupList)
                {
                    String name = m.name;
                    String rate = m.groupTotal;

                    boolean priceEditDone = false;

                    // The third Tag argument is true only when the group total is above zero.
                    if (parseAmount(rate) > 0.0) {
                        priceEditDone = true;
                    }


                    items.add(new Tag(name, rate, priceEditDone));
                }
            }


            if (makingTotal > 0.0)
            {
                String makingTotalAmount = UrlBuilder.format("", makingTotal);
                items.add(new Tag("Making", makingTotalAmount, makingTotal > 0.0));
            }


            String goldTotalvaAmount = UrlBuilder.format("", vaTotal);
            items.add(new Tag("Va", goldTotalvaAmount, vaTotal > 0.0));

            if (lumsumTotal > 0.0)
            {
                // lumsum is non-null here, since lumsumTotal stays 0.0 when it is null.
                String lumsumName = this.slip.lumsum.display_string;
                String lumsumAmount = UrlBuilder.format("", lumsumTotal);
                items.add(new Tag(lumsumName, lumsumAmount, lumsumTotal > 0.0));
            }

            // Set adapter with a listener bound to this slip

            SlipItemAdapter adapter = new SlipItemAdapter();
            // The adapter shares the items list, so the in-place edits in the branch above reach
            // it without reassigning.
            adapter.items = items;
            SlipAdapterListener listener = new SlipAdapterListener(this, slip);
            adapter.listener = listener;
            binding.itemsRecycler.setAdapter(adapter);

        }

        // Compute totals
        this.slip.change_subtotal = UrlBuilder.format("", subtotal);
        // Tax is a percentage of the subtotal: 11000 at 3% gives 330 and a grand total of 11330.
        double taxAmount = subtotal * (parseAmount(this.slip.change_tax_percent) / 100.0);
        this.slip.change_tax = UrlBuilder.format("", taxAmount);
        this.slip.change_grand_total = UrlBuilder.format("", subtotal + taxAmount);

        binding.subtotalText.setText(com.google.gson.internal.b_2.formatRupeeIntegerSafe(slip.change_subtotal));
        binding.taxLabelText.setText("TAX (" + slip.change_tax_percent + "%)");
        binding.taxText.setText(com.google.gson.internal.b_2.formatRupeeDecimal(slip.change_tax));
        // A new TaxClickListener is attached on each pass, so it holds the slip just rendered.
        binding.taxLayout.setOnClickListener(new TaxClickListener(this, slip));
        binding.grandTotalText.setText(com.google.gson.internal.b_2.formatRupeeInteger(slip.change_grand_total));

        displaySlip = slip;
    }

    /**
     * Returns 0 for a null or empty list; otherwise returns the number of items whose visible flag
     * is set.
     */
    public static int countVisibleItems(PrintSlipFragment fragment)
    {
        int count = 0;
        if (fragment.items == null || fragment.items.size() <= 0)
            return count;

        for (Tag item : fragment.items)
        {
            if (item.visible)
                count++;
        }
        return count;
    }


}
