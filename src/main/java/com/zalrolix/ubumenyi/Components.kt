package com.zalrolix.ubumenyi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Earned stars out of three, e.g. "⭐⭐☆" for 2. */
fun starLine(stars: Int): String = "⭐".repeat(stars) + "☆".repeat(3 - stars)

/** Black or white, whichever stands out more on the colour. */
fun readableOn(color: Color): Color = if (color.luminance() > 0.18f) Color.Black else Color.White

/** A large, rounded button; its label is dark on light colours and white on dark ones. */
@Composable
fun BigButton(label: String, color: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = readableOn(color),
        ),
    ) { Text(label, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center) }
}

/** A picture with its caption; a right answer shows mint, a wrong one salmon, a selected one yellow. */
@Composable
fun EmojiCard(emoji: String, caption: String, selected: Boolean, correct: Boolean?, onClick: () -> Unit) {
    val color = when (correct) {
        true -> Mint
        false -> Salmon
        null -> if (selected) LightYellow else Color.White
    }
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = color, contentColor = Color.Black),
        border = if (selected) BorderStroke(3.dp, WarmRed) else null,
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(emoji, fontSize = 28.sp)
            Text(caption, modifier = Modifier.padding(start = 8.dp), fontWeight = FontWeight.Bold)
        }
    }
}

/** The area's mascot: its emoji and its name. */
@Composable
fun Mascot(area: LearningArea, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(area.mascotEmoji, fontSize = 40.sp)
        Text(area.mascot, modifier = Modifier.padding(start = 6.dp), style = MaterialTheme.typography.labelLarge)
    }
}

/** An activity's frame: title, "Activity n of m", exit and retry in the area's colour, the content below. */
@Composable
fun ActivityScaffold(
    activity: Activity,
    progressLabel: String,
    onExit: () -> Unit,
    onRetry: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Cream)) {
        Row(
            Modifier.fillMaxWidth().background(activity.area.color).padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BigButton("✖ Exit", Color.White, onClick = onExit)
            Column(Modifier.weight(1f)) {
                Text(activity.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(progressLabel, style = MaterialTheme.typography.labelMedium)
            }
            BigButton("🔁 Retry", Color.White, onClick = onRetry)
        }
        Box(Modifier.weight(1f).fillMaxWidth().padding(12.dp)) { content() }
    }
}

/** While visible, covers the activity with the praise, the stars earned and a way on. */
@Composable
fun CelebrationOverlay(visible: Boolean, coins: Int, praise: String, onContinue: () -> Unit) {
    if (!visible) return
    Surface(Modifier.fillMaxSize(), color = Color.Black.copy(alpha = 0.6f)) {
        Box(contentAlignment = Alignment.Center) {
            Card(shape = RoundedCornerShape(28.dp), colors = CardDefaults.cardColors(containerColor = Cream)) {
                Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🎉 $praise", style = MaterialTheme.typography.headlineMedium, color = Color.Black)
                    Text(starLine(coins), fontSize = 40.sp, modifier = Modifier.padding(vertical = 16.dp))
                    BigButton("Continue ▶", Teal, onClick = onContinue)
                }
            }
        }
    }
}

/** Awards the earned stars to the current profile, then leaves the activity. */
fun finishActivity(progress: ProfileStore?, activity: Activity, onExit: () -> Unit, earned: Int) {
    progress?.award(activity.id, earned)
    onExit()
}
