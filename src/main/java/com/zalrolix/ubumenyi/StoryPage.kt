package com.zalrolix.ubumenyi

/**
 * One story page: its picture, the sentence read aloud and the words that can be tapped.
 */
data class StoryPage(val emoji: String, val text: String, val tappables: List<Tappable>)
