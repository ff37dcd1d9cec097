/*
 * Wraps an untyped flow so that collecting it yields JsonElement values, converted one at a time
 * by the paired collector class.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationSendInlinedMap149(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Every collect call restarts the upstream flow, so no conversion happens until a collector
     * subscribes.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<JsonElement>) {
        flow.collect(HubCommunicationSendInlinedMap149Collector(collector, communication, streamType))
    }
}
