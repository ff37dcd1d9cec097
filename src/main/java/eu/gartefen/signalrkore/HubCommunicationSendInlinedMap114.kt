/*
 * Produces a JSON element flow from an untyped source flow, converting each value through
 * communication.toJson with streamType3 as it arrives.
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
internal class HubCommunicationSendInlinedMap114(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    @PublishedApi
    internal val streamType3: KClass<*>,
) : Flow<JsonElement> {
    /**
     * The source flow is collected afresh on each call to collect, and nothing runs before that
     * call.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Conversion and forwarding happen inside the source's emit call, so order is kept and
        // errors are not caught.
        flow.collect(HubCommunicationSendInlinedMap114_2(collector, communication, streamType3))
    }
}
