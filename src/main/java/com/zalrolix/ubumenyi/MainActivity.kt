/*
 * Starts the app in a Compose tree whose root keeps a stack of Screen values and draws only the
 * top one. The root also provides the profile store and the speaker to every screen below it
 * through composition locals. Navigation callbacks push, pop or reset the stack. The system back
 * press pops while more than one screen remains, stopping speech first, and the speaker is shut
 * down when the root leaves composition.
 */
package com.zalrolix.ubumenyi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Single entry screen that hands all drawing to the composable AppRoot.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AppRoot() }
    }
}

/** Shares the active profile's progress store across the whole tree. */
val LocalProgress = compositionLocalOf<ProfileStore?> { null }

/** Shares the speech engine; with no speaker, renderers only show their texts. */
val LocalSpeaker = compositionLocalOf<Speaker?> { null }

@Composable
private fun AppRoot() {
    val context = LocalContext.current
    // Remembered, so recomposition reuses one store and one speaker rather than building new ones.
    val store = remember { ProfileStore(context) }
    val speaker = remember { Speaker(context) }
    // The Unit key runs this effect once, and onDispose frees the speech engine when AppRoot
    // leaves composition.
    DisposableEffect(Unit) { onDispose { speaker.shutdown() } }

    // back-stack of screens: system back pops a screen; with only one screen
    // left the back press is not handled here
    val stack = remember { mutableStateListOf<Screen>(Screen.Login) }
    fun push(s: Screen) { stack.add(s) }
    // Never removes the last screen, which keeps stack.last() below from failing on an empty list.
    fun pop() { if (stack.size > 1) stack.removeAt(stack.lastIndex) }
    // Clears all history, so after login or profile creation Home is the only entry and back is
    // not handled here.
    fun resetTo(s: Screen) { stack.clear(); stack.add(s) }
    // Enabled only while a screen can be popped; at the root the back press falls through to the
    // system.
    BackHandler(enabled = stack.size > 1) {
        speaker.stop() // stop speech before leaving the screen
        pop()
    }

    CompositionLocalProvider(LocalProgress provides store, LocalSpeaker provides speaker) {
        when (val screen = stack.last()) {
            Screen.Login -> LoginScreen(
                onPlay = { resetTo(Screen.Home) },
                onCreateProfile = { push(Screen.CreateProfile) }
            )
            Screen.CreateProfile -> CreateProfileScreen(
                onCreated = { resetTo(Screen.Home) },
                onBack = { pop() }
            )
            Screen.Home -> HomeScreen(
                onArea = { push(Screen.AreaMenu(it)) },
                onRewards = { push(Screen.Rewards) },
                onParent = { push(Screen.Parent) },
                onAbout = { push(Screen.About) },
                onSwitchProfile = { resetTo(Screen.Login) }
            )
            is Screen.AreaMenu -> AreaScreen(
                area = screen.area,
                onPlay = { push(Screen.Play(it.id)) },
                onBack = { pop() }
            )
            is Screen.Play -> {
                // The id must exist in Catalog.activities, because first throws when nothing
                // matches.
                val activity = Catalog.activities.first { it.id == screen.activityId }
                val areaActivities = Catalog.byArea(activity.area)
                // Adding one gives a position that starts at 1, so the third activity of an area
                // with eight shows "Activity 3 of 8".
                val index = areaActivities.indexOfFirst { it.id == activity.id } + 1
                ActivityHost(
                    activity = activity,
                    progressLabel = "Activity $index of ${areaActivities.size}",
                    onExit = { speaker.stop(); pop() }
                )
            }
            Screen.Rewards -> RewardsScreen(onBack = { pop() })
            Screen.Parent -> ParentDashboard(onBack = { pop() })
            Screen.About -> AboutScreen(onBack = { pop() })
        }
    }
}
