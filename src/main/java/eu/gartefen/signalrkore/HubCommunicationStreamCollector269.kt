package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Wrapper for [FlowCollector] used by [eu.gartefen.signalrkore.HubCommunicationStreamFlow269].
 * Converts [T] to [JsonElement] before passing it to the collector.
 */
public class HubCommunicationStreamCollector269<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /** Converts [value] to [JsonElement], and redirects it to the [collector]  */
    override suspend fun emit(value: T) {
        // Uses [streamType], not the runtime class of [value]; a throw here emits nothing
        // downstream.
        val jsonValue = communication.toJson(value, streamType)

        // Suspends until the downstream collector accepts the element.
        collector.emit(jsonValue)
    }
}
