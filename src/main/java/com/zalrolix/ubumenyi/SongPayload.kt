package com.zalrolix.ubumenyi

/**
 * A header emoji and the lyric lines, sung in list order.
 */
data class SongPayload(val emoji: String, val lines: List<String>) : Payload
