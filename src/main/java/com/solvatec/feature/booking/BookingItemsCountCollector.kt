/*
 * Forwards each main data value downstream as the count from toBookingItemCount, with one emission
 * per upstream value.
 */
package com.solvatec.feature.booking

import kotlinx.coroutines.flow.FlowCollector

internal class BookingItemsCountCollector(
  private val collector: FlowCollector<Int>,
) : FlowCollector<BookingStore.MainData> {
  override suspend fun emit(value: BookingStore.MainData) {
    collector.emit(value = value.toBookingItemCount())
  }
}
