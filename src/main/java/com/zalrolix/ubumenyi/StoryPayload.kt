package com.zalrolix.ubumenyi

/**
 * Story pages, read in list order.
 */
data class StoryPayload(val pages: List<StoryPage>) : Payload
