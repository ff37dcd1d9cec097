/*
 * Builds the analytics service by creating one provider for each backend whose config flag is on,
 * then registering each provider for the kinds of input it should receive. Events and
 * depersonalized properties go to every enabled general provider, personalized properties to a
 * smaller set, and actions only to Amplitude. The Slack provider is not registered at the start: a
 * background coroutine watches the debug settings flow and adds or removes it whenever the
 * forwarding flag changes.
 */
package com.solvatec.core.analytics

import android.app.Application

import com.solvatec.core.analytics.events.AnalyticActions
import com.solvatec.core.analytics.events.AnalyticDepersonalizedProperty
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.events.AnalyticPersonalizedProperty
import com.solvatec.core.analytics.internal.ActionDispatcher
import com.solvatec.core.analytics.internal.AmplitudeProvider
import com.solvatec.core.analytics.internal.DefaultAnalyticsService
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.EventLogger
import com.solvatec.core.analytics.internal.FirebaseAnalyticsProvider
import com.solvatec.core.analytics.internal.LogcatProvider
import com.solvatec.core.analytics.internal.MixpanelProvider
import com.solvatec.core.analytics.internal.PropertyAcceptor
import com.solvatec.core.analytics.internal.PropertyInput
import com.solvatec.core.analytics.internal.SlackProvider
import com.solvatec.core.analytics.internal.YandexMetricaProvider
import com.solvatec.core.persistent_data.strores.DebugInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

fun createAnalyticService(
    application: Application,
    config: AnalyticsService.Config,
    debugDataFlow: Flow<DebugInfo.Analytics>
): AnalyticsService {
    val service = DefaultAnalyticsService()
    // takeIf yields null when the backend is disabled, so a disabled backend gets no provider and
    // drops out of every listOfNotNull below.
    val yandexMetrica =
        config.yandexMetrica
            .takeIf { it.isEnabled }
            ?.let {
                YandexMetricaProvider(
                    application,
                    YandexMetricaProvider.Config(
                        it.apiKey
                    )
                )
            }
    val mixpanel =
        config.mixpanel
            .takeIf { it.isEnabled }
            ?.let { MixpanelProvider(application, MixpanelProvider.Config(it.apiKey)) }
    val amplitude =
        config.amplitude
            .takeIf { it.isEnabled }
            ?.let { AmplitudeProvider(application, AmplitudeProvider.Config(it.apiKey)) }
    // The member id is read lazily through a suspending lambda that takes the latest debug
    // settings value each time it is called, so changes made after startup are picked up.
    val slack =
        config.slack
            .takeIf { it.isEnabled }
            ?.let {
                SlackProvider(
                    SlackProvider.Config(
                        it.apiKey,
                        { debugDataFlow.first().slackMemberId }
                    )
                )
            }
    val logger = if (config.isLoggingEnabled) {
        LogcatProvider()
    } else {
        null
    }
    val firebaseAnalytics = if (config.isFirebaseAnalyticsEnabled) {
        FirebaseAnalyticsProvider()
    } else {
        null
    }
    // The explicit type argument requires each provider to be an EventLogger of EventInput; null
    // providers are dropped, so with every flag off nothing is registered.
    listOfNotNull<EventLogger<EventInput>>(yandexMetrica, logger, firebaseAnalytics, mixpanel, amplitude).forEach {
        service.register(it, AnalyticEvent::class, AnalyticEvent::input)
    }
    listOfNotNull<PropertyAcceptor<List<PropertyInput>>>(yandexMetrica, logger, firebaseAnalytics, mixpanel, amplitude).forEach {
        service.register(
            it,
            AnalyticDepersonalizedProperty::class,
            AnalyticDepersonalizedProperty::input
        )
    }
    // Personalized properties reach only Yandex Metrica, Logcat and Firebase, never Mixpanel or
    // Amplitude.
    listOfNotNull<PropertyAcceptor<List<PropertyInput>>>(yandexMetrica, logger, firebaseAnalytics,).forEach {
        service.register(
            it,
            AnalyticPersonalizedProperty::class,
            AnalyticPersonalizedProperty::input
        )
    }
    listOfNotNull<ActionDispatcher<AnalyticActions>>(amplitude).forEach {
        // The identity mapper passes the AnalyticActions value through unchanged, because the
        // dispatcher takes the action type itself.
        service.register(it, AnalyticActions::class) { it }
    }
    if (slack != null) {
        // Slack forwarding is switched on and off at runtime from the debug settings.
        CoroutineScope(Dispatchers.Default).launch {
            // distinctUntilChanged means registration changes only when the flag flips, not when
            // other debug fields change; if the first value is true, Slack is registered.
            debugDataFlow.map { it.isForwarderToSlack }
                .distinctUntilChanged()
                .collect { isForwarderToSlack ->
                    if (isForwarderToSlack) {
                        service.register(slack, AnalyticEvent::class, AnalyticEvent::input)
                        service.register(
                            slack,
                            AnalyticDepersonalizedProperty::class,
                            AnalyticDepersonalizedProperty::input
                        )
                        service.register(
                            slack,
                            AnalyticPersonalizedProperty::class,
                            AnalyticPersonalizedProperty::input
                        )
                    } else {
                        // Unregistering by class reverses all three registrations above, so Slack
                        // gets nothing further until the flag turns true again.
                        service.unregister(slack, AnalyticEvent::class)
                        service.unregister(slack, AnalyticDepersonalizedProperty::class)
                        service.unregister(slack, AnalyticPersonalizedProperty::class)
                    }
                }
        }
    }
    // The service is returned before the coroutine has collected anything, so events sent right
    // after creation may not reach Slack even when forwarding is on.
    return service
}
