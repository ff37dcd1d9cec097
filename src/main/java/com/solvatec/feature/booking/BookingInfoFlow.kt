/*
 * Turns the store's main data stream into a nullable booking data stream; each collect subscribes
 * to the source through a BookingInfoCollector.
 */
package com.solvatec.feature.booking

import com.solvatec.core.presentation.entities.booking.BookingData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookingInfoFlow(
  private val source: Flow<BookingStore.MainData>,
) : Flow<BookingData?> {
  override suspend fun collect(collector: FlowCollector<BookingData?>) {
    source.collect(collector = BookingInfoCollector(collector))
  }
}
