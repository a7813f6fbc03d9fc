/*
 * A user profile. ProfileStore makes the id from the current time and saves all three fields as
 * JSON.
 */
package com.zalrolix.ubumenyi

data class Profile(val id: String, val name: String, val avatar: String)
