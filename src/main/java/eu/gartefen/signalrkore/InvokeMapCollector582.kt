package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * An upstream emit returns only after its converted item reaches downstream, so order is kept.
 */
class InvokeMapCollector582<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    // Serializes each item with the stream type given at construction
    override suspend fun emit(value: T) = collector.emit(communication.toJson(value, streamType))
}
