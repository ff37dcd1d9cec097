package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationInvokeInlinedMap255Collector<in T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Uses the fixed streamType for every value. A toJson exception aborts the whole collection.
        collector.emit(communication.toJson(value, streamType))
    }
}
