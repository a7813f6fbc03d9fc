/*
 * Wraps an ordered list of face strings as a Payload, compared by value through the data class.
 */
package com.zalrolix.ubumenyi

data class MemoryPayload(val faces: List<String>) : Payload
