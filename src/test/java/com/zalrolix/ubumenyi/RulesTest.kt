/*
 * Checks the scoring, profile and badge rules of ProfileStore and starsFromMistakes under
 * Robolectric. Each test builds stores from the application context and asserts star counts, login
 * state and badge lists. A second store made in the same test reads what the first one wrote, so
 * these rules also cover what outlives one store instance. After every test the main looper is
 * idled.
 */
package com.zalrolix.ubumenyi

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules that scoring, profiles and rewards rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Each call builds a new store over the same application context, which is why a fresh store
     * can check what an earlier one saved.
     */
    private fun store() = ProfileStore(ApplicationProvider.getApplicationContext())

    /** Lets Compose's main dispatcher apply the state these writes changed before the looper is reset. */
    @After
    fun applyStateChanges() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun starsFromMistakesGivesThreeTwoOrOne() {
        // Worked: -1 and 0 mistakes both give 3, 1 gives 2, and both 2 and 7 give 1, so a negative
        // count scores like zero and the floor is one star.
        assertEquals(listOf(3, 3, 2, 1, 1), listOf(-1, 0, 1, 2, 7).map { starsFromMistakes(it) })
    }

    @Test
    fun awardKeepsTheBestClampedToOneToThreeAndNeedsAProfile() {
        val store = store()
        // With no profile yet, the award is dropped and the stars stay 0.
        store.award("num_song10", 3)
        assertEquals(0, store.starsFor("num_song10"))
        store.createProfile("Aline", "🐼")
        // With a profile, 0 is raised to 1; then 5 is clamped to 3, and a later 2 does not lower
        // the kept best of 3.
        store.award("num_song10", 0)
        assertEquals(1, store.starsFor("num_song10"))
        store.award("num_song10", 5)
        store.award("num_song10", 2)
        assertEquals(3, store.starsFor("num_song10"))
        // A fresh store logged into the same id still reads 3.
        assertEquals(3, store().apply { login(store.currentId.value!!) }.starsFor("num_song10"))
    }

    @Test
    fun profilesAreNamedTrimmedLoggedInAndKeepTheirOwnStars() {
        val store = store()
        // A blank name becomes "Friend", and " Aline " is trimmed.
        val friend = store.createProfile("  ", "🦊")
        assertEquals("Friend", friend.name)
        store.award("num_song10", 3)
        Thread.sleep(2)   // ids are creation milliseconds: the second profile comes in a later one
        val aline = store.createProfile(" Aline ", "🐼")
        assertEquals("Aline", aline.name)
        // Creating a profile logs it in, so Aline starts at 0 while Friend keeps its 3.
        assertEquals(aline, store.currentProfile())
        assertEquals(0, store.starsFor("num_song10"))
        store.login(friend.id)
        assertEquals(3, store.starsFor("num_song10"))
    }

    @Test
    fun deletingTheCurrentProfileLogsOutButAnotherDoesNot() {
        val store = store()
        val aline = store.createProfile("Aline", "🐼")
        Thread.sleep(2)   // ids are creation milliseconds: the second profile comes in a later one
        val bo = store.createProfile("Bo", "🦊")
        store.award("num_song10", 3)
        // Bo was created last, so Bo is current; deleting Aline leaves Bo logged in, while
        // deleting Bo clears the current id and total stars.
        store.deleteProfile(aline.id)
        assertEquals(bo, store.currentProfile())
        store.deleteProfile(bo.id)
        assertNull(store.currentId.value)
        assertEquals(0, store.totalStars())
        assertTrue(store().profiles.isEmpty())
    }

    @Test
    fun badgesFollowAreasStarsAndCompletion() {
        val store = store()
        store.createProfile("Aline", "🐼")
        assertEquals(emptyList<String>(), store.badges())
        // Two stars across all social activities give only that area's badge; one three-star
        // result adds Super Learner; at least one star everywhere gives one badge per area plus
        // two, ending with the graduate badge.
        Catalog.byArea(LearningArea.SOCIAL).forEach { store.award(it.id, 2) }
        assertEquals(listOf("💛 Feelings Star"), store.badges())
        Catalog.byArea(LearningArea.SOCIAL).take(1).forEach { store.award(it.id, 3) }
        assertEquals(listOf("💛 Feelings Star", "⭐ Super Learner"), store.badges())
        Catalog.activities.forEach { store.award(it.id, 1) }
        assertEquals(LearningArea.entries.size + 2, store.badges().size)
        assertEquals("🎓 Nursery 2 Graduate", store.badges().last())
        assertEquals(Catalog.activities.size, store.completedCount())
    }
}
