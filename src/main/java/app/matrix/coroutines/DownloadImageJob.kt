/*
 * Starts image-list generation for the given share images. A session preference decides showCode,
 * and the launcher's result goes to AccessShareCallback.
 */
package app.matrix.coroutines

import app.catalogue.model.ShareImageDetail
import app.util3.AppSession
import app.util3.ImageListLauncher
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import kotlinx.coroutines.CoroutineScope

class DownloadImageJob(private val activity : MatrixActivity, private val items : List<ShareImageDetail>, unused: Any? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The comparison ignores case. A missing preference gives null, which never equals "show",
        // so showCode becomes false.
        val showCode = AppSession.getInstance().preferences["show_product_details_share_image"].equals("show", true)
        ImageListLauncher.startImageListGeneration(activity, items, showCode, { AccessShareCallback(activity, 3).invoke(it) })
    }

}
