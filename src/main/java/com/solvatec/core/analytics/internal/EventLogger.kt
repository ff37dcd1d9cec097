/*
 * Contract for a sink that records events of one input type.
 */
package com.solvatec.core.analytics.internal

internal interface EventLogger<in Event> {
    fun log(event: Event)
}
