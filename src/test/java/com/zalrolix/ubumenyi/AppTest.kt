package com.zalrolix.ubumenyi

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drives the real MainActivity under Robolectric, as a child would: by the texts on screen. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    fun node(text: String) = rule.onNodeWithText(text)

    fun shows(vararg texts: String) = texts.forEach { node(it).assertExists() }

    fun settle(millis: Long = 1_000) {
        rule.mainClock.advanceTimeBy(millis)
        rule.waitForIdle()
    }

    fun tap(text: String) {
        val target = node(text)
        if (hasAnyAncestor(hasScrollAction()).matches(target.fetchSemanticsNode())) target.performScrollTo()
        target.performClick()
        settle()
    }

    fun newProfile(name: String, avatar: String = "🐼") {
        tap("➕ New profile")
        node("Name").performTextInput(name)
        tap(avatar)
        tap("Create")
    }

    fun open(area: LearningArea, title: String) {
        tap(area.short)
        tap(title)
    }

    /** Checks the overlay's stars, continues, and finds them again beside the activity's title. */
    fun continueWith(stars: String, title: String) {
        settle(3_000)
        shows(stars)
        tap("Continue ▶")
        rule.onNode(hasText(title) and hasText(stars)).assertExists()
    }

    fun restart() {
        rule.activityRule.scenario.recreate()
        rule.waitForIdle()
    }
}
