package com.zalrolix.ubumenyi

/** One interactive activity: title, objective, instruction, type, payload and success criteria. */
data class Activity(
    val id: String,
    val area: LearningArea,
    val title: String,
    val objective: String,
    val instruction: String,
    val type: ActivityType,
    val payload: Payload,
    val successCriteria: String
)
