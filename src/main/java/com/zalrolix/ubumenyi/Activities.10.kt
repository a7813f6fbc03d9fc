package com.zalrolix.ubumenyi

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal fun readSortItem(state: MutableState<SortItem?>): SortItem? {
    return state.value
}

private fun readSortMistakes(state: MutableIntState): Int {
    return state.intValue
}

// Drops the held item into the chosen bin; a wrong bin counts as a mistake.
private fun onSortBinChosen(
    targetBin: String,
    list: SnapshotStateList<SortItem>,
    feedback: androidx.compose.ui.hapticfeedback.HapticFeedback,
    speaker: Speaker?,
    state: MutableState<SortItem?>,
    mistakes: MutableIntState
): Unit {
    val item = readSortItem(state)
    // Tapping a bin with no item held does nothing and counts no mistake.
    if (item != null) {
        // Bins match only on exact, case-sensitive string equality.
        if (item?.bin == targetBin) {
            list.remove(item)
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            if (speaker != null) {
                speaker.speak("Yes!")
            }
            // The held item is cleared only after a correct drop, so the next bin tap is ignored
            // until another item is picked.
            setSortItem(state, null)
        } else {
            // On a wrong bin the item stays held, so the child can retry it straight away.
            setSortMistakes(mistakes, readSortMistakes(mistakes) + 1)
            if (speaker != null) {
                speaker.speak("Try the other box")
            }
        }
    }
}

private fun setHostStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setHostProgress(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setSongIndex(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun readSongSpeed(state: State<Float>): Float {
    return state.value
}

private fun setTapStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

internal fun setTapChoice(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

internal fun setTapAnswer(state: MutableState<Int?>, value: Int?): Unit {
    state.value = value
}

private fun setMatchSelection(state: MutableState<MatchItem?>, item: MatchItem?): Unit {
    state.value = item
}

private fun setMatchIndex(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setCountStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setCountSelected(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setCountAnswer(state: MutableState<Int?>, value: Int?): Unit {
    state.value = value
}

private fun setTraceStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setTraceIndex(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setMemoryStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

internal fun setSequenceStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

internal fun setSortItem(state: MutableState<SortItem?>, item: SortItem?): Unit {
    state.value = item
}

private fun setSortMistakes(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

/**
 * Zero mistakes gives 3 stars, one or two give 2, and three or more give 1; a negative count also
 * falls into the 2 band.
 */
private fun starsFromMistakes(m: Int): Int =
    if (m == 0) 3 else if (m <= 2) 2 else 1
