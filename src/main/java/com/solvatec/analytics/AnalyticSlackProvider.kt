/*
 * Implements the analytics provider contract with Unit as the action type; the token and
 * channel-id supplier are constructor parameters only and are never stored.
 */
package com.solvatec.analytics

import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

// Accepts events, properties and actions but sends nothing anywhere.
internal class AnalyticSlackProvider(
    token: String,
    slackChannelIdProvider: suspend () -> String?
) : AnalyticProvider<Unit> {

    override suspend fun log(event: AnalyticEvent) {}

    override suspend fun property(property: AnalyticProperty) {}

    /**
     * With Unit as the action type, a dispatch carries no data.
     */
    override suspend fun dispatch(action: Unit) {}
}
