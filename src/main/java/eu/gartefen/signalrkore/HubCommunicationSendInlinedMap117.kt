/*
 * Exposes an untyped source flow as JSON elements, converting every emitted value with
 * communication.toJson and streamType3 before passing it downstream.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps every value of [flow] to JSON using [streamType3].
 */
@PublishedApi
internal class HubCommunicationSendInlinedMap117(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType3: KClass<*>,
) : Flow<JsonElement> {
    /**
     * The source flow is collected again on each call to collect, and no work happens before that
     * call.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each value is converted inside the source's emit, so order is kept and any exception
        // escapes collect.
        flow.collect(HubCommunicationSendInlinedMap117_2(collector, communication, streamType3))
    }
}
