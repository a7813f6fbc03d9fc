package com.zalrolix.ubumenyi

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlin.math.max

import org.json.JSONArray
import org.json.JSONObject

/**
 * Owns the profile list and the current profile's stars, both kept in SharedPreferences and
 * mirrored into Compose state.
 */
class ProfileStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("nursery1", Context.MODE_PRIVATE)

    val profiles: SnapshotStateList<Profile> = mutableStateListOf()
    val currentId: MutableState<String?> = mutableStateOf(null)

    init { loadProfiles() }

    private fun loadProfiles() {
        profiles.clear()
        // A missing key falls back to an empty array; malformed JSON or an entry lacking id, name
        // or avatar throws.
        val arr = JSONArray(prefs.getString("profiles", "[]") ?: "[]")
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            profiles.add(Profile(o.getString("id"), o.getString("name"), o.getString("avatar")))
        }
    }

    private fun saveProfiles() {
        val arr = JSONArray()
        profiles.forEach {
            arr.put(JSONObject().put("id", it.id).put("name", it.name).put("avatar", it.avatar))
        }
        prefs.edit().putString("profiles", arr.toString()).apply()
    }

    fun createProfile(name: String, avatar: String): Profile {
        // Millisecond timestamp ids can repeat if two profiles are created in the same
        // millisecond. A blank name becomes "Friend".
        val p = Profile("id_" + System.currentTimeMillis(), name.trim().ifBlank { "Friend" }, avatar)
        profiles.add(p)
        saveProfiles()
        login(p.id)   // log in as the new profile
        return p
    }

    fun deleteProfile(id: String) {
        // Stars saved under this id's keys are not removed here.
        profiles.removeAll { it.id == id }
        saveProfiles()
        if (currentId.value == id) logout()   // deleting the current profile logs out
    }

    /**
     * Stars must reload after the id changes, because starKey reads currentId.
     */
    fun login(id: String) { currentId.value = id; loadStars() }
    fun logout() { currentId.value = null; stars.clear() }
    fun currentProfile(): Profile? = profiles.firstOrNull { it.id == currentId.value }

    // ---- Stars progress, namespaced per profile ----
    // Star counts are kept in an observable map so Compose sees changes;
    // they are copied from SharedPreferences on login and written back on award.
    val stars: SnapshotStateMap<String, Int> = mutableStateMapOf()

    /**
     * With no profile logged in the key holds "null", so callers check currentId first.
     */
    private fun starKey(activityId: String) = "p_${currentId.value}_stars_$activityId"

    /** Pull this profile's saved stars from SharedPreferences into the observable map. */
    private fun loadStars() {
        stars.clear()
        for (a in Catalog.activities) {
            // Only positive counts go into the map, so an absent entry means not completed.
            val s = prefs.getInt(starKey(a.id), 0)
            if (s > 0) stars[a.id] = s
        }
    }

    /** Stars earned for an activity (0 = not completed). Reading this from a
     *  Composable registers observation of the underlying state map. */
    fun starsFor(id: String): Int = stars[id] ?: 0

    fun isCompleted(id: String): Boolean = starsFor(id) > 0

    /** Keeps the best star count achieved. */
    fun award(id: String, earned: Int) {
        // Without a profile there is no key namespace, so the award is dropped.
        if (currentId.value == null) return
        // Earned is clamped to 1..3, so any award completes the activity; e.g. earned 5 with best
        // 2 stores 3.
        val best = max(starsFor(id), earned.coerceIn(1, 3))
        stars[id] = best
        prefs.edit().putInt(starKey(id), best).apply()
    }

    // ---- Rewards computed from progress ----
    fun completedCount(): Int = Catalog.activities.count { isCompleted(it.id) }
    fun totalCount(): Int = Catalog.activities.size
    fun totalStars(): Int = Catalog.activities.sumOf { starsFor(it.id) }

    fun areaProgress(area: LearningArea): Float {
        val all = Catalog.byArea(area)
        // An area with no activities reports 0, so it never earns a badge.
        if (all.isEmpty()) return 0f
        return all.count { isCompleted(it.id) }.toFloat() / all.size
    }

    fun badges(): List<String> = buildList {
        LearningArea.entries.forEach { a ->
            if (areaProgress(a) >= 1f) add("${a.emoji} ${a.short} Star")
        }
        if (totalStars() >= 15) add("⭐ Super Learner")
        // With zero activities, 0 >= 0 still grants this badge.
        if (completedCount() >= totalCount()) add("🎓 Nursery 2 Graduate")
    }
}
