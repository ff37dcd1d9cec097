/*
 * Exposes a source flow of any values as a flow of JSON elements, each one converted through
 * communication using streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@OptIn(InternalHubCommunicationApi::class)
class HubCommunicationMap349(private val flow: Flow<Any?>, private val communication: HubCommunication, private val streamType: KClass<*>): Flow<JsonElement>  {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The flow is cold, so each collect re-collects the source, and no value is converted
        // until someone collects.
        flow.collect(HubCommunicationMap349Collector(collector, communication, streamType))
    }
}
