/*
 * Keeps cart and wishlist item IDs in memory, nested first by master key ("design_master" or
 * "inventory_master") and then by session key. restoreCart and restoreWishlist rebuild these maps
 * from a session JSON object, choosing per-session or flat arrays from AppSession settings. The
 * add, remove, get and move methods then read or edit the lists. Cart lookups key on the current
 * AppSession sessionId, while wishlist lookups go through getWishlistKey, which can switch to the
 * fixed key "0", so a user's cart and wishlist entries may sit under different session keys.
 */
package app.util3

import org.json.JSONObject

/**
 * SessionCartStore
 *
 * In-memory store for session-scoped cart and wishlist item IDs, filled from
 * the server's session response. Holds both design (dm) and inventory (im) items.
 */
object SessionCartStore {

    // Structure: masterType -> sessionId -> List<cartId>
    @JvmField
    val cartItems = LinkedHashMap<String, MutableMap<String, MutableList<String>>>()

    /**
     * Same nesting as cartItems, but for the current user the session level is read and changed
     * through getWishlistKey's result.
     */
    @JvmField
    val wishlistItems = LinkedHashMap<String, MutableMap<String, MutableList<String>>>()

    /**
     * Creates the master and session levels on demand and appends without checking for duplicates,
     * so adding "A" twice leaves ["A", "A"]; removeCartItem later drops only the first copy.
     */
    @JvmStatic
    fun addCartItem(whichMaster: String, productId: String, sessionId: String) {
        cartItems.getOrPut(whichMaster) { mutableMapOf() }
            .getOrPut(sessionId) { mutableListOf() }
            .add(productId)
    }

    @JvmStatic
    fun addWishlistItem(whichMaster: String, productId: String, sessionId: String) {
        wishlistItems.getOrPut(whichMaster) { mutableMapOf() }
            .getOrPut(sessionId) { mutableListOf() }
            .add(productId)
    }

    @JvmStatic
    fun removeCurrentSessionCart() {
        val currentSessionId = AppSession.getInstance().sessionId
        removeCartForSession(currentSessionId)
    }

    /**
     * Only the two literal master keys are cleared; entries filed under any other master string
     * survive.
     */
    @JvmStatic
    fun removeCartForSession(sessionId: String) {
        cartItems["design_master"]?.remove(sessionId)
        cartItems["inventory_master"]?.remove(sessionId)
    }

    @JvmStatic
    fun removeWishlistForSession(sessionId: String) {
        wishlistItems["design_master"]?.remove(sessionId)
        wishlistItems["inventory_master"]?.remove(sessionId)
    }

    /**
     * Retrieves list of cart item IDs for the current session.
     */
    @JvmStatic
    fun getCartItems(whichMaster: String): List<String> {
        val sessionId = AppSession.getInstance().sessionId // current session ID
        // Returns the stored list itself rather than a copy, or an empty list when either level is
        // absent.
        return cartItems[whichMaster]?.get(sessionId) ?: emptyList()
    }

    /**
     * Retrieves list of wishlist item IDs for the current session.
     */
    @JvmStatic
    fun getWishlistItems(whichMaster: String): List<String> {
        val sessionId = getWishlistKey()
        return wishlistItems[whichMaster]?.get(sessionId) ?: emptyList()
    }

    @JvmStatic
    fun getWishlistKey(): String {
        // Both settings must equal "Yes", ignoring case, for the named-wishlist key "0". A missing
        // setting is null, and null.equals("Yes", true) is false, so the key falls back to the
        // session ID.
        val enableShortlist = AppSession.getInstance().settings["enable_shortlist"]
        val showNamedShortlistInApp = AppSession.getInstance().settings["show_named_wishlist_app"]

        return if (enableShortlist.equals("Yes", ignoreCase = true) &&
            showNamedShortlistInApp.equals("Yes", ignoreCase = true)
        ) {
            "0" // Named wishlist
        } else {
            AppSession.getInstance().sessionId // Session-based wishlist
        }
    }

    /**
     * Populates the cart from a session response JSON.
     */
    @JvmStatic
    fun restoreCart(sessionObj: JSONObject) {
        // Clearing first means IDs absent from the new response are dropped, not merged with
        // earlier ones.
        cartItems.clear()
        // Only an explicit "Yes" selects per-session arrays; a missing setting gives false here
        // and takes the flat-array branch.
        val isSessionMode = AppSession.getInstance().settings["cart_operation_based_on_session"]
            .equals("Yes", ignoreCase = true)
        if (isSessionMode) {
            if (sessionObj.has("in_cart_id_dm_session")) {
                val obj = sessionObj.getJSONObject("in_cart_id_dm_session")
                // Each key of the object is a session ID whose array lists that session's cart
                // IDs, e.g. {"s1":["10","11"]} adds "10" and "11" under design_master, then s1.
                for (sess in obj.keys()) {
                    val arr = obj.getJSONArray(sess)
                    for (i in 0 until arr.length()) {
                        val cartId = arr.getString(i)
                        addCartItem("design_master", cartId, sessionId = sess)
                    }
                }
            }
            if (sessionObj.has("in_cart_id_im_session")) {
                val obj = sessionObj.getJSONObject("in_cart_id_im_session")
                for (sess in obj.keys()) {
                    val arr = obj.getJSONArray(sess)
                    for (i in 0 until arr.length()) {
                        val cartId = arr.getString(i)
                        addCartItem("inventory_master", cartId, sessionId = sess)
                    }
                }
            }
        } else {
            // Non-session mode: flat arrays stored under session "0"
            if (sessionObj.has("in_cart_id_dm")) {
                // Flat arrays carry no session, so every ID is filed under the literal key "0".
                val arr = sessionObj.getJSONArray("in_cart_id_dm")
                for (i in 0 until arr.length()) {
                    val cartId = arr.getString(i)
                    addCartItem("design_master", cartId, sessionId = "0")
                }
            }
            if (sessionObj.has("in_cart_id_im")) {
                val arr = sessionObj.getJSONArray("in_cart_id_im")
                for (i in 0 until arr.length()) {
                    val cartId = arr.getString(i)
                    addCartItem("inventory_master", cartId, sessionId = "0")
                }
            }
        }
    }

    /**
     * Populates the cart and the wishlist from a session response JSON.
     */
    @JvmStatic
    fun restoreWishlist(sessionObj: JSONObject) {
        // The cart is rebuilt as a side effect, so calling restoreCart and then restoreWishlist
        // parses the cart twice.
        restoreCart(sessionObj)
        wishlistItems.clear()
        // This test is the reverse of restoreCart's: anything other than "No" counts as session
        // mode. A missing setting therefore gives session mode for the wishlist but flat mode for
        // the cart.
        val isSessionMode = !AppSession.getInstance().settings["cart_operation_based_on_session"]
            .equals("No", ignoreCase = true)
        // Even in session mode, when named wishlists are on (both settings "Yes"), the flat arrays
        // are read into key "0", matching what getWishlistKey returns for lookups.
        if (isSessionMode && (!AppSession.getInstance().settings["enable_shortlist"].equals("Yes", ignoreCase = true) || !AppSession.getInstance().settings["show_named_wishlist_app"].equals("Yes", ignoreCase = true))) {
            if (sessionObj.has("in_wishlist_id_dm_session")) {
                val obj = sessionObj.getJSONObject("in_wishlist_id_dm_session")
                for (sess in obj.keys()) {
                    val arr = obj.getJSONArray(sess)
                    for (i in 0 until arr.length()) {
                        val wishId = arr.getString(i)
                        addWishlistItem("design_master", wishId, sessionId = sess)
                    }
                }
            }
            if (sessionObj.has("in_wishlist_id_im_session")) {
                val obj = sessionObj.getJSONObject("in_wishlist_id_im_session")
                for (sess in obj.keys()) {
                    val arr = obj.getJSONArray(sess)
                    for (i in 0 until arr.length()) {
                        val wishId = arr.getString(i)
                        addWishlistItem("inventory_master", wishId, sessionId = sess)
                    }
                }
            }
        } else {
            // Non-session mode
            if (sessionObj.has("in_wishlist_id_dm")) {
                val arr = sessionObj.getJSONArray("in_wishlist_id_dm")
                for (i in 0 until arr.length()) {
                    val wishId = arr.getString(i)
                    addWishlistItem("design_master", wishId, sessionId = "0")
                }
            }
            if (sessionObj.has("in_wishlist_id_im")) {
                val arr = sessionObj.getJSONArray("in_wishlist_id_im")
                for (i in 0 until arr.length()) {
                    val wishId = arr.getString(i)
                    addWishlistItem("inventory_master", wishId, sessionId = "0")
                }
            }
        }
    }

    /**
     * Checks whether the wishlist contains a given item ID for the current session.
     */
    @JvmStatic
    fun containsWishlistItem(whichMaster: String, productId: String): Boolean {
        // Checks the list under the wishlist key, so in named-wishlist mode it reports items
        // regardless of the current session ID.
        return getWishlistItems(whichMaster).contains(productId)
    }

    /**
     * Removes a cart item for the current session.
     */
    @JvmStatic
    fun removeCartItem(whichMaster: String, productId: String) {
        val sessionId = AppSession.getInstance().sessionId
        // List.remove drops only the first matching ID and does nothing if the ID or either map
        // level is missing.
        cartItems[whichMaster]?.get(sessionId)?.remove(productId)
    }

    /**
     * Removes a wishlist item for the current session.
     */
    @JvmStatic
    fun removeWishlistItem(whichMaster: String, productId: String) {
        val sessionId = getWishlistKey()
        wishlistItems[whichMaster]?.get(sessionId)?.remove(productId)
    }

    /**
     * Moves all items in the current session from wishlist to cart.
     */
    @JvmStatic
    fun moveWishlistToCart() {
        val sessionId = AppSession.getInstance().sessionId

        // Move design master items
        val dmWishlist = getWishlistItems("design_master")
        // The wishlist list is read before its map entry is removed below, and addAll copies its
        // elements into the cart list, so deleting the wishlist entry afterward does not empty the
        // cart.
        cartItems.getOrPut("design_master") { mutableMapOf() }
            .getOrPut(sessionId) { mutableListOf() }
            .addAll(dmWishlist)

        // Move inventory master items
        val imWishlist = getWishlistItems("inventory_master")
        cartItems.getOrPut("inventory_master") { mutableMapOf() }
            .getOrPut(sessionId) { mutableListOf() }
            .addAll(imWishlist)

        // Clear wishlist for this session
        wishlistItems["design_master"]?.remove(getWishlistKey())
        // The wishlist entries are removed under getWishlistKey while the cart was filled under
        // sessionId, so in named-wishlist mode the shared "0" wishlist is emptied into the current
        // session's cart.
        wishlistItems["inventory_master"]?.remove(getWishlistKey())
    }

    /**
     * Moves all items in the current session from cart to wishlist.
     */
    @JvmStatic
    fun moveCartToWishlist() {
        val sessionId = AppSession.getInstance().sessionId

        // Move design master items
        val dmCart = getCartItems("design_master")
        // Existing wishlist IDs are kept and cart IDs are appended after them, so an ID present in
        // both ends up listed twice.
        wishlistItems.getOrPut("design_master") { mutableMapOf() }
            .getOrPut(getWishlistKey()) { mutableListOf() }
            .addAll(dmCart)

        // Move inventory master items
        val imCart = getCartItems("inventory_master")
        wishlistItems.getOrPut("inventory_master") { mutableMapOf() }
            .getOrPut(getWishlistKey()) { mutableListOf() }
            .addAll(imCart)

        // Clear cart for this session
        cartItems["design_master"]?.remove(sessionId)
        cartItems["inventory_master"]?.remove(sessionId)
    }

    /** Moves a specific wishlist item to the cart */
    @JvmStatic
    fun moveWishlistItemToCart(whichMaster: String, productId: String) {
        val sessionId = AppSession.getInstance().sessionId
        // The wishlist side is looked up with getWishlistKey and the cart side with sessionId; the
        // ID is added to the cart even if it was not in the wishlist.
        wishlistItems[whichMaster]?.get(getWishlistKey())?.remove(productId)
        cartItems.getOrPut(whichMaster) { mutableMapOf() }
            .getOrPut(sessionId) { mutableListOf() }
            .add(productId)
    }

    /** Moves a specific cart item to the wishlist */
    @JvmStatic
    fun moveCartItemToWishlist(whichMaster: String, productId: String) {
        val sessionId = AppSession.getInstance().sessionId
        // Mirror of moveWishlistItemToCart: the ID is appended to the wishlist whether or not the
        // cart held it.
        cartItems[whichMaster]?.get(sessionId)?.remove(productId)
        wishlistItems.getOrPut(whichMaster) { mutableMapOf() }
            .getOrPut(getWishlistKey()) { mutableListOf() }
            .add(productId)
    }
}
