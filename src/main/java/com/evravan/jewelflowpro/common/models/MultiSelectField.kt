/*
 * Ties a TextView to two replaceable lists, one of ids and one of display names.
 */
package com.evravan.jewelflowpro.common.models

import android.widget.TextView

data class MultiSelectField(
    @JvmField val label: TextView,
    @JvmField var idList: List<String>,
    @JvmField var displayNameList: List<String>
)
