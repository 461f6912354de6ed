package prefs

import android.content.Context
import app.base.PrefsStore

/**
 * The name, country and mobile number a signed-out user entered to join a video call, offered
 * again the next time ("jewelflow_personal_data").
 */
class PersonalDataStore(context: Context, prefName: String?) : PrefsStore(context, prefName) {

    fun save(name: String, countryNameCode: String, mobileNo: String) {
        putString("personal_name", name)
        putString("personal_company_code", countryNameCode)
        putString("personal_mobile_no", mobileNo)
    }

    /** Called on each login: the store keeps what a guest entered, so there is nothing to reset. */
    fun init() = Unit

    fun clear() = clearAll()
}
