/*
 * Payload holding the ordered list of counting rounds, each emoji with its count.
 */
package com.zalrolix.ubumenyi

data class CountSelectPayload(val rounds: List<CountRound>) : Payload
