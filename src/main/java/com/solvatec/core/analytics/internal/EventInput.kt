package com.solvatec.core.analytics.internal

/**
 * A null parameters map is passed unchanged to the tracker as eventProperties.
 */
internal data class EventInput(
    val name: String,
    val parameters: Map<String, String>?
)
