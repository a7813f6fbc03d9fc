package com.zalrolix.ubumenyi

/** One card in a sequence game. */
data class SeqItem(val emoji: String, val label: String)
