package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/*
 * Internal helper collector used by the stream method.
 * Converts each emitted value to JSON using the communication object and forwards it
 * */
internal class HubCommunicationStreamMap144Collector<T>(
        private val collector: FlowCollector<JsonElement>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        val jsonValue = communication.toJson(value, streamType)
        // The next source value is not requested until this emit returns, keeping the original
        // order.
        collector.emit(jsonValue)
    }
}
