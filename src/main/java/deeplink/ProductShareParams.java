package deeplink;

/** A shared product link waiting to be opened: the product, its master and its category. */
public final class ProductShareParams {
    public final String productId, whichMaster, catName;

    public ProductShareParams(String productId, String whichMaster, String catName) {
        this.productId = productId;
        this.whichMaster = whichMaster;
        this.catName = catName;
    }
}
