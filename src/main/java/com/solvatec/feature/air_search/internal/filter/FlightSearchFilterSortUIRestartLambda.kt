/*
 * Captures every argument of one filter-and-sort screen call in a Function2 that takes a Composer
 * and an Int. Its invoke method forwards them to restartFlightSearchFilterSortUI, appending the
 * composer and the Int. The field order differs from FilterUIRestartLambda, for example
 * onSubmitStops comes before onSubmitAction. This class also holds callbacks that the other does
 * not, such as onSubmitAirline, onShowDatePicker and onAirportCodeChanged. The two classes
 * therefore cannot share argument lists. Because every field is a val, repeated invocations pass
 * the same state and callbacks.
 */
package com.solvatec.feature.air_search.internal.filter

import androidx.compose.runtime.Composer
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

/**
 * Twenty-one callbacks are star-projected Function1 values, so their parameter types are not
 * checked here. The argument order in invoke must follow restartFlightSearchFilterSortUI's
 * parameters exactly, or same-typed handlers would silently swap. Unlike the other class,
 * onShowAddStopModal and onCancelFilter are typed Function0<Unit>, so callers must pass
 * no-argument actions for them. Exactly three Int values are stored alongside the callbacks.
 */
class FlightSearchFilterSortUIRestartLambda(
  val state: FilterViewState,
  val onSubmitStops: Function1<*, *>,
  val onSubmitAction: Function1<*, *>,
  val onSubmitAirline: Function1<*, *>,
  val onSubmitPriceMeter: Function1<*, *>,
  val onSubmitFlightTimeInbound: Function1<*, *>,
  val onSubmitFlightTimeOutbound: Function1<*, *>,
  val onArrivalTimeInboundChanged: Function1<*, *>,
  val onArrivalTimeOutboundChanged: Function1<*, *>,
  val onToggleDayOffsetInbound: Function1<*, *>,
  val onToggleDayOffsetOutbound: Function1<*, *>,
  val onToggleStopoverModalSelected: Function1<*, *>,
  val onSubmitSortFilterOption: Function1<*, *>,
  val onShowDatePicker: Function1<*, *>,
  val onToggleIsAirportSelectionAvailable: Function1<*, *>,
  val onDayOffsetChanged: Function1<*, *>,
  val onToggleIsAirportSelectionAvailable1: Function1<*, *>,
  val onAirportToAirportSelected: Function1<*, *>,
  val onAirportCodeChanged: Function1<*, *>,
  val onSubmitStopoverModal: Function1<*, *>,
  val onSubmitStopoversAirportSelection: Function1<*, *>,
  val onFilterSpecialFlightsToggleChanged: Function1<*, *>,
  val onShowAddStopModal: Function0<Unit>,
  val onCancelFilter: Function0<Unit>,
  val `$changed`: Int,
  val `$changed1`: Int,
  val `$changed2`: Int,
) : Function2<Composer?, Int, Any?> {
  // Hands the captured arguments together with the composer back to the filter and sort screen.
  override fun invoke(composer: Composer?, force: Int): Any? = restartFlightSearchFilterSortUI(
    state,
    onSubmitStops,
    onSubmitAction,
    onSubmitAirline,
    onSubmitPriceMeter,
    onSubmitFlightTimeInbound,
    onSubmitFlightTimeOutbound,
    onArrivalTimeInboundChanged,
    onArrivalTimeOutboundChanged,
    onToggleDayOffsetInbound,
    onToggleDayOffsetOutbound,
    onToggleStopoverModalSelected,
    onSubmitSortFilterOption,
    onShowDatePicker,
    onToggleIsAirportSelectionAvailable,
    onDayOffsetChanged,
    onToggleIsAirportSelectionAvailable1,
    onAirportToAirportSelected,
    onAirportCodeChanged,
    onSubmitStopoverModal,
    onSubmitStopoversAirportSelection,
    onFilterSpecialFlightsToggleChanged,
    onShowAddStopModal,
    onCancelFilter,
    `$changed`,
    `$changed1`,
    `$changed2`,
    composer,
    force,
  )
}
