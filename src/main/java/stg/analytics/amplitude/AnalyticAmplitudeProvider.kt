/*
 * Forwards analytics events, user properties and custom actions to an Amplitude client that is
 * built on first use with all default tracking on. Each call reduces the incoming model to a name
 * and values through create() and returns Unit.
 */
package stg.analytics.amplitude

import android.app.Application
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.DefaultTrackingOptions
import com.amplitude.android.events.Identify
import kotlin.LazyThreadSafetyMode.PUBLICATION
import stg.analytics.AnalyticsValueType
import stg.analytics.asAny
import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

internal class AnalyticAmplitudeProvider<Action>(
    application: Application,
    apiKey: String,
    private val perform: suspend (Amplitude, Action) -> Unit,
) : AnalyticProvider<Action> {
    /**
     * PUBLICATION lets racing threads each run the builder, but only the first finished instance
     * is kept; the client is not built until log, property or dispatch first touches it.
     */
    private val amplitude: Amplitude by lazy(PUBLICATION) {
        Amplitude(Configuration(apiKey, application, defaultTracking = DefaultTrackingOptions.ALL))
    }

    override suspend fun log(event: AnalyticEvent) = event.create()
        .let { (name, properties) -> amplitude.track(name, properties.mapValues { (_, value) -> value.asAny }) }
        .let { }

    override suspend fun property(property: AnalyticProperty) = property.create()
        .let { (name, type) ->
            val identify = Identify()
            // Only the branch matching the value's kind runs, so each Identify sent carries
            // exactly one property under the given name.
            when (type) {
                is AnalyticsValueType.Bool -> identify.set(name, type.value)
                is AnalyticsValueType.Number -> identify.set(name, type.value)
                is AnalyticsValueType.String -> identify.set(name, type.value)
            }
            identify
        }
        .run { amplitude.identify(this) }
        .let { }

    override suspend fun dispatch(action: Action) = perform(amplitude, action)
}
