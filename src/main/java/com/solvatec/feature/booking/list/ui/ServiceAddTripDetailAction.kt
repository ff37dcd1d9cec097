/*
 * Binds one service to onServiceAddTripDetail, so invoking it hands the whole service object to
 * the callback.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

internal class ServiceAddTripDetailAction(
private val onServiceAddTripDetail: ((Loaded.Service) -> Unit),
private val service: Loaded.Service,
): () -> Unit {

    override fun invoke() = onServiceAddTripDetail(service)
}
