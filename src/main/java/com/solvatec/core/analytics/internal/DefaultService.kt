/*
 * Reified shortcuts over DefaultAnalyticsService registration. Each one takes the item type from
 * its type argument and passes that class as forType to the matching member overload. The item
 * type can be inferred from the converter lambda's parameter, so callers never write a KClass by
 * hand.
 */
package com.solvatec.core.analytics.internal

import com.solvatec.core.analytics.AnalyticsService

internal inline fun <
        reified
        Logger : EventLogger<Input>,
        reified
        Event : AnalyticsService.Event,
        Input
        >
        /**
         * withConverter is noinline because it is stored in the service's map inside a closure,
         * not only called here.
         */
        DefaultAnalyticsService.register(
            logger: Logger,
            noinline withConverter: (Event) -> Input
        ) = register(
    logger = logger,
    forType = Event::class,
    withConverter = withConverter
)

internal inline fun <
        reified
        Logger : EventLogger<*>,
        reified
        Event : AnalyticsService.Event
        >
        /**
         * Event cannot be inferred from the logger argument, so callers must state both type
         * arguments explicitly; the same holds for the other unregister shortcuts.
         */
        DefaultAnalyticsService.unregister(
            logger: Logger,
        ) = unregister(
    logger = logger,
    forType = Event::class
)

internal inline fun <
        reified
        Acceptor : PropertyAcceptor<Input>,
        reified
        Property : AnalyticsService.Property,
        Input
        > DefaultAnalyticsService.register(
    acceptor: Acceptor,
    noinline withConverter: (Property) -> Input
) = register(
    acceptor = acceptor,
    forType = Property::class,
    withConverter = withConverter
)

internal inline fun <
        reified
        Acceptor : PropertyAcceptor<*>,
        reified
        Property : AnalyticsService.Property
        > DefaultAnalyticsService.unregister(
    acceptor: Acceptor
) = unregister(
    acceptor = acceptor,
    forType = Property::class
)

internal inline fun <
        reified
        Dispatcher : ActionDispatcher<Input>,
        reified
        Action : AnalyticsService.Action,
        Input
        > DefaultAnalyticsService.register(
    dispatcher: Dispatcher,
    noinline withConverter: (Action) -> Input
) = register(
    dispatcher = dispatcher,
    forType = Action::class,
    withConverter = withConverter
)

internal inline fun <
        reified
        Dispatcher : ActionDispatcher<*>,
        reified
        Action : AnalyticsService.Action
        > DefaultAnalyticsService.unregister(
    dispatcher: Dispatcher
) = unregister(
    dispatcher = dispatcher,
    forType = Action::class
)
