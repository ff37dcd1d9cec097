/*
 * Immutable snapshot of what the search form shows: place, a nullable pair of stay dates with
 * display text, guest count with stepper flags, and early check-in and late check-out times with
 * their labels.
 */
package com.solvatec.feature.hotel.search.feature

import kotlin.Pair

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

data class SearchViewState(
    val place: String,
    val dateOfResidenceText: String,
    val dateOfResidence: Pair<LocalDate, LocalDate>?,
    val numberOfGuestsLabel: String,
    val numberOfGuestsValue: String,
    val isDecrementGuestsAvailable: Boolean,
    val isIncrementGuestsAvailable: Boolean,
    val earlyCheckInLabel: String,
    val lateCheckOutLabel: String,
    val earlyCheckIn: LocalTime,
    val lateCheckOut: LocalTime,
    val isForceOpenDatesOfResidenceSelection: Boolean,
    val serviceInfo: String?,
    val roomNumber: String?,
    val roomIncrementEnable: Boolean,
    val roomDecrementEnable: Boolean,
)
