/*
 * Presents an untyped source flow as a flow of JSON elements by collecting it through a collector
 * that converts every emitted value with hubCommunication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationMap229(
    private val flow: Flow<Any?>,
    private val hubCommunication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call wraps the downstream collector anew and re-collects the source.
        flow.collect(
            HubCommunicationMap229Collector(
                collector,
                hubCommunication,
                streamType
            )
        )
    }
}
