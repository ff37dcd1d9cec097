package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps values emitted to it with a [communication] and passes them to the given [FlowCollector].
 */
class HubCommunicationInvokeInlinedMap178Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val mappedValue = communication.toJson(value, streamType)

        // This suspends until downstream takes the value, so the upstream flow emits no faster
        // than the collector consumes.
        collector.emit(mappedValue)
    }
}
