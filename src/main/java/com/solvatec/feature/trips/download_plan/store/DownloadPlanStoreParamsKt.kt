/*
 * Builds a store that lets the user pick an employee of a trip, optionally include vouchers, and
 * download the trip plan as a PDF. Start creates the state and asks for the shared trip detail
 * store to be observed. The external update turns user actions into state changes and effects, and
 * the internal update folds results back into the state. The effect handler performs those
 * effects: it calls the trip spec for a plan link, relays detail-store emissions as internal
 * messages, and handles downloads, notifications, analytics and output events. Employees come from
 * the observed details, so a checked id can only be turned into a file name once
 * CompletedDetailsResponse has filled the employee list.
 */
package com.solvatec.feature.trips.download_plan.store

import com.solvatec.core.presentation.preparing
import android.content.Context
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toEmpty
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.stores.model.NetworkDataStore
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.downloadPdf
import com.solvatec.feature.trips.common.getErrorMessage
import com.solvatec.feature.trips.common.isHttpUrl
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.presentation.resource.ResourceManager

/**
 * Start keeps a restored state if one is given, otherwise makes a fresh one with no employee
 * checked and vouchers off. Either way it emits ObserveDetailsStore so that employees load. Update
 * routes messages by subtype, and any message that is neither external nor internal throws.
 */
fun downloadPlanStoreParams(
    tripId: Long,
    effectHandler: EffectHandler<DownloadPlanEffect, DownloadPlanInternalMsg>,
): StoreParams<DownloadPlanState, DownloadPlanMsg, DownloadPlanEffect> = StoreParams(
    start = Start { state ->
        (state ?: DownloadPlanState(tripId = tripId, checkedId = null, isAddingVouchers = false)) to setOf(
            DownloadPlanEffect.ObserveDetailsStore(tripId)
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is DownloadPlanExternalMsg -> downloadPlanExternalUpdate(msg, state)
            is DownloadPlanInternalMsg -> downloadPlanInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)

/**
 * CheckEmployee overwrites the checked id, while CheckVoucher toggles the flag, so pressing it
 * twice returns to the starting value.
 */
val downloadPlanExternalUpdate = Update<DownloadPlanState, DownloadPlanExternalMsg, DownloadPlanEffect> { msg, state ->
    when (msg) {
        is DownloadPlanExternalMsg.CheckEmployee -> state.copy(checkedId = msg.id) to emptySet()
        is DownloadPlanExternalMsg.CheckVoucher -> state.copy(isAddingVouchers = !state.isAddingVouchers) to emptySet()
        is DownloadPlanExternalMsg.Close -> state to setOf(
            DownloadPlanEffect.SendOutputEvent(TripsFeatureScope.DownloadPlan.DownloadPlanOutputEvent.Close)
        )
        is DownloadPlanExternalMsg.DownLoad -> {
            // The operation becomes preparing only when an employee is checked. With checkedId
            // null, let yields null, so any earlier operation is cleared rather than kept.
            val newState = state.copy(operation = state.checkedId?.let { Operation.preparing() })
            // setOfNotNull drops the null voucher entry. Example: checkedId 5 with vouchers on
            // gives GetPlanLink(tripId, 5, true), DownloadPlanPressed and AddVouchers. With no
            // employee checked, the error notification takes the place of GetPlanLink, but
            // DownloadPlanPressed is still logged.
            newState to setOfNotNull(
                if (state.checkedId != null)
                    DownloadPlanEffect.GetPlanLink(state.tripId, state.checkedId, state.isAddingVouchers)
                else DownloadPlanEffect.SendNotification(getErrorMessage()),
                DownloadPlanEffect.SendAnalytics(TripsAnalytics.ContextMenu.DownloadPlanPressed),
                if (state.isAddingVouchers) DownloadPlanEffect.SendAnalytics(TripsAnalytics.ContextMenu.AddVouchers) else null
            )
        }

        is DownloadPlanExternalMsg.Reload -> state to setOf(DownloadPlanEffect.Reload(state.tripId))
    }
}

/**
 * The link response both ends the operation through toEmpty and decides the next effect.
 */
val downloadPlanInternalUpdate = Update<DownloadPlanState, DownloadPlanInternalMsg, DownloadPlanEffect> { msg, state ->
    when (msg) {
        is DownloadPlanInternalMsg.CompletedFetchLink -> state.copy(operation = msg.response.toEmpty()) to when (msg.response) {
            is Either.Right -> if (msg.response.right.text.isHttpUrl()) {
                // The returned text is downloaded only when it is an HTTP URL. Any other text gets
                // a plan-not-valid error, and a Left gets the generic error message.
                setOf(
                    DownloadPlanEffect.Download(
                        link = msg.response.right.text,
                        name = (state.tripId.toString() + " " + state.employees.find { it.id.toLong() == state.checkedId }
                            ?.let {
                                // The name is the trip id, a space and the checked employee's
                                // short-formatted name, and every space is then replaced by an
                                // underscore. For trip 42 and a short name "A B" this gives
                                // "42_A_B". If no employee matches, the trailing space remains, so
                                // the name is "42_".
                                EmployeeReadableNullable(
                                    it.surname,
                                    it.name,
                                    it.patronymic
                                ).shortFormat()
                            }.orEmpty()
                                ).replace(" ", "_")
                    )
                )
            } else setOf(
                DownloadPlanEffect.SendNotification(
                    InAppNotificationService.Message(
                        titleId = R.string.sw_trips_plan_not_valid,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error
                    )
                )
            )

            is Either.Left -> setOf(
                DownloadPlanEffect.SendNotification(getErrorMessage()),
            )
        }

        is DownloadPlanInternalMsg.CompletedDetailsResponse -> state.copy(
            employees = msg.response.successOrNull()?.tripItems?.asSequence()?.mapNotNull {
                // Items with no value, or whose actual version has no value, are dropped.
                it.someOrNull()?.actualVersion?.someOrNull()
            }?.filter {
                // Only CREATED or CHANGED versions contribute employees. toSet().toList() removes
                // employees that appear in several items while keeping first-seen order. A failed
                // response yields an empty list, while details stores the raw response in every
                // case.
                it.statusExplanation == ServiceStatusExplanation.CREATED || it.statusExplanation == ServiceStatusExplanation.CHANGED
            }
                ?.flatMap { it.employees }?.toSet()?.toList() ?: emptyList(),
            details = msg.response
        ) to emptySet()
    }
}

/**
 * The handler closes over the services and the detail store, which is shared with other screens;
 * output passes the close event to the caller.
 */
fun downloadPlanEffectHandler(
    tripSpec: TripSpec,
    context: Context,
    resourceManager: ResourceManager,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
    detailTripStore: NetworkDataStore<NewTripDetailResponse, Long>,
    output: (TripsFeatureScope.DownloadPlan.DownloadPlanOutputEvent) -> Unit,
) = object : EffectHandler<DownloadPlanEffect, DownloadPlanInternalMsg> {
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: DownloadPlanEffect,
        dispatch: Dispatch<DownloadPlanInternalMsg>,
    ) {
        when (effect) {
            is DownloadPlanEffect.Download -> downloadPdf(
                url = effect.link,
                context = context,
                name = resourceManager.string(R.string.sw_trips_plan_file_name, effect.name)
            )

            is DownloadPlanEffect.GetPlanLink -> {
                // The Either from getPlanLink is dispatched unchanged, and the internal update
                // handles both its success and its failure.
                val response = tripSpec.getPlanLink(effect.tripId, effect.employeeId, effect.isAddingVoucher)
                dispatch(DownloadPlanInternalMsg.CompletedFetchLink(response))
            }

            is DownloadPlanEffect.SendOutputEvent -> output(effect.event)
            is DownloadPlanEffect.SendNotification -> inAppNotificationService.send(effect.message)
            is DownloadPlanEffect.ObserveDetailsStore -> {
                // The store is refreshed only when it holds no successful data or holds another
                // trip's data, so cached details for the same trip are reused.
                val response = detailTripStore.dataFlow.value?.successOrNull()
                if (response == null || response.tripId != effect.id) detailTripStore.refresh(effect.id)
                detailTripStore.dataFlow
                    .filterNotNull()
                    // Successful results are only passed on for the requested trip
                    .filter {
                        if (it.isSuccess) {
                            it.successOrNull()?.tripId == effect.id
                        } else {
                            // Failures pass through whatever trip they came from, so a store error
                            // reaches this state even though it carries no trip id to match.
                            true
                        }
                    }
                    .collect { dispatch(DownloadPlanInternalMsg.CompletedDetailsResponse(it)) }
            }

            is DownloadPlanEffect.Reload -> detailTripStore.refresh(effect.id)
            is DownloadPlanEffect.SendAnalytics -> analyticsService.log(effect.event)
        }
    }
}
