package selection

/** What the named-wishlist screens are picking for: the user's wishlist or items of the inventory. */
enum class SelectionMode { WISHLIST, INVENTORY_SELECTION }
