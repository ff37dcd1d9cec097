/*
 * Turns an upstream flow of arbitrary values into JsonElement values, serializing each with
 * HubCommunication and the stream type given at construction.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap58(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is cold; each collect call runs the upstream again, converting elements only
        // as they arrive.
        flow.collect(HubCommunicationSendMap58Collector(collector, communication, streamType))
    }

}
