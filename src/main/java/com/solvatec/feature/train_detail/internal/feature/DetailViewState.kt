/*
 * Immutable data for one train: operation status, preformatted dates, stations and traveller text,
 * route, checkable types and per-car tariffs; changes go through copy().
 */
package com.solvatec.feature.train_detail.internal.feature

import stg.presentation.business.Checkable

/**
 * All fields are vals, so data-class equality compares every field, including whole list contents.
 */
internal data class DetailViewState(
    val statusOperation: OperationStatus,

    val trainTitle: String,
    val travellersInfo: String,

    val arrivalDate: String,
    val arrivalDateLocal: String,

    val departureDate: String,
    val departureDateLocal: String,

    val route: List<OfRoute<String>>,

    val stationFrom: String,
    val stationTo: String,

    val types: List<Checkable<String>>,

    val cars: List<Car>,
) {

    /**
     * services is a Set, so a repeated service string is kept once.
     */
    data class Car(
        val number: String,
        val servicesIcon: List<Int>,
        val services: Set<String>,

        val tariffs: List<Tariff>,
        val travelPolicy: Boolean,
    ) {

        /**
         * Each seats entry pairs two strings, read through first and second.
         */
        data class Tariff(
            val id: Int,

            val carDetails: String,
            val classService: String,

            val type: String,
            val typeShow: String,
            val tariff: String,
            val seats: List<Pair<String, String>>,
        )
    }
}
