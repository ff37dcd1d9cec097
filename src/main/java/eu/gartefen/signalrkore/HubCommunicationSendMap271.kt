/*
 * Turns a source flow into a Flow<JsonElement> that converts each element through communication
 * with the given streamType as it is collected.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubCommunicationSendMap271 internal constructor(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Collection is cold and sequential: nothing is converted until collect runs, and each run
        // passes every source element through a fresh collector.
        flow.collect(HubCommunicationSendMap271Collector(collector, communication, streamType))
    }

}
