package com.zalrolix.ubumenyi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// ---------- ACTIVITY HOST ----------

// Single entry point: owns speech, scoring, the celebration overlay (with coins),
// and renders the right type.
@Composable
fun ActivityHost(
    activity: Activity,
    progressLabel: String,
    onExit: () -> Unit,
) {
    val speaker = LocalSpeaker.current
    val progress = LocalProgress.current
    var done by remember { mutableStateOf(false) }
    var earned by remember { mutableIntStateOf(3) }
    // retry counter: bumping it re-reads the instruction
    var attempt by remember { mutableIntStateOf(0) }

    // Activity-first audio: read the instruction aloud when the activity opens,
    // and re-read it on retry (attempt bumps only on Retry, so this does not
    // re-read on every recomposition, and completion speaks its own line).
    LaunchedEffect(activity.id, attempt) {
        // The effect restarts when the id or attempt changes, cancelling any read still running.
        // With no speaker the instruction is only shown.
        speaker?.speak(activity.instruction)
    }

    // User-initiated exit: stop any speech and leave.
    val stopAndExit = remember(speaker, onExit) {
        {
            // Speech is stopped before leaving so the instruction does not keep playing over the
            // next screen.
            speaker?.stop()
            onExit()
        }
    }

    // Retry = bump the attempt counter.
    val onRetry = remember { { attempt++ } }
    // Finishing hands the profile store, the activity and the earned coins on.
    val onFinish = remember(progress, activity, onExit) {
        { finishActivity(progress, activity, onExit, earned) }
    }

    ActivityScaffold(
        activity = activity,
        progressLabel = progressLabel,
        onExit = stopAndExit,
        onRetry = onRetry,
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Instruction, visible and focal (always, in addition to audio).
            Text(
                activity.instruction,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The weight gives the renderer all height left after the instruction and mascot,
            // which keeps the mascot at the bottom.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // An answer = done with the given coins + a warm line spoken in the moment.
                val onAnswer = remember(speaker) {
                    { given: Int ->
                        earned = given
                        // The overlay becomes visible only after `earned` holds the given coins,
                        // so it never shows a stale count.
                        done = true
                        speaker?.speak("Well done!")
                    }
                }
                // Each cast assumes the payload class matches `activity.type`. A mismatched pair
                // throws ClassCastException here when the activity opens.
                when (activity.type) {
                    ActivityType.STORY
                        -> StoryRenderer(activity.payload as StoryPayload, onAnswer)
                    ActivityType.TAP_IDENTIFY
                        -> TapIdentifyRenderer(activity.payload as TapIdentifyPayload, onAnswer)
                    ActivityType.DRAG_MATCH
                        -> MatchRenderer(activity.payload as DragMatchPayload, onAnswer)
                    ActivityType.COUNT_SELECT
                        -> CountRenderer(activity.payload as CountSelectPayload, onAnswer)
                    ActivityType.TRACE
                        -> TraceRenderer(activity.payload as TracePayload, onAnswer)
                    ActivityType.MEMORY
                        -> MemoryRenderer(activity.payload as MemoryPayload, onAnswer)
                    ActivityType.SEQUENCE
                        -> SequenceRenderer(activity.payload as SequencePayload, onAnswer)
                    ActivityType.SORT
                        -> SortRenderer(activity.payload as SortPayload, onAnswer)
                    ActivityType.SONG
                        -> SongRenderer(activity.payload as SongPayload, onAnswer)
                }
            }
            // Mascot for the activity's area, aligned to the end of the content
            // column below the weighted box; visible on every type.
            Mascot(
                area = activity.area,
                modifier = Modifier.align(Alignment.End).padding(top = 4.dp),
            )
        }
    }

    CelebrationOverlay(
        visible = done,
        coins = earned,
        praise = "Great job!",
        onContinue = onFinish,
    )
}
