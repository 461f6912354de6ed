/*
 * SelectionFragment is built by newInstance, which stores the product and master table as
 * arguments. onCreateView reads them, seeds the selection fields from the product's defaults, and
 * wires the size, karat and gross weight selectors and the quantity buttons to listener classes.
 * Choices arrive through selectOption, directly or from showOptionSheet, and through
 * applyProductSelection; selectOption and rebuildItemList end in updateTotals, which writes totals
 * into the parent ProductPageFragment and drives its updaters. ProductPageFragment.addToCart reads
 * this page's public fields directly to build cart entries.
 */
package app.fullscreen2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.cart.ui2.CartAdapter;
import app.catalogue.model.CatalogueItem;
import app.presenter.ButtonSelector;
import app.util3.AppSession;

/**
 * One variant page of a product page: the product itself or one of its sub-products. It holds the
 * chosen size, karat, gross weight, tone and attributes, the quantity, and the weights they give.
 */
public class SelectionFragment extends Fragment {

    public FragmentActivity hostActivity;
    /**
     * Null when the parent is not a ProductPageFragment; updateTotals then changes nothing.
     */
    public ProductPageFragment variantPanel;
    public CatalogueItem product;
    public CartAdapter adapter;
    public String catalogueType = "design_master";
    /**
     * addToCart reads grossWt2 as the chosen gross weight, fineTypeId as the karat, lastSize as
     * the size and colorText2 as the tone.
     */
    public String productCode = "", grossWt = "", netWt = "", grossWt2 = "", fineWt2 = "", fineTypeId = "";
    public String lastSize = "", colorText2 = "", colorClaritySelection = "", clarityValue2 = "", clarityCode = "";
    public String certificate = "", diamondClarityCode = "", cartItemId = "", totalPrice = "", piece = "1";
    public String quantity2 = "1", diamondWeight = "", computedWeight = "";
    /**
     * Kept as the strings "Yes" and "No".
     */
    public String minOrderEnabled = "No", multiSelectMode = "No";
    public ArrayList<CatalogueItem.OptionList> attributeList = new ArrayList<>();
    public ArrayList<String> selectedKeys = new ArrayList<>();
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    /**
     * Index of the current choice in each option list.
     */
    public int colorIndex, sizeIndex, karatIndex, grossWtIndex;
    public double minOrderValue;
    public boolean busy, visible = true;

    public ButtonSelector sizeSelector, firstSelector;
    public TextView clarityHint, grossWtView, amountText, piecesView, bigTotalWtView, minOrderText;
    public EditText quantityCountField;
    public View qtyRemarksContainer;

    public static SelectionFragment newInstance(CatalogueItem product, String whichMaster) {
        SelectionFragment fragment = new SelectionFragment();
        Bundle args = new Bundle();
        // Stored as arguments, which the fragment manager keeps when it recreates the fragment.
        args.putParcelable("product", product);
        args.putString("which_master", whichMaster);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_selection, container, false);
        hostActivity = requireActivity();
        if (getParentFragment() instanceof ProductPageFragment) {
            variantPanel = (ProductPageFragment) getParentFragment();
        }
        // requireArguments throws for a fragment not built through newInstance.
        product = requireArguments().getParcelable("product");
        catalogueType = requireArguments().getString("which_master", catalogueType);
        productCode = product.searchItemCode;
        grossWt = product.grossWt;
        netWt = product.netWt;
        // Missing defaults become "" so the later isEmpty and equals checks on these fields do not
        // meet null.
        grossWt2 = product.defaultGrossWt != null ? product.defaultGrossWt : "";
        fineTypeId = product.defaultKarat != null ? product.defaultKarat : "";
        lastSize = product.defaultSize != null ? product.defaultSize : "";
        colorText2 = product.tone != null ? product.tone : "";
        // "Yes" when moqType is "product_weight" or "product_piece", case ignored.
        minOrderEnabled = "product_weight".equalsIgnoreCase(product.moqType)
                || "product_piece".equalsIgnoreCase(product.moqType) ? "Yes" : "No";
        multiSelectMode = AppSession.getInstance().settings.get("multi_select_size_fsv");

        clarityHint = root.findViewById(R.id.quantityText);
        quantityCountField = root.findViewById(R.id.piecesCount);
        grossWtView = root.findViewById(R.id.grossWtText);
        amountText = root.findViewById(R.id.netWtText);
        piecesView = root.findViewById(R.id.piecesText);
        bigTotalWtView = root.findViewById(R.id.bigTotalText);
        minOrderText = root.findViewById(R.id.minOrderText);
        qtyRemarksContainer = root.findViewById(R.id.qtyRemarksContainer);
        // This text is what updateTotals parses as the quantity.
        clarityHint.setText(product.cartMinOrderQuantity);
        grossWtView.setText(grossWt);
        amountText.setText(netWt);
        root.findViewById(R.id.incrementButton).setOnClickListener(new QuantityIncrementListener(this));
        root.findViewById(R.id.decrementButton).setOnClickListener(new QuantityDecrementListener(this));
        clarityHint.setOnClickListener(new QuantityEditListener(this));
        root.findViewById(R.id.infoButton).setOnClickListener(new ProductInfoClickListener(this));
        root.findViewById(R.id.sizeText).setOnClickListener(new SizeOpenListener(this, product));
        root.findViewById(R.id.karatText).setOnClickListener(new KaratOpenListener(this, product));
        root.findViewById(R.id.grossWtLabel).setOnClickListener(new GrossWeightOpenListener(this, product));

        LinearLayout selectors = root.findViewById(R.id.selectorContainer);
        sizeSelector = ButtonSelector.create(hostActivity);
        sizeSelector.setItems(product.selectionSizeCatalogue);
        sizeSelector.selectionListener = new SizeSelectionListener(this, product, new ArrayList<String>());
        selectors.addView(sizeSelector.buildRecyclerView());
        ButtonSelector karatSelector = ButtonSelector.create(hostActivity);
        karatSelector.setItems(product.selectionKaratCatalogue);
        karatSelector.itemSelectListener = new KaratChangeListener(this, product);
        selectors.addView(karatSelector.buildRecyclerView());
        firstSelector = ButtonSelector.create(hostActivity);
        firstSelector.setItems(product.selectionMultipleGrossWt);
        firstSelector.itemSelectListener = new GrossWeightChangeListener(this, product);
        selectors.addView(firstSelector.buildRecyclerView());
        // Built from this page's own values, replacing those set by any earlier page.
        if (variantPanel != null) {
            variantPanel.amountUpdater = new AmountUpdater(this, product.defaultTotalCost != null ? product.defaultTotalCost : "");
            variantPanel.weightUpdater = new WeightUpdater(this, grossWt, piece, netWt);
        }
        return root;
    }

    /** Stores the option chosen at index under key, then recomputes the totals. */
    public void selectOption(String key, int index, CatalogueItem.OptionList attribute) {
        // A negative index stores nothing but still records the attribute and recomputes the
        // totals.
        if (index >= 0) {
            switch (key) {
                // Size, karat and gross weight come from the product's lists; "cc" and every other
                // key read the attribute's options, so attribute must not be null for them.
                case "selectedSize":
                    lastSize = product.selectionSizeCatalogue.get(index);
                    sizeIndex = index;
                    break;
                case "karat":
                    fineTypeId = product.selectionKaratCatalogue.get(index);
                    karatIndex = index;
                    break;
                case "grossWt":
                    grossWt2 = product.selectionMultipleGrossWt.get(index);
                    grossWtIndex = index;
                    break;
                case "cc":
                    colorText2 = attribute.options.get(index);
                    colorIndex = index;
                    break;
                default:
                    attribute.selectedIndex = index;
                    attribute.selectedValue = attribute.options.get(index);
            }
        }
        // The contains check keeps one entry per attribute in the list that addToCart sends.
        if (attribute != null && !attributeList.contains(attribute)) {
            attributeList.add(attribute);
        }
        updateTotals();
    }

    /** A list to pick one option from; the pick goes to selectOption and to the label given. */
    public void showOptionSheet(String key, ArrayList<String> options, int selectedIndex, TextView label,
                                CatalogueItem.OptionList attribute) {
        new AlertDialog.Builder(hostActivity)
                .setSingleChoiceItems(options.toArray(new String[0]), selectedIndex, (dialog, which) -> {
                    if (label != null) {
                        label.setText(options.get(which));
                    }
                    selectOption(key, which, attribute);
                    dialog.dismiss();
                })
                .show();
    }

    /** The product's unique-inventory entry for the chosen weight, karat, size and tone, or null. */
    public JSONObject findInventoryOption(String grossWt, String karat, String size, String tone) {
        // No raw JSON or no array gives null; all four values must equal the entry's strings
        // exactly and the first match wins.
        JSONArray options = product.rawJson == null ? null : product.rawJson.optJSONArray("unique_inventory_designs");
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null && grossWt.equals(option.optString("gross_wt")) && karat.equals(option.optString("karat"))
                    && size.equals(option.optString("size")) && tone.equals(option.optString("tone"))) {
                return option;
            }
        }
        return null;
    }

    /** Takes the given values as the page's selections; an empty value keeps the product's default. */
    public void applyProductSelection(CatalogueItem item, String grossWt, String karat, String size, String tone,
                                      String colorClarity, String clarity, String certificate, String cartItemId) {
        // An empty weight or karat falls back to the product default, while an empty size or tone
        // keeps the current choice; the totals are not recomputed here.
        grossWt2 = grossWt.isEmpty() ? (item.defaultGrossWt != null ? item.defaultGrossWt : "") : grossWt;
        fineTypeId = karat.isEmpty() ? item.defaultKarat : karat;
        lastSize = size.isEmpty() ? lastSize : size;
        colorText2 = tone.isEmpty() ? colorText2 : tone;
        colorClaritySelection = colorClarity;
        clarityValue2 = clarity;
        this.certificate = certificate;
        this.cartItemId = cartItemId;
    }

    /** Shows one quantity row per selected size, each starting from the weight given. */
    public void rebuildItemList(String weight) {
        computedWeight = weight;
        // An empty weight shows the selected gross weight instead.
        grossWtView.setText(weight.isEmpty() ? grossWt2 : weight);
        updateTotals();
    }

    /** Recomputes the weights and amount shown from the quantity and pieces fields. */
    public void updateTotals() {
        // With quantity "3", pieces "2" and grossWt2 "4.5", totalPieces is 6 and totalWeight 13.5.
        int qty = parseCount(clarityHint.getText().toString());
        int pieces = parseCount(quantityCountField.getText().toString());
        if (variantPanel != null) {
            variantPanel.totalPieces = qty * pieces;
            // The base gross weight is used while no gross weight is selected.
            variantPanel.totalWeight = qty * parseWeight(grossWt2.isEmpty() ? grossWt : grossWt2);
            if (variantPanel.weightUpdater != null) {
                variantPanel.weightUpdater.updateWeights(qty, pieces);
            }
            if (variantPanel.amountUpdater != null) {
                variantPanel.amountUpdater.updateAmount(qty, pieces);
            }
        }
    }

    private static int parseCount(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text counts as 1, so the totals never fall to 0 through this
            // path.
            return 1;
        }
    }

    private static double parseWeight(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            // Null or unparsable text counts as weight 0.
            return 0;
        }
    }
}
