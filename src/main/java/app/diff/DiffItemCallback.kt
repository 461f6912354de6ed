package app.diff

import androidx.recyclerview.widget.p_2
import functions.Function2

class DiffItemCallback<T> : p_2.e_2<T>() {
    /**
     * Both checks use equals, so items match only when their contents match too.
     */
    @JvmField val areItemsTheSame: Function2<T, T, Boolean> = ObjectEqualsFunction<T>()
    @JvmField val areContentsTheSame: Function2<T, T, Boolean> = ObjectEqualsFunction<T>()
}
