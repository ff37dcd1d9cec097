/*
 * Sends analytics events, user profile attributes and custom actions to the AppMetrica SDK, which
 * is driven through its static entry points rather than an instance. The SDK is activated when the
 * provider is constructed, before any report call can run. The event and property paths turn the
 * model from create() into SDK calls and return Unit, while dispatch hands the action to the
 * supplied callback.
 */
package stg.analytics.appmetrica

import android.app.Application
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile
import stg.analytics.AnalyticsValueType
import stg.analytics.asAny
import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

internal class AnalyticAppmetricaProvider<Action>(
    application: Application,
    apiKey: String,
    private val perform: suspend (Action) -> Unit,
) : AnalyticProvider<Action> {

    /**
     * Runs in the constructor, so building the provider activates the SDK with the key and then
     * turns on activity auto tracking.
     */
    init {
        AppMetrica.activate(application, AppMetricaConfig.newConfigBuilder(apiKey).build())
        AppMetrica.enableActivityAutoTracking(application)
    }

    override suspend fun log(event: AnalyticEvent) = event.create()
        .let { (name, properties) -> AppMetrica.reportEvent(name, properties.mapValues { (_, value) -> value.asAny }) }
        .let { }

    /**
     * The when yields one attribute update, which is passed to the builder's own apply(update)
     * member rather than Kotlin's scope function, so each reported profile holds just that one
     * attribute.
     */
    override suspend fun property(property: AnalyticProperty) = property.create()
        .let { (name, type) ->
            when (type) {
                is AnalyticsValueType.Bool -> Attribute.customBoolean(name).withValue(type.value)
                is AnalyticsValueType.Number -> Attribute.customNumber(name).withValue(type.value)
                is AnalyticsValueType.String -> Attribute.customString(name).withValue(type.value)
            }
        }
        .run { UserProfile.newBuilder().apply(this).build() }
        .run { AppMetrica.reportUserProfile(this) }
        .let { }

    override suspend fun dispatch(action: Action) = perform(action)
}
