/*
 * Turns the bid-selection domain state into the screen's display strings and flags. A keemun
 * StateTransform reads the travel approval for the order summary, then maps each approval request
 * to a bid row, formatting dates, prices and employee names through the private helpers below.
 * Validation warnings go only on the selected bid, once the operation has succeeded and its
 * validation is invalid. The loading and failure fields come from the current operation.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.network.specs.travelapproval.responses.Destination
import com.solvatec.core.network.specs.travelapproval.responses.TravelApproveStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

internal fun bidSelectionStateTransform(
    resourceManager: ResourceManager,
): StateTransform<BidSelectionState, BidSelectionViewState> =
    StateTransform { state ->
        with(state) {
            // Each date stays null when its startDate is null, and the range is built from start
            // and end dates.
            BidSelectionViewState(
                order = BidSelectionViewState.Order(
                    date = travelApproval.startDate
                        ?.let { DateReadable(it, travelApproval.endDate) }
                        ?.format(),
                    priceName = resourceManager.string(
                        R.string.sw_booking_bid_name,
                        CurrencyReadable(travelApproval.totalPrice).format(resourceManager),
                        travelApproval.name,
                    ),
                    employees = travelApproval.employees.employeesToString(),
                ),
                bids = travelApproval.approvalRequests.map { bid ->
                    val hiddenMessage: Boolean = selectedBidId == bid.id &&
                        operation is Operation.Success && selectedValidation?.valid == false
                    // When hiddenMessage is true the attentions are built; otherwise the empty set
                    // becomes null through takeIf.
                    BidSelectionViewState.Bid(
                        id = bid.id,
                        date = bid.startDate
                            ?.let { DateReadable(it, bid.endDate) }
                            ?.format(),
                        priceName = getPriceName(bid.budget, bid.destinations, resourceManager),
                        employees = bid.employees.employeesToString(),
                        attentions = (if (!hiddenMessage) emptySet<String>() else buildSet {
                            // Every cart item's statuses are merged, VALID maps to null and is
                            // dropped, and the set collapses repeated messages.
                            selectedValidation?.cartItemValidationStatuses?.values
                                ?.flatten()
                                ?.mapNotNull { status -> status.toStringId() }
                                ?.map { id -> resourceManager.string(id) }
                                ?.let { addAll(it) }
                            // Only a strictly negative balance adds the budget warning: -120 adds
                            // it, 0 does not.
                            if (selectedValidation?.availableBalance != null &&
                                selectedValidation.availableBalance < 0
                            ) add(R.string.sw_booking_wrong_budget.let(resourceManager::string))
                        }).toList().takeIf { it.isNotEmpty() },
                        isSelected = selectedBidId == bid.id
                    )
                },
                isBidAttached = selectedBidId != null,
                isLoading = operation is Operation.Preparing,
                isFailure = (operation as? Operation.Failure)?.value,
            )
        }
    }

/**
 * Keeps the first space-separated word of each name, so ["Ivanov Ivan", "Petrov Petr"] gives
 * "Ivanov, Petrov"; an empty list gives null.
 */
private fun List<String>.employeesToString() = this
    .joinToString(", ") { it.split(" ").first() }
    .takeIf { it.isNotBlank() }

/**
 * As a when expression with no else, it must cover every status, so an unmapped new status fails
 * to compile.
 */
private fun TravelApproveStatus.toStringId(): Int? = when (this) {
    TravelApproveStatus.VALID -> null
    TravelApproveStatus.WRONG_DATES -> R.string.sw_booking_wrong_dates
    TravelApproveStatus.WRONG_EMPLOYEES -> R.string.sw_booking_wrong_employees
    TravelApproveStatus.WRONG_PLACE -> R.string.sw_booking_wrong_city
}

/**
 * A zero budget shows only the cities, joined by "," without a space; any other budget is shown as
 * a formatted price beside the cities.
 */
private fun getPriceName(budget: Float, destinations: List<Destination>, resourceManager: ResourceManager): String {
    val cities = destinations.joinToString(",") { it.name }
    return if (budget == 0f) cities
    else resourceManager.string(
        R.string.sw_booking_bid_name,
        CurrencyReadable(budget).format(resourceManager),
        cities
    )
}
