/*
 * Turns a flow of arbitrary values into JSON elements, converting each through
 * communication.toJson with streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap237 constructor(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Cold: each collect call re-collects the upstream flow from scratch, so conversion reruns per
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendMap237Collector(collector, communication, streamType))
    }
}
