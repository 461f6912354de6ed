/*
 * Turns the server's slip reply into a SlipData object and hands it to a SlipPrinter for Bluetooth
 * printing. onStart shows the LoaderDialog before the request runs. onSuccess fills SlipData only
 * when "ack" is "1" and then calls SlipPrinter.connect with it. The loader is dismissed when the
 * ack differs, when any exception is thrown while parsing, and in onError.
 */
package com.evravan.jewelflowpro.feature_fsv;

import app.dispatch.ActivityExtensions;
import app.printer.SlipPrinter;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppHelpers;
import network.ApiClient;

import android.bluetooth.BluetoothSocket;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.common.models.SlipData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SlipDataHandler implements ApiClient.RequestCallback {

    public final FullScreenActivity activity;

    public SlipDataHandler(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        LoaderDialog.getInstance().showLoading(activity);
    }

    @Override
    public final void onSuccess(String response) {
        final FullScreenActivity activity = this.activity;
        
        try {
            // Stays null unless the ack check passes, and that null is what later chooses
            // dismissing the loader over printing.
            SlipData data = null;
            JSONObject object = new JSONObject(response);
            if (object.getString("ack").equalsIgnoreCase("1"))
            {
                data = new SlipData();
                data.ack = object.getString("ack");

                data.category = object.getString("category");
                data.stock_no = object.getString("stock_no");
                data.desc = object.getString("desc");

                data.gross_wt = object.getString("gross_wt");
                data.net_wt = object.getString("net_wt");

                data.subtotal = object.getString("subtotal");
                data.tax = object.getString("tax");
                data.tax_percent = object.getString("tax_percent");
                data.change_tax_percent = object.getString("change_tax_percent");
                data.grand_total = object.getString("grand_total");

                // The editable "change_" copies start out equal to the server's subtotal, tax and
                // grand total, and finalAmount starts at the grand total. change_tax_percent, by
                // contrast, is read from its own key.
                data.change_subtotal = object.getString("subtotal");
                data.change_tax = object.getString("tax");
                data.change_grand_total = object.getString("grand_total");

                data.finalAmount = object.getString("grand_total");

                // The sections "making", "visible_settings", "lumsum" and "va" are optional and
                // are filled only when present. "metals" and "mats" are read unconditionally, so a
                // reply without them throws, and the catch below dismisses the loader.
                if (object.has("making"))
                {
                    SlipData.MakingDetail md = new SlipData.MakingDetail();

                    JSONObject obj = object.getJSONObject("making");

                    md.display_string = obj.getString("display_string");
                    md.rate = obj.getString("rate");
                    md.weight = obj.getString("weight");
                    md.amount = obj.getString("amount");
                    md.change_rate = obj.getString("change_rate");
                    md.change_amount = obj.getString("change_amount");

                    data.making = md;
                }

                if (object.has("visible_settings"))
                {
                    Gson gson = new Gson();

                    // Gson maps the whole visible_settings object onto ModelVisibleSettings.
                    // Discount and final-amount visibility are then replaced by the local
                    // flat-discount print flag, whatever the server sent.
                    data.visibleSettings = gson.fromJson(String.valueOf(object.getJSONObject("visible_settings")), SlipData.ModelVisibleSettings.class);
                    data.visibleSettings.discount.visible = AppHelpers.getFlatDiscountPrintFlag();
                    data.visibleSettings.finalAmount.visible = AppHelpers.getFlatDiscountPrintFlag();
                }

                if (object.has("lumsum"))
                {
                    SlipData.Lumsum lumsum = new SlipData.Lumsum();

                    JSONObject obj = object.getJSONObject("lumsum");

                    lumsum.display_string = obj.getString("display_string");
                    lumsum.rate = obj.getString("rate");
                    lumsum.amount = obj.getString("amount");
                    lumsum.change_rate = obj.getString("change_rate");
                    lumsum.change_amount = obj.getString("change_amount");

                    data.lumsum = lumsum;
                }

                if (object.has("va"))
                {
                    JSONArray jsonArray2 = object.getJSONArray("va");

                    // Each list is emptied before filling, so it holds only this reply's entries,
                    // in array order.
                    data.vaList.clear();

                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject obj = jsonArray2.getJSONObject(i);

                        SlipData.VA v = new SlipData.VA();

                        v.display_string = obj.getString("display_string");
                        v.rate = obj.getString("rate");
                        v.metal_rate = obj.getString("metal_rate");
                        v.change_metal_rate = obj.getString("change_metal_rate");
                        v.weight = obj.getString("weight");
                        v.amount = obj.getString("amount");
                        v.change_rate = obj.getString("change_rate");
                        v.change_amount = obj.getString("change_amount");

                        data.vaList.add(v);
                    }
                }

                JSONArray jsonArray = object.getJSONArray("metals");

                data.metalList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    SlipData.MetalDetails m = new SlipData.MetalDetails();

                    m.label = obj.getString("label");
                    m.value = obj.getString("value");
                    m.rate = obj.getString("rate");
                    m.weight = obj.getString("weight");
                    m.total_amount = obj.getString("total_amount");
                    m.change_rate = obj.getString("change_rate");
                    m.change_amount = obj.getString("change_amount");
                    m.va_rate = obj.getString("va_rate");
                    m.va_amount = obj.getString("va_amount");
                    m.change_va_rate = obj.getString("change_va_rate");
                    m.change_va_amount = obj.getString("change_va_amount");

                    data.metalList.add(m);
                }

                // "mats" is an object keyed by group name, each key holding an array of materials.
                // For example, {"Diamond":[a,b],"Ruby":[c]} gives names Diamond and Ruby in the
                // order getKeys returns them, a flat materialList of a, b and c, and two groups
                // holding 2 and 1 entries.
                JSONObject jsonObject1 = object.getJSONObject("mats");

                data.materialList.clear();
                data.materialNameList.clear();
                data.materialGroupList.clear();

                if (jsonObject1.length() > 0) {
                    data.materialNameList.addAll(ActivityExtensions.getKeys(jsonObject1));
                    for (String name : data.materialNameList) {
                        SlipData.MaterialGroup g = new SlipData.MaterialGroup();
                        g.name = name;

                        JSONArray jsonArray1 = jsonObject1.getJSONArray(name);

                        for (int l = 0; l < jsonArray1.length(); l++) {
                            JSONObject obj = jsonArray1.getJSONObject(l);

                            SlipData.MaterialDetails m = new SlipData.MaterialDetails();
                            m.display_string = obj.getString("display_string");
                            m.material_name = obj.getString("material_name");
                            // optString yields an empty string for a missing short_code,
                            // material_type, calc_type or wt. The other keys use getString and are
                            // required.
                            m.short_code = obj.optString("short_code");
                            m.material_type = obj.optString("material_type");
                            m.piece = obj.getString("piece");
                            m.cts = obj.getString("cts");
                            m.calc_type = obj.optString("calc_type");
                            m.wt = obj.optString("wt");
                            m.rate = obj.getString("rate");
                            m.amount = obj.getString("amount");
                            m.change_rate = obj.getString("change_rate");
                            m.change_amount = obj.getString("change_amount");

                            data.materialList.add(m);

                            // A second, separate object with the same values goes into the group,
                            // so the flat list and the group list never share an instance.
                            SlipData.MaterialDetails m2 = new SlipData.MaterialDetails();
                            m2.display_string = obj.getString("display_string");
                            m2.material_name = obj.getString("material_name");
                            m2.short_code = obj.optString("short_code");
                            m2.material_type = obj.optString("material_type");
                            m2.piece = obj.getString("piece");
                            m2.cts = obj.getString("cts");
                            m2.calc_type = obj.optString("calc_type");
                            m2.wt = obj.optString("wt");
                            m2.rate = obj.getString("rate");
                            m2.amount = obj.getString("amount");
                            m2.change_rate = obj.getString("change_rate");
                            m2.change_amount = obj.getString("change_amount");

                            g.mdl.add(m2);
                        }

                        data.materialGroupList.add(g);
                    }
                }
            }

            if (data != null)
            {
                // A fresh printer is set to state 0 with no target before connect receives the
                // activity, the slip and a PrintSessionHost built on this handler.
                SlipPrinter lp = new SlipPrinter();
                lp.state = 0;
                lp.target = null;

                lp.connect(activity, data, new PrintSessionHost(this) {
                    @Override
                    public void onConnect(android.os.Handler handler, BluetoothSocket connection) {

                    }

                    @Override
                    public void onDisconnect(android.os.Handler handler) {

                    }
                });
            }
            else
            {
                // Reached when the ack is not "1", so no print starts.
                LoaderDialog.getInstance().dismiss(activity);
            }

        } catch (Exception e) {
            // Catches any exception, not only JSON errors.
            e.printStackTrace();
            LoaderDialog.getInstance().dismiss(activity);
        }
    }

    @Override
    public final void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(activity);
    }
}
