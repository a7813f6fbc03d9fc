package com.zalrolix.ubumenyi

/**
 * The prompt, the bins' names and the items to sort into them.
 */
data class SortPayload(val prompt: String, val bins: List<String>, val items: List<SortItem>) : Payload
