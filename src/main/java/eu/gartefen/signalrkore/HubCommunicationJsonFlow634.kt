/*
 * Presents a flow of values of any type as a flow of JSON elements. Nothing is converted until
 * collect runs, and every collect call collects the source flow again.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

public class HubCommunicationJsonFlow634(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Wrapping the downstream collector in the collector class with the same number sends
        // every upstream value through toJson with this flow's communication and streamType before
        // delivery.
        flow.collect(HubCommunicationJsonCollector634(collector, communication, streamType))
    }
}
