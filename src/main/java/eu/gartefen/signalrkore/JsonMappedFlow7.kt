/*
 * Wraps a flow of untyped values as a flow of JSON elements, converting each value with the hub
 * communication's toJson using the fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class JsonMappedFlow7(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Each collect call collects the source again, emitting every converted value in order, and
     * waits for the collector to take it before pulling the next.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect { value ->
            collector.emit(communication.toJson(value, streamType))
        }
    }
}
