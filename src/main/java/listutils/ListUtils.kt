package listutils

/** A new ArrayList holding these items, in order. */
fun <T> Iterable<T>.toArrayList(): ArrayList<T> = ArrayList(toList())
