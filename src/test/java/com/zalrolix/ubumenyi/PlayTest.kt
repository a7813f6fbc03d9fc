package com.zalrolix.ubumenyi

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import org.junit.Test

/** Each kind of activity, finished by its own controls, scores by its rule and keeps the stars. */
class PlayTest : AppTest() {
    private fun tapNode(text: String) {
        rule.onNode(hasText(text) and hasClickAction()).performClick()
        settle()
    }

    @Test
    fun hostShowsInstructionProgressAndMascotAndExitsWithoutStars() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Count to 10")
        shows("Count carefully and tap the number.", "Activity 2 of 12", "Bara the Bird", "🐦")
        tap("✖ Exit")
        rule.onNode(hasText("Count to 10") and hasText("☆☆☆")).assertExists()
    }

    @Test
    fun storyPagesToTheEnd() {
        newProfile("Aline")
        open(LearningArea.DISCOVERY, "Where Water Comes From")
        tap("Next ▶")
        tap("Next ▶")
        tap("Finish 🎉")
        continueWith("⭐⭐⭐", "Where Water Comes From")
    }

    @Test
    fun tapIdentifyWrongPickCostsAStar() {
        newProfile("Aline")
        open(LearningArea.DISCOVERY, "My Extended Family")
        tap("Father")
        listOf("Grandmother", "Grandfather", "Aunt", "Uncle").forEach { tap(it) }
        continueWith("⭐⭐☆", "My Extended Family")
    }

    @Test
    fun dragMatchItemThenTarget() {
        newProfile("Aline")
        open(LearningArea.DISCOVERY, "The Five Senses")
        tap("Eyes")
        tap("Hear")
        mapOf("Eyes" to "See", "Ears" to "Hear", "Nose" to "Smell", "Tongue" to "Taste", "Hand" to "Touch")
            .forEach { (item, target) -> tap(item); tap(target) }
        continueWith("⭐⭐☆", "The Five Senses")
    }

    @Test
    fun countSelectRightNumbers() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Count to 10")
        val rounds = (Catalog.activities.first { it.id == "num_count10" }.payload as CountSelectPayload).rounds
        rounds.forEach { tapNode("${it.count}") }
        continueWith("⭐⭐⭐", "Count to 10")
    }

    @Test
    fun traceNextAndDone() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Trace 1 to 5")
        repeat(4) { tap("Next ▶") }
        tap("Done")
        continueWith("⭐⭐☆", "Trace 1 to 5")
    }

    @Test
    fun memoryPairsScoreByMisses() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Number Memory")
        val cells = { rule.onAllNodes(hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.CollectionInfo))) }
        val count = cells().fetchSemanticsNodes().size
        val seen = mutableMapOf<Int, String>()
        val matched = mutableSetOf<Int>()
        var misses = 0
        fun flip(i: Int): String {
            cells()[i].performClick()
            rule.waitForIdle()
            return cells()[i].fetchSemanticsNode().config[SemanticsProperties.Text].first().text.also { seen[i] = it }
        }
        fun partnerOf(i: Int) = seen.entries.firstOrNull { it.key != i && it.key !in matched && it.value == seen[i] }?.key
        while (matched.size < count) {
            val known = seen.keys.firstOrNull { it !in matched && partnerOf(it) != null }
            val first = known ?: (0 until count).first { it !in seen && it !in matched }
            flip(first)
            val second = partnerOf(first) ?: (0 until count).first { it !in seen && it !in matched }
            if (flip(second) == seen[first]) matched += listOf(first, second) else misses++
            settle()
        }
        val stars = when (misses) { 0 -> "⭐⭐⭐"; 1 -> "⭐⭐☆"; else -> "⭐☆☆" }
        continueWith(stars, "Number Memory")
    }

    @Test
    fun sequenceOutOfOrderTapCostsAStar() {
        newProfile("Aline")
        open(LearningArea.DISCOVERY, "What Plants Need")
        tapNode("🌱")
        listOf("🌰", "🌱", "🌿", "🌳").forEach { tapNode(it) }
        continueWith("⭐⭐☆", "What Plants Need")
    }

    @Test
    fun sortTilesIntoBins() {
        newProfile("Aline")
        open(LearningArea.DISCOVERY, "Healthy or Not?")
        tap("Brushing teeth")
        tap("📦 Not Healthy")
        tap("📦 Healthy")
        mapOf("Bathing" to "Healthy", "Too many sweets" to "Not Healthy", "Washing hands" to "Healthy", "Dirty clothes" to "Not Healthy")
            .forEach { (tile, bin) -> tap(tile); tap("📦 $bin") }
        continueWith("⭐⭐☆", "Healthy or Not?")
    }

    @Test
    fun songSungToTheEnd() {
        newProfile("Aline")
        open(LearningArea.NUMERACY, "Counting Song to 10")
        tap("▶ Sing along")
        settle(10_000)
        continueWith("⭐⭐⭐", "Counting Song to 10")
    }
}
