package app.catalogue.model

import java.io.Serializable

/** One label row of a product card: its short code, label and value, and how they are shown. */
data class ProductLabelValue(
    @JvmField val shortCode: String,
    @JvmField val label: String,
    @JvmField val value: String,
    @JvmField val labelVisible: Boolean,
    @JvmField val labelBold: Boolean,
    @JvmField val valueBold: Boolean
) : Serializable
