package types

/** How the product matrix screen is opened. */
enum class MatrixLaunchMode { DEFAULT }
