/*
 * Pairs an emoji with a count for one round of counting.
 */
package com.zalrolix.ubumenyi

data class CountRound(val emoji: String, val count: Int)
