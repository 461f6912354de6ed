package app.catalogue.mode

/** What the add-catalogue screen does: create or edit a catalogue or a quick link, from scratch or from the cart. */
enum class CatalogueMode {
    ADD_CATALOGUE, ADD_CATALOGUE_VIA_CART, ADD_QUICK_LINK, ADD_QUICK_LINK_VIA_CART, EDIT_CATALOGUE, EDIT_QUICK_LINK
}

/** Which catalogues a list shows. */
enum class CatalogueMode2 {
    DEFAULT, NEW_ARRIVAL, BEST_SELLER, QUICK_LINKS, PDF
}
