/*
 * Wraps an untyped flow so collectors receive each value converted to JSON by HubCommunication.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class HubCommunicationStreamMap50(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {
    /**
     * Nothing happens before collect; each call wraps the given collector anew and then collects
     * the source.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) : Unit = flow.collect(HubCommunicationStreamMap50Collector(collector, communication, streamType))
}
