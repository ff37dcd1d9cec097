/*
 * Wraps an untyped item flow as a JSON flow whose collection passes each upstream item through a
 * converting collector, one-to-one and in upstream order.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

// Serializes every upstream item to JSON using the stream's element type.
class HubCommunicationStreamMap19(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) :
    Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call starts a fresh upstream collection, and any conversion failure
        // propagates out here.
        upstream.collect(
            HubCommunicationStreamMap19Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
