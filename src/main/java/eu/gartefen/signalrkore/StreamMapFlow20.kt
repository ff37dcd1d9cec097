/*
 * Presents a Flow<Any?> as a Flow<JsonElement>. Each collect call collects the source flow again
 * through a new StreamMapCollector20, which converts every item with communication.toJson.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class StreamMapFlow20(
    val flow: Flow<Any?>,
    val communication: HubCommunication,
    val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(StreamMapCollector20(collector, communication, streamType))
    }
}
