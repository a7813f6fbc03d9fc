package com.zalrolix.ubumenyi

/**
 * One tile to sort; bin must equal one of the payload's bin names.
 */
data class SortItem(val emoji: String, val label: String, val bin: String)
