package com.zalrolix.ubumenyi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.random.Random

// ─────────────────────────────────────────────────────────────────
// Match
// ─────────────────────────────────────────────────────────────────
private fun currentMatch(state: MutableState<MatchItem?>): MatchItem? = state.value

private fun matchMistakes(state: MutableIntState): Int = state.intValue

/**
 * Taps on matched items are ignored.
 */
private fun onMatchTapped(matched: Boolean, item: MatchItem, speaker: Speaker?, state: MutableState<MatchItem?>) {
    if (!matched) {
        setMatch(state, item)
        speaker?.speak(item.label)
    }
}

private fun checkAnswer(
    list: SnapshotStateList<String>,
    s: String,
    feedback: HapticFeedback,
    speaker: Speaker?,
    state: MutableState<MatchItem?>,
    state1: MutableIntState
) {
    val current = currentMatch(state)
    // Does nothing when no item is selected or the selected item is already matched.
    if (current != null && !list.contains(current.label)) {
        if (current.target == s) {
            list.add(current.label)
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            speaker?.speak("Yes!")
            // The selection is cleared only on success. After a miss it stays, so another target
            // can be tried.
            setMatch(state, null)
        } else {
            setMatchMistakes(state1, matchMistakes(state1) + 1)
            speaker?.speak("Try again")
        }
    }
}

// ─────────────────────────────────────────────────────────────────
// Count (varios objetos + número correcto entre 3 botones)
// ─────────────────────────────────────────────────────────────────
private fun roundIndex(state: MutableIntState): Int = state.intValue

private fun mistakeCount(state: MutableIntState): Int = state.intValue

private fun pickedValue(state: MutableState<Int?>): Int? = state.value

@Composable
private fun CountRenderer(payload: CountSelectPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val round = remember { mutableIntStateOf(0) }
    val mistakes = remember { mutableIntStateOf(0) }
    val picked = remember { mutableStateOf<Int?>(null) }
    // Rounds must be non-empty, since the first access uses index 0.
    val current = payload.rounds[roundIndex(round)]

    // 3 opciones: la correcta + 2 distractores cercanos
    val options = remember(roundIndex(round)) {
        val c = current.count
        val set = mutableSetOf(c)
        // Distractors lie within two of the count and are clamped to 1..10. The loop ends only if
        // three distinct values can arise, which holds for any count in 1..10; for example, a
        // count of 1 gives {1, 2, 3}.
        while (set.size < 3) set.add((c + Random.nextInt(-2, 3)).coerceIn(1, 10))
        set.toList().shuffled()
    }

    LaunchedEffect(roundIndex(round)) {
        // Clears the previous round's pick so it cannot show as an answer for the new count.
        setPicked(picked, null)
        speaker?.speak("Count them and tap the number.")
    }

    // Al elegir un número: si es correcto se pasa de ronda (o se termina),
    // si no, se avisa y se borra la elección.
    LaunchedEffect(pickedValue(picked)) {
        // A null pick, including the reset below, triggers no feedback.
        val p = pickedValue(picked) ?: return@LaunchedEffect
        if (p == current.count) {
            delay(800)
            // The last round reports stars instead of advancing.
            if (roundIndex(round) == payload.rounds.lastIndex) onComplete(starsFromMistakes(mistakeCount(mistakes)))
            else setRound(round, roundIndex(round) + 1)
        } else {
            // The wrong card stays red for 700 ms. Resetting to null lets the same number be
            // chosen again and restart this effect.
            speaker?.speak("Count again"); delay(700); setPicked(picked, null)
        }
    }

    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.weight(1f).fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
            Text(buildString { repeat(current.count) { append(current.emoji) } }, fontSize = 44.sp, textAlign = TextAlign.Center)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            options.forEach { n ->
                val state = when { pickedValue(picked) == n -> n == current.count; else -> null }
                val bg = when (state) { true -> Mint; false -> Salmon; null -> Color.White }
                Card(
                    modifier = Modifier.size(80.dp).clickable {
                        // Taps are ignored after a correct pick, during the 800 ms wait, so they
                        // add no mistakes.
                        if (pickedValue(picked) == current.count) return@clickable
                        if (n != current.count) setMistakes(mistakes, mistakeCount(mistakes) + 1)
                        setPicked(picked, n)
                    },
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = bg)
                ) { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("$n", fontSize = 40.sp, fontWeight = FontWeight.ExtraBold) } }
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}
