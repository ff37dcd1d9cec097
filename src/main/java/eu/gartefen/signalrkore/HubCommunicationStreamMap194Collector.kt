package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap194Collector(private val collector: FlowCollector<JsonElement>,
                                            private val communication: HubCommunication,
                                            private val streamType: KClass<*>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null values are passed to toJson as well, and this call returns only after the
        // downstream emit has finished with the result.
        collector.emit(communication.toJson(value, streamType))
    }
}
