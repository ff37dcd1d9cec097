/*
 * Turns a source flow into a flow of JSON elements, converting values lazily during collection. A
 * converting collector built from the stored communication object and stream type does the
 * conversion.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * The same stream type is used for every element, so all values in the source flow are serialized
 * as that one type.
 */
internal class HubCommunicationInvokeMap314(
    private val flow: Flow<Any?>,
    private val communication: HubCommunication,
    private val streamType: KClass<*>
) : Flow<JsonElement> {

    override suspend fun collect(collector: FlowCollector<JsonElement>) {
        flow.collect(
            HubCommunicationInvokeMap314Collector(
                collector,
                communication,
                streamType
            )
        )
    }
}
