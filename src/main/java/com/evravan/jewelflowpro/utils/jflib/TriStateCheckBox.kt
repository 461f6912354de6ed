/*
 * Draws a checkbox whose look follows a three-valued CheckedState rather than the framework's
 * boolean checked flag. Every change goes through setCurrentState, which stores the value,
 * rebuilds the drawable state and then calls the registered listener. onCreateDrawableState merges
 * one custom state attribute for CHECKED or INTERMEDIATE so the button drawable can pick its
 * image, and taps reach toggle, which steps to the next state.
 */
package com.evravan.jewelflowpro.utils.jflib

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.ui.dialogs.CheckedState
import app.ui.dialogs.CheckedState.CHECKED
import app.ui.dialogs.CheckedState.INTERMEDIATE
import app.ui.dialogs.CheckedState.UNCHECKED
import com.evravan.jewelflowpro.R

/**
 * A checkbox with three states: unchecked, checked and intermediate.
 */
class TriStateCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    companion object {
        const val DEFAULT_STATE_INDEX = 0
    }

    private var currentState: CheckedState = UNCHECKED
    /**
     * Starts as a no-op so setCurrentState can invoke it unconditionally, including during init
     * before any caller has registered one.
     */
    private var triStateListener : (CheckedState) -> Unit = { _ -> }
    private val stateDrawablesEnabled: Boolean


    init {
        context.obtainStyledAttributes(attrs, R.styleable.TriStateCheckBox).run {
            try {
                val ordinal: Int = getInt(0, UNCHECKED.ordinal)
                val state: CheckedState = CheckedState.entries.toTypedArray()[ordinal]
                setCurrentState(state)
            } finally {
                recycle()
            }
        }
        setCurrentState(UNCHECKED)
        triStateListener = {  }
        buttonDrawable = ContextCompat.getDrawable(context, R.drawable.checkbox_fill_on)
        stateDrawablesEnabled = true
    }

    /**
     * The field is set before refreshDrawableState so onCreateDrawableState reads the new value;
     * the listener fires on every call, even when the state is unchanged.
     */
    private fun setCurrentState(currentState: CheckedState) {
        this.currentState = currentState
        this.refreshDrawableState()
        this.triStateListener.invoke(this.currentState)
    }

    fun getCurrentState() = this.currentState

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so a single custom state can be merged in without overflowing
        // the array.
        val drawableStates = super.onCreateDrawableState(extraSpace + 1)
        if (stateDrawablesEnabled) {
            when (currentState) {
                CHECKED -> View.mergeDrawableStates(drawableStates, intArrayOf(R.attr.state_checked_custom))
                INTERMEDIATE -> View.mergeDrawableStates(drawableStates, intArrayOf(R.attr.state_intermediate))
                UNCHECKED -> Unit
            }
        }
        return drawableStates
    }

    /**
     * Empty, so the base checkbox's boolean checked flag is never changed through this call; the
     * look comes only from currentState.
     */
    override fun setChecked(checked: Boolean) {}

    fun setState(state: CheckedState){
        this.setCurrentState(state)
    }

    fun setTriStateListener(listener: (CheckedState) -> Unit) {
        triStateListener = listener
    }

    override fun toggle() {
        // Moves to the next CheckedState entry in declaration order; past the last entry getOrNull
        // returns null and the state wraps to UNCHECKED.
        val checkedState = CheckedState.entries.getOrNull(this.currentState.ordinal + 1) ?: UNCHECKED
        setCurrentState(checkedState)
    }
}
