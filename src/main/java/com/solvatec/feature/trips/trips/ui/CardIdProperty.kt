/*
 * Wraps the id getter of a trips card as a Kotlin property reference object.
 */
package com.solvatec.feature.trips.trips.ui

import com.solvatec.feature.trips.trips.feature.TripsViewState
import kotlin.jvm.internal.PropertyReference1Impl

private object CardIdProperty : PropertyReference1Impl(TripsViewState.Content.Card::class.java, "id", "getId()J", 0) {
	/**
	 * A receiver that is not a Card makes the cast throw.
	 */
	override fun get(receiver: Any?) = (receiver as TripsViewState.Content.Card).id
}
