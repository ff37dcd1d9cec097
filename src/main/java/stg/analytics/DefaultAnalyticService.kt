/*
 * Fans out analytics events, properties and actions to providers registered per target type. Each
 * register call stores a type-filtering wrapper around a bound provider method in one of three
 * maps. The log, property and dispatch methods each run every wrapper in their own map, one after
 * another.
 */
package stg.analytics

import kotlin.reflect.KClass
import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

public class DefaultAnalyticService : AnalyticsService {
    /**
     * Keys pair provider class with target type, so only one provider instance per class and type
     * is held; LinkedHashMap keeps delivery in registration order.
     */
    private var eventLoggers: MutableMap<RegistrationEntry, suspend (AnalyticEvent) -> Unit> = LinkedHashMap()
    private var propertyAcceptors: MutableMap<RegistrationEntry, suspend (AnalyticProperty) -> Unit> = LinkedHashMap()
    private var actionDispatchers: MutableMap<RegistrationEntry, suspend (Any) -> Unit> = LinkedHashMap()

    override suspend fun log(event: AnalyticEvent) {
        // Wrappers run sequentially, suspending on each; an exception from one stops delivery to
        // those after it.
        eventLoggers.values.forEach { block ->
            block.invoke(event)
        }
    }

    override suspend fun property(property: AnalyticProperty) {
        propertyAcceptors.values.forEach { block ->
            block.invoke(property)
        }
    }

    override suspend fun <Action : Any> dispatch(action: Action) {
        actionDispatchers.values.forEach { block ->
            block.invoke(action)
        }
    }

    override fun <Event : AnalyticEvent> registerEvent(provider: AnalyticProvider<*>, forType: KClass<Event>) {
        // The bound reference captures this provider instance; registering another instance of the
        // same class for the same type is ignored until this entry is removed.
        put(eventLoggers, provider::class, forType, provider::log)
    }

    override fun <Event : AnalyticEvent> unregisterEvent(provider: AnalyticProvider<*>, forType: KClass<Event>) {
        // Matching is by class, so any instance of the provider's class removes the entry.
        remove(eventLoggers, provider::class, forType)
    }

    override fun <Property : AnalyticProperty> registerProperty(provider: AnalyticProvider<*>, forType: KClass<Property>) {
        put(propertyAcceptors, provider::class, forType, provider::property)
    }

    override fun <Property : AnalyticProperty> unregisterProperty(provider: AnalyticProvider<*>, forType: KClass<Property>) {
        remove(propertyAcceptors, provider::class, forType)
    }

    override fun <Action : Any> registerAction(provider: AnalyticProvider<Action>, forType: KClass<Action>) {
        put(actionDispatchers, provider::class, forType, provider::dispatch)
    }

    override fun <Action : Any> unregisterAction(provider: AnalyticProvider<Action>, forType: KClass<Action>) {
        remove(actionDispatchers, provider::class, forType)
    }
}
