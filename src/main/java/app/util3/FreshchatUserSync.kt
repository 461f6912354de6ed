package app.util3

import android.content.Context
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import prefs.PreferenceStore

object FreshchatUserSync {

    /**
     * Syncs the current user's name, email, and phone number to the Freshchat SDK.
     * @param context The context used to reach Freshchat.
     */
    fun syncFreshchatUser(context: Context) {
        // 1. Get the Freshchat User object.
        val freshchatUser = Freshchat.getInstance(context).user

        PreferenceStore(context, "jewelflow")
        val jewelFlowPreferences = SessionManager.ConfigStore

        // 2. Set the user's information from your local preferences.
        freshchatUser.setFirstName(jewelFlowPreferences.resolveSetting("full_name"))
        freshchatUser.setEmail(jewelFlowPreferences.resolveSetting("email_id"))
        // The country code and the number are passed separately.
        freshchatUser.setPhone(
            jewelFlowPreferences.resolveSetting("country_code"),
            jewelFlowPreferences.resolveSetting("mobile_no")
        )

        // 3. Send the updated user data to Freshchat.
        try {
            // setUser may throw MethodNotAllowedException. It is only logged, so the user data
            // stays unsent and the caller never sees the failure.
            Freshchat.getInstance(context).setUser(freshchatUser)
        } catch (e: MethodNotAllowedException) {
            e.printStackTrace()
        }
    }
}
