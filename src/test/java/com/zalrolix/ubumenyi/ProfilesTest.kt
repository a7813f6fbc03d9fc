package com.zalrolix.ubumenyi

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Creating, logging in to and deleting profiles from the Login screen. */
class ProfilesTest : AppTest() {
    @Test
    fun createdProfileIsGreetedAndBackLeavesTheApp() {
        newProfile("Aline")
        shows("Hello, Aline!", "🐼")
        Espresso.pressBackUnconditionally()
        assertTrue(rule.activity.isFinishing)
        node("➕ New profile").assertDoesNotExist()
    }

    @Test
    fun blankNameBecomesFriend() {
        newProfile("   ", "🦁")
        shows("Hello, Friend!", "🦁")
    }

    @Test
    fun backFromCreationReturnsToLogin() {
        tap("➕ New profile")
        tap("◀ Back")
        shows("Who is learning today?")
        tap("➕ New profile")
        Espresso.pressBack()
        settle()
        shows("Who is learning today?")
    }

    @Test
    fun savedProfilesOutliveARestartAndKeepTheirOwnStars() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Counting Song to 10")
        tap("Finish 🎉")
        continueWith("⭐⭐⭐", "Counting Song to 10")
        Espresso.pressBack()
        settle()
        tap("🔄 Switch profile")
        newProfile("Bo", "🦊")
        restart()
        shows("Aline", "Bo")
        tap("Bo")
        tap(LearningArea.NUMERACY.short)
        rule.onNode(hasText("Counting Song to 10") and hasText("☆☆☆")).assertExists()
        restart()
        tap("Aline")
        shows("Hello, Aline!")
        tap(LearningArea.NUMERACY.short)
        rule.onNode(hasText("Counting Song to 10") and hasText("⭐⭐⭐")).assertExists()
    }

    @Test
    fun deletedProfileLeavesTheListAndStorage() {
        newProfile("Aline")
        tap("🔄 Switch profile")
        newProfile("Bo", "🦊")
        tap("🔄 Switch profile")
        rule.onNodeWithContentDescription("Delete Aline").performClick()
        settle()
        node("Aline").assertDoesNotExist()
        assertEquals(listOf("Bo"), ProfileStore(rule.activity).profiles.map { it.name })
        restart()
        node("Aline").assertDoesNotExist()
        shows("Bo")
    }
}
