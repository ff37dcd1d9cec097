/*
 * Handles a tap on one employee row: it clears the search text held in the UI, asks the feature to
 * change that employee's checked state, and resets the feature's search query to match.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.runtime.MutableState
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

class EmployeeCheckClick(
    private val item: Checkable<DisplayElement<String, TripEmployeeResponsePart>>,
    private val feature: TripsFeatureScope.FilterFeature,
    private val searchQueryValue: MutableState<String>,
    private val isSearchEmployeeScrollToBottom: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        searchQueryValue.value = ""
        // This is read before dispatching, so the flag is true only when the tapped row was
        // unchecked.
        isSearchEmployeeScrollToBottom.value = !item.isChecked
        feature.dispatch(FilterExternalMsg.ChangeEmployeeState(employee = item.value.element))
        feature.dispatch(FilterExternalMsg.ChangeSearchQuery(newQuery = ""))
    }
}
