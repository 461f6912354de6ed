package model

/** A price as the app shows it: an amount and its currency code. */
data class PriceModel(val amount: Double, val currency: String)
