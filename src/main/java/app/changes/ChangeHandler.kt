package app.changes

/**
 * A list of keyed entries and what a pick of one of them runs: DispatchLambda kind 5 hands the
 * callback the picked entry's key and its position.
 */
class ChangeHandler(
    val items: List<Map.Entry<String, Any?>>,
    val callback: (String, Int) -> Unit
)
