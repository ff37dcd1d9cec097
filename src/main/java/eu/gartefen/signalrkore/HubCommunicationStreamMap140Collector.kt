package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Internal helper collector used by the stream method.
 * Converts each emitted value to JSON using the communication object and forwards it
 * */
internal class HubCommunicationStreamMap140Collector<T>(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The source's emit suspends until the downstream collector has handled this JSON, so the
        // source cannot run ahead.
        collector.emit(communication.toJson(value, streamType))
    }
}
