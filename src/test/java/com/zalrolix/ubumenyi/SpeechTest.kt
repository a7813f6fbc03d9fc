/*
 * Follows what the app passes to Android's TextToSpeech through Robolectric's shadow during play.
 * The instruction is spoken once on opening and again on Retry, and a tapped word is spoken.
 * Speech stops on Exit and on back, and the engine shuts down on restart.
 */
package com.zalrolix.ubumenyi

import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** What the app gives Android's TextToSpeech while a child plays. */
class SpeechTest : AppTest() {
    @Test
    fun speaksInstructionRetryAndWordsAndStopsOnExitBackAndLeaving() {
        newProfile("Aline")
        // The shadow is taken once, after Home is shown, and checked through the whole test.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        open(LearningArea.DISCOVERY, "Where Water Comes From")
        val instruction = "Listen to the water story."
        assertEquals(1, tts.spokenTextList.count { it == instruction })
        tap("🔁 Retry")
        assertEquals(2, tts.spokenTextList.count { it == instruction })
        tap("Rain")
        assertEquals("Rain", tts.lastSpokenText)
        tap("✖ Exit")
        assertTrue(tts.isStopped)
        tap("My Extended Family")
        assertEquals("Find the grandmother.", tts.lastSpokenText)
        Espresso.pressBack()
        settle()
        assertTrue(tts.isStopped)
        restart()
        assertTrue(tts.isShutdown)
    }
}
