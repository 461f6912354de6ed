package prefs

import android.content.Context
import app.base.PrefsStore
import app.util3.AppSession

/**
 * The app's "jewelflow" preferences: the checked-out cart session (id, name and its two visiting
 * cards), the signed-in user's stored name and password, and plain values by key. The companion
 * (SessionPrefs) reads the signed-in user's session values (AppSession's session data, "" when unset).
 */
open class PreferenceStore(context: Context, prefName: String?) : PrefsStore(context, prefName) {

    constructor(context: Context) : this(context, "jewelflow")

    fun getStringPreference(key: String?, default: String): String = getString(key, default)
    fun putValue(key: String?, value: String) = putString(key, value)
    fun getValue(key: String?): String = getString(key, "")

    // The checked-out cart session; AppSession.currentSessionId mirrors it for the screens that read it there
    fun getSessionId(): String = getString("sessionid", "0").also { AppSession.getInstance().currentSessionId = it }
    fun getSessionKey(): String = getSessionId()
    fun getSelectedId(): String = getSessionId()
    fun setSessionId(id: String) {
        putString("sessionid", id)
        AppSession.getInstance().currentSessionId = id
    }
    fun setFirstValue(id: String) = setSessionId(id)
    fun setSessionName(name: String) = putString("sessionname", name)
    fun setSecondValue(name: String) = setSessionName(name)
    fun getSessionCode(): String = getString("card1", "")
    fun getCard1(): String = getSessionCode()
    fun setCard1(path: String) = putString("card1", path)
    fun setCardOne(path: String) = setCard1(path)
    fun setFrontPath(path: String) = setCard1(path)
    fun setThirdValue(path: String) = setCard1(path)
    fun getSessionType(): String = getString("card2", "")
    fun getCard2(): String = getSessionType()
    fun setCard2(path: String) = putString("card2", path)
    fun setCardTwo(path: String) = setCard2(path)
    fun setBackPath(path: String) = setCard2(path)
    fun setFourthValue(path: String) = setCard2(path)
    fun setFrontCardValue(path: String) = setCard1(path)
    fun setBackCardValue(path: String) = setCard2(path)

    // SessionManager resets a stale session with these four, in saveSession's order
    fun setSessionCode(id: String) = setSessionId(id)
    fun setSessionType(path: String) = setCard2(path)
    fun setSessionFlag(path: String) = setCard1(path)

    fun saveSession(id: String, name: String, cardOne: String, cardTwo: String) {
        setSessionId(id)
        setSessionName(name)
        setCard1(cardOne)
        setCard2(cardTwo)
    }

    // The signed-in user as the login screen stores it
    fun setLoginStatus(status: String) = putString("0", status)
    fun setUserId(id: String) = putString("user_id", id)
    fun setUserName(name: String) = putString("name", name)
    fun setUserPassword(password: String) = putString("pass", password)
    fun setValues(loginStatus: String, sessionId: String) {
        setLoginStatus(loginStatus)
        setSessionId(sessionId)
    }

    fun getSectionVisibility(): String = getString("section_visibility", "No")

    /** Image uris shared into the app for a KAM order, kept as a JSON list under save_image_kam_order. */
    val savedImages: ArrayList<String>
        get() = gson.fromJson(getString("save_image_kam_order", "[]"), Array<String>::class.java).toCollection(ArrayList())
    fun getItems(): ArrayList<String> = savedImages
    fun save(key: String?, value: String) = putString(key, value)

    companion object SessionPrefs {
        @JvmField
        val sessionPrefs: SessionPrefs = this

        fun read(store: SessionPrefs, key: String): String = AppSession.getInstance().sessionData[key] ?: ""
        fun getValue(store: SessionPrefs, key: String): String = read(store, key)
        fun getValue(key: String): String = read(this, key)
    }

    object PreferenceReader {
        @JvmStatic
        fun getString(store: SessionPrefs, key: String): String = read(store, key)
        @JvmStatic
        fun readValue(store: SessionPrefs, key: String): String = read(store, key)
    }
}
