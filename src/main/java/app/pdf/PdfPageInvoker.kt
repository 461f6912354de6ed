/*
 * Holds one page and passes it to the approval handler each time it is invoked.
 */
package app.pdf

import com.evravan.jewelflowpro.common.models.ImageItem as PdfPage
import requestapproval.RequestApprovalResultHandler

class PdfPageInvoker(private val action: RequestApprovalResultHandler, private val page: PdfPage) {

    fun invoke() {
        action.invoke(page)
    }

}
