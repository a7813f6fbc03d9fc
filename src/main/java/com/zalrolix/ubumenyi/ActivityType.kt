/*
 * Names the nine kinds of activity an Activity record can take.
 */
package com.zalrolix.ubumenyi

enum class ActivityType { STORY, TAP_IDENTIFY, DRAG_MATCH, COUNT_SELECT, TRACE, MEMORY, SEQUENCE, SORT, SONG }
