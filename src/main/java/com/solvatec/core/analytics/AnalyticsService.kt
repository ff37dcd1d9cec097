/*
 * Defines the analytics contract, using empty marker interfaces to type its payloads and a config
 * record with per-provider settings.
 */
package com.solvatec.core.analytics

interface AnalyticsService {

    suspend fun log(event: Event)

    suspend fun accept(property: Property)

    /**
     * Unlike log and accept, this is not suspending, so callers need no coroutine.
     */
    fun dispatch(action: Action)

    interface Event

    interface Property

    interface Action

    data class Config(
        val isLoggingEnabled: Boolean,
        val yandexMetrica: Provider,
        val mixpanel: Provider,
        val amplitude: Provider,
        val slack: Provider,
        val isFirebaseAnalyticsEnabled: Boolean
    ) {

        data class Provider(
            val isEnabled: Boolean,
            val apiKey: String
        )
    }
}
