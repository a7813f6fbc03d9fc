package com.zalrolix.ubumenyi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// Sequence-tapping screen: the prompt, a row of slots filled in order, and a
// grid of shuffled items to tap. Reports the stars once every slot is filled.
@Composable private fun SequenceRenderer(
  payload: SequencePayload,
  onComplete: (stars: Int) -> Unit,
) {
  val speaker = LocalSpeaker.current
  val haptic = LocalHapticFeedback.current
  val base = payload.items
  // Each item keeps its original index, which is its correct position; remember keeps the shuffle
  // fixed across recompositions.
  val shuffled = remember { mutableStateListOf<Pair<Int, SeqItem>>().apply { addAll(base.mapIndexed { i, v -> i to v }.shuffled()) } }
  val placed = remember { mutableStateListOf<Int>() }
  var mistakes by remember { mutableIntStateOf(0) }
  // Keyed on placed.size, so this reruns after each placement; with an empty item list it
  // completes at once with zero mistakes.
  LaunchedEffect(placed.size) {
    if (placed.size == base.size) {
      // The pause lets the last filled slot show before completion is reported.
      delay(400)
      onComplete(starsFromMistakes(mistakes))
    }
  }
  Column(Modifier.fillMaxSize()) {
    Text(payload.prompt, style = MaterialTheme.typography.titleLarge, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    Spacer(Modifier.height(8.dp))
    Row(
      modifier = Modifier.fillMaxWidth().height(90.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      base.indices.forEach { slot ->
        val filled = placed.getOrNull(slot)
        Card(
          modifier = Modifier.weight(1f).fillMaxSize(),
          shape = RoundedCornerShape(14.dp),
          colors = CardDefaults.cardColors(containerColor = if (filled != null) Mint else Color.White),
        ) {
          Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Empty slots show their 1-based position, e.g. "3" for slot 2.
            Text(if (filled != null) base[filled].emoji else "${slot + 1}", fontSize = 34.sp)
          }
        }
      }
    }
    Spacer(Modifier.height(20.dp))
    Text("Tap in the right order:", fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    LazyVerticalGrid(
      columns = GridCells.Fixed(2),
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(10.dp),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
      items(shuffled.size) { i ->
        val (origIdx, _) = shuffled[i]
        val used = placed.contains(origIdx)
        Card(
          onClick = {
            if (!used) {
              // A tap is correct only when the item's original index equals the count already
              // placed, so placed always holds 0, 1, 2, … in order and slot n shows item n.
              if (placed.size == origIdx) {
                placed.add(origIdx)
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
              } else {
                // Every out-of-order tap on an unused item counts as a mistake; taps on items
                // already placed are ignored and cost nothing.
                mistakes += 1
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                speaker.speak("Try the next one")
              }
            }
          },
          modifier = Modifier.fillMaxWidth().height(84.dp),
          shape = RoundedCornerShape(16.dp),
          colors = CardDefaults.cardColors(containerColor = if (used) Mint else SkyBlue),
        ) {
          Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(shuffled[i].second.emoji, fontSize = 34.sp)
          }
        }
      }
    }
  }
}
