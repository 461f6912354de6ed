/*
 * Holds a product's values as plain public fields, with a nested value class for each list-shaped
 * part of the server's object and subproducts as further CatalogueItem objects. Parcelling goes
 * through Java serialization of the whole object graph. Every nested class, and every element type
 * of a non-transient field, therefore has to be Serializable, or writing the parcel throws
 * NotSerializableException. Reading back skips the field initializers, so transient fields come
 * back null rather than empty, while the other lists come back as they were written.
 */
package app.catalogue.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.catalog.model.LabourTone;
import com.evravan.jewelflowpro.common.models.CartItem2;
import com.evravan.jewelflowpro.common.models.NamedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One product (design or inventory item) of a listing, as CatalogueLoader.parseProduct fills it
 * from the server's product object; the field names follow that parser. It travels in bundles as
 * a Parcelable that carries its serialized form; the raw JSON, the recommended products and the
 * karat display names stay behind.
 */
public class CatalogueItem implements Parcelable, Serializable {
    public transient JSONObject rawJson;
    /**
     * No String field has an initializer, so one the parser never sets is null. Numbers and flags
     * alike are kept as text, and code that reads them has to parse them and check for null.
     */
    public String designInventory, masterId, searchItemCode, showLabourDetails, mfgCode, moqType;
    public String unitForPcs, unitForWeight, enableSetAndPcsLogic, enableQtyEqualPcs;
    public String minOrderQuantity, cartMinOrderQuantity, maxOrderQuantity, categoryName, catAlias, productName;
    public String showAtcMatrix, showAddToCartButton, showAtcMatrixForAllProducts, productFootNote;
    public String largeImagePath, smallImagePath, zoomImagePath, imagePath, designFilesPath, videoUrl;
    public String userExpired, statusPopupText, inCart, inWishlist, inCartQty, cartQuantity;
    public String imageHeightType, designMasterNewArrival, isPinned, showVendorMfgCode, vendorMfgCode;
    /**
     * Unlike the String flags, this one is a boolean, so an unset value reads false rather than
     * null.
     */
    public boolean showInfoIconGwt;
    public String showCustomInputForSize, customInputPlaceholderForSize, showCustomInputForKarat;
    public String customInputPlaceholderForKarat, showCustomInputForTone, customInputPlaceholderForTone;
    public String showCustomInputForGrossWt, customInputPlaceholderForGrossWt, sizeCalculationType;
    public String grossWt, netWt, designGrossWt, karat, piece, size, tone, certification, hallmarking;
    public String diamondGroup, diamondColor, diamondClarity, sizeDivider, variant, ccLengthInches, noPcs;
    public String defaultGrossWt, defaultNetWt, defaultSize, defaultKarat, defaultKaratRate;
    public String defaultLabourCharges, defaultKaratCost, defaultTotalCost, defaultCertificationCharges;
    public String defaultHallmarkingCharges, defaultCcLengthPreference, defaultCcLengthInches;
    public String defaultWeightVariant, defaultMaterialPercent, defaultSearchItemCode, defaultMfgCode;
    public String statusName, backgroundColor, foregroundColor;
    public String categoryId, defaultDiamondWt, catStoryPath;
    public boolean isCategoryStory, isBrandingImage;
    public String orderStatusName, orderStatusBackground, orderStatusForeground, defaultProductBgColor;
    /**
     * Kept on its own; nothing in this class ties it to the size of subproducts.
     */
    public int subproductCount;
    /**
     * The list fields start empty, so a freshly built item never has a null list. After a parcel
     * round trip they hold what was written, which is null only if a field was set to null before
     * writing.
     */
    public List<ProductLabelValue> labels = new ArrayList<>();
    public ArrayList<String> designFiles = new ArrayList<>();
    public ArrayList<String> selectionMultipleGrossWt = new ArrayList<>(), selectionKaratCatalogue = new ArrayList<>();
    public ArrayList<String> selectionDiamondCatalogue = new ArrayList<>(), selectionDiamondColorCatalogue = new ArrayList<>();
    public ArrayList<String> selectionDiamondClarityCatalogue = new ArrayList<>(), selectionSizeCatalogue = new ArrayList<>();
    public ArrayList<String> selectionPieceCatalogue = new ArrayList<>(), selectionToneCatalogue = new ArrayList<>();
    public ArrayList<String> certificationSelectionQuery = new ArrayList<>(), hallmarkingSelectionQuery = new ArrayList<>();
    public ArrayList<String> sizeChangeValues = new ArrayList<>(), otherLabel = new ArrayList<>(), otherValues = new ArrayList<>();
    public ArrayList<String> materialKarats = new ArrayList<>();
    public ArrayList<MoqEntry> moqData = new ArrayList<>();
    public ArrayList<ToneImage> imageBasedOnTone = new ArrayList<>();
    public ArrayList<ClarityOption> diamondCatalogueEntries = new ArrayList<>(), diamondColorEntries = new ArrayList<>();
    public ArrayList<ClarityOption> diamondClarityEntries = new ArrayList<>();
    public ArrayList<KaratRate> karatRates = new ArrayList<>();
    public ArrayList<ProductPricing> productMrpDiscount = new ArrayList<>();
    /**
     * Transient, so it is not written to the parcel and reads back as null, not as the empty list
     * the initializer gives.
     */
    public transient ArrayList<NamedItem> metalKaratDisplayActualNameList = new ArrayList<>();
    public ArrayList<ItemChange> karatRateChange = new ArrayList<>();
    public ArrayList<FineRow> karatFinePerc = new ArrayList<>();
    public ArrayList<LabourEntry> labourDetails = new ArrayList<>();
    public ArrayList<CertificateOption> certRates = new ArrayList<>();
    public ArrayList<HallmarkOption> hallmarkingRates = new ArrayList<>();
    public ArrayList<MakingCharge> taxes = new ArrayList<>();
    public ArrayList<VariantOption> selectionVariantCatalogue = new ArrayList<>();
    public ArrayList<MaterialItem> totalMaterials = new ArrayList<>();
    public ArrayList<DisplayField> materialPosition = new ArrayList<>();
    public ArrayList<SelectionPosition> selectionPosition = new ArrayList<>();
    /**
     * Each inner list holds Product rows; both levels keep their order through a parcel round
     * trip.
     */
    public ArrayList<ArrayList<Product>> materialGroups = new ArrayList<>();
    /**
     * Subproducts are whole CatalogueItem objects, so serialization writes them, and their own
     * subproducts, into the same parcel. An object reachable twice is written once and read back
     * as one shared object.
     */
    public ArrayList<CatalogueItem> subproducts = new ArrayList<>();
    public ArrayList<WeightKarat> wtValueBasedOnKarat = new ArrayList<>();
    public ArrayList<WeightSize> wtValueBasedOnSize = new ArrayList<>();
    public ArrayList<MoqSize> moqValueBasedOnSize = new ArrayList<>();
    public ArrayList<LabourSize> labourValueBasedOnSize = new ArrayList<>();
    public ArrayList<LabourTone> labourValueBasedOnTone = new ArrayList<>();
    public ArrayList<SizeEntry> diameterForSize = new ArrayList<>();
    /**
     * A single default instance, so the field is non-null unless replaced; all of its members
     * start null.
     */
    public TotalMaterialVisibility totalMaterialVisibility = new TotalMaterialVisibility();
    /**
     * Transient like rawJson: dropped from the parcel and null after reading.
     */
    public transient ArrayList<CartItem2> recommendedProducts = new ArrayList<>();

    /**
     * The nested classes below carry no behaviour; being Serializable is what lets them travel
     * inside the parent's serialized form.
     */
    public static class MoqEntry implements Serializable { public String weightVariant, moqValue; }

    public static class ToneImage implements Serializable {
        public String id, value, imageUrl, isSelected;
        public ArrayList<String> designFiles = new ArrayList<>();
    }

    /** A diamond colour and/or clarity choice; key is the selection's name. */
    public static class ClarityOption implements Serializable { public String key, clarityId, clarityName, colorId, colorName; }

    public static class KaratRate implements Serializable { public String karatValue, rate; }

    public static class ProductPricing implements Serializable { public String productMrp, productDiscount; }

    public static class ItemChange implements Serializable { public String metalKarat, karatName, rate; }

    public static class FineRow implements Serializable { public String karat, percentage; }

    public static class LabourEntry implements Serializable {
        public String type, labourName, rate, amount, karatTypeRate, badgeBgColor, badgeBorderColor, visibleOnFrontend;
    }

    public static class CertificateOption implements Serializable { public String name, calcType, rate, cts; }

    public static class HallmarkOption implements Serializable { public String name, rate; }

    public static class MakingCharge implements Serializable { public String id, taxName, taxPercentage, totalCost, finalCost; }

    public static class VariantOption implements Serializable { public String productId, variantName; }

    public static class DisplayField implements Serializable { public String shortCode, customLabel, visibility; }

    public static class MaterialItem implements Serializable {
        public String matTypeId, name, cts, weight, pieces, otherCharges, total;
    }

    public static class WeightKarat implements Serializable { public String karatName, weight; }

    public static class WeightSize implements Serializable { public String sizeName, weight; }

    public static class MoqSize implements Serializable { public String sizeName, moq, maxOrderQuantity; }

    public static class LabourSize implements Serializable { public String sizeName, labour; }

    public static class SizeEntry implements Serializable { public String sizeValue, diameterMm; }

    public static class TotalMaterialVisibility implements Serializable {
        public String material, shape, color, clarity, cut, cts, weight, pieces, rate, subtotal, otherCharges, total, sieveSize;
    }

    /** A selectable attribute of the product: its key and code, its options and the choice made. */
    public static class OptionList implements Serializable {
        public String attributeKey, attributeCode, selectedValue;
        public ArrayList<String> options = new ArrayList<>();
        /**
         * Starts at 0, which points at the first option before any choice is made; with an empty
         * options list it points at nothing.
         */
        public int selectedIndex;
    }

    /** One material (metal, diamond, stone) row of the product, with its diamond choices. */
    public static class Product implements Parcelable, Serializable {
        /**
         * All fields are Strings apart from the two indexes below, which default to 0.
         */
        public String id, materialMasterId, cts, weight, pieces, otherCharges, slabId, matName, matAffectsWt;
        public String matTypeId, matCalcType, matUnit, rate, type, subtotal, actualTotal, total, shapeId, shapeName;
        public String actualCts, actualWeight, cutId, cutName, colorId, clarityId, selectedColorId, selectedClarityId;
        public String settingId, colorName, clarityName, settingName, individualSelectedColor, individualSelectedClarity;
        public String sieveSizeName, sieveSizeId, selectedSieveSizeId, selectedColorName, selectedClarityName;
        public int selectedColorIndex, selectedClarityIndex;
        /** The picked colour and clarity ("colour clarity"), matched against the group rates' names. */
        public String selection;
        public ArrayList<GroupRate> groupRates = new ArrayList<>();
        public ArrayList<ClarityOption> colorOptions = new ArrayList<>(), clarityOptions = new ArrayList<>();
        public ArrayList<String> colorNames = new ArrayList<>(), clarityNames = new ArrayList<>();

        public static class GroupRate implements Serializable { public String groupName, rate; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

        /**
         * Android finds this field by the name CREATOR through reflection, so it must stay public,
         * static and under that name.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) { return (Product) in.readSerializable(); }

            @Override
            public Product[] newArray(int size) { return new Product[size]; }
        };
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<CatalogueItem> CREATOR = new Creator<CatalogueItem>() {
        // Reading restores the graph without running the constructor or the field initializers,
        // which is why the transient lists are null afterwards.
        @Override
        public CatalogueItem createFromParcel(Parcel in) { return (CatalogueItem) in.readSerializable(); }

        @Override
        public CatalogueItem[] newArray(int size) { return new CatalogueItem[size]; }
    };
}
