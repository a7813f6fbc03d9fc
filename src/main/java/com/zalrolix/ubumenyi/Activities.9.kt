package com.zalrolix.ubumenyi

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

// Shared per-type activity views.

private fun starsFromMistakes(m: Int): Int = when { m <= 0 -> 3; m == 1 -> 2; else -> 1 }

/**
 * Cards are placed by tapping, never removed, and graded once every slot is filled.
 */
@Composable
private fun SequenceRenderer(payload: SequencePayload, onDone: (Int) -> Unit) {
    // slots map: slot index -> filled card, or null when empty
    val slots = remember(payload) { mutableStateListOf<KhCard?>(*Array(payload.correctOrder.size) { null }) }
    val pool = remember(payload) { mutableStateListOf<KhCard?>(*payload.cards.toTypedArray()) }
    var mistakes by remember(payload) { mutableIntStateOf(0) }
    // An empty correctOrder never counts as filled, so onDone is never called for it.
    val allFilled = slots.size > 0 && slots.all { it != null }

    LaunchedEffect(allFilled) {
        if (allFilled) {
            // Slot i must hold the card whose id is correctOrder[i], so the order the slots were
            // filled in is what gets graded.
            val correct = slots.indices.all { slots[it]?.id == payload.correctOrder[it] }
            // A filled slot can't be emptied, so this runs at most once per payload and mistakes
            // ends as 0 or 1: 3 or 2 stars, never 1.
            if (!correct) mistakes++
            delay(400)
            onDone(starsFromMistakes(mistakes))
        }
    }

    Column(Modifier.fillMaxSize().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(payload.prompt, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        // slots (fills left to right)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            slots.forEachIndexed { i, card ->
                Box(
                    Modifier.weight(1f).aspectRatio(3f / 4f).clip(RoundedCornerShape(12.dp))
                        .background(if (card == null) Color.LightGray else sand)
                        .clickable(enabled = card == null) {
                            // place the first card from the pool into this empty slot
                            val ci = pool.indexOfFirst { it != null }
                            // Tapping a slot takes the first remaining pool card, not a chosen
                            // one.
                            if (ci >= 0 && card == null) {
                                // ci points at a non-null entry, so !! cannot throw here.
                                val c = pool[ci]!!
                                // The pool entry is nulled rather than removed so every card keeps
                                // its pool index.
                                slots[i] = c; pool[ci] = null
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    if (card != null) Text("🖼️\n${card.label}", textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
                    else Text("${i + 1}", color = Color.Gray)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // card pool
        LazyVerticalGrid(columns = GridCells.Adaptive(100.dp), modifier = Modifier.weight(1f)) {
            // Nulled entries still take a transparent grid cell, so the remaining cards don't
            // shift.
            items(pool.indices.toList()) { i ->
                val c = pool[i]
                Box(
                    Modifier.padding(4.dp).aspectRatio(3f / 4f).clip(RoundedCornerShape(12.dp))
                        .background(if (c == null) Color.Transparent else sky)
                        .clickable(enabled = c != null) {
                            // remove from pool and put into the first empty slot
                            val firstEmpty = slots.indexOfFirst { it == null }
                            // When every slot is full the tap does nothing and the card stays in
                            // the pool.
                            if (c != null && firstEmpty >= 0) {
                                slots[firstEmpty] = c
                                pool[i] = null
                            }
                        },
                    contentAlignment = Alignment.Center
                ) { if (c != null) Text("🖼️\n${c.label}", textAlign = TextAlign.Center) }
            }
        }
    }
}

/**
 * Texts move between the bank and the slots under the numbers; grading compares each slot with its
 * number's pair.
 */
@Composable
private fun MatchRenderer(payload: MatchPayload, onDone: (Int) -> Unit) {
    // For each number card, which paste text is currently placed beneath it (or null).
    val placed = remember(payload) { mutableStateListOf<String?>(*Array(payload.numbers.size) { null }) }
    // Paste texts remaining in the bank (the ones not yet used).
    val bank = remember(payload) { mutableStateListOf<String>().apply { addAll(payload.answers) } }
    var mistakes by remember(payload) { mutableIntStateOf(0) }

    Column(Modifier.fillMaxSize().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(payload.prompt, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))

        // ---- Top row: number cards, spread across the full width ----
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            payload.numbers.forEachIndexed { i, num ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The number itself, large and bold.
                    Box(
                        Modifier.fillMaxWidth().height(72.dp).clip(RoundedCornerShape(12.dp)).background(sand),
                        contentAlignment = Alignment.Center
                    ) { Text(num, fontWeight = FontWeight.Bold, fontSize = 28.sp) }
                    Spacer(Modifier.height(6.dp))
                    // Below it the drop area: shows the placed paste text, or a blank hint.
                    Box(
                        Modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(12.dp))
                            .background(if (placed[i] == null) Color.LightGray else sky)
                            // Tap a filled area to return its paste text to the bank.
                            .clickable(enabled = placed[i] != null) {
                                val txt = placed[i]; placed[i] = null
                                // A returned text goes to the end of the bank, not back to its old
                                // spot.
                                if (txt != null) bank.add(txt)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        val p = placed[i]
                        if (p != null) Text(p, textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
                        else Text("?", color = Color.Gray, fontSize = 24.sp)
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp))

        // Is every number covered? If so, grade the whole thing.
        val allPlaced = placed.all { it != null }
        // Keyed on a boolean, so grading starts each time the last slot fills. Emptying a slot
        // within the 400 ms delay cancels it before onDone, and refilling grades again. With no
        // numbers, placed.all is true at once and onDone gets 3 stars.
        LaunchedEffect(allPlaced) {
            if (allPlaced) {
                // A mistake = any paste text that doesn't match its number's correct answer.
                var wrong = 0
                for (i in payload.numbers.indices) {
                    // The expected text is looked up by number in pairs. A number with no pair
                    // gives null, so any placed text counts wrong; a repeated number uses its
                    // first pair.
                    val correct = payload.pairs.firstOrNull { it.first == payload.numbers[i] }?.second
                    if (placed[i] != correct) wrong++
                }
                // Assigned, not added, so only the final placement counts: 3 numbers with 2 wrong
                // gives mistakes = 2 and 1 star.
                mistakes = wrong
                delay(400)
                onDone(starsFromMistakes(mistakes))
            }
        }

        // ---- Bottom: the paste bank to tap from ----
        Text("Ingero zirundanyijwe ↓", style = MaterialTheme.typography.labelLarge, color = Color.Gray)
        Spacer(Modifier.height(8.dp))
        // Tap a bank piece to place it into the first empty number slot. (Tapping a placed piece returns it.)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Snapshot indices so removal while iterating needs care; we remove and re-render each time.
            val bankCopy = bank.toList()
            bankCopy.forEachIndexed { bi, txt ->
                Box(
                    Modifier.clip(RoundedCornerShape(10.dp)).background(coral).clickable {
                        // Place this piece into the first empty number slot, then remove from bank.
                        val slot = placed.indexOfFirst { it == null }
                        // bi indexes this composition's snapshot. Each removal recomposes and
                        // rebuilds these lambdas, so the index stays aligned. Removing by index
                        // rather than by text takes out the tapped piece even when two answers
                        // share a text.
                        if (slot >= 0) { placed[slot] = txt; bank.removeAt(bi) }
                    }.padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.Center
                ) { Text(txt, color = Color.White, fontWeight = FontWeight.Bold) }
            }
        }
    }
}

// --- A built-in face: a warm expression that winks ~1 second. ---
@Composable
private fun BunnyCharacter(goodMood: Boolean = true) {
    val wink = remember { androidx.compose.animation.core.Animatable(1f) } // 1 = open, 0 = shut
    // Runs until the face leaves composition, and a goodMood change restarts the cycle. One cycle
    // is 2500 + 150 + 900 + 150 = 3700 ms, with the eye shut for about 900 ms of it.
    LaunchedEffect(goodMood) {
        // every few seconds: close the right eye for a moment, then open it again
        while (true) {
            kotlinx.coroutines.delay(2500)
            wink.animateTo(0f, tween(150))
            kotlinx.coroutines.delay(900)
            wink.animateTo(1f, tween(150))
        }
    }
    Canvas(Modifier.size(120.dp)) {
        val c = center
        // r is 45% of the shorter side, so the head spans 90% of it. Every other part is placed as
        // a fraction of r and scales with it.
        val r = size.minDimension * 0.45f
        // ears
        drawArc(sand, 200f, 100f, false, topLeft = Offset(c.x - r * 0.7f, c.y - r * 1.5f), size = androidx.compose.ui.geometry.Size(r * 0.6f, r * 1.2f))
        // The ear boxes span -0.7r to -0.1r and +0.1r to +0.7r from the centre, mirror images of
        // each other.
        drawArc(sand, -20f, 100f, false, topLeft = Offset(c.x + r * 0.1f, c.y - r * 1.5f), size = androidx.compose.ui.geometry.Size(r * 0.6f, r * 1.2f))
        // head
        drawCircle(sand, r, c)
        // eyes: left always open; right scales toward 0 to wink
        val eyeY = c.y - r * 0.1f
        drawCircle(Color.Black, r * 0.09f, Offset(c.x - r * 0.35f, eyeY))
        // The oval starts as wide as the left eye's diameter (0.18r) and is centred at +0.35r.
        // Only its height scales, with its top fixed, so the eye closes upward. The +1 keeps a 1
        // px line visible when wink is 0.
        drawOval(Color.Black, topLeft = Offset(c.x + r * 0.35f - r * 0.09f, eyeY - r * 0.09f),
            size = androidx.compose.ui.geometry.Size(r * 0.18f, r * 0.18f * wink.value + 1f))
        // cheeks
        drawCircle(coral.copy(alpha = 0.35f), r * 0.18f, Offset(c.x - r * 0.55f, c.y + r * 0.25f))
        drawCircle(coral.copy(alpha = 0.35f), r * 0.18f, Offset(c.x + r * 0.55f, c.y + r * 0.25f))
        // smile
        drawArc(Color.Black, 20f, 140f, false, topLeft = Offset(c.x - r * 0.3f, c.y + r * 0.05f), size = androidx.compose.ui.geometry.Size(r * 0.6f, r * 0.5f), style = androidx.compose.ui.graphics.drawscope.Stroke(width = 5f))
    }
}

/**
 * Pick a tile, then tap a bin; a correct sort removes the tile.
 */
@Composable
private fun SortRenderer(payload: SortPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current

    // Tiles still waiting to be sorted.
    val remaining = remember { payload.items.toMutableStateList() }
    // The tile the kid picked last (null until one is tapped).
    var selected by remember { mutableStateOf<SortItem?>(null) }
    var mistakes by remember { mutableIntStateOf(0) }

    // After all tiles are sorted, pause, then advance. mistakes are tallied at tap-time.
    LaunchedEffect(remaining.size) {
        // Keyed on the count, so this reruns after every correct sort and acts only at zero. Empty
        // items complete at once with 3 stars.
        if (remaining.isEmpty()) {
            delay(400)
            onComplete(starsFromMistakes(mistakes))
        }
    }

    Column(Modifier.fillMaxSize()) {
        Text(
            payload.prompt,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))

        // The tiles left to sort; tap one to pick it.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keys are labels, so labels must be unique among items; Compose lazy grids reject
                // duplicate keys.
                items(remaining, key = { it.label }) { item ->
                    Box(
                        Modifier.aspectRatio(1f).clip(RoundedCornerShape(12.dp))
                            .background(if (selected == item) skyBlue else Color.LightGray)
                            .clickable {
                                selected = item
                                speaker.speak(item.label)
                            },
                        contentAlignment = Alignment.Center
                    ) { Text(item.label, textAlign = TextAlign.Center, fontWeight = FontWeight.Bold) }
                }
            }
        }
        Spacer(Modifier.height(8.dp))

        // Large bins at the bottom. Tap a bin to sort the picked tile there.
        Row(
            Modifier.fillMaxWidth().height(110.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            payload.bins.forEach { bin ->
                Card(
                    modifier = Modifier.weight(1f).fillMaxSize().clickable {
                        // A bin tap with no tile picked is ignored.
                        val item = selected ?: return@clickable
                        if (bin == item.bin) {
                            speaker.speak("yego\u2026 ${item.label}")
                            // remove drops the first element equal to item.
                            remaining.remove(item)
                            // Cleared only on a correct sort. After a wrong bin the tile stays
                            // picked, so another bin can be tried right away.
                            selected = null
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress) // brief celebration
                        } else {
                            // Every wrong bin tap counts, across the whole activity: 0 gives 3
                            // stars, 1 gives 2, 2 or more give 1.
                            mistakes++
                            speaker.speak("oya, ongera ugerageze")
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove) // gentle tick, not failure
                        }
                    },
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = skyBlue)
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            "📦 $bin",
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
