/*
 * Immutable UI model of one trip service, holding preformatted display strings, employee
 * mini-cards, icon chips, label-value detail rows and an optional TripStatusView. Unset optional
 * fields default to null or an empty list.
 */
package com.solvatec.feature.trips.common.ui

import stg.design.components.components.cards.MiniCardModel

data class Service(
    val id: Long,
    val title: String,
    val employee: List<MiniCardModel.Employee>,
    val chips: List<ServiceChip>,
    val dateInterval: String? = null,
    val passengerCount: String? = null,
    val price: String? = null,
    val status: TripStatusView? = null,
    val address: String? = null,
    val availableApplication: Int? = null,
    val freeCancellation: String? = null,
    val serviceDetails: List<ServiceDetail> = emptyList()
) {
    /**
     * The icon is an Int used as given, and name defaults to null, so a chip may carry only an
     * icon.
     */
    data class ServiceChip(
        val icon: Int,
        val name: String? = null,
    )

    data class ServiceDetail(
        val name: String,
        val value: String,
    )
}
