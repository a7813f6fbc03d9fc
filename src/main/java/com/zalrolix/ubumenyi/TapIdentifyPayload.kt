package com.zalrolix.ubumenyi

/**
 * Rounds are asked in list order, each with its own options.
 */
data class TapIdentifyPayload(val rounds: List<TapRound>) : Payload
