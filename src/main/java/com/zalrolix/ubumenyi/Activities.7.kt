package com.zalrolix.ubumenyi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/* --------------------------------------------------------------------------
   Activity renderers
   -------------------------------------------------------------------------- */

// Memory card game — one card of a pair.
private data class MemoryCard(val id: Int, val face: String)

@Composable
private fun memoryCell(
    clicked: MutableList<Int>,
    matched: MutableList<Int>,
    busy: MutableState<Boolean>,
    cards: List<MemoryCard>,
    idx: Int
) {
    val s = LocalSpeaker.current
    val isMatched = idx in matched
    /**
     * Matched cards stay face-up after clicked is cleared.
     */
    val isRevealed = idx in clicked || isMatched
    Box(
        Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(18.dp))
            .background(if (isRevealed) Cream else NavyDeep)
            .clickable {
                // Busy blocks a third tap while a pair resolves, and the `in clicked` check stops
                // one card counting as both halves of a pair.
                if (busy.value || idx in matched || idx in clicked) return@clickable
                s?.speak(cards[idx].face)
                clicked.add(idx)
            },
        contentAlignment = Alignment.Center
    ) {
        val card = cards[idx]
        if (isRevealed) {
            Text(card.face)
        }
    }
}

@Composable
private fun MemoryRenderer(
    payload: MemoryPayload,
    onComplete: (Int) -> Unit
) {
    val s = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current

    // Tight data model — id + face
    val cards = remember {
        (payload.faces + payload.faces).mapIndexed { i, face ->
            MemoryCard(i, face)
        }.shuffled()
    }
    val clicked = remember { mutableStateListOf<Int>() }
    val matched = remember { mutableStateListOf<Int>() }
    val busy = remember { mutableStateOf(false) }
    val misses = remember { mutableIntStateOf(0) }

    // Finish once every card has been matched.
    LaunchedEffect(matched.size) {
        // With no faces, both sizes are zero and this finishes on first composition.
        if (matched.size == cards.size) {
            // Lets the last matched pair show before the game reports completion.
            delay(400)
            onComplete(starsFromMistakes(misses.intValue))
        }
    }

    // Resolve a pair attempt once two cards are revealed.
    LaunchedEffect(clicked.size) {
        // Keyed on size, so clearing the list relaunches the effect, which then does nothing.
        if (clicked.size == 2) {
            busy.value = true
            // Takes the first two indices, which are the only ones since taps stop once two are
            // revealed.
            val (a, b) = clicked
            if (cards[a].face == cards[b].face) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                s?.speak("Match!")
                matched.add(a); matched.add(b)
            } else {
                misses.intValue = misses.intValue + 1
                // A missed pair stays face-up for this pause, because clicked is cleared only
                // afterwards.
                delay(800)
            }
            clicked.clear()
            // Taps are locked until clicked is empty again, so each attempt holds exactly two
            // distinct indices.
            busy.value = false
        }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(cards.size) { idx ->
            memoryCell(clicked, matched, busy, cards, idx)
        }
    }
}

/* --------------------------------------------------------------------------
   Tracing helpers
   -------------------------------------------------------------------------- */

private fun drawTracePath(
    path: Path,
    traceIdx: MutableIntState,
    drawScope: DrawScope
) {
    val traceRedColor = WarmRed
    val traceWidth = 26f

    // Read so the drawing is redone whenever this state changes.
    traceIdx.intValue
    drawScope.drawPath(
        path = path,
        color = traceRedColor,
        style = Stroke(
            width = traceWidth,
            cap = StrokeCap.Round
        )
    )
}

// Moves on to the next glyph, or finishes with three stars after the last one.
private fun advanceTrace(
    payload: TracePayload,
    onComplete: (Int) -> Unit,
    index: MutableIntState
) {
    // The last glyph reports three stars instead of advancing, so the index never passes
    // lastIndex.
    if (index.intValue == payload.glyphs.lastIndex) {
        onComplete(3)
    } else {
        index.intValue = index.intValue + 1
    }
}
