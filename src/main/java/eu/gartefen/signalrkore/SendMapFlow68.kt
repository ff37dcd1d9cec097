/*
 * Maps an untyped upstream flow to a flow of JsonElements and does no work until collect is
 * called.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMapFlow68(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        // Each collect call collects the upstream again through a new SendMapCollector68, so the
        // flow stays cold.
        flow.collect(SendMapCollector68(collector, communication, streamType))
    }
}
