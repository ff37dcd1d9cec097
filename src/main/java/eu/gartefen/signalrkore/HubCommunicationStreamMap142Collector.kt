package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Internal helper collector used by the stream method.
 * Converts each emitted value to JSON using the communication object and forwards it
 * */
internal class HubCommunicationStreamMap142Collector<T>(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val jsonValue = communication.toJson(value, streamType)
        // An exception from toJson or from downstream propagates out of the source's collect and
        // ends this stream.
        collector.emit(jsonValue)
    }
}
