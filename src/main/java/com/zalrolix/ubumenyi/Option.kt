/*
 * One answer choice: an emoji, a label and whether it is correct.
 */
package com.zalrolix.ubumenyi

data class Option(val emoji: String, val label: String, val correct: Boolean)
