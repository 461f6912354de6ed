package product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.catalog.model.FullScreenActivityParams;
import app.fullscreen2.ProductPageFragment;

/**
 * The product page opened in place (the POS scanner's detail pane): ProductPageFragment read from the
 * full-screen arguments, kept as galleryModel so that a size, purity or colour chosen later reloads
 * the same product for that variant.
 */
public class ProductDetailFragment extends ProductPageFragment {
    public FullScreenActivityParams galleryModel = new FullScreenActivityParams();
    public String selectedSize = "", selectedPurity = "", selectedColor = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        galleryModel.setMode(mode);
        galleryModel.setProductId(productId);
        galleryModel.setCategoryId(categoryId);
        galleryModel.setCollectionId(collectionId);
        galleryModel.setFeaturedId(featuredId);
        galleryModel.setSearchQuery(searchQuery);
        galleryModel.setSortPosition(sort);
        galleryModel.setWhichMaster(whichMaster);
        galleryModel.setLanlaNexId(lanlaNexId);
        galleryModel.setMatrixPosition(position);
        return root;
    }

    /** Shows the images of the product already loaded for this model. */
    public void showGallery(FullScreenActivityParams model) {
        galleryModel = model;
        if (!catalogueItems.isEmpty()) {
            showItems();
        }
    }

    /** Asks the server again for the product in the chosen size, purity and colour. */
    public void loadProductDetails(FullScreenActivityParams model, String productId, String categoryId,
                                   String collectionId, String designNo, String size, String purity, String color) {
        galleryModel = model;
        this.productId = productId;
        this.categoryId = categoryId;
        this.collectionId = collectionId;
        selectedSize = size;
        selectedPurity = purity;
        selectedColor = color;
        loadProduct(designNo, new ArrayList<>(), "", purity, size, color);
    }
}
