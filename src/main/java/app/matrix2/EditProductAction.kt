package app.matrix2

import android.content.Intent
import app.catalogue.model.CatalogueItem
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity

/**
 * The edit button of a product cell: opens the product form in update mode for the product at the
 * tapped position, in the category the matrix shows (as the full-screen view's edit does).
 */
class EditProductAction(
    private val adapter: MatrixAdapter,
    private val items: ArrayList<CatalogueItem>
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        val activity = adapter.hostFragment
        val intent = Intent(activity, AddUpdateProductActivity::class.java)
        intent.putExtra("mode", "update")
        intent.putExtra("cat_id", (activity as? MatrixActivity)?.matrixParams?.categoryId ?: "")
        intent.putExtra("productId", items[position].masterId)
        activity.startActivity(intent)
    }
}
