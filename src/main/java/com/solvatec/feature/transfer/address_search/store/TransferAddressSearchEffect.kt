/*
 * Defines the side effects of address search and a handler for them. Fetch effects only queue a
 * FetchType in one shared channel. The network work happens inside ObserveSearchResults, which
 * must be running for any request to be served. That loop debounces requests, calls the matching
 * endpoint and dispatches the outcome as UpdateContent. Output events skip the channel and go
 * straight to sendOutput.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.defaultNetworkFailureMapper
import com.solvatec.feature.transfer.common.toTransferAddress
import com.solvatec.feature.transfer.common.toTransferSearchModel
import com.solvatec.feature.transfer.network.TransferEndpoint
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.lce.toLCE
import io.github.quarito.monadic.result.map
import io.github.quarito.monadic.result.mapError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.receiveAsFlow
import stg.network.NetworkService
import stg.presentation.resource.ResourceManager

sealed class TransferAddressSearchEffect {

    data class SendOutputEvent(
        val event: TransferAddressSearchOutputEvent,
    ) : TransferAddressSearchEffect()

    /**
     * Collects for as long as its coroutine lives, since the channel is never closed here; start
     * it once.
     */
    data object ObserveSearchResults : TransferAddressSearchEffect()
    data object FetchHistory : TransferAddressSearchEffect()

    data class FetchAddresses(
        val query: String,
    ) : TransferAddressSearchEffect()
}

internal fun transferAddressSearchEffectHandler(
    networkService: NetworkService,
    resourceManager: ResourceManager,
    sendOutput: (output: TransferAddressSearchOutputEvent) -> Unit,
): EffectHandler<TransferAddressSearchEffect, TransferAddressSearchInternalMsg> {
    // Only the latest pending fetch request is kept; requests are debounced before hitting the network.
    val searchFlow = Channel<FetchType>(1, BufferOverflow.DROP_OLDEST)
    // The channel above belongs to this handler instance, so every effect it handles shares one
    // queue.
    return object : EffectHandler<TransferAddressSearchEffect, TransferAddressSearchInternalMsg> {
        override suspend fun invoke(
            scope: CoroutineScope,
            effect: TransferAddressSearchEffect,
            dispatch: Dispatch<TransferAddressSearchInternalMsg>,
        ) = when (effect) {
            is TransferAddressSearchEffect.FetchHistory -> {
                // With capacity 1 and DROP_OLDEST, trySend on an open channel replaces any unread
                // request instead of failing; let {} discards the ChannelResult so the branch
                // yields Unit.
                searchFlow.trySend(FetchType.History).let {}
            }
            is TransferAddressSearchEffect.FetchAddresses -> {
                // History and address requests share the slot, so a later request of either kind
                // replaces an earlier unread one.
                searchFlow.trySend(FetchType.Addresses(effect.query)).let {}
            }
            is TransferAddressSearchEffect.SendOutputEvent -> {
                sendOutput(effect.event)
            }
            TransferAddressSearchEffect.ObserveSearchResults -> {
                // debounce(300) passes a request on only after 300 ms with no newer one: "a"
                // followed by "ab" 100 ms later yields one autocomplete call for "ab". Requests
                // are handled one at a time because collect runs its block sequentially.
                searchFlow
                    .receiveAsFlow()
                    .debounce(300)
                    .collect { fetchType ->
                        val result: Refreshable<LCE<LoadingType, ListContent, ContentFailure>> = when (fetchType) {
                            is FetchType.History -> {
                                // Failures go through defaultNetworkFailureMapper and successes
                                // are mapped item by item; both become an LCE wrapped by
                                // Refreshable.getLoaded.
                                networkService
                                    .request(endpoint = TransferEndpoint.history())
                                    .mapError(defaultNetworkFailureMapper(resourceManager))
                                    .map { list -> ListContent.SearchHistory(list.map { it.toTransferSearchModel() }) }
                                    .toLCE()
                                    .let { Refreshable.getLoaded(it) }
                            }
                            is FetchType.Addresses -> {
                                networkService
                                    .request(endpoint = TransferEndpoint.autocomplete(fetchType.query))
                                    .mapError(defaultNetworkFailureMapper(resourceManager))
                                    .map { list -> ListContent.AddressList(list.map { it.toTransferAddress() }) }
                                    .toLCE()
                                    .let { Refreshable.getLoaded(it) }
                            }
                        }
                        // Dispatched once per debounced request, whether it succeeded or failed.
                        dispatch(TransferAddressSearchInternalMsg.UpdateContent(result))
                    }
            }
        }
    }
}
