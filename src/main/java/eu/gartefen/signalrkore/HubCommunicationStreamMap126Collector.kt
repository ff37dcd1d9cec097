package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * Flow map operation implementation for [HubCommunication].
 * This collector converts each element to JSON and emits it downstream.
 *
 * @param T Internal flow element type
 * @property collector Main downstream collector
 * @property communication HubCommunication implementation used to convert elements to JSON
 */
class HubCommunicationStreamMap126Collector<T>(
    private val collector: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The fixed streamType, not each value's runtime class, is passed to toJson, and an
        // exception thrown there leaves emit and ends the collection.
        this.collector.emit(communication.toJson(value, streamType))
    }
}
