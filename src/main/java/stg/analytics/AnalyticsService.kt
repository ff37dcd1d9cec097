/*
 * Registration is per type: a provider is tied to one event, property or action class. log,
 * property and dispatch reach only the providers registered for the type of the value they
 * receive.
 */
package stg.analytics

import kotlin.reflect.KClass
import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

/**
 * Sends events, properties and provider actions to the providers registered for their types.
 */
public interface AnalyticsService {

    /**
     * Suspends, so sending may wait on the providers.
     */
    public suspend fun log(event: AnalyticEvent)

    public suspend fun property(property: AnalyticProperty)

    public suspend fun <Action : Any> dispatch(action: Action)

    public fun <Event : AnalyticEvent> registerEvent(provider: AnalyticProvider<*>, forType: KClass<Event>)

    public fun <Event : AnalyticEvent> unregisterEvent(provider: AnalyticProvider<*>, forType: KClass<Event>)

    public fun <Property : AnalyticProperty> registerProperty(provider: AnalyticProvider<*>, forType: KClass<Property>)

    public fun <Property : AnalyticProperty> unregisterProperty(provider: AnalyticProvider<*>, forType: KClass<Property>)

    /**
     * Unlike events and properties, an action provider must be typed for the same Action class it
     * is registered under.
     */
    public fun <Action : Any> registerAction(provider: AnalyticProvider<Action>, forType: KClass<Action>)

    public fun <Action : Any> unregisterAction(provider: AnalyticProvider<Action>, forType: KClass<Action>)
}
