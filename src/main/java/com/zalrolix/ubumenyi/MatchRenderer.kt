/*
 * Runs a two-column matching round in Compose: the left column lists the payload's items, and the
 * right column shows each distinct target once, in a shuffled order. Tapping an item stores it in
 * selected. A following tap on a target compares that target with the item's own target: a match
 * adds the item's label to matched, and a miss counts a mistake. Both outcomes clear selected, so
 * every attempt starts with a fresh item pick. An effect keyed on the match count reports the
 * stars once every item is matched.
 */
package com.zalrolix.ubumenyi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/*
 * Matching game: the player picks an item on the left and then its target on
 * the right. Once every item is matched, the stars earned from the number of
 * mistakes are reported through onComplete.
 */
@Composable
internal fun MatchRenderer(payload: DragMatchPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current
    // Holds labels rather than items, so a card counts as done when its label is present. The
    // round ends when this list is as long as payload.items.
    val matched = remember { mutableStateListOf<String>() }
    var selected by remember { mutableStateOf<MatchItem?>(null) }
    var mistakes by remember { mutableIntStateOf(0) }
    // Remembered without keys, so the shuffle happens once and the order stays fixed across
    // recompositions. Items with targets A, A and B give two cards, and the A card is tapped once
    // for each A item.
    val targets = remember { payload.items.map { it.target }.distinct().shuffled() }

    // Keyed on the count, so the effect restarts after every match. It only pauses 400 ms and
    // calls onComplete when the count equals the number of items.
    LaunchedEffect(matched.size) {
        if (matched.size == payload.items.size) {
            delay(400)
            onComplete(starsFromMistakes(mistakes))
        }
    }

    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Items", fontWeight = FontWeight.Bold)
            payload.items.forEach { item ->
                val isDone = matched.contains(item.label)
                val isSel = selected == item
        EmojiCard(
          emoji = item.emoji,
          caption = item.label,
          selected = isSel,
          correct = if (isDone) true else null,
          onClick = {
              if (!isDone) {
                  // Taps on matched items do nothing. Picking another unmatched item replaces the
                  // current selection, and speech is skipped when no speaker is provided.
                  speaker?.speak(item.label)
                  selected = item
              }
          }
        )
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Match", fontWeight = FontWeight.Bold)
            targets.forEach { target ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // A target only counts once an item has been picked
                            val current = selected ?: return@clickable
                            // Targets stay tappable after a match, since several items may share
                            // one target.
                            if (current.target == target) {
                                matched.add(current.label)
                                speaker?.speak(target)
                            } else {
                                // Each wrong tap adds one mistake. Because the selection is
                                // cleared below, the player must pick the item again before
                                // retrying.
                                mistakes++
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                            selected = null
                        },
                    shape = RoundedCornerShape(16.dp),
          colors = CardDefaults.cardColors(containerColor = Mint)
                ) {
                    Text(
                        target,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
