/*
 * Three-valued check state: unchecked, checked, or an intermediate value between them.
 */
package app.ui.dialogs

enum class CheckedState {
    UNCHECKED,
    INTERMEDIATE,
    CHECKED
}
