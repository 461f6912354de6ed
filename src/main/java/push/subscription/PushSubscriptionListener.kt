package push.subscription

/**
 * A listener for push subscription changes.
 */
interface PushSubscriptionListener {
  /**
   * The subscription changed, details are included in [change].
   */
  fun onPushSubscriptionChange(change: SubscriptionChange)
}
