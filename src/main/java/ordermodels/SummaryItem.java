package ordermodels;

/**
 * One labour-type group of a cart or order, as cart_data lists it: its code and name with the
 * group's gross, net and diamond weights, piece count and wastage.
 */
public final class SummaryItem {
    public String labourType;
    public String labourTypeName;
    public String totalGrossWt;
    public String totalNetWt;
    public String totalDiamondWt;
    public String totalQuantity;
    public String wastage;
}
