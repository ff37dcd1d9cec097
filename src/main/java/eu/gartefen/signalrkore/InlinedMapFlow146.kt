/*
 * Maps an untyped upstream flow to JSON elements lazily: nothing runs until collect, and each
 * collect call starts a fresh collection of upstream through InlinedMapCollector146, which
 * converts every value with the stored stream type.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class InlinedMapFlow146(
    private val upstream: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        upstream.collect(InlinedMapCollector146(collector, communication, streamType))
    }
}
