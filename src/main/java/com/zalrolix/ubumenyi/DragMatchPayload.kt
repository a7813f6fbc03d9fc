/*
 * Payload that pairs a prompt text with the list of match items.
 */
package com.zalrolix.ubumenyi

data class DragMatchPayload(val prompt: String, val items: List<MatchItem>) : Payload
