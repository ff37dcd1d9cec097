/*
 * Builds the store's combined Data from main and additional data plus the project and analytics
 * operations. Booking is copied as it is, and NO_DATA becomes an empty list or null. Project and
 * analytics entries are marked refreshing exactly while their input is Preparing, and travel
 * approval is never marked refreshing.
 */
package com.solvatec.feature.booking

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing

internal class DataStateCombiner {
  operator fun invoke(
    additional: BookingStore.AdditionalData,
    main: BookingStore.MainData,
    projects: Operation<NetworkFailure, List<ProjectFull>>,
    analytics: Operation<NetworkFailure, List<AnalyticsItem>>,
  ): BookingStore.Data = BookingStore.Data(
    booking = main.booking,
    projects = BookingStore.Data.Refreshable(
      operation = projects.noDataAsEmptyList(),
      isRefreshing = projects.isPreparing,
    ),
    travelApproval = BookingStore.Data.Refreshable(
      operation = additional.travelApproval.noDataAsNull(),
      isRefreshing = false,
    ),
    analytics = BookingStore.Data.Refreshable(
      operation = analytics.noDataAsEmptyList(),
      isRefreshing = analytics.isPreparing,
    ),
  )
}
