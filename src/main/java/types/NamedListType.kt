package types

/** The kind of named list a named-list screen shows. */
enum class NamedListType { WISHLIST }
