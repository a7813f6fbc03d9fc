package com.zalrolix.ubumenyi

/** Marker for per-activity content payloads. */
sealed interface Payload
