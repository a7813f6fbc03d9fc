package com.zalrolix.ubumenyi

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// Draws the song screen: it highlights the line being sung, plays the lines
// through the speaker in order, and shows the sing and finish buttons.
@Composable
private fun SongRenderer(payload: SongPayload, onComplete: (stars: Int) -> Unit) {
    val speaker = LocalSpeaker.current
    // -1 matches no line index, so no card is highlighted while idle.
    var currentLine by remember { mutableIntStateOf(-1) }
    var playing by remember { mutableStateOf(false) }

    val transition = rememberInfiniteTransition(label = "note")
    // The offset swings between 0 and -14 dp, 500 ms each way. A negative y lifts the emoji.
    val bob by transition.animateFloat(
        initialValue = 0f, targetValue = -14f,
        animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse),
        label = "bob",
    )

    // Restarts whenever playing changes and returns at once when it becomes false. Leaving the
    // screen cancels the run at its next delay, so onComplete is not reached that way.
    LaunchedEffect(playing) {
        if (!playing) return@LaunchedEffect
        payload.lines.forEachIndexed { i, line ->
            currentLine = i
            speaker?.speak(line)
            // Each line gets a fixed 2200 ms whatever its length, so four lines take about 8.8 s
            // before onComplete. With a null speaker the lines are still highlighted on the same
            // timing, without sound.
            delay(2200)
        }
        // Nothing below suspends, so these steps and onComplete all run before the effect
        // relaunches on the changed key. With no lines, onComplete follows the tap immediately.
        playing = false
        currentLine = -1
        onComplete(3)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(payload.emoji, fontSize = 72.sp, modifier = Modifier.offset(y = bob.dp))
        Spacer(Modifier.height(8.dp))
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            payload.lines.forEachIndexed { i, line ->
                val highlight = i == currentLine
                Card(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (highlight) LightYellow else Color.White
                    ),
                ) {
                    Text(
                        line,
                        fontSize = if (highlight) 22.sp else 18.sp,
                        fontWeight = if (highlight) FontWeight.ExtraBold else FontWeight.Medium,
                        color = if (highlight) WarmRed else MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            BigButton(
                if (playing) "🎵 Singing..." else "▶ Sing along",
                WarmRed,
                Modifier.weight(1f),
            ) {
                // Taps while singing leave the state unchanged, so the run is not restarted.
                if (!playing) playing = true
            }
            BigButton("Finish 🎉", Teal, Modifier.weight(1f)) {
                speaker?.stop(); onComplete(3)
            }
        }
    }
}
