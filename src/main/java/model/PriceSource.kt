package model

/** A price as its source gives it: an amount and its currency code. */
open class PriceSource(@JvmField val amount: Double, @JvmField val currency: String)
