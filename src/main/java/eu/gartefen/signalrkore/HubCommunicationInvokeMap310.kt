/*
 * Exposes an upstream flow as JSON elements by converting every value with the shared
 * communication object and the configured stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class HubCommunicationInvokeMap310(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    /**
     * Upstream work starts only when this is collected; each call wraps the caller's collector in
     * a new HubCommunicationInvokeMap310Collector and restarts the upstream.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) = flow.collect(HubCommunicationInvokeMap310Collector(collector, communication, streamType))

}
