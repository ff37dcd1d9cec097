/*
 * Exposes the booking item count as a Flow; each collect starts its own collection of the source
 * through a BookingItemsCountCollector.
 */
package com.solvatec.feature.booking

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookingItemsCountFlow(
  private val source: Flow<BookingStore.MainData>,
) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    source.collect(collector = BookingItemsCountCollector(collector))
  }
}
