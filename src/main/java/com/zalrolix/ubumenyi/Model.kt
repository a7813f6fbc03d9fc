/*
 * Defines two read-only, top-level lists of fixed strings that the rest of the package can share:
 * avatar emoji and short encouraging sentences.
 */
package com.zalrolix.ubumenyi

/**
 * Sixteen single-emoji strings. A Profile keeps its avatar as a plain String, so any entry can
 * fill that field.
 */
val AVATARS = listOf("🦊", "🐰", "🐻", "🐼", "🦁", "🐯", "🐨", "🐸", "🐵", "🐧", "🦄", "🐣", "🦋", "🐢", "🐬", "🦜")

/**
 * Thirty-one quotes. The trailing comma after the last entry is legal Kotlin, so a new quote can
 * be added without editing the line above it.
 */
val DAILY_QUOTES = listOf(
    "Every day is a chance to learn something new!",
    "Little steps make big learners.",
    "Mistakes help our brains grow.",
    "You are smart, kind, and brave.",
    "Learning is fun when we play!",
    "Try, try, and you will fly!",
    "A curious mind is a happy mind.",
    "Great job starts with a brave try.",
    "Count on yourself — you can do it!",
    "Kindness is the best magic.",
    "Read, sing, play, and grow.",
    "Practice makes progress.",
    "Be a star — shine and share.",
    "Your smile makes learning brighter.",
    "Dream big, little friend.",
    "Helping others makes us happy.",
    "Every question is a good question.",
    "Slow and steady wins the game.",
    "Today I will learn and play!",
    "Be proud of every small win.",
    "Colours, numbers, words — I love them all!",
    "A good friend listens and shares.",
    "Wash your hands, eat well, stay strong.",
    "I am growing smarter every day.",
    "Singing makes my heart happy.",
    "I can try again — I never give up.",
    "Learning together is twice the fun.",
    "Say please and thank you.",
    "My brain loves a new adventure.",
    "Be gentle, be brave, be you.",
    "Stars can't shine without a little practice.",
)
