package app.menu.dialog

/**
 * Tells the sticky-header decoration which list position is a header; kind 2 is the rewards
 * screen, whose title row follows its banner row.
 */
class HeaderPredicate(val kind: Int) : (Int) -> Boolean {
    override fun invoke(position: Int): Boolean = position == 1
}
