/*
 * Forwards each upstream value downstream as JSON, converted against the stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMap19Collector(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A failure in toJson propagates out of emit, back through the upstream flow's emit call.
        collector.emit(communication.toJson(value, streamType))
    }

}
