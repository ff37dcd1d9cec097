package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Internal helper collector used by the stream method.
 * Converts each emitted value to JSON using the communication object and forwards it
 * */
internal class HubCommunicationStreamMap141Collector<T>(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The source is Flow<Any?>, so null values arrive here too and are handed to toJson
        // unchanged.
        collector.emit(communication.toJson(value, streamType))
    }
}
