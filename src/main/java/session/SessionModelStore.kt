package session

import A7.a_2
import com.onesignal.common.modeling.j_2
import com.onesignal.common.modeling.k

/**
 * Sessions are kept under the "session" key in prefs, and new models are built with Session().
 */
internal open class SessionModelStore(prefs: a_2) :
    k<Session>(j_2<Session>({ Session() }, "session", prefs))
