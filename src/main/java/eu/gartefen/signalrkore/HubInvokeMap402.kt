/*
 * Re-emits an untyped upstream flow as JSON elements. Collecting it subscribes upstream through a
 * collector that serializes every value with one fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

class HubInvokeMap402(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<out Any>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Upstream is collected only while this collect call runs, and each new collector starts a
        // fresh pass over upstream.
        upstream.collect(
            HubInvokeMap402Collector(
                downstream = collector,
                communication = communication,
                streamType = streamType
            )
        )
    }
}
