package com.evravan.jewelflowpro.common.models

import ec.e_2

/**
 * Both lists are mutable and can also be replaced wholesale.
 */
data class ChipFiled(val chipGroup: e_2, var idList: ArrayList<String>, var displayNameList: ArrayList<String>)
