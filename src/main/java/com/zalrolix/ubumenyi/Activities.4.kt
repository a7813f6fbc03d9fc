package com.zalrolix.ubumenyi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
private fun TapIdentifyRenderer(payload: TapIdentifyPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current
    // Stays within the rounds' indices, because the last round completes instead of advancing.
    // This means rounds must not be empty.
    var round by remember { mutableIntStateOf(0) }
    var mistakes by remember { mutableIntStateOf(0) }
    var picked by remember { mutableStateOf<Int?>(null) }
    val current = payload.rounds[round]

    // Keyed on round, so the question is spoken once per round. Clearing picked here means a new
    // round starts with no answer.
    LaunchedEffect(round) {
        picked = null
        speaker?.speak(current.question)
    }

    // Keyed on picked, so a new tap cancels any pending delay and restarts this block. Resetting
    // to null reruns it, and it returns at once.
    LaunchedEffect(picked) {
        val choice = picked ?: return@LaunchedEffect
        if (!current.options[choice].correct) {
            // Wrong pick: say so and let them try again.
            speaker?.speak("Try again")
            delay(700)
            // Clearing picked lets a tap on the same option change the key and run the check
            // again.
            picked = null
            return@LaunchedEffect
        }
        haptic.performHapticFeedback(HapticFeedbackType.LongPress) // a satisfying tick on a correct answer
        delay(800) // let the correct answer register before moving on
        if (round == payload.rounds.lastIndex) {
            // On the last round, picked is never cleared, so onComplete runs once.
            onComplete(starsFromMistakes(mistakes))
        } else {
            round += 1
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            current.question,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(current.options.size) { index ->
                val option = current.options[index]
                OutlinedButton(
                    onClick = {
                        // A wrong tap counts against the star rating.
                        if (!option.correct) mistakes += 1
                        picked = index
                    },
                ) {
                    Text(option.label)
                }
            }
        }
    }
}
