/*
 * Presents a source flow as a Flow<JsonElement>, converting each element through communication and
 * streamType only while it is collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap272 internal constructor(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // A new collector wraps the downstream one on every call, so separate collections do not
        // share conversion progress.
        flow.collect(HubCommunicationSendMap272Collector(collector, communication, streamType))
    }

}
