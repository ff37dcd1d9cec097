/*
 * Lazily maps a flow of arbitrary items to JSON elements, serializing each item with the hub
 * communication and the fixed stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InvokeMapFlow581(
    private val flow: Flow<*>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    /**
     * Each call collects the wrapped flow again through a new InvokeMapCollector581.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) =
        flow.collect(InvokeMapCollector581(collector, communication, streamType))
}
