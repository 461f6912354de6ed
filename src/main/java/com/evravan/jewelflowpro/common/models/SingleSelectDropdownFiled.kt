/*
 * Links a dropdown TextView to an id and a label; the secondary constructor starts with an empty
 * id.
 */
package com.evravan.jewelflowpro.common.models

import android.widget.TextView

data class SingleSelectDropdownFiled(val dropdown: TextView, var id: String, var label: String) {
    constructor(dropdown: TextView, label: String) : this(dropdown, "", label)
}
