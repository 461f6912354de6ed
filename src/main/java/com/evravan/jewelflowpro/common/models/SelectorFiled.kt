package com.evravan.jewelflowpro.common.models

import android.widget.TextView

/**
 * Both lists are reassignable; the label view is fixed at creation.
 */
data class SelectorFiled(
    val label: TextView,
    var idList: List<String>,
    var displayNameList: List<String>
)
