/*
 * Forwards analytics events and user-profile properties to AppMetrica. The SDK is activated with
 * the API key during construction, and activity auto-tracking is enabled there too, before log or
 * accept can be called.
 */
package com.solvatec.core.analytics.internal

import android.app.Application

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile

internal class YandexMetricaProvider(
    application: Application,
    config: Config,
) : EventLogger<EventInput>,
    PropertyAcceptor<List<PropertyInput>> {

    init {
        AppMetrica.activate(
            application,
            AppMetricaConfig.newConfigBuilder(config.apiKey).build()
        )
        AppMetrica.enableActivityAutoTracking(application)
    }

    override fun log(event: EventInput) {
        // The event parameters are passed through unchanged, including null.
        AppMetrica.reportEvent(event.name, event.parameters)
    }

    override fun accept(property: List<PropertyInput>) {
        AppMetrica.reportUserProfile(property.toUserProfile())
    }

    private fun List<PropertyInput>.toUserProfile() = map { input ->
        when (val value = input.value) {
            is PropertyInput.Value.Number -> Attribute
                .customNumber(input.name)
                .withValue(value.rawValue.toDouble())
            is PropertyInput.Value.Text -> Attribute
                .customString(input.name)
                .withValue(value.rawValue)
        }
    }.fold(UserProfile.newBuilder()) { builder, update ->
        builder.apply(update)
    }
        .build()

    data class Config(val apiKey: String)
}
