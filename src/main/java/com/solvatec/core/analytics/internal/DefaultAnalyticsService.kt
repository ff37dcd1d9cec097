/*
 * Fans out analytics events, properties and actions to registered providers. Each of three maps
 * holds, per pair of provider class and item type, a closure that checks the incoming item's type,
 * converts it and forwards it to the provider; items of other types are dropped silently. A second
 * registration for the same provider class and type is ignored until the first is unregistered,
 * even if it comes from another instance or uses another converter.
 */
package com.solvatec.core.analytics.internal

import com.solvatec.core.analytics.AnalyticsService
import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast

internal class DefaultAnalyticsService : AnalyticsService {
    /**
     * Keys use the provider's class rather than the instance, so two providers of the same class
     * share one slot per item type.
     */
    private val loggers = mutableMapOf<RegistrationEntry, (AnalyticsService.Event) -> Unit>()
    private val acceptors = mutableMapOf<RegistrationEntry, (AnalyticsService.Property) -> Unit>()
    private val dispatchers = mutableMapOf<RegistrationEntry, (AnalyticsService.Action) -> Unit>()

    /**
     * Invokes every logger closure in insertion order; each closure decides by type whether the
     * event applies to it.
     */
    override suspend fun log(event: AnalyticsService.Event) {
        loggers.forEachValue { it(event) }
    }

    override suspend fun accept(property: AnalyticsService.Property) {
        acceptors.forEachValue { it(property) }
    }

    override fun dispatch(action: AnalyticsService.Action) {
        dispatchers.forEachValue { it(action) }
    }

    /**
     * Registers [logger] for events of [forType], each converted by [withConverter] before logging.
     */
    internal fun <Logger : EventLogger<Input>, Event : AnalyticsService.Event, Input> register(
        logger: Logger,
        forType: KClass<Event>,
        withConverter: (Event) -> Input
    ) = loggers.putOnce(
        providerType = logger::class,
        forType = forType,
        withConverter = withConverter,
        block = logger::log
    )

    /**
     * Removes the registration of [logger] for events of [forType].
     */
    internal fun <Logger : EventLogger<*>, Event : AnalyticsService.Event> unregister(
        logger: Logger,
        forType: KClass<Event>,
    ) = loggers.remove(
        providerType = logger::class,
        forType = forType
    )


    /**
     * Registers [acceptor] for properties of [forType], each converted by [withConverter] before accepting.
     */
    internal fun <Acceptor : PropertyAcceptor<Input>, Property : AnalyticsService.Property, Input> register(
        acceptor: Acceptor,
        forType: KClass<Property>,
        withConverter: (Property) -> Input
    ) = acceptors.putOnce(
        providerType = acceptor::class,
        forType = forType,
        withConverter = withConverter,
        block = acceptor::accept
    )

    /**
     * Removes the registration of [acceptor] for properties of [forType].
     */
    internal fun <Acceptor : PropertyAcceptor<*>, Property : AnalyticsService.Property> unregister(
        acceptor: Acceptor,
        forType: KClass<Property>,
    ) = acceptors.remove(
        providerType = acceptor::class,
        forType = forType
    )

    /**
     * Registers [dispatcher] for actions of [forType], each converted by [withConverter] before dispatching.
     */
    internal fun <Dispatcher : ActionDispatcher<Input>, Action : AnalyticsService.Action, Input> register(
        dispatcher: Dispatcher,
        forType: KClass<Action>,
        withConverter: (Action) -> Input
    ) = dispatchers.putOnce(
        providerType = dispatcher::class,
        forType = forType,
        withConverter = withConverter,
        block = dispatcher::dispatch
    )

    /**
     * Removes the registration of [dispatcher] for actions of [forType].
     */
    internal fun <Dispatcher : ActionDispatcher<*>, Action : AnalyticsService.Action> unregister(
        dispatcher: Dispatcher,
        forType: KClass<Action>,
    ) = dispatchers.remove(
        providerType = dispatcher::class,
        forType = forType
    )

    /**
     * Equality compares both classes, which lets putOnce detect duplicates and remove find the
     * matching entry.
     */
    private data class RegistrationEntry(val providerType: KClass<*>, val actionType: KClass<*>)

    // Adds a handler for the provider/type pair unless one is already registered
    private fun <Action : Any, ActionImpl : Action, Input> MutableMap<RegistrationEntry, (Action) -> Unit>.putOnce(
        providerType: KClass<*>,
        forType: KClass<ActionImpl>,
        withConverter: (ActionImpl) -> Input,
        block: (Input) -> Unit
    ) {
        // For example, registering the same provider class for type E twice builds an equal key
        // the second time, containsKey returns true, and the first converter stays in place.
        val key = RegistrationEntry(providerType, forType)
        if (!containsKey(key)) {
            // If the item is not an instance of forType (subclasses pass) or the converter returns
            // null, the chain stops and block is never called.
            put(key) { forType.safeCast(it)?.let(withConverter)?.let(block) }
        }
    }

    private fun <Action : Any, ActionImpl : Action> MutableMap<RegistrationEntry, (Action) -> Unit>.remove(
        providerType: KClass<*>,
        forType: KClass<ActionImpl>
    ) {
        val key = RegistrationEntry(providerType, forType)
        // Removing a key that was never registered changes nothing.
        remove(key)
    }
}

/**
 * Calls block on each value and ignores the keys, following the map's iteration order.
 */
private inline fun <Key, Value> Map<Key, Value>.forEachValue(block: (Value) -> Unit) =
    forEach { (_, value) -> block(value) }
