/*
 * Immutable push subscription record that turns its id, token and opt-in flag into a JSON object.
 */
package push.subscription

import org.json.JSONObject

class PushSubscription internal constructor(val id: String, val token: String, val optedIn: Boolean) {
  fun toJSONObject(): JSONObject {
    return JSONObject().put("id", id).put("token", token).put("optedIn", optedIn)
  }
}
