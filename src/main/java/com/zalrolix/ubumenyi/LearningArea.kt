/*
 * Fixes the six learning areas, each carrying a full title, a short label, an emoji, a theme
 * colour and a named mascot with its own emoji.
 */
package com.zalrolix.ubumenyi

import androidx.compose.ui.graphics.Color

/**
 * Entries pass their values by position, so each must keep this order: title, short label, emoji,
 * colour, mascot name, mascot emoji.
 */
enum class LearningArea(
    val title: String,
    val short: String,
    val emoji: String,
    val color: Color,
    val mascot: String,
    val mascotEmoji: String
) {
    /**
     * Each colour is a 0xAARRGGBB value whose leading FF makes it fully opaque.
     */
    DISCOVERY(
        "Discovery of the World", "Discovery", "🌍",
        Color(0xFF45B7D1), "Kora the Fox", "🦊"
    ),
    NUMERACY(
        "Numeracy", "Numbers", "🔢",
        Color(0xFF4ECDC4), "Bara the Bird", "🐦"
    ),
    ENGLISH(
        "Language & Literacy: English", "English", "🗣️",
        Color(0xFFFF6B6B), "Vuga the Parrot", "🦜"
    ),
    ARTS(
        "Creative Arts & Culture", "Arts & Songs", "🎨",
        Color(0xFF96CEB4), "Shusho the Butterfly", "🦋"
    ),
    PHYSICAL(
        "Physical Development & Health", "Body & Health", "🏃",
        Color(0xFFFFA07A), "Nyakwiga the Lion", "🦁"
    ),
    SOCIAL(
        "Social & Emotional", "Feelings", "💛",
        Color(0xFFFFC857), "Umutima the Turtle", "🐢"
    )
}
