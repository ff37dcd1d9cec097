/*
 * Maps an untyped upstream flow to JsonElements, encoding every item with the stream type fixed at
 * construction.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationMapFlow172(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Nothing runs before collect; each call collects upstream once through a new
     * HubCommunicationMapCollector172, with T inferred as Any?.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(
            HubCommunicationMapCollector172(
                collector,
                communication,
                streamType
            )
        )
    }
}
