/*
 * Adapts a single Amplitude client to the event, property and action interfaces, so one instance
 * can take logged events, user properties and user-id actions. The client is built only on first
 * use, with the configured API key and all default tracking turned on.
 */
package com.solvatec.core.analytics.internal

import android.app.Application
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.DefaultTrackingOptions
import com.amplitude.core.events.Identify
import com.solvatec.core.analytics.events.AnalyticActions
import kotlin.LazyThreadSafetyMode

internal class AmplitudeProvider(application: Application,
                                 config: Config) :
    EventLogger<EventInput>,
    PropertyAcceptor<List<PropertyInput>>,
    ActionDispatcher<AnalyticActions> {

    /**
     * Synchronized lazy initialization makes concurrent first calls share one client, and none is
     * created until a method runs.
     */
    private val amplitude by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Amplitude(
            Configuration(
                apiKey = config.apiKey,
                context = application,
                defaultTracking = DefaultTrackingOptions.ALL
            )
        )
    }

    override fun log(event: EventInput) {
        amplitude.track(
            eventType = event.name,
            eventProperties = event.parameters
        )
    }

    override fun accept(property: List<PropertyInput>) {
        amplitude.identify(property.toIdentify())
    }

    override fun dispatch(action: AnalyticActions) {
        when (action) {
            is AnalyticActions.SetUserId -> amplitude.setUserId(action.value)
        }
    }

    data class Config(val apiKey: String)

    /**
     * Folds the list into one Identify, calling set with each key and the value's stringValue in
     * list order; an empty list yields an empty Identify.
     */
    private fun List<PropertyInput>.toIdentify() =
        fold(Identify()) { identify, (key, value) ->
            with(value) {
                identify.set(key, stringValue)
            }
        }

}
