package com.zalrolix.ubumenyi

/**
 * One question with the options to pick from.
 */
data class TapRound(val question: String, val options: List<Option>)
