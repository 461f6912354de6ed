package app.catalogue.model

import java.io.Serializable

/**
 * One selection control (size, karat, tone, ...) of a product page, in the server's order.
 * dependentFieldMap maps a value to the short codes it reveals; show is false for child fields.
 */
data class SelectionPosition(
    @JvmField val shortCode: String,
    @JvmField val customLabel: String,
    @JvmField val recallApiOnChange: String,
    @JvmField val catalogueSelectionBasedOn: String,
    @JvmField val hasChild: Boolean,
    @JvmField val isChild: Boolean,
    @JvmField val dependentFieldMap: HashMap<String, ArrayList<String>>,
    @JvmField val allDependentKeys: ArrayList<String>,
    @JvmField var show: Boolean
) : Serializable
