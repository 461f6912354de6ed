package app.pdf

import requestapproval.RequestApprovalResultHandler

class PdfPageInvoker(private val action: RequestApprovalResultHandler, private val page: PdfPage) {

    /**
     * Each call passes the same page, fixed at construction, to the handler.
     */
    fun invoke() {
        action.invoke(page)
    }

}
