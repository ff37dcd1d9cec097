/*
 * Wraps a flow of untyped values so that collectors receive JSON elements, each produced by the
 * paired converting collector.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamFlow206(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    @PublishedApi internal val streamType: KClass<*>
) :
    Flow<JsonElement> {

    /**
     * A new upstream collection begins on each call, and errors from conversion or downstream
     * escape through this call.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationStreamFlow206Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
