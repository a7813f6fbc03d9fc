/*
 * Drives the app's Compose screens through AppTest helpers and checks what Login, Home, an area's
 * menu, Rewards, the parent dashboard and About show. Most tests first create a profile named
 * Aline. Progress is either played through the screens or written straight into a ProfileStore on
 * the running activity, then Home is reached again by switching away and back. The last test
 * checks that system back pops one screen at a time and finishes the activity at Home.
 */
package com.zalrolix.ubumenyi

import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Login, Home, an area's menu, Rewards, the parent dashboard, About, and system back. */
class ScreensTest : AppTest() {
    /**
     * Top edge of the node with this text in root coordinates, used to compare on-screen order.
     */
    private fun top(text: String) = node(text).fetchSemanticsNode().positionInRoot.y

    /** Finishes every activity of the area with three stars for the logged-in profile, as play would. */
    private fun finishArea(area: LearningArea) {
        // single() requires exactly one saved profile. The writes bypass the screens, and the
        // round trip through Switch profile and Aline returns to Home before the test checks the
        // new stars.
        val store = ProfileStore(rule.activity)
        store.login(store.profiles.single().id)
        Catalog.byArea(area).forEach { store.award(it.id, 3) }
        tap("🔄 Switch profile")
        tap("Aline")
    }

    @Test
    fun opensOnLogin() {
        shows("Ubumenyi", "Who is learning today?", "➕ New profile")
    }

    @Test
    fun homeShowsProfileQuoteAreasAndWaysOn() {
        newProfile("Aline")
        shows("🐼", "Hello, Aline!", "⭐ Rewards", "👪 Parent", "ℹ️ About", "🔄 Switch profile")
        // Exactly one daily quote is on screen, shown with a 💬 prefix.
        assertEquals(1, DAILY_QUOTES.count { rule.onAllNodesWithText("💬 $it").fetchSemanticsNodes().isNotEmpty() })
        LearningArea.entries.forEach { shows(it.short, it.emoji) }
        tap("🔄 Switch profile")
        shows("Who is learning today?", "Aline")
    }

    @Test
    fun areaListsItsActivitiesInCatalogOrder() {
        newProfile("Aline")
        tap(LearningArea.NUMERACY.short)
        shows("🔢 Numeracy", "Bara the Bird")
        val titles = Catalog.byArea(LearningArea.NUMERACY).map { it.title }
        assertEquals("Counting Song to 10", titles.first())
        // Sorting the titles by their top position must leave the catalog order unchanged.
        assertEquals(titles, titles.sortedBy { top(it) })
        tap("Count to 10")
        // Count to 10 comes second in the numeracy list, so the header reads 2 of the list size.
        shows("Activity 2 of ${titles.size}")
        tap("✖ Exit")
        // After Exit, one system back is enough to land on Home.
        Espresso.pressBack()
        settle()
        shows("Hello, Aline!")
    }

    @Test
    fun areaProgressShowsOnHome() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Counting Song to 10")
        tap("Finish 🎉")
        continueWith("⭐⭐⭐", "Counting Song to 10")
        tap("◀ Back")
        // The expected percentage depends on how many numeracy activities the catalog has, so
        // changing that list changes this text.
        shows("8%")
    }

    @Test
    fun rewardsShowTotalsAndTheAreaBadge() {
        newProfile("Aline")
        tap("⭐ Rewards")
        shows("⭐ 0 stars", "No badges yet. Keep playing to earn one!")
        tap("◀ Back")
        finishArea(LearningArea.ARTS)
        tap("⭐ Rewards")
        val done = Catalog.byArea(LearningArea.ARTS).size
        // Three stars on each arts activity give done × 3 stars, done completed activities, and
        // the area badge with a 🏅 prefix.
        shows("⭐ ${done * 3} stars", "$done of ${Catalog.activities.size} activities completed", "🏅 🎨 Arts & Songs Star")
        Espresso.pressBack()
        settle()
        shows("Hello, Aline!")
    }

    @Test
    fun parentDashboardShowsProgressObjectivesAndStars() {
        newProfile("Aline")
        finishArea(LearningArea.ARTS)
        tap("👪 Parent")
        // A fully finished area reads 100% and an untouched one 0%.
        shows("Progress of Aline", "🎨 Creative Arts & Culture: 100%", "🔢 Numeracy: 0%")
        val shapes = Catalog.activities.first { it.id == "art_draw_shapes" }
        // An activity's stars follow its title after two spaces, as one ⭐ per star.
        shows("Draw Shapes  ⭐⭐⭐", "Objective: ${shapes.objective}", "Success: ${shapes.successCriteria}")
        tap("◀ Back")
        shows("Hello, Aline!")
    }

    @Test
    fun aboutNamesTheApp() {
        newProfile("Aline")
        tap("ℹ️ About")
        shows("Ubumenyi")
        tap("◀ Back")
        shows("Hello, Aline!")
    }

    @Test
    fun systemBackPopsOneScreenAndFallsThroughAtTheRoot() {
        newProfile("Aline")
        tap(LearningArea.ARTS.short)
        tap("Colour Mixing")
        // The first back leaves the activity for the area menu and the second returns Home. At
        // Home the press is not consumed, so the activity finishes.
        Espresso.pressBack()
        settle()
        shows("🎨 Creative Arts & Culture")
        Espresso.pressBack()
        settle()
        shows("Hello, Aline!")
        Espresso.pressBackUnconditionally()
        assertTrue(rule.activity.isFinishing)
    }
}
