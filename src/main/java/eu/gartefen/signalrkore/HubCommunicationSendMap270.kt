/*
 * Wraps a source flow of unknown element type as a Flow<JsonElement>, converting each element
 * through communication as the flow is collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap270 internal constructor(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // The source is Flow<*>, so the collector's T is inferred as Any? and streamType is passed
        // along in place of the static type.
        flow.collect(HubCommunicationSendMap270Collector(collector,
            communication, streamType))
    }

}
