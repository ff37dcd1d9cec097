/*
 * Adapts a Flow of T into a Flow of JsonElement. Each collect call collects the upstream anew
 * through a fresh HubCommunicationStreamMap130Collector, which converts every value with the
 * shared communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Flow that turns every upstream value into JSON for the given stream type.
 */
class HubCommunicationStreamMap130<T>(
    private val upstream: Flow<T>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Conversion runs inline for each element, so nothing is buffered, and an exception thrown
        // by toJson ends this collection.
        upstream.collect(
            HubCommunicationStreamMap130Collector(
                collector,
                communication,
                streamType,
            ),
        )
    }
}
