package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A class for mapping a stream of objects of type [T] to JsonElements using a [HubCommunication] instance and a [KClass].
 * Implements the [Flow] interface.
 *
 * @param T The type of objects in the input stream.
 * @property flow The input stream to map.
 * @property communication The [HubCommunication] instance used for encoding objects to JSON.
 * @property streamType The [KClass] used for encoding objects to JSON.
 * @constructor Creates a new [HubCommunicationStreamMap178Flow] instance with the given input stream, [communication] instance, and [streamType].
 */
class HubCommunicationStreamMap178Flow<T>(
    private val flow: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Collects the input stream and maps each object to a JsonElement using the [communication] instance and [streamType].
     *
     * @param collector The [FlowCollector] to which the mapped values are emitted.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new collector is built on every collect call, so each collection runs the upstream
        // flow again from the start. An empty upstream finishes without emitting anything, and an
        // upstream failure propagates out of this call.
        flow.collect(
            HubCommunicationStreamMap178Collector(collector, communication, streamType),
        )
    }
}
