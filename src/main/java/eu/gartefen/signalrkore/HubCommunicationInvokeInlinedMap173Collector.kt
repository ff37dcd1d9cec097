package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Maps values emitted to it with a [communication] and passes them to the given [FlowCollector].
 */
class HubCommunicationInvokeInlinedMap173Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {

    /**
     * If toJson throws, this emit fails, which ends collection of the upstream flow and rethrows
     * to the caller of collect.
     */
    override suspend fun emit(value: T) {
        val mappedValue = communication.toJson(value, streamType)

        collector.emit(mappedValue)
    }
}
