/*
 * Pairs a Material ChipGroup with two mutable lists, one of ids and one of display names.
 */
package com.evravan.jewelflowpro.common.models

import com.google.android.material.chip.ChipGroup

data class ChipFiled(val chipGroup: ChipGroup, var idList: ArrayList<String>, var displayNameList: ArrayList<String>)
