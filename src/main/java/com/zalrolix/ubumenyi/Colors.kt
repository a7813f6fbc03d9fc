package com.zalrolix.ubumenyi

import androidx.compose.ui.graphics.Color

/** The app's shared colours; white labels stay readable on the darker ones (Teal, WarmRed, SkyBlue, Coral). */
val Mint = Color(0xFFB9F0C9)
val Teal = Color(0xFF00796B)
val LightYellow = Color(0xFFFFF3B0)
val WarmRed = Color(0xFFC62828)
val Salmon = Color(0xFFFFA897)
val SkyBlue = Color(0xFF2479C0)
val Cream = Color(0xFFFFF8E7)
val NavyDeep = Color(0xFF1B2A49)
val sand = Color(0xFFE6C79C)
val coral = Color(0xFFD84B36)
