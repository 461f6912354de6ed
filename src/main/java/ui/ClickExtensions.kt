package ui

import android.view.View

/** Sets [action] as the view's click listener. */
fun View.setClickListener(action: (View) -> Unit) = setOnClickListener(action)
