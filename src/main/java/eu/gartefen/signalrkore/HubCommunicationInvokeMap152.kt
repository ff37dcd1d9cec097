/*
 * Serializes a flow item by item. Collecting it collects the wrapped flow anew and emits
 * communication.toJson(value, streamType) for each value, in the order the upstream produced them.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap152(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // If toJson or the downstream collector throws, the exception leaves emit and the
                // collect call ends.
                collector.emit(communication.toJson(value, streamType))
            }
        })
    }
}
