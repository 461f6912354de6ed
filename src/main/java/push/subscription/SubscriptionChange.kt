/*
 * Pairs the previous and current push subscriptions and writes both as nested JSON under
 * "previous" and "current".
 */
package push.subscription

import org.json.JSONObject

class SubscriptionChange internal constructor(
  val previous: PushSubscription,
  val current: PushSubscription
) {

  fun toJSONObject(): JSONObject {
    return JSONObject().put("previous", previous.toJSONObject())
      .put("current", current.toJSONObject())
  }
}
