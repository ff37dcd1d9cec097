/*
 * Wraps an untyped flow so that collectors receive JsonElement values, each converted with
 * HubCommunication.toJson at collection time.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class MappedJsonFlow493<T : Any>(
    private val flow: Flow<Any>,
    private val communication: HubCommunication,
    private val streamType: KClass<T>
) : Flow<JsonElement> {
    /**
     * Errors from the source flow or from conversion in MappedJsonCollector493 surface from this
     * collect call.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(MappedJsonCollector493(collector, communication, streamType))
    }
}
