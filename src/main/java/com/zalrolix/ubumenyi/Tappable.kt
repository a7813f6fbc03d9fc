package com.zalrolix.ubumenyi

/**
 * A word on a story page; tapping it says the label aloud.
 */
data class Tappable(val emoji: String, val label: String)
