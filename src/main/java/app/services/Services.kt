// OneSignalImp is internal to OneSignal's module; this object builds it as OneSignal's own facade does.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.services

import android.content.Context
import com.onesignal.user.IUserManager
import com.onesignal.common.services.IServiceProvider
import com.onesignal.IOneSignal
import com.onesignal.internal.OneSignalImp

object Services {

    //region Service Provider

    val provider: IOneSignal by lazy { OneSignalImp() }
    /**
     * Unchecked cast: throws ClassCastException unless the lazy provider also implements
     * IServiceProvider.
     */
    val serviceProvider: IServiceProvider get() = provider as IServiceProvider

    fun initialize(context: Context): Boolean = provider.initWithContext(context, null)

    //endregion

    //region Services

    @JvmStatic
    val currentUser: IUserManager get() = provider.user

    //endregion

}
