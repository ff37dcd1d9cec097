/*
 * Exposes an upstream flow of arbitrary values as a flow of JSON elements, converting each value
 * through the paired collector class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendMap285(private val flow: Flow<Any?>, private val communication: HubCommunication, private val streamType: KClass<*>) :
    Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Cold: each collect call re-collects the upstream flow, and the collector's T is inferred
        // as Any?.
        flow.collect(
            HubCommunicationSendMap285Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
