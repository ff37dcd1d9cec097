/*
 * Wraps an untyped flow so that collecting it yields each upstream value converted to JSON.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationStreamMap231(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call restarts the upstream flow and converts values in order as they
        // arrive.
        flow.collect(HubCommunicationStreamMap231Collector(collector, communication, streamType))
    }
}
