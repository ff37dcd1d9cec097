/*
 * Carries out the side effects of the trip service feature. Each ServiceEffect becomes a network
 * call, an analytics log, an outgoing event or a long-running subscription. Results return to the
 * feature as ServiceInternalMsg values through dispatch. Most network results are passed on whole,
 * failures included, while the voucher and train lookups drop failures. Every time an observe
 * effect is handled, one more collector starts.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.trips.bodies.ActionData
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.take
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * The services and the output callback are captured by the returned handler and shared by every
 * effect it runs; input and output carry events exchanged with code outside the feature.
 */
internal fun serviceEffectHandler(
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    featureTogglingService: FeatureTogglingService,
    input: SharedFlow<ServiceInputEvent>,
    output: (ServiceOutputEvent) -> Unit,
) : EffectHandler<ServiceEffect, ServiceInternalMsg> {
    return object : EffectHandler<ServiceEffect, ServiceInternalMsg> {
        override suspend fun invoke(
            scope: CoroutineScope,
            effect: ServiceEffect,
            dispatch: Dispatch<ServiceInternalMsg>,
        ) {
            // Each branch handles one effect and suspends until its work finishes; the two observe
            // branches keep running while their flows keep emitting.
            when (effect) {
                is ServiceEffect.Voucher -> {
                    // The failure side is mapped to null, so a failed request dispatches a Voucher
                    // message with null text instead of an error.
                    val voucher = networkService.trips
                        .tripVoucher(effect.itemId)
                        .mapLeft { null }.take()
                    dispatch(ServiceInternalMsg.Voucher(voucher?.text))
                }
                is ServiceEffect.Change -> {
                    // Change and Annulation call the same trip action endpoint and differ only in
                    // the event value put into ActionData. The raw result, success or failure, is
                    // wrapped unchanged for the reducer.
                    networkService.trips
                        .tripAction(effect.id, ActionData(ServiceEvent.CHANGE.value, effect.info))
                        .let { ServiceInternalMsg.CompletedTransaction(it) }
                        .also { dispatch(it) }
                }
                is ServiceEffect.Annulation -> {
                    networkService.trips
                        .tripAction(effect.id, ActionData(ServiceEvent.ANNULATION.value, effect.info))
                        .let { ServiceInternalMsg.CompletedTransaction(it) }
                        .also { dispatch(it) }
                }
                is ServiceEffect.AirlineRefundInfo -> {
                    // The refund info result is dispatched as returned, without filtering
                    // failures.
                    networkService.trips
                        .airRefund(effect.id)
                        .let { ServiceInternalMsg.AirlineRefundInfo(it) }
                        .also { dispatch(it) }
                }
                is ServiceEffect.AirlineCancel -> {
                    networkService.trips
                        .airCancel(effect.itemId)
                        .let { ServiceInternalMsg.AirlineCancelCompleted(it) }
                        .also { dispatch(it) }
                }
                is ServiceEffect.TrainRefundInfo -> {
                    // If the account request fails or has no companyId, the chain stops at null,
                    // the refund call is skipped and no message is dispatched.
                    networkService.account.account()
                        .mapLeft { null }.take()
                        ?.companyId
                        ?.let { companyId ->
                            networkService.trips.trainRefund(companyId, effect.id)
                        }
                        ?.also { dispatch(ServiceInternalMsg.TrainRefundInfo(it)) }
                }
                is ServiceEffect.TrainCancel -> {
                    // Cancelling is only attempted once the account's company id is known
                    networkService.account.account()
                        .mapLeft { null }.take()
                        ?.companyId
                        ?.let {
                            networkService.trips.trainCancel(effect.itemId)
                        }
                        ?.also { dispatch(ServiceInternalMsg.TrainCancelCompleted(it)) }
                }
                is ServiceEffect.SendOutputEvent -> {
                    // The event is handed straight to the caller's callback without changing
                    // feature state.
                    output(effect.event)
                }
                is ServiceEffect.SendAnalyticEvent -> {
                    analyticsService.log(effect.event)
                }
                ServiceEffect.ObserveInputEvent -> {
                    // Collecting a SharedFlow never completes normally, so this branch stays
                    // suspended until its coroutine is cancelled.
                    input.collect { event ->
                        when (event) {
                            is ServiceInputEvent.AnnulationEmployeesInfo -> {
                                ServiceInternalMsg.AnnulationEmployeesInfo(event.employees)
                                    .also { dispatch(it) }
                            }
                        }
                    }
                }
                ServiceEffect.ObserveFeatureFlags -> {
                    // Every emitted toggle value is dispatched, so later changes to the flag keep
                    // reaching the feature while collection lasts.
                    featureTogglingService.observeEnabled(ServerFeatureToggles.tripNoChangeOrReturn)
                        .collect { flag ->
                            dispatch(ServiceInternalMsg.ChangeFeatureFlags(flag))
                        }
                }
            }
        }
    }
}
