package com.zalrolix.ubumenyi

/** Sequence payload: a prompt plus the cards to put in order. */
data class SequencePayload(val prompt: String, val items: List<SeqItem>) : Payload
