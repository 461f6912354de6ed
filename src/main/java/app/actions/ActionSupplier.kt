package app.actions

import android.content.Context
import api.ApiConfig

/**
 * Supplies a value for its target, the way SupplierAction does; kind picks which. Kind 7 is the
 * splash's server config (its one caller).
 */
class ActionSupplier(val target: Any, val kind: Int) : () -> ApiConfig {
    override fun invoke(): ApiConfig = ApiConfig(target as Context)
}
