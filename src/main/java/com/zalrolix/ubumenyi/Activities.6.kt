package com.zalrolix.ubumenyi

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// Shows a glyph to trace, records the player's drag path on a 6 x 8 grid, and offers the
// clear and next buttons.
@Composable
private fun TraceRenderer(payload: TracePayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current
    var idx by remember { mutableIntStateOf(0) }
    // Assumes glyphs is non-empty. Both advance paths stop at lastIndex, so idx stays in range.
    val glyph = payload.glyphs[idx]
    // The stroke state belongs to one glyph: create a replacement set whenever the glyph
    // index changes instead of manually resetting the drag stroke.
    val coveredCells = remember(idx) { mutableStateListOf<Int>() }
    val freshPath = remember(idx) { Path() }
    var traceRevision by remember(idx) { mutableIntStateOf(0) }
    var solved by remember(idx) { mutableStateOf(value = false) }
    LaunchedEffect(idx) { speaker?.speak("Trace the $glyph") }
    val finishedTrace = solved
    // The effect restarts only when solved flips. A true value celebrates, waits 700 ms, then
    // moves to the next glyph or reports 3 on the last one. The false value that a new glyph
    // starts with returns early.
    LaunchedEffect(finishedTrace) {
        if (!solved) return@LaunchedEffect
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        speaker?.speak("Perfect!")
        delay(timeMillis = 700)
        if (idx == payload.glyphs.lastIndex) onComplete(3)
        else idx++
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Trace:  $glyph", style = MaterialTheme.typography.headlineMedium)
        Spacer(modifier = Modifier.height(height = 8.dp))
        Box(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxWidth()
                .padding(8.dp)
                .clip(shape = RoundedCornerShape(24.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Text(glyph, fontSize = 180.sp, fontWeight = FontWeight.Bold, color = Color(0xFFE3E3E3))
            Canvas(modifier = Modifier
                .fillMaxSize()
                .pointerInput(idx) {
                    // Keying pointerInput on idx restarts the detector, so the drag lambdas use
                    // the new glyph's path and cell list rather than the previous ones.
                    detectDragGestures(
                        onDragStart = { freshPath.moveTo(it.x, it.y) },
                        onDrag = { change, _ ->
                            change.consume()
                            freshPath.lineTo(change.position.x, change.position.y)
                            val col = (change.position.x /
                                (size.width / 6)).toInt().coerceIn(0, 6 - 1)
                            val row = (change.position.y /
                                (size.height / 8)).toInt().coerceIn(0, 8 - 1)
                            val cell = row * 6 + col
                            if (cell !in coveredCells) coveredCells.add(cell)
                            traceRevision++
                            if (coveredCells.size >= (6 * 8 * .28f).toInt())
                                solved = true
                        }
                    )
                }) {
                // Reading the revision makes the canvas redraw while the path grows.
                traceRevision
                drawPath(
                    freshPath,
                    color = teal,
                    style = Stroke(width = 16.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            BigButton("Clear", salmon, Modifier.weight(1f)) {
                coveredCells.clear(); freshPath.reset()
                // The revision bump redraws the now empty path.
                traceRevision++
            }
            BigButton(
                if (idx == payload.glyphs.lastIndex) "Done" else "Next ▶",
                teal, Modifier.weight(1f), onClick = {
                    if (idx == payload.glyphs.lastIndex) onComplete(2)
                    else idx++
                }
            )
        }
    }
}
