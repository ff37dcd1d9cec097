/*
 * Wraps a receiver as a no-argument function that calls CalendarState.clear on it and carries
 * reflective name and signature data.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

import kotlin.jvm.internal.FunctionReferenceImpl

import stg.design.components.components.calendar.CalendarState

// Bound reference to CalendarState.clear
internal class ChipsDateClearReference(
  receiver: Any?,
) : FunctionReferenceImpl(
  0,
  receiver,
  stg.design.components.components.calendar.CalendarState::class.java,
  "clear",
  "clear()V",
  0
), () -> Unit {
  /**
   * The receiver is cast only when invoked, so a receiver of the wrong type fails here.
   */
  override fun invoke() {
    (this.receiver as CalendarState).clear()
  }
}
