/*
 * Holds exactly one Session, built with its no-argument constructor and kept under the name
 * "session" through the given preferences service.
 */
package session

import com.onesignal.core.internal.preferences.IPreferencesService
import com.onesignal.common.modeling.SimpleModelStore
import com.onesignal.common.modeling.SingletonModelStore

internal open class SessionModelStore(prefs: IPreferencesService) :
    SingletonModelStore<Session>(SimpleModelStore<Session>({ Session() }, "session", prefs))
