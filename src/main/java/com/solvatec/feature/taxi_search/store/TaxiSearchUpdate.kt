/*
 * Turns taxi search messages into a new state plus a set of effects. taxiSearchExternalUpdate
 * handles user actions, and taxiSearchInternalUpdate handles the results that effects send back.
 * Choosing classes has two phases: CheckClass edits the draft selectingClasses until
 * ClassesSelected commits it or ClassesNotSelected restores it. AddToCart validates the state,
 * marks the operation as preparing and emits an AddToCart effect. Its result comes back as
 * CompletedAddToCart, which resets the operation and picks the notifications.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.network.specs.taxi.TaxiToCartRequest
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toEmpty
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.taxi_search.R
import com.solvatec.feature.taxi_search.TaxiAnalytics

import io.github.quarito.keemun.core.Update

import java.util.Locale

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Once constants are loaded, nds is recalculated as sum times taxiVatRate, on each sum change
 * and on each load of the constants, with a cleared sum counting as 0. For example, 5000 × 0.2
 * gives 1000.0. Before constants arrive, the previous nds is kept.
 */
internal val taxiSearchExternalUpdate = Update<TaxiSearchState, TaxiSearchExternalMsg, TaxiSearchEffect> { msg, state ->
    when (msg) {
        is TaxiSearchExternalMsg.ChangeSum -> state
            .copy(
                sum = msg.sum,
                nds = state.ndsConst.contentOrNull()
                    ?.let { (msg.sum ?: 0L) * it.taxiVatRate }
                    ?: state.nds,
            ).let {
                // Analytics is sent only for a non-null sum, so clearing the field records
                // nothing.
                val analyticsEvent = msg.sum?.let { sum -> TaxiSearchEffect.SendAnalytics(TaxiAnalytics.VoucherAmountAdded(sum)) }

                return@let it to setOfNotNull(analyticsEvent)
            }

        // Dates are only re-checked if their error is already shown
        TaxiSearchExternalMsg.ValidateSum -> state.copy(
            errors = state.validate(state.errors.contains(TaxiSearchState.TaxiError.CHOOSE_DATES)),
        ) to emptySet()

        is TaxiSearchExternalMsg.ChangeDate -> state
            .copy(
                date = msg.date,
            )
            .let { state.copy(date = msg.date, errors = it.validate(true)) }
            .let {
                // Dates are always checked here, so picking a date removes CHOOSE_DATES while the
                // sum errors are worked out again. Every date change also sends DateChosen.
                val analyticsEvent = TaxiSearchEffect.SendAnalytics(TaxiAnalytics.DateChosen)

                return@let it to setOf(analyticsEvent)
            }

        is TaxiSearchExternalMsg.CheckClass -> state
            .copy(
                selectingClasses = when (msg.select) {
                    // Only the draft changes. Adding a class that is already there, or removing
                    // one that is not, leaves the set as it is.
                    true -> state.selectingClasses + msg.taxiClass
                    false -> state.selectingClasses - msg.taxiClass
                },
            )
            .let { it to emptySet<TaxiSearchEffect>() }

        is TaxiSearchExternalMsg.CountSelected -> state
            .copy(count = msg.count)
            .let { it to emptySet<TaxiSearchEffect>() }

        // Commits the draft, so a draft of LITE and BUSINESS becomes the classes sent with
        // AddToCart.
        TaxiSearchExternalMsg.ClassesSelected -> state
            .copy(selectedClasses = state.selectingClasses)
            .let { it to emptySet<TaxiSearchEffect>() }

        // Discards the draft by copying the committed selection back, so the next CheckClass
        // starts from what was last confirmed.
        TaxiSearchExternalMsg.ClassesNotSelected -> state
            .copy(selectingClasses = state.selectedClasses)
            .let { it to emptySet<TaxiSearchEffect>() }

        TaxiSearchExternalMsg.Close -> state to setOf(
            TaxiSearchEffect.SendOutputEvent(
                event = TaxiSearchOutputEvent.Close,
            ),
        )

        is TaxiSearchExternalMsg.SendAnalytics -> state to setOf(TaxiSearchEffect.SendAnalytics(msg.event))

        TaxiSearchExternalMsg.InfoOpen -> state to setOf(
            TaxiSearchEffect.SendOutputEvent(
                event = TaxiSearchOutputEvent.OpenInfo,
            ),
            TaxiSearchEffect.SendAnalytics(TaxiAnalytics.InformationPressed),
        )

        // The state stays equal; any new nds is left to the UpdateNds effect.
        TaxiSearchExternalMsg.UpdateNds -> state.copy() to setOf(TaxiSearchEffect.UpdateNds)

        // Errors are turned on for display whether or not validation passes. The operation becomes
        // preparing only when no error is found and is cleared to null otherwise.
        TaxiSearchExternalMsg.AddToCart -> {
            val newErrors = state.validate()

            state
                .copy(
                    operation = if (newErrors.isEmpty()) Operation.preparing() else null,
                    isShowErrors = true,
                    errors = newErrors,
                )
                .let {
                    // Built from the state before the copy. An empty error set means sum and date
                    // are both present, since validate reports FILL_SUM or CHOOSE_DATES otherwise.
                    // The amount adds nds, so 5000 plus 1000.0 gives 6000.0, and the date pair is
                    // read as start, then end.
                    val addToCart =
                        if (newErrors.isNotEmpty()) null
                        else state.date?.let { date ->
                            state.sum?.let { sum ->
                                TaxiSearchEffect.AddToCart(
                                    voucherRequest = TaxiToCartRequest(
                                        amount = sum + state.nds,
                                        classes = state.selectedClasses,
                                        count = state.count,
                                        endDate = date.second,
                                        startDate = date.first,
                                    ),
                                )
                            }
                        }

                    val analyticsAddPressed = if (newErrors.isNotEmpty()) null
                    else TaxiSearchEffect.SendAnalytics(SearchEvent.Common.AddToCartPressed(TripServiceType.TAXI_VOUCHER))

                    // Sends one TypeTaxiChosen for each class in the draft selectingClasses, even
                    // when validation fails; the request itself uses selectedClasses.
                    val analyticsTaxiType = state.selectingClasses.map {
                        TaxiSearchEffect.SendAnalytics(TaxiAnalytics.TypeTaxiChosen(it))
                    }.toSet()

                    val analyticsNumberChosen = TaxiSearchEffect.SendAnalytics(TaxiAnalytics.NumberChosen(state.count))

                    // setOfNotNull drops the skipped effects, so a failed validation still emits
                    // the NumberChosen and class events.
                    it to setOfNotNull(addToCart, analyticsAddPressed, analyticsNumberChosen) + analyticsTaxiType
                }
        }
    }
}

/**
 * CompletedFetchConstants stores the constants and works out nds from the current sum, as
 * ChangeSum does. It keeps the old nds when the response has no content.
 */
internal val taxiSearchInternalUpdate = Update<TaxiSearchState, TaxiSearchInternalMsg, TaxiSearchEffect> { msg, state ->
    when (msg) {
        is TaxiSearchInternalMsg.CompletedGetServiceInfo -> state
            .copy(
                informant = msg.response.toOperation(),
            )
            .let { it to emptySet<TaxiSearchEffect>() }

        is TaxiSearchInternalMsg.CompletedFetchConstants -> state
            .copy(
                ndsConst = msg.response,
                nds = msg.response.contentOrNull()?.let { (state.sum ?: 0L) * it.taxiVatRate } ?: state.nds,
            )
            .let { it to emptySet<TaxiSearchEffect>() }

        is TaxiSearchInternalMsg.CompletedAddToCart -> state
            .copy(operation = msg.response.toEmpty())
            .let {
                // A server error response shows its non-blank message as the title and only then
                // also asks for a cart update. Other failures show just the generic error. Success
                // shows the approval, closes the screen and updates the cart.
                val effect = msg.response.fold(
                    leftTransform = { error ->
                        when (error) {
                            is NetworkResponseFailure.Response -> {
                                // A blank message becomes null; "limit exceeded" becomes "Limit
                                // exceeded".
                                val msgText = error.message.message?.takeUnless(String::isBlank)?.capitalize()

                                setOfNotNull(
                                    TaxiSearchEffect.SendNotification(
                                        titleId = R.string.sw_taxi_search_response_error,
                                        type = SolvatecSnackbarLayout.NotificationType.Error,
                                        title = msgText,
                                    ),
                                    TaxiSearchEffect.SendOutputEvent(TaxiSearchOutputEvent.UpdateCart).takeIf { !msgText.isNullOrBlank() },
                                )
                            }

                            is NetworkResponseFailure.Internal,
                            NetworkResponseFailure.NoConnection,
                            NetworkResponseFailure.Parsing,
                            NetworkResponseFailure.CoroutinesCancellation,
                            -> setOf(
                                TaxiSearchEffect.SendNotification(
                                    titleId = R.string.sw_taxi_search_response_error,
                                    type = SolvatecSnackbarLayout.NotificationType.Error,
                                ),
                            )
                        }
                    },
                    rightTransform = { response ->
                        setOf(
                            TaxiSearchEffect.SendNotification(
                                titleId = R.string.sw_taxi_search_add_to_cart,
                                type = SolvatecSnackbarLayout.NotificationType.Approve(),
                                title = response.message.takeUnless(String::isBlank)?.capitalize(),
                            ),
                            TaxiSearchEffect.SendOutputEvent(TaxiSearchOutputEvent.Close),
                            TaxiSearchEffect.SendOutputEvent(TaxiSearchOutputEvent.UpdateCart),
                        )
                    },
                )

                // The operation was already reset from the response by toEmpty, on success and
                // failure alike.
                it to effect
            }
    }
}

/**
 * Title-cases only a lowercase first character, using the default locale. "abc" gives "Abc", while
 * "Abc", "1abc" and the empty string come back unchanged.
 */
internal fun String.capitalize(): String {
    if (isNotEmpty()) return buildString {
        append(
            this@capitalize[0].run {
                when (isLowerCase()) {
                    true -> titlecase(Locale.getDefault())
                    else -> toString()
                }
            },
        )

        append(this@capitalize.substring(1))
    }

    return this
}

/**
 * Each error is checked on its own, so several can hold at once. checkDate defaults to true and
 * affects only CHOOSE_DATES.
 */
private fun TaxiSearchState.validate(checkDate: Boolean = true) = setOfNotNull(
    TaxiSearchState.TaxiError.SMALL_SUM.takeIf {
        // Reads as (sum below minSum) or (sum is null), so a null sum yields both SMALL_SUM and
        // FILL_SUM.
        sum != null && sum < minSum || sum == null
    },
    TaxiSearchState.TaxiError.BIG_SUM.takeIf {
        // BIG_SUM also requires the sum to exceed minSum, so a non-null sum never gets both
        // sum-range errors.
        sum != null && sum > maxSum && sum > minSum
    },
    TaxiSearchState.TaxiError.CHOOSE_DATES.takeIf {
        date == null && checkDate
    },
    TaxiSearchState.TaxiError.FILL_SUM.takeIf {
        sum == null
    },
)
