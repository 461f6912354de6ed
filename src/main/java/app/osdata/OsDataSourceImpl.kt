/*
 * Supplies the os SqlDatabase lazily, wrapping the OneSignal IDatabaseProvider's os database in an
 * OsDatabase that is created on first access and reused after that.
 */
package app.osdata

import com.onesignal.core.internal.application.IApplicationService as ApplicationHolder
import com.onesignal.OneSignal
import com.onesignal.core.internal.database.IDatabaseProvider
import storage.DatabaseHolder
import storage.SqlDatabase

class OsDataSourceImpl(private val _application: ApplicationHolder) : DatabaseHolder {
    private var osDatabase: OsDatabase? = null

    private val lock = Any()

    override val os: SqlDatabase
        get() {
            // The outer check skips the lock once the wrapper exists, and the inner check stops
            // two threads that both saw null from each creating one.
            if (osDatabase == null) {
                synchronized(lock) {
                    if (osDatabase == null) {
                        osDatabase =
                            OsDatabase(OneSignal.getService<IDatabaseProvider>().os)
                    }
                }
            }

            return osDatabase!!
        }
}
