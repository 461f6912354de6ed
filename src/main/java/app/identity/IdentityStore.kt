package app.identity

import app.compat.PreferenceStore
import com.onesignal.common.modeling.j_2
import com.onesignal.common.modeling.k

/**
 * Passes an IdentityModel factory, the "identity" name and prefs to j_2.
 */
open class IdentityStore(prefs: PreferenceStore) : k<IdentityModel>(
    j_2({ IdentityModel() }, "identity", prefs)
)
