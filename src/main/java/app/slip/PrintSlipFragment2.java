/*
 * Loads a product's print slip from the server, keeps it as a SlipData and shows it as a priced
 * breakdown of metals, making, lumsum, VA, materials, tax, grand total and an optional discount.
 * onCreateView binds the views and reads productId and which_master from the arguments.
 * onViewCreated then sets up both lists and starts fetchSlip, whose success callback parses the
 * JSON into fetchedSlip and passes it to showSlip. computeTotals recomputes every change_* amount
 * from the editable rates, writes them back into the same SlipData and calls showSlip again. Every
 * field is read or written on the callback path, so binding must exist before any response
 * arrives.
 */
package app.slip;

import app.dispatch.ActivityExtensions;

import ui.binding.SlipViewBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiConfig;
import app.config2.ThemeConfig;
import app.slip.adapter.MaterialRateAdapter;
import app.slip.adapter.MetalRateAdapter;
import app.util3.AppHelpers;
import app.util3.AppUtils;
import urls.UrlBuilder;
import network.ApiClient;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.b_2;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The root of the inflated layout must be a NestedScrollView, because onCreateView casts it to one
 * for the binding.
 */
public class PrintSlipFragment2 extends Fragment {

    /**
     * Set only in onCreateView; showSlip and the click listeners it creates reach every view
     * through it.
     */
    public SlipViewBinding binding;
    /**
     * Built fresh for each response whose ack is "1"; it stays null until then.
     */
    public SlipData fetchedSlip;
    /**
     * The slip last shown, whether it came straight from the server or was re-rendered by
     * computeTotals.
     */
    public SlipData currentSlip;
    /**
     * Sent as product_id; the argument overwrites the empty default, and getString returns null
     * when the key is missing.
     */
    public String productId = "";
    /**
     * Sent as the table parameter; it comes from the which_master argument.
     */
    public String whichMaster = "";

    public PrintSlipFragment2() {
    }



    /**
     * Inflates the slip layout and checks each view the binding needs. If any view is missing it
     * throws rather than return a half-bound layout. The arguments are read only after every view
     * is found, so a failed lookup leaves productId and whichMaster at their empty defaults.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_print_slip, container, false);

        // each required view is looked up in turn; a missing one ends in the exception below
        int id;
        missingView:
        {
            id = R.id.ll_discount_row;
            // When the lookup returns null, the break jumps past the binding, so control reaches
            // the throw at the end with id still holding the failed view's ID.
            LinearLayout discountRow = (LinearLayout) b_2.findViewByIdRecursive(rootView, id);
            if (discountRow == null) {
                break missingView;
            }
            id = R.id.ll_discount_section;
            LinearLayout discountSection = (LinearLayout) b_2.findViewByIdRecursive(rootView, id);
            if (discountSection == null) {
                break missingView;
            }
            id = R.id.ll_final_amount;
            // Some views are checked but never kept, so the layout must still contain them even
            // though the binding never uses them.
            if ((LinearLayout) b_2.findViewByIdRecursive(rootView, id) == null) {
                break missingView;
            }
            id = R.id.ll_lumsum_row;
            LinearLayout lumsumRow = (LinearLayout) b_2.findViewByIdRecursive(rootView, id);
            if (lumsumRow == null) {
                break missingView;
            }
            id = R.id.ll_making_row;
            LinearLayout makingRow = (LinearLayout) b_2.findViewByIdRecursive(rootView, id);
            if (makingRow == null) {
                break missingView;
            }
            id = R.id.ll_metal_section;
            if ((LinearLayout) b_2.findViewByIdRecursive(rootView, id) == null) {
                break missingView;
            }
            id = R.id.ll_tax;
            LinearLayout taxRow = (LinearLayout) b_2.findViewByIdRecursive(rootView, id);
            if (taxRow == null) {
                break missingView;
            }
            id = R.id.ll_va_container;
            LinearLayout vaContainer = (LinearLayout) b_2.findViewByIdRecursive(rootView, id);
            if (vaContainer == null) {
                break missingView;
            }
            // The root itself becomes the binding's root, so the cast fails at once if the
            // layout's top element is any other type.
            NestedScrollView scrollView = (NestedScrollView) rootView;
            id = R.id.rv_slip_items;
            RecyclerView materialRecycler = (RecyclerView) b_2.findViewByIdRecursive(rootView, id);
            if (materialRecycler == null) {
                break missingView;
            }
            id = R.id.rv_metals;
            RecyclerView metalRecycler = (RecyclerView) b_2.findViewByIdRecursive(rootView, id);
            if (metalRecycler == null) {
                break missingView;
            }
            id = R.id.tv_discount_label;
            TextView discountLabel = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (discountLabel == null) {
                break missingView;
            }
            id = R.id.tv_discount_amount;
            TextView discountAmount = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (discountAmount == null) {
                break missingView;
            }
            id = R.id.tv_final_amount_label;
            TextView finalAmountLabel = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (finalAmountLabel == null) {
                break missingView;
            }
            id = R.id.tv_final_amount;
            TextView finalAmountText = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (finalAmountText == null) {
                break missingView;
            }
            id = R.id.tv_grand_total_value;
            TextView grandTotal = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (grandTotal == null) {
                break missingView;
            }
            id = R.id.tv_gross_wt;
            TextView grossWt = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (grossWt == null) {
                break missingView;
            }
            id = R.id.tv_making_section;
            TextView makingSection = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (makingSection == null) {
                break missingView;
            }
            id = R.id.tv_lumsum_label;
            TextView lumsumLabel = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (lumsumLabel == null) {
                break missingView;
            }
            id = R.id.tv_lumsum_rate;
            TextView lumsumRate = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (lumsumRate == null) {
                break missingView;
            }
            id = R.id.tv_making_label;
            TextView makingLabel = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (makingLabel == null) {
                break missingView;
            }
            id = R.id.tv_making_amount;
            TextView makingAmount = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (makingAmount == null) {
                break missingView;
            }
            id = R.id.tv_material_header;
            TextView materialHeader = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (materialHeader == null) {
                break missingView;
            }
            id = R.id.tv_metal_header;
            TextView metalHeader = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (metalHeader == null) {
                break missingView;
            }
            id = R.id.tv_net_wt;
            TextView netWt = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (netWt == null) {
                break missingView;
            }
            id = R.id.tv_subtotal_label;
            if ((TextView) b_2.findViewByIdRecursive(rootView, id) == null) {
                break missingView;
            }
            id = R.id.tv_subtotal;
            TextView subtotal = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (subtotal == null) {
                break missingView;
            }
            id = R.id.tv_tax_label;
            TextView taxLabel = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (taxLabel == null) {
                break missingView;
            }
            id = R.id.tv_tax;
            TextView taxAmount = (TextView) b_2.findViewByIdRecursive(rootView, id);
            if (taxAmount == null) {
                break missingView;
            }
            id = R.id.tv_total_label;
            if ((TextView) b_2.findViewByIdRecursive(rootView, id) == null) {
                break missingView;
            }

            // The arguments follow a fixed positional order, and each one must land on the
            // matching binding field that showSlip reads.
            binding = new SlipViewBinding(scrollView, discountRow, discountSection, lumsumRow,
                    makingRow, taxRow, vaContainer, materialRecycler, metalRecycler,
                    discountLabel, discountAmount, finalAmountLabel, finalAmountText, grandTotal,
                    grossWt, makingSection, lumsumLabel, lumsumRate, makingLabel,
                    makingAmount, materialHeader, metalHeader, netWt, subtotal,
                    taxLabel, taxAmount);

             // Without arguments, both request parameters stay as empty strings rather than null.
             if ( getArguments() != null) {
                productId = getArguments().getString("productId");
                whichMaster = getArguments().getString("which_master");
            }

            return binding.getRoot();
        }

        // Reached only through a break. The resource name turns the ID into a readable name in the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The binding is always set by the time this runs, because onCreateView either returns it or
     * throws. Both list managers are attached before fetchSlip, so the first adapter showSlip sets
     * has a layout to draw into.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // the list's own size.
        binding.metalRecycler.setHasFixedSize(true);
        binding.metalRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        binding.materialRecycler.setHasFixedSize(true);
        binding.materialRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        fetchSlip(productId);
    }

    /**
     * Posts product_id, company_code and table to the PrintSlip endpoint under the configured base
     * URL. Only the success path does any work: onStart and onError are empty, so a failed request
     * leaves the slip views as the layout drew them.
     */
    public final void fetchSlip(String productId) {

        ApiConfig v = new ApiConfig(requireContext());
        String url = UrlBuilder.join(
                new StringBuilder(),
                v.baseUrl,
                "online_api/v3/PrintSlip"
        );
        // The map starts with product_id; company_code and table are added after it, so all three
        // go in one request.
        HashMap<String, String> params = UrlBuilder.mapOf("product_id", productId);
        params.put("company_code", ThemeConfig.getBrandToken());
        params.put("table", whichMaster);

        ApiClient.postTimed(
                requireActivity(),
                url,
                params,
                true,
                "PrintSlipActivity",
                "Estimate",
                new ApiClient.RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    // Turns the flat JSON response into a SlipData, with nested objects for making
                    // and lumsum, lists for va and metals, and a grouped map for mats. Then it
                    // renders the result. Any JSONException from a missing required key lands in
                    // the catch below, so nothing is shown.
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            // Only ack "1", compared without case, fills fetchedSlip. For any
                            // other value showSlip still runs with whatever fetchedSlip held
                            // before.
                            if (obj.getString("ack").equalsIgnoreCase("1")) {

                                fetchedSlip = new SlipData();

                                fetchedSlip.ack =obj.getString("ack");
                                fetchedSlip.category =obj.getString("category");
                                fetchedSlip.stock_no =obj.getString("stock_no");
                                fetchedSlip.desc =obj.getString("desc");
                                fetchedSlip.gross_wt =obj.getString("gross_wt");
                                fetchedSlip.net_wt =obj.getString("net_wt");
                                fetchedSlip.subtotal =obj.getString("subtotal");
                                fetchedSlip.tax =obj.getString("tax");
                                fetchedSlip.tax_percent =obj.getString("tax_percent");
                                // The change_* fields start as copies of the server figures. The
                                // fields without the prefix keep the originals, while
                                // computeTotals overwrites only the change_ copies.
                                fetchedSlip.change_tax_percent =obj.getString("change_tax_percent");
                                fetchedSlip.grand_total =obj.getString("grand_total");
                                fetchedSlip.change_subtotal =obj.getString("subtotal");
                                fetchedSlip.change_tax =obj.getString("tax");
                                fetchedSlip.change_grand_total =obj.getString("grand_total");

                                // finalAmount starts equal to grand_total, so with no discount
                                // applied the final row matches the total.
                                fetchedSlip.finalAmount =obj.getString("grand_total");

                                // making, visible_settings, lumsum and va are optional and are
                                // checked with has; metals and mats are read with getJSONArray and
                                // getJSONObject, so their absence throws.
                                if ( obj.has("making")) {

                                    SlipData.MakingDetail makingDetail = new SlipData.MakingDetail();

                                    JSONObject vObj = obj.getJSONObject("making");

                                    makingDetail.display_string =vObj.getString("display_string");
                                    makingDetail.rate =vObj.getString("rate");
                                    makingDetail.weight =vObj.getString("weight");
                                    makingDetail.amount =vObj.getString("amount");
                                    makingDetail.change_rate =vObj.getString("change_rate");
                                    makingDetail.change_amount =vObj.getString("change_amount");

                                    fetchedSlip.making = makingDetail;
                                }


                                  if(obj.has("visible_settings")){
                                    Gson gsonss = new Gson();

                                    String partdata = String.valueOf(obj.getJSONObject("visible_settings"));
                                    // Gson maps the visible_settings object onto
                                    // ModelVisibleSettings by field name instead of the key-by-key
                                    // copying used elsewhere.
                                    SlipData.ModelVisibleSettings visibleSettings = gsonss.fromJson(partdata, SlipData.ModelVisibleSettings.class);
                                    fetchedSlip.visibleSettings = visibleSettings;

                                    // The visible flags from the server are replaced by the
                                    // locally stored flat-discount print flag, so the app setting,
                                    // not the response, decides these two.
                                    fetchedSlip.visibleSettings.discount.visible=  AppHelpers.getFlatDiscountPrintFlag();
                                    fetchedSlip.visibleSettings.finalAmount.visible=  AppHelpers.getFlatDiscountPrintFlag();
                                }

                                if ( obj.has("lumsum")) {

                                    SlipData.Lumsum lumsum = new SlipData.Lumsum();

                                    JSONObject vObj = obj.getJSONObject("lumsum");

                                    lumsum.display_string =vObj.getString("display_string");
                                    lumsum.rate =vObj.getString("rate");
                                    lumsum.amount =vObj.getString("amount");
                                    lumsum.change_rate =vObj.getString("change_rate");
                                    lumsum.change_amount =vObj.getString("change_amount");

                                    fetchedSlip.lumsum = lumsum;
                                }

                                if ( obj.has("va")) {


                                    JSONArray vaArray =
                                            obj.getJSONArray("va");
                                    // Clearing before adding keeps the list limited to this
                                    // response's entries, even if the object already held some.
                                    fetchedSlip.vaList.clear();

                                    for (int i = 0; i < vaArray.length(); i++) {

                                        JSONObject vObj =
                                                vaArray.getJSONObject(i);

                                        SlipData.VA va = new SlipData.VA();

                                        va.display_string =
                                                vObj.getString("display_string");

                                        va.rate =
                                                vObj.getString("rate");

                                        va.metal_rate =
                                                vObj.getString("metal_rate");

                                        va.change_metal_rate =
                                                vObj.getString("change_metal_rate");

                                        va.weight =
                                                vObj.getString("weight");

                                        va.amount =
                                                vObj.getString("amount");

                                        va.change_rate =
                                                vObj.getString("change_rate");
                                        va.change_amount =
                                                vObj.getString("change_amount");

                                        fetchedSlip.vaList.add(va);
                                    }
                                }



                                // Each metal's change_amount is later summed as-is by
                                // computeTotals, so the server's value, or an edited one, feeds
                                // straight into the subtotal.
                                JSONArray metalArray =
                                        obj.getJSONArray("metals");
                                fetchedSlip.metalList.clear();

                                for (int i = 0; i < metalArray.length(); i++) {

                                    JSONObject mObj =
                                            metalArray.getJSONObject(i);

                                    SlipData.MetalDetails metal = new SlipData.MetalDetails();

                                    metal.label =
                                            mObj.getString("label");

                                    metal.value =
                                            mObj.getString("value");

                                    metal.rate =
                                            mObj.getString("rate");

                                    metal.weight =
                                            mObj.getString("weight");

                                    metal.total_amount =
                                            mObj.getString("total_amount");


                                    metal.change_rate =
                                            mObj.getString("change_rate");
                                    metal.change_amount =
                                            mObj.getString("change_amount");

                                    metal.va_rate =
                                            mObj.getString("va_rate");
                                    metal.va_amount =
                                            mObj.getString("va_amount");

                                    metal.change_va_rate =
                                            mObj.getString("change_va_rate");
                                    metal.change_va_amount =
                                            mObj.getString("change_va_amount");

                                    fetchedSlip.metalList.add(metal);
                                }



                                // mats is an object whose keys are group names, each holding an
                                // array of materials. An empty object leaves all three material
                                // lists empty and hides the materials section.
                                JSONObject materialObj =
                                        obj.getJSONObject("mats");
                                fetchedSlip.materialList.clear();
                                fetchedSlip.materialNameList.clear();
                                fetchedSlip.materialGroupList.clear();


                                if (materialObj.length() > 0) {


                                    // The keys are stored first and then iterated, so group order
                                    // in materialGroupList follows the order getKeys returns.
                                    fetchedSlip.materialNameList.addAll(ActivityExtensions.getKeys(materialObj));

                                    for (String key : fetchedSlip.materialNameList) {

                                        SlipData.MaterialGroup materialGroup = new SlipData.MaterialGroup();
                                        materialGroup.name = key;

                                        JSONArray matArray =
                                                materialObj.getJSONArray(key);


                                        for (int i = 0; i < matArray.length(); i++) {

                                            JSONObject mObj =
                                                    matArray.getJSONObject(i);

                                            SlipData.MaterialDetails m = new SlipData.MaterialDetails();

                                            m.display_string =
                                                    mObj.getString("display_string");


                                            m.material_name =
                                                    mObj.getString("material_name");

                                            // optString returns an empty string when the key is
                                            // absent, so short_code and material_type are
                                            // optional, unlike the other material keys.
                                            m.short_code =
                                                    mObj.optString("short_code");

                                            m.material_type =
                                                    mObj.optString("material_type");

                                            m.piece =
                                                    mObj.getString("piece");

                                            m.cts =
                                                    mObj.getString("cts");

                                            m.calc_type =
                                                    mObj.getString("calc_type");

                                            m.wt =
                                                    mObj.getString("wt");

                                            m.rate =
                                                    mObj.getString("rate");

                                            m.amount =
                                                    mObj.getString("amount");

                                            m.change_rate =
                                                    mObj.getString("change_rate");

                                            m.change_amount =
                                                    mObj.getString("change_amount");

                                            fetchedSlip.materialList.add(m);

                                            // The same MaterialDetails object is put in both the
                                            // flat list and its group, so an edit made through
                                            // either one shows up in the other.
                                            materialGroup.mdl.add(m);
                                        }

                                        fetchedSlip.materialGroupList.add(materialGroup);
                                    }
                                }
                            }

                            // Also runs when ack is not "1", in which case it receives the
                            // previous fetchedSlip, which may still be null.
                            showSlip(fetchedSlip);

                        } catch (Exception e) {
                            // Parse and render failures are only logged, and the screen keeps its
                            // earlier state.
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored here, with no message or retry.
                    @Override
                    public void onError(VolleyError error) {

                    }
                }
        );

    }


    /**
     * Normalises the text with AppUtils.toDecimalString and then parses it. Double.parseDouble
     * throws NumberFormatException if the normalised text is not a number.
     */
    public static Double parseAmount(String val) {
        return Double.parseDouble(
                AppUtils.toDecimalString(val)
        );
    }


    /**
     * Recomputes the slip from its editable fields and re-renders it through ctx. Metal amounts
     * are taken as stored; making, lumsum, each VA and each material are recalculated and written
     * back as formatted strings. The subtotal is their sum, tax is a percentage of it, and the
     * rounded grand total minus the discount gives the final amount.
     */
    public static void computeTotals(PrintSlipFragment2 ctx,SlipData slip) {

        double metalTotal = 0;
        double makingTotal = 0;
        double lumsumTotal = 0;
        double materialTotal = 0;
        double vaTotal = 0;


        double subtotal;

        if (slip.metalList.size() > 0) {


            for (SlipData.MetalDetails metal : slip.metalList) {

                // Metals contribute their stored change_amount; their rate and weight are not
                // multiplied here.
                double amount = parseAmount(metal.change_amount);

                metalTotal = metalTotal + amount;
            }
        }

        if (slip.making != null) {

            // Rounded to a whole number: change_rate 12 and weight 5.5 give 66.0, stored through
            // formatAmount as the new change_amount.
            makingTotal =
                    Math.round(parseAmount(slip.making.change_rate) *
                            parseAmount(slip.making.weight));

            slip.making.change_amount =
                    UrlBuilder.formatAmount("", makingTotal);
        }

        if (slip.lumsum != null) {

            // A lumsum adds its rate as a flat amount, with no weight or quantity involved.
            lumsumTotal =
                    parseAmount(slip.lumsum.change_rate);

            slip.lumsum.change_amount =
                    UrlBuilder.formatAmount("", lumsumTotal);
        }

        if (slip.vaList != null &&
                slip.vaList.size() > 0) {

            for (SlipData.VA va : slip.vaList) {

                // change_rate is a percentage of the metal value. With 10, weight 5 and
                // change_metal_rate 6000: 0.10 × 5 × 6000 = 3000, rounded and added to vaTotal.
                double vaPercent =
                        parseAmount(va.change_rate) / 100;

                double makingAmt =
                        Math.round(parseAmount(va.weight) *
                                vaPercent *
                                parseAmount(va.change_metal_rate));

                vaTotal = vaTotal + makingAmt;

                va.change_amount =
                        UrlBuilder.formatAmount("", makingAmt);
            }
        }

        if (slip.materialList.size() > 0) {


            for (SlipData.MaterialDetails m : slip.materialList) {

                double amount = 0;

                // calc_type picks the multiplier, compared without case: Carat uses cts, Weight
                // uses wt, Pieces uses piece, and Lumsum uses the rate alone. Any other value
                // leaves the amount at 0. For example, Carat with rate 5000 and 0.25 cts gives
                // 1250.
                if (m.calc_type.equalsIgnoreCase("Carat")) {

                    amount =
                            parseAmount(m.change_rate) *
                                    parseAmount(m.cts);

                } else if (m.calc_type.equalsIgnoreCase("Weight")) {

                    amount =
                            parseAmount(m.change_rate) *
                                    parseAmount(m.wt);

                } else if (m.calc_type.equalsIgnoreCase("Pieces")) {

                    amount =
                            parseAmount(m.change_rate) *
                                    parseAmount(m.piece);

                } else if (m.calc_type.equalsIgnoreCase("Lumsum")) {

                    double rate =
                            parseAmount(m.change_rate);

                    amount =
                            rate * 1;
                }
                // Each material is rounded on its own before being summed, so the total is a sum
                // of whole numbers.
                amount = Math.round(amount);

                materialTotal =
                        materialTotal + amount;

                m.change_amount =
                        UrlBuilder.formatAmount("", amount);
            }
        }

        // All five parts are added. A part with no data stays at its starting 0.
        subtotal =
         metalTotal + makingTotal + lumsumTotal +
                vaTotal + materialTotal;

        // Tax is not rounded: with subtotal 10000 and 3 percent it is 300. Any fraction is kept,
        // and showSlip shows it with the decimal formatter.
        double tax =
                (parseAmount(slip.change_tax_percent) / 100) * subtotal;

        double grandTotal = subtotal + tax;
        // Only the grand total is rounded after tax, so 10000 + 300.4 is stored as 10300.
        grandTotal = Math.round(grandTotal);

        slip.change_subtotal =
                UrlBuilder.formatAmount("", subtotal);

        slip.change_tax =
                UrlBuilder.formatAmount("", tax);

        slip.change_grand_total =
                UrlBuilder.formatAmount("", grandTotal);

        String slipDiscount = slip.discount;

        // The result is a double turned into a string, so 10300 minus a discount of 500 is stored
        // as "9800.0" and goes through formatRupeeInteger when shown.
        String finalAmount = grandTotal -parseAmount(slipDiscount) +"";
        slip.finalAmount = finalAmount;
        // The recomputed slip is redrawn at once, so each field written above shows on the screen.
        ctx.showSlip(slip);
    }



    /**
     * Draws every section from the slip and stores it as currentSlip. Sections with no data are
     * hidden. Each editable row gets a listener built with this fragment and the slip, so edits
     * work on the same SlipData this method draws. It runs both after a fetch and after
     * computeTotals.
     */
    public final void showSlip(SlipData slip) {

        currentSlip = slip;


        // Weights are shown as received; nothing in this code recomputes them.
        binding.grossWt.setText(slip.gross_wt);
        binding.netWt.setText(slip.net_wt);


        //metals
        if ( slip.metalList.size()  == 0 ) {

            binding.metalHeader.setVisibility(View.GONE);
            binding.metalRecycler.setVisibility(View.GONE);
        }
        else {
            binding.metalHeader.setVisibility(View.VISIBLE);
            binding.metalRecycler.setVisibility(View.VISIBLE);

            // A new adapter is built on every call, so a re-render replaces the old one instead of
            // updating it.
            MetalRateContext cont = new MetalRateContext(this,slip);
            MetalRateAdapter adapter = new MetalRateAdapter();
            adapter.metals = slip.metalList;
            adapter.listener = cont;
            binding.metalRecycler.setAdapter(adapter);
        }

        // The making header and VA container are hidden only when there is neither a making entry
        // nor any VA. If either exists, the branches below make the section visible.
        if (slip.making == null) {
            if (slip.vaList == null ||
                    slip.vaList.size() == 0) {

                binding.makingSection.setVisibility(View.GONE);
                binding.makingRow.setVisibility(View.GONE);
                binding.vaContainer.setVisibility(View.GONE);
            }
        }


        //making
        if ( slip.making != null ) {
            binding.makingSection.setVisibility(View.VISIBLE);
            binding.makingRow.setVisibility(View.VISIBLE);

            // The label shows the formula, for example "Making @ 12 * 5.5", using the editable
            // rate and not the server's original one.
            String makingText = "Making @ ";
            makingText += slip.making.change_rate +" * ";
            makingText += slip.making.weight;
            binding.makingLabel.setText(makingText);

            binding.makingAmount.setText(b_2.formatRupeeIntegerSafe(slip.making.change_amount));


            // The click handler gets the fragment and the slip, so it can work on the same
            // SlipData that is drawn here.
            binding.makingRow.setOnClickListener(new MakingRateClickListener(this,slip));

        }



        //lumsum
        if ( slip.lumsum != null ) {


            binding.lumsumRow.setVisibility(View.VISIBLE);
            // The rate appears both in the label and as the amount, because for a lumsum the rate
            // is the amount.
            binding.lumsumLabel.setText(slip.lumsum.display_string +" @ "+b_2.formatRupeeIntegerSafe(slip.lumsum.change_rate));

            binding.lumsumRate.setText(b_2.formatRupeeIntegerSafe(slip.lumsum.change_rate));

            binding.lumsumRow.setOnClickListener(new LumsumRateClickListener(this,slip));
        }



        if (slip.vaList != null &&
                slip.vaList.size() > 0) {

            binding.makingSection.setVisibility(View.VISIBLE);

            // Clearing the old rows first stops each re-render from adding a second copy of every
            // VA line.
            binding.vaContainer.removeAllViews();
            binding.vaContainer.setVisibility(View.VISIBLE);
            binding.vaContainer.setOnClickListener(new VaRateClickListener(this,slip));


            for (SlipData.VA va : slip.vaList) {


                // Inflated without a parent and added below. The row's layout params are not
                // resolved against vaContainer when it is inflated.
                View view = getLayoutInflater().inflate(R.layout.va_row_view, null,false);
                LinearLayout row = (LinearLayout) view;
                TextView tvDisplay = (TextView) b_2.findViewByIdRecursive(view, R.id.tvVaDisplay);
                if (tvDisplay == null) {
                    // A missing view in the row layout throws at once, matching how onCreateView
                    // treats its own required views.
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvVaDisplay)));
                }
                TextView tvAmount = (TextView) b_2.findViewByIdRecursive(view, R.id.tvVaAmount);
                if (tvAmount == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvVaAmount)));
                }

                // Shows the VA formula, for example "VA @ 10% * 5 * 6000", next to the recomputed
                // amount.
                String text = "VA @ ";

                text += va.change_rate+"% * ";
                text += va.weight+" * ";
                text += va.change_metal_rate;

                tvDisplay.setText(text);
                tvAmount.setText(b_2.formatRupeeIntegerSafe(va.change_amount));

                // The inflated root is added directly, so va_row_view's top element must be a
                // LinearLayout for the cast above to work.
                binding.vaContainer.addView(row);

            }

        }




        //materials
        if ( slip.materialList.size()  == 0 ) {

            binding.materialHeader.setVisibility(View.GONE);
            binding.materialRecycler.setVisibility(View.GONE);
        }
        else {

            binding.materialHeader.setVisibility(View.VISIBLE);
            binding.materialRecycler.setVisibility(View.VISIBLE);

            // Like the metal list, the material adapter works on the slip's flat list, not on the
            // groups.
            MaterialRateContext contt = new MaterialRateContext(this,slip);
            MaterialRateAdapter adapterMat = new MaterialRateAdapter();
            adapterMat.materials = slip.materialList;
            adapterMat.listener = contt;
            binding.materialRecycler.setAdapter(adapterMat);
        }

        // Subtotal and grand total use the integer rupee format, while tax uses the decimal one
        // because it is not rounded.
        binding.subtotal.setText(b_2.formatRupeeIntegerSafe(slip.change_subtotal));


        String tax = "TAX (";
        tax += slip.change_tax_percent;
        tax += "%)";
        // The label shows the editable percentage, for example "TAX (3%)".
        binding.taxLabel.setText(tax);
        binding.taxAmount.setText(b_2.formatRupeeDecimal(slip.change_tax));

        // A tap on the tax row hands this fragment and the slip to TaxPercentClickListener.
        binding.taxRow.setOnClickListener(new TaxPercentClickListener(this,slip));

        binding.grandTotal.setText(b_2.formatRupeeInteger(slip.change_grand_total));


        // visibleSettings is set only when the response included visible_settings. Without it the
        // layout's own labels stay.
        if (AppHelpers.getFlatDiscountPrintFlag().equalsIgnoreCase("1")) {

            binding.discountRow.setVisibility(View.VISIBLE);
            binding.discountSection.setVisibility(View.VISIBLE);
            // The custom labels come from visible_settings, so a null check guards each of them.
            if (slip.visibleSettings != null) binding.discountLabel.setText(slip.visibleSettings.discount.custom_label);
            binding.discountAmount.setText(b_2.formatRupeeInteger(slip.discount));

            binding.discountRow.setOnClickListener(new FlatDiscountClickListener(this,slip));


                        if (slip.visibleSettings != null) binding.finalAmountLabel.setText(slip.visibleSettings.finalAmount.custom_label);
            // Shows finalAmount as computeTotals left it, or as grand_total straight from the
            // response if no recompute has run yet.
            binding.finalAmountText.setText(b_2.formatRupeeInteger(slip.finalAmount));

        } else {
            // When the flag is off, the discount and final amount are hidden, though finalAmount
            // is still computed and stored on the slip.
            binding.discountRow.setVisibility(View.GONE);
            binding.discountSection.setVisibility(View.GONE);

        }

    }

}
