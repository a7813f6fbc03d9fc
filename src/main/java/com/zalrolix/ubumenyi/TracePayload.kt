package com.zalrolix.ubumenyi

/**
 * Glyphs to trace, one after another in list order.
 */
data class TracePayload(val glyphs: List<String>) : Payload
