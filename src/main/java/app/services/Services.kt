package app.services

import android.content.Context
import app.user.UserService
import com.onesignal.common.services.IServiceProvider
import com.onesignal.internal.a_2

object Services {

    //region Service Provider

    val provider: ServiceProvider by lazy { a_2() }
    /**
     * Unchecked cast: throws ClassCastException unless the lazy provider also implements
     * IServiceProvider.
     */
    val serviceProvider: IServiceProvider get() = provider as IServiceProvider

    fun initialize(context: Context): Boolean = provider.initWithContext(context, null)

    //endregion

    //region Services

    val currentUser: UserService get() = provider.user

    //endregion

}
