/*
 * Turns a flow of untyped values into a flow of JSON elements. Nothing runs until collect is
 * called, and every call collects the source flow again.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

@OptIn(InternalSignalRCoreApi::class)
internal class HubCommunicationInvokeMap233(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Suspends until the source flow ends, and a fresh converting collector is built for each
        // call.
        flow.collect(
            HubCommunicationInvokeMap233Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
