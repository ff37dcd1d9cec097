/*
 * Turns an untyped upstream flow into a JsonElement flow by passing each value through
 * InvokeMap30Collector, which converts it with communication and streamType.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class InvokeMap30(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
): Flow<JsonElement> {

    /**
     * Nothing runs until this is called, and each call collects the upstream flow again.
     */
    override suspend fun collect(collector: FlowCollector<JsonElement>){
        flow.collect(
            InvokeMap30Collector(collector, communication, streamType)
        )
    }
}
