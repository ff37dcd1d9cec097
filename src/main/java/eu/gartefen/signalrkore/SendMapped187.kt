/*
 * Turns a flow of untyped values into a flow of JSON elements. Collecting it wraps the downstream
 * collector in the matching collector, which converts each value before passing it on.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SendMapped187(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>,
) :
    Flow<JsonElement> {
    /**
     * Nothing happens until this is called, and each call starts a new collection of the source
     * flow.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            SendMapped187Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
