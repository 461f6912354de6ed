/*
 * Copies a map's entries into a list of key-value pairs, using an empty list or a singleton for
 * tiny maps.
 */
package collections

import java.util.Collections as ListUtils
import kotlin.Pair as Pair2

/**
 * Returns a [List] containing all key-value pairs.
 */
public fun <K, V> Map<out K, V>.toPairs(): List<Pair2<K, V>> {
    if (size == 0) return emptyList()
    val iterator = entries.iterator()
    if (!iterator.hasNext()) return emptyList()
    val first = iterator.next()
    // A one-entry map yields an immutable singleton list, so callers cannot add to it.
    if (!iterator.hasNext()) return ListUtils.singletonList(Pair2(first.key, first.value))
    // Capacity equals size, so the list never grows; do-while runs because a second entry exists.
    val result = ArrayList<Pair2<K, V>>(size)
    result.add(Pair2(first.key, first.value))
    do {
        val next = iterator.next()
        result.add(Pair2(next.key, next.value))
    } while (iterator.hasNext())
    return result
}
