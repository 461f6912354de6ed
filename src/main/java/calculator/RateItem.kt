package calculator

/** One extra charge of the gold calculator's master list: its name, amount and whether it shows. */
data class RateItem(
    val calcuName: String,
    val calcuRate: Double,
    val calcuStatus: Boolean,
)
