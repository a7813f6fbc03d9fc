/*
 * Holds one entry as three strings; being a data class, equality and copying compare all three
 * fields.
 */
package com.zalrolix.ubumenyi

data class MatchItem(val emoji: String, val label: String, val target: String)
