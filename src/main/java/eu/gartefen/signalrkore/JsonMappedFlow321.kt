/*
 * Presents an upstream flow of arbitrary values as a flow of JsonElement by collecting upstream
 * through JsonMappedCollector321, which holds the same HubCommunication and streamType for every
 * element.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class JsonMappedFlow321(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * A new wrapper is built on each call, so collecting twice runs upstream twice; element order
     * and suspension of the given collector pass through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Encode each value with HubCommunication.toJson(value, streamType) before passing it on.
        upstream.collect(
            JsonMappedCollector321(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
