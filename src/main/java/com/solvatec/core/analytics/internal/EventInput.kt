/*
 * Event name with optional string parameters, as passed to a logger.
 */
package com.solvatec.core.analytics.internal

data class EventInput(
    val name: String,
    val parameters: Map<String, String>?
)
