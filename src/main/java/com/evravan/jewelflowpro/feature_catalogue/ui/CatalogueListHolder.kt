package com.evravan.jewelflowpro.feature_catalogue.ui

/**
 * Holds a reference to a [CatalogueListActivity].
 */
class CatalogueListHolder(@JvmField val activity: CatalogueListActivity)
