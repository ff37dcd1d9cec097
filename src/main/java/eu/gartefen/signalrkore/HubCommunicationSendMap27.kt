/*
 * Adapts a flow of any element type into a Flow<JsonElement> whose elements are converted only
 * while it is being collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap27 internal constructor(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call wraps the downstream collector anew and collects the source again, so
        // each collection converts every element afresh.
        flow.collect(HubCommunicationSendMap27Collector(collector, communication, streamType))
    }

}
