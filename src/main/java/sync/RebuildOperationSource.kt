/*
 * Declares a lookup of RebuildOperation lists by session id and user name.
 */
package sync

import app.batch.RebuildOperation

interface RebuildOperationSource {
    fun getRebuildOperationsIfCurrentUser(sessionId: String, userName: String): MutableList<RebuildOperation>
}
