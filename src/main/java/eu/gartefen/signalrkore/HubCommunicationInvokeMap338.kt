/*
 * Wraps a flow of nullable values as a flow of JSON elements, with T bounded to non-null types.
 */
package eu.gartefen.signalrkore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class HubCommunicationInvokeMap338<T : Any>(
        private val upstream: Flow<T?>,
        private val communication: HubCommunication,
        private val streamType: KClass<*>,
    ) : Flow<JsonElement> {
        /**
         * Each call collects the upstream again, and items reach the downstream collector one at a
         * time, in upstream order.
         */
        override suspend fun collect(collector: FlowCollector<JsonElement>) {
            upstream.collect(
                HubCommunicationInvokeMap338Collector(
                    collector,
                    communication,
                    streamType,
                )
            )
        }
    }
