package com.zalrolix.ubumenyi

import android.content.Context
import android.speech.tts.TextToSpeech

/**
 * Reads texts aloud through Android's TextToSpeech engine.
 */
class Speaker(context: Context) {
    private val tts = TextToSpeech(context, null)

    /** Says the text; a new line replaces the one being said. */
    fun speak(text: String) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    fun stop() {
        tts.stop()
    }

    /** Releases the engine; the speaker is not used after this. */
    fun shutdown() {
        tts.shutdown()
    }
}
