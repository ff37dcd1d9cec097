/*
 * Each value from upstream goes through communication.toJson with streamType before being emitted
 * downstream, with no buffering.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap117Collector<T>(
    private val downstream: FlowCollector<JsonElement>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : FlowCollector<T> {
    /**
     * Suspends until downstream has consumed the element; failures are not caught and abort the
     * collection.
     */
    override suspend fun emit(value: T): Unit = downstream.emit(communication.toJson(value, streamType))
}
