package app.identity

import com.onesignal.core.internal.preferences.IPreferencesService
import com.onesignal.user.internal.identity.IdentityModel
import com.onesignal.common.modeling.SimpleModelStore
import com.onesignal.common.modeling.SingletonModelStore

/**
 * Passes an IdentityModel factory, the "identity" name and prefs to SimpleModelStore.
 */
open class IdentityStore(prefs: IPreferencesService) : SingletonModelStore<IdentityModel>(
    SimpleModelStore({ IdentityModel() }, "identity", prefs)
)
