/*
 * Each value names one screen. AreaMenu and Play also carry the area or activity id their screen
 * needs.
 */
package com.zalrolix.ubumenyi

/** Simple router between the few top-level screens. */
sealed interface Screen {
    data object Login : Screen
    data object CreateProfile : Screen
    data object Home : Screen
    data object Rewards : Screen
    data object About : Screen
    data object Parent : Screen
    data class AreaMenu(val area: LearningArea) : Screen
    data class Play(val activityId: String) : Screen
}
