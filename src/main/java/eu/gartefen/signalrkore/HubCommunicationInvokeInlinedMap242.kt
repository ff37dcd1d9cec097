/*
 * Presents an upstream flow of untyped values as a flow of JsonElement by handing every element to
 * a collector built from the downstream collector, the communication object and the stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class HubCommunicationInvokeInlinedMap242(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each call to collect collects the upstream flow again, with a new collector.
        flow.collect(
            HubCommunicationInvokeInlinedMap242Collector(
                collector,
                communication,
                streamType
            )
        )
    }

}
