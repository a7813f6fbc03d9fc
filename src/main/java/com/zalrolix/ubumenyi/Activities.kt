/*
 * Hosts one learning activity and renders it as one of nine kinds of mini-game. Each game is a
 * composable that keeps its own round, selection and mistake state in remembered Compose state and
 * reports a star count through a callback. ActivityHost reads the speaker and progress store from
 * composition locals and speaks the instruction. It then picks the renderer by activity type; when
 * a renderer answers, it records the stars as coins and shows the celebration overlay, whose
 * continue action calls finishActivity. Renderers drive their flow with LaunchedEffect blocks
 * keyed on the state they watch, so a tap only writes state and the effect reacts to it.
 * starsFromMistakes turns mistake counts into stars for several renderers, and the small helpers
 * at the end read or write single state holders.
 */
package com.zalrolix.ubumenyi

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ---------- ACTIVITY HOST ----------

// Single entry point: owns speech, scoring, the celebration overlay (with coins),
// and renders the right type.
@Composable
fun ActivityHost(
    activity: Activity,
    progressLabel: String,
    onExit: () -> Unit,
) {
    // The speaker is always used through safe calls, so a null speaker only makes the screen
    // silent; progress is handed to finishActivity as it is.
    val speaker = LocalSpeaker.current
    val progress = LocalProgress.current
    // Turns the celebration overlay on; the only code here that writes it is onAnswer, and it only
    // sets it to true.
    var done by remember { mutableStateOf(false) }
    // Coins to award; starts at 3 and is replaced by the value a renderer reports. For example, a
    // tap quiz finished with one wrong tap stores 2 before the overlay appears.
    var earned by remember { mutableIntStateOf(3) }
    // retry counter: bumping it re-reads the instruction
    var attempt by remember { mutableIntStateOf(0) }

    // Activity-first audio: read the instruction aloud when the activity opens,
    // and re-read it on retry (attempt bumps only on Retry, so this does not
    // re-read on every recomposition, and completion speaks its own line).
    LaunchedEffect(activity.id, attempt) {
        speaker?.speak(activity.instruction)
    }

    // User-initiated exit: stop any speech and leave.
    val stopAndExit = remember(speaker, onExit) {
        {
            // Speech is stopped before onExit so a line still being read does not carry on after
            // leaving.
            speaker?.stop()
            onExit()
        }
    }

    // Retry = bump the attempt counter.
    val onRetry: () -> Unit = remember { { attempt++ } }
    // Finishing hands the profile store, the activity and the earned coins on.
    val onFinish = remember(progress, activity, onExit) {
        { finishActivity(progress, activity, onExit, earned) }
    }

    // onRetry only increments attempt, which restarts the instruction effect; nothing in this
    // function resets done, earned or any renderer's remembered state.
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
            // The weighted box takes all height left after the instruction text, so the renderer
            // fills the middle and the mascot sits below it.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // An answer = done with the given coins + a warm line spoken in the moment.
                val onAnswer: (Int) -> Unit = remember(speaker) {
                    { given: Int ->
                        earned = given
                        // The lambda is remembered per speaker, but earned and done are delegated
                        // state, so every call writes the live state holders however long ago the
                        // lambda was built.
                        done = true
                        speaker?.speak("Well done!")
                    }
                }
                // Each branch casts the payload to the class its type expects; an activity whose
                // payload class disagrees with its type throws ClassCastException during
                // composition.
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

    // onFinish was remembered without earned as a key, yet it still passes the latest coins:
    // earned is a delegated local, so the lambda reads the state's value when Continue is pressed,
    // not when it was created.
    CelebrationOverlay(
        visible = done,
        coins = earned,
        praise = "Great job!",
        onContinue = onFinish,
    )
}

// Story screen: a swipeable pager of story pages, each with tappable items, a
// row of page dots and a button that moves on or finishes the story.
@Composable
private fun StoryRenderer(payload: StoryPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    // The page count is a lambda read by the pager; the lookups below index pages by the current
    // page, starting at 0, so the story needs at least one page.
    val pagerState = rememberPagerState(pageCount = { payload.pages.size })
    val scope = rememberCoroutineScope()

    // Read the text of each page aloud when it becomes the current page.
    LaunchedEffect(pagerState.currentPage) {
        // Keyed on the current page, so swiping or pressing Next restarts the effect and reads the
        // new page; going back to an earlier page reads it again.
        speaker?.speak(payload.pages[pagerState.currentPage].text)
    }

    Column(Modifier.fillMaxSize()) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { pageIndex ->
            val page = payload.pages[pageIndex]
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(page.emoji, fontSize = 96.sp)
                Spacer(Modifier.height(16.dp))
                Card(
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) { Text(page.text, modifier = Modifier.padding(16.dp)) }
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Tapping an item only speaks its label; it does not count toward completion
                    // or stars.
                    page.tappables.forEach { tap ->
                        Card(
                            modifier = Modifier.clickable { speaker?.speak(tap.label) },
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = LightYellow)
                        ) { Text(tap.label, modifier = Modifier.padding(12.dp)) }
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // One dot per page; the dot whose index equals currentPage is WarmRed and the rest are
            // light grey, so at page index 1 of four the second dot is red.
            repeat(payload.pages.size) { i ->
                Box(
                    Modifier
                        .padding(4.dp)
                        .size(12.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (i == pagerState.currentPage) WarmRed else Color(0xFFDDDDDD))
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The label uses isLast, but the click handler re-reads currentPage at click time and only
        // scrolls to currentPage + 1 when that page exists, so Next never targets a page past the
        // end.
        val isLast = pagerState.currentPage == payload.pages.lastIndex
        BigButton(
            label = if (isLast) "Finish 🎉" else "Next ▶",
            color = Teal,
            modifier = Modifier.fillMaxWidth()
        ) {
            // A story always reports 3 stars, having no mistakes to count. The scroll runs in the
            // remembered coroutine scope because animateScrollToPage suspends and a click handler
            // cannot.
            if (pagerState.currentPage == payload.pages.lastIndex) onComplete(3)
            else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
        }
    }
}

// Draws the song screen: it highlights the line being sung, plays the lines
// through the speaker in order, and shows the sing and finish buttons.
@Composable
private fun SongRenderer(payload: SongPayload, onComplete: (stars: Int) -> Unit) {
    val speaker = LocalSpeaker.current
    // -1 means no line is highlighted; the playback effect sets it to each line index in turn and
    // back to -1 when the run ends.
    var currentLine by remember { mutableIntStateOf(-1) }
    // Keys the playback effect: setting it to true starts a run, and the run sets it back to false
    // when it ends.
    var playing by remember { mutableStateOf(false) }

    val transition = rememberInfiniteTransition(label = "note")
    // bob swings from 0 to -14 and back, 500 ms each way, and is used as a dp offset, so the emoji
    // rises 14 dp above its rest position and drops again.
    val bob by transition.animateFloat(
        initialValue = 0f, targetValue = -14f,
        animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse),
        label = "bob",
    )

    LaunchedEffect(playing) {
        // The effect restarts on every change of playing and returns at once when it is false, so
        // only the false-to-true change from the Sing button starts playback.
        if (!playing) return@LaunchedEffect
        // Each line gets a fixed 2200 ms wait whatever its length; four lines take at least 8.8
        // seconds before completion is reported.
        payload.lines.forEachIndexed { i, line ->
            currentLine = i
            speaker?.speak(line)
            delay(2200)
        }
        playing = false
        currentLine = -1
        // A finished run reports 3 stars, the same as the Finish button, so a song always awards
        // full marks.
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
                // Taps while a run is going change nothing, so pressing again cannot restart the
                // lines from the top.
                if (!playing) playing = true
            }
            BigButton("Finish 🎉", Teal, Modifier.weight(1f)) {
                // Stops any line being read, then completes with 3 stars without waiting for the
                // run to finish.
                speaker?.stop(); onComplete(3)
            }
        }
    }
}

/**
 * Quiz screen with one question per round and a two-column grid of answers. A correct pick waits,
 * then moves to the next round or reports stars counted from wrong taps across all rounds.
 */
@Composable
private fun TapIdentifyRenderer(payload: TapIdentifyPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current
    var round by remember { mutableIntStateOf(0) }
    var mistakes by remember { mutableIntStateOf(0) }
    // Index of the option just tapped, or null when nothing is pending; the effect below reacts to
    // it.
    var picked by remember { mutableStateOf<Int?>(null) }
    // round is only advanced while below lastIndex, and the last round reports completion instead,
    // so this lookup stays in range.
    val current = payload.rounds[round]

    // Each new round clears the pending pick and reads the new question aloud; mistakes is not
    // reset, so it adds up over the whole quiz.
    LaunchedEffect(round) {
        picked = null
        speaker?.speak(current.question)
    }

    LaunchedEffect(picked) {
        val choice = picked ?: return@LaunchedEffect
        // A wrong pick is cleared after 700 ms so that tapping the same option again changes
        // picked and restarts this effect, which is keyed on it.
        if (!current.options[choice].correct) {
            // Wrong pick: say so and let them try again.
            speaker?.speak("Try again")
            delay(700)
            picked = null
            return@LaunchedEffect
        }
        haptic.performHapticFeedback(HapticFeedbackType.LongPress) // a satisfying tick on a correct answer
        delay(800) // let the correct answer register before moving on
        // Example: three rounds with one wrong tap in round two end here with starsFromMistakes(1)
        // = 2.
        if (round == payload.rounds.lastIndex) {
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
                // Wrong taps are counted in the click handler, not the effect, so each one is
                // tallied at the moment it is made.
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

// ─────────────────────────────────────────────────────────────────
// Match
// ─────────────────────────────────────────────────────────────────
private fun currentMatch(state: MutableState<MatchItem?>): MatchItem? = state.value

/**
 * These helpers take the state holders themselves, so calls from event handlers read and write the
 * live values rather than copies.
 */
private fun matchMistakes(state: MutableIntState): Int = state.intValue

/**
 * Selects and speaks an item only while it is unmatched; tapping a matched item leaves the current
 * selection as it was.
 */
private fun onMatchTapped(matched: Boolean, item: MatchItem, speaker: Speaker?, state: MutableState<MatchItem?>) {
    if (!matched) {
        setMatchSelection(state, item)
        speaker?.speak(item.label)
    }
}

/**
 * Checks the selected match item against a tapped target. list holds labels already matched; a
 * correct target adds the label, gives feedback and clears the selection, a wrong one adds a
 * mistake and keeps the selection for another try.
 */
private fun checkAnswer(
    list: SnapshotStateList<String>,
    target: String,
    feedback: HapticFeedback,
    speaker: Speaker?,
    state: MutableState<MatchItem?>,
    mistakes: MutableIntState
) {
    val current = currentMatch(state)
    // Nothing happens with no selection, and the label check makes a repeat check of a matched
    // item do nothing, so a label is never added twice.
    if (current != null && !list.contains(current.label)) {
        // Example: the selected item's target is moon and the tapped target is sun; mistakes goes
        // from 0 to 1 and the item stays selected.
        if (current.target == target) {
            list.add(current.label)
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            speaker?.speak("Yes!")
            setMatchSelection(state, null)
        } else {
            setMatchMistakes(mistakes, matchMistakes(mistakes) + 1)
            speaker?.speak("Try again")
        }
    }
}

// ─────────────────────────────────────────────────────────────────
// Count (several objects + the right number among 3 buttons)
// ─────────────────────────────────────────────────────────────────
private fun roundIndex(state: MutableIntState): Int = state.intValue

private fun mistakeCount(state: MutableIntState): Int = state.intValue

private fun pickedValue(state: MutableState<Int?>): Int? = state.value

/**
 * Counting screen: the emoji is repeated count times and three numbers are offered. Wrong numbers
 * count against the stars, and a right one moves on after a pause.
 */
@Composable
private fun CountRenderer(payload: CountSelectPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    // Round, mistakes and picked are state objects read and written through the small helpers, so
    // each read during composition subscribes this composable.
    val round = remember { mutableIntStateOf(0) }
    val mistakes = remember { mutableIntStateOf(0) }
    val picked = remember { mutableStateOf<Int?>(null) }
    val current = payload.rounds[roundIndex(round)]

    // 3 options: the right count + 2 close distractors
    val options = remember(roundIndex(round)) {
        // Built once per round. The set starts with the right count and gains values from count-2
        // to count+2, clamped to 1..10, until it holds three distinct numbers, then it is
        // shuffled. Example: count 1 draws from -1..3, clamped to 1..3, giving 1, 2 and 3 in some
        // order.
        val c = current.count
        val set = mutableSetOf(c)
        while (set.size < 3) set.add((c + Random.nextInt(-2, 3)).coerceIn(1, 10))
        set.toList().shuffled()
    }

    // A new round clears the previous pick so no card stays coloured, and repeats the spoken
    // prompt.
    LaunchedEffect(roundIndex(round)) {
        setCountAnswer(picked, null)
        speaker?.speak("Count them and tap the number.")
    }

    // On a pick: a right number moves to the next round (or finishes),
    // a wrong one is announced and the pick is cleared.
    LaunchedEffect(pickedValue(picked)) {
        val p = pickedValue(picked) ?: return@LaunchedEffect
        // A right pick keeps its card Mint for 800 ms; during that time the click guard ignores
        // further taps.
        if (p == current.count) {
            delay(800)
            if (roundIndex(round) == payload.rounds.lastIndex) onComplete(starsFromMistakes(mistakeCount(mistakes)))
            else setCountStep(round, roundIndex(round) + 1)
        } else {
            // A wrong pick stays Salmon for 700 ms; clearing it then turns the card white and lets
            // this effect fire again on the next pick.
            speaker?.speak("Count again"); delay(700); setCountAnswer(picked, null)
        }
    }

    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.weight(1f).fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
            // Example: count 4 renders the emoji four times in one centred text.
            Text(buildString { repeat(current.count) { append(current.emoji) } }, fontSize = 44.sp, textAlign = TextAlign.Center)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            options.forEach { n ->
                val state = when { pickedValue(picked) == n -> n == current.count; else -> null }
                val bg = when (state) { true -> Mint; false -> Salmon; null -> Color.White }
                Card(
                    modifier = Modifier.size(80.dp).clickable {
                        // Once the right number is picked, every card ignores taps until the round
                        // changes.
                        if (pickedValue(picked) == current.count) return@clickable
                        // The mistake is added before the pick is stored, so every wrong tap
                        // costs, even a repeat of the same number.
                        if (n != current.count) setMistakes(mistakes, mistakeCount(mistakes) + 1)
                        setCountAnswer(picked, n)
                    },
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = bg)
                ) { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("$n", fontSize = 40.sp, fontWeight = FontWeight.ExtraBold) } }
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}

// Shows a glyph to trace, records the player's drag path on a 6 x 8 grid, and offers the
// clear and next buttons.
@Composable
private fun TraceRenderer(payload: TracePayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current
    // Index of the glyph being traced; it only advances below lastIndex, and the last glyph
    // reports completion instead.
    var idx by remember { mutableIntStateOf(0) }
    val glyph = payload.glyphs[idx]
    // The stroke state belongs to one glyph: create a replacement set whenever the glyph
    // index changes instead of manually resetting the drag stroke.
    val coveredCells = remember(idx) { mutableStateListOf<Int>() }
    // The path is not snapshot state, so redrawing relies on traceRevision to signal that it
    // changed.
    val freshPath = remember(idx) { Path() }
    // Bumped on every drag step and on Clear.
    var traceRevision by remember(idx) { mutableIntStateOf(0) }
    // Set once enough cells are covered; remembered per idx, so each new glyph starts unsolved.
    var solved by remember(idx) { mutableStateOf(value = false) }
    LaunchedEffect(idx) { speaker?.speak("Trace the $glyph") }
    // Runs when solved turns true: feedback, a spoken line and a 700 ms pause, then the next glyph
    // or completion with 3 stars.
    LaunchedEffect(solved) {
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
            // The glyph is drawn large in pale grey under the canvas as the shape to follow.
            Text(glyph, fontSize = 180.sp, fontWeight = FontWeight.Bold, color = Color(0xFFE3E3E3))
            // pointerInput is keyed on idx, so the gesture handler restarts for a new glyph and
            // captures that glyph's fresh path and cell list, not the previous ones.
            Canvas(modifier = Modifier
                .fillMaxSize()
                .pointerInput(idx) {
                    // Each drag point maps to a cell of a 6 x 8 grid: on a 600 x 800 px canvas,
                    // point (250, 350) is column 2, row 3, cell 3 * 6 + 2 = 20. Points outside are
                    // clamped to edge cells. Any 13 distinct cells, 48 * 0.28 truncated, solve the
                    // glyph wherever they lie relative to it.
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
                // Round caps and joins keep the 16 dp stroke smooth where drag segments meet.
                drawPath(
                    freshPath,
                    color = Teal,
                    style = Stroke(width = 16.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            BigButton("Clear", Salmon, Modifier.weight(1f)) {
                // Clearing empties the covered cells as well as the path, so coverage starts again
                // from zero; bumping the revision redraws the now empty path.
                coveredCells.clear(); freshPath.reset()
                traceRevision++
            }
            // Done on the last glyph reports 2 stars, one fewer than solving it; Next moves on
            // without solving.
            BigButton(
                if (idx == payload.glyphs.lastIndex) "Done" else "Next ▶",
                Teal, Modifier.weight(1f), onClick = {
                    if (idx == payload.glyphs.lastIndex) onComplete(2)
                    else idx++
                }
            )
        }
    }
}

/* --------------------------------------------------------------------------
   Activity renderers
   -------------------------------------------------------------------------- */

// Memory card game — one card of a pair.
private data class MemoryCard(val id: Int, val face: String)

/**
 * One card of the memory grid. It adds to the lists it is given, so a tap here feeds the pair
 * check in MemoryRenderer; taps are ignored while a pair is being resolved or when the card is
 * already matched or face up.
 */
@Composable
private fun MemoryCell(
    clicked: MutableList<Int>,
    matched: MutableList<Int>,
    busy: MutableState<Boolean>,
    cards: List<MemoryCard>,
    idx: Int
) {
    val speaker = LocalSpeaker.current
    val isMatched = idx in matched
    /**
     * A card shows its face while it is one of the picked cards or once it has been matched.
     */
    val isRevealed = idx in clicked || isMatched
    Box(
        Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(18.dp))
            .background(if (isRevealed) Cream else NavyDeep)
            .clickable {
                if (busy.value || idx in matched || idx in clicked) return@clickable
                speaker?.speak(cards[idx].face)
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

/**
 * Memory game: each face appears twice, shuffled into a three-column grid. Revealing two cards
 * checks for a pair, and stars come from the number of mismatched pairs.
 */
@Composable
private fun MemoryRenderer(
    payload: MemoryPayload,
    onComplete: (Int) -> Unit
) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current

    // Tight data model — id + face
    val cards = remember {
        (payload.faces + payload.faces).mapIndexed { i, face ->
            MemoryCard(i, face)
        }.shuffled()
    }
    // clicked and matched hold positions in the shuffled list, not MemoryCard ids.
    val clicked = remember { mutableStateListOf<Int>() }
    val matched = remember { mutableStateListOf<Int>() }
    val busy = remember { mutableStateOf(false) }
    // Counts mismatched pairs only; a later match does not reduce it.
    val misses = remember { mutableIntStateOf(0) }

    // Finish once every card has been matched.
    LaunchedEffect(matched.size) {
        // Two faces give four cards, so completion comes once four positions are matched. An empty
        // faces list makes both sizes zero and completes after the pause.
        if (matched.size == cards.size) {
            delay(400)
            onComplete(starsFromMistakes(misses.intValue))
        }
    }

    // Resolve a pair attempt once two cards are revealed.
    LaunchedEffect(clicked.size) {
        if (clicked.size == 2) {
            busy.value = true
            // Destructuring takes the first two picked positions in tap order.
            val (a, b) = clicked
            // Pairs are judged by face text, so if a face repeats in the payload, any two of its
            // cards match.
            if (cards[a].face == cards[b].face) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                speaker?.speak("Match!")
                matched.add(a); matched.add(b)
            } else {
                misses.intValue = misses.intValue + 1
                // A mismatch stays face up for 800 ms before the clear turns both cards back, and
                // busy stays true for that whole time.
                delay(800)
            }
            // Clearing empties clicked, which restarts this effect with nothing to do; releasing
            // busy lets taps through again.
            clicked.clear()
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
            MemoryCell(clicked, matched, busy, cards, idx)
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
    // Read so the drawing is redone whenever this state changes.
    traceIdx.intValue
    // Width 26 is in raw pixels, not dp, so the stroke's on-screen thickness varies with screen
    // density.
    drawScope.drawPath(
        path = path,
        color = WarmRed,
        style = Stroke(
            width = 26f,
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
    if (index.intValue == payload.glyphs.lastIndex) {
        onComplete(3)
    } else {
        index.intValue = index.intValue + 1
    }
}

// Sequence-tapping screen: the prompt, a row of slots filled in order, and a
// grid of shuffled items to tap. Reports the stars once every slot is filled.
@Composable private fun SequenceRenderer(
  payload: SequencePayload,
  onComplete: (stars: Int) -> Unit,
) {
  val speaker = LocalSpeaker.current
  val haptic = LocalHapticFeedback.current
  // Items are judged by their position in payload.items; shuffled pairs each item with that index,
  // so the grid order can differ from the answer order.
  val base = payload.items
  val shuffled = remember { mutableStateListOf<Pair<Int, SeqItem>>().apply { addAll(base.mapIndexed { i, v -> i to v }.shuffled()) } }
  // Holds original indices in tap order; only the next index is ever accepted, so the value at
  // position i is always i.
  val placed = remember { mutableStateListOf<Int>() }
  var mistakes by remember { mutableIntStateOf(0) }
  // Completes 400 ms after every slot is filled; an empty item list completes at once.
  LaunchedEffect(placed.size) {
    if (placed.size == base.size) {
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
      // Each slot shows its placed item's emoji or, while empty, its 1-based number; filled is
      // null for every slot at or past placed.size.
      base.indices.forEach { slot ->
        val filled = placed.getOrNull(slot)
        Card(
          modifier = Modifier.weight(1f).fillMaxSize(),
          shape = RoundedCornerShape(14.dp),
          colors = CardDefaults.cardColors(containerColor = if (filled != null) Mint else Color.White),
        ) {
          Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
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
        // An item already placed turns Mint and ignores taps.
        val used = placed.contains(origIdx)
        Card(
          onClick = {
            if (!used) {
              // Only the item whose original index equals the number placed so far is accepted.
              // Example: items A, B, C with A placed; tapping C adds a mistake, and B is the only
              // accepted tap.
              if (placed.size == origIdx) {
                placed.add(origIdx)
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
              } else {
                mistakes += 1
                // A lighter haptic marks a wrong tap, unlike the long press on a correct one.
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                speaker?.speak("Try the next one")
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

// Stars for an activity: no mistakes give 3, one gives 2, more give 1.

internal fun starsFromMistakes(m: Int): Int = when { m <= 0 -> 3; m == 1 -> 2; else -> 1 }

// --- A built-in face: a warm expression that winks ~1 second. ---
@Composable
private fun BunnyCharacter(goodMood: Boolean = true) {
    val wink = remember { Animatable(1f) } // 1 = open, 0 = shut
    // Keyed on goodMood, so changing it restarts the loop; the loop stops only when the effect is
    // cancelled.
    LaunchedEffect(goodMood) {
        // every few seconds: close the right eye for a moment, then open it again
        while (true) {
            // One cycle: 2500 ms open, 150 ms closing, 900 ms shut and 150 ms opening, about 3.7
            // seconds in all.
            delay(2500)
            wink.animateTo(0f, tween(150))
            delay(900)
            wink.animateTo(1f, tween(150))
        }
    }
    Canvas(Modifier.size(120.dp)) {
        val c = center
        // r is 45% of the shorter side, so on the 120 dp canvas the head radius is 54 dp and every
        // feature is placed as a fraction of r.
        val r = size.minDimension * 0.45f
        // ears
        drawArc(sand, 200f, 100f, false, topLeft = Offset(c.x - r * 0.7f, c.y - r * 1.5f), size = Size(r * 0.6f, r * 1.2f))
        // Each ear is a 100-degree arc, starting at 200 and -20 degrees, in a box 0.6r wide and
        // 1.2r tall whose top is 1.5r above the centre.
        drawArc(sand, -20f, 100f, false, topLeft = Offset(c.x + r * 0.1f, c.y - r * 1.5f), size = Size(r * 0.6f, r * 1.2f))
        // head
        drawCircle(sand, r, c)
        // eyes: left always open; right scales toward 0 to wink
        val eyeY = c.y - r * 0.1f
        drawCircle(Color.Black, r * 0.09f, Offset(c.x - r * 0.35f, eyeY))
        // The right eye's height is 0.18r times wink plus one pixel, so fully shut it becomes a 1
        // px line instead of vanishing.
        drawOval(Color.Black, topLeft = Offset(c.x + r * 0.35f - r * 0.09f, eyeY - r * 0.09f),
            size = Size(r * 0.18f, r * 0.18f * wink.value + 1f))
        // cheeks
        drawCircle(coral.copy(alpha = 0.35f), r * 0.18f, Offset(c.x - r * 0.55f, c.y + r * 0.25f))
        // Cheeks are coral at 35% alpha, mirrored at 0.55r either side of the centre.
        drawCircle(coral.copy(alpha = 0.35f), r * 0.18f, Offset(c.x + r * 0.55f, c.y + r * 0.25f))
        // smile
        drawArc(Color.Black, 20f, 140f, false, topLeft = Offset(c.x - r * 0.3f, c.y + r * 0.05f), size = Size(r * 0.6f, r * 0.5f), style = Stroke(width = 5f))
    }
}

/**
 * Sorting screen: tap a tile to select it, then tap a bin. The right bin removes the tile; a wrong
 * one counts a mistake and keeps the selection. Stars are given when no tiles remain.
 */
@Composable
private fun SortRenderer(payload: SortPayload, onComplete: (Int) -> Unit) {
    val speaker = LocalSpeaker.current
    val haptic = LocalHapticFeedback.current

    // Tiles still waiting to be sorted.
    val remaining = remember { payload.items.toMutableStateList() }
    // The tile the kid picked last (null until one is tapped).
    var selected by remember { mutableStateOf<SortItem?>(null) }
    // Changed only by wrong bin taps.
    var mistakes by remember { mutableIntStateOf(0) }

    // After all tiles are sorted, pause, then advance. mistakes are tallied at tap-time.
    LaunchedEffect(remaining.size) {
        // If the payload has no items, remaining starts empty and completion follows the 400 ms
        // pause straight away.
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
                // Tiles are keyed by label, so labels must differ within one payload; lazy grids
                // reject duplicate keys.
                items(remaining, key = { it.label }) { item ->
                    Box(
                        Modifier.aspectRatio(1f).clip(RoundedCornerShape(12.dp))
                            .background(if (selected == item) SkyBlue else Color.LightGray)
                            .clickable {
                                // Selecting only replaces the choice, so moving to another tile
                                // costs nothing.
                                selected = item
                                speaker?.speak(item.label)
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
                        // A bin tap with no tile selected does nothing.
                        val item = selected ?: return@clickable
                        if (bin == item.bin) {
                            // Speaks a fixed phrase followed by the tile's label, then removes the
                            // tile from the grid.
                            speaker?.speak("yego\u2026 ${item.label}")
                            remaining.remove(item)
                            selected = null
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress) // brief celebration
                        } else {
                            // The selection is kept after a wrong bin, so the next bin tap retries
                            // the same tile.
                            mistakes++
                            speaker?.speak("oya, ongera ugerageze")
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove) // gentle tick, not failure
                        }
                    },
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = SkyBlue)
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

/**
 * Returns the holder's current value; a read during composition subscribes the caller to changes.
 */
internal fun readSortItem(state: MutableState<SortItem?>): SortItem? {
    return state.value
}

private fun readSortMistakes(state: MutableIntState): Int {
    return state.intValue
}

// Drops the held item into the chosen bin; a wrong bin counts as a mistake.
private fun onSortBinChosen(
    targetBin: String,
    list: SnapshotStateList<SortItem>,
    feedback: HapticFeedback,
    speaker: Speaker?,
    state: MutableState<SortItem?>,
    mistakes: MutableIntState
): Unit {
    val item = readSortItem(state)
    // With no held item the call does nothing, and the mistake count stays as it was.
    if (item != null) {
        if (item.bin == targetBin) {
            list.remove(item)
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            if (speaker != null) {
                speaker.speak("Yes!")
            }
            // Clearing the selection after a correct drop means further bin choices do nothing
            // until another item is picked.
            setSortItem(state, null)
        } else {
            // A wrong bin adds one to the old count and keeps the item held, so it can be tried in
            // another bin.
            setSortMistakes(mistakes, readSortMistakes(mistakes) + 1)
            if (speaker != null) {
                speaker.speak("Try the other box")
            }
        }
    }
}

/**
 * Each setter below writes one state holder and nothing more; any composable reading that holder
 * then recomposes.
 */
private fun setHostStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setHostProgress(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setSongIndex(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

/**
 * Returns the state's current float; reading it during composition or drawing subscribes to
 * changes.
 */
private fun readSongSpeed(state: State<Float>): Float {
    return state.value
}

private fun setTapStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

internal fun setTapChoice(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

/**
 * Accepts null, which is how a pending answer is cleared.
 */
internal fun setTapAnswer(state: MutableState<Int?>, value: Int?): Unit {
    state.value = value
}

/**
 * Passing null clears the selection, as checkAnswer does after a correct answer.
 */
private fun setMatchSelection(state: MutableState<MatchItem?>, item: MatchItem?): Unit {
    state.value = item
}

private fun setMatchMistakes(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setMatchIndex(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

/**
 * CountRenderer advances its round through this, and only while the current round is below
 * lastIndex.
 */
private fun setCountStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setCountSelected(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

/**
 * CountRenderer passes null here to clear the pick at the start of each round and after a wrong
 * answer.
 */
private fun setCountAnswer(state: MutableState<Int?>, value: Int?): Unit {
    state.value = value
}

/**
 * CountRenderer calls this with the count read just before plus one, once for each wrong tap.
 */
private fun setMistakes(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setTraceStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setTraceIndex(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

private fun setMemoryStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

internal fun setSequenceStep(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}

/**
 * onSortBinChosen passes null here after a correct drop.
 */
internal fun setSortItem(state: MutableState<SortItem?>, item: SortItem?): Unit {
    state.value = item
}

/**
 * onSortBinChosen calls this with the old count plus one when a bin is wrong.
 */
private fun setSortMistakes(state: MutableIntState, value: Int): Unit {
    state.intValue = value
}
