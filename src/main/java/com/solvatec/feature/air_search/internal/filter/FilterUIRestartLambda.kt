/*
 * Captures every argument of one filter-screen composable call in a Function2 that takes a
 * Composer and an Int, so the call can be repeated later. Its invoke method passes the stored
 * state, callbacks and `$changed`, `$changed1` and `$changed2` values to restartFilterUI, followed
 * by the composer and the Int it receives. All fields are vals, so each invocation passes the
 * values captured at construction. Only the composer and the Int can differ between calls.
 */
package com.solvatec.feature.air_search.internal.filter

import androidx.compose.runtime.Composer
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

/**
 * All twenty callbacks are star-projected Function1 values, so the compiler does not check their
 * parameter types at this point. The argument order in invoke must match restartFilterUI's
 * parameters exactly. Swapping two adjacent callbacks, for example the inbound and outbound
 * arrival handlers, would still compile but would wire each handler to the wrong control.
 */
class FilterUIRestartLambda(
  val state: FilterViewState,
  val onSubmitAction: Function1<*, *>,
  val onCancelFilter: Function1<*, *>,
  val onFilterSpecialFlightsToggleChanged: Function1<*, *>,
  val onSubmitStops: Function1<*, *>,
  val onSubmitFlightTimeInbound: Function1<*, *>,
  val onSubmitFlightTimeOutbound: Function1<*, *>,
  val onSubmitFlightTimes: Function1<*, *>,
  val onSubmitSortFilterOption: Function1<*, *>,
  val onSubmitPriceMeter: Function1<*, *>,
  val onAirportToAirportSelected: Function1<*, *>,
  val onSubmitStopoverModal: Function1<*, *>,
  val onSubmitStopoversAirportSelection: Function1<*, *>,
  val onToggleIsAirportSelectionAvailable: Function1<*, *>,
  val onToggleIsAirportSelectionAvailable1: Function1<*, *>,
  val onToggleStopoverModalSelected: Function1<*, *>,
  val onDayOffsetChanged: Function1<*, *>,
  val onToggleDayOffsetInbound: Function1<*, *>,
  val onToggleDayOffsetOutbound: Function1<*, *>,
  val onArrivalTimeOutboundChanged: Function1<*, *>,
  val onArrivalTimeInboundChanged: Function1<*, *>,
  val `$changed`: Int,
  val `$changed1`: Int,
  val `$changed2`: Int,
) : Function2<Composer?, Int, Any?> {
  // Hands the captured arguments together with the composer back to the filter screen.
  override fun invoke(composer: Composer?, force: Int): Any? = restartFilterUI(
    state,
    onSubmitAction,
    onCancelFilter,
    onFilterSpecialFlightsToggleChanged,
    onSubmitStops,
    onSubmitFlightTimeInbound,
    onSubmitFlightTimeOutbound,
    onSubmitFlightTimes,
    onSubmitSortFilterOption,
    onSubmitPriceMeter,
    onAirportToAirportSelected,
    onSubmitStopoverModal,
    onSubmitStopoversAirportSelection,
    onToggleIsAirportSelectionAvailable,
    onToggleIsAirportSelectionAvailable1,
    onToggleStopoverModalSelected,
    onDayOffsetChanged,
    onToggleDayOffsetInbound,
    onToggleDayOffsetOutbound,
    onArrivalTimeOutboundChanged,
    onArrivalTimeInboundChanged,
    `$changed`,
    `$changed1`,
    `$changed2`,
    composer,
    force,
  )
}
