package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * A collector of [T] objects that maps them to [JsonElement]s using a [HubCommunication] object and a [KClass].
 *
 * @property collector The downstream collector of [JsonElement]s.
 * @property communication The [HubCommunication] object used to encode the objects.
 * @property streamType The [KClass] used to encode the objects.
 */
class HubCommunicationStreamMap179Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Emits a [T] object to the downstream collector, mapping it to a [JsonElement] using the [communication] object and
     * the [streamType] class.
     *
     * @param value The [T] object to map and emit.
     */
    override suspend fun emit(value: T) {
        // streamType is a KClass<*> not tied to T, so this code never checks the value against it,
        // and any mismatch is left to toJson. Exactly one JsonElement is emitted per value.
        collector.emit(communication.toJson(value, streamType))
    }
}
