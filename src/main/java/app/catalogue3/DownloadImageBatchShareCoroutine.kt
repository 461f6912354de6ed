/*
 * Starts image list generation for the share details with the flag set to false. Each value the
 * generator returns is passed to a CatalogueStateHandler of type 2 built for the same activity.
 */
package app.catalogue3

import app.util3.ImageListLauncher
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity
import kotlinx.coroutines.CoroutineScope

class DownloadImageBatchShareCoroutine(private val activity: CatalogueListActivity,private val imageList : ArrayList<app.catalogue.model.ShareImageDetail>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val k1 = CatalogueStateHandler(activity, 2)

        ImageListLauncher.startImageListGeneration(activity,imageList,false) { k1.invoke(it) }
    }


}
