package utils

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import theme.ThemeColors

/** A screen title in the theme's highlight colour. */
fun TextView.setupTextView() {
    setTextColor(ThemeColors.getColor("highlight_color"))
}

/** A vertical list whose size doesn't change with its items. */
fun RecyclerView.setupRecyclerView() {
    setHasFixedSize(true)
    layoutManager = LinearLayoutManager(context)
}
