/*
 * Possible states of the download-plan screen: still preparing, failed with a NetworkFailure, or
 * loaded with employees.
 */
package com.solvatec.feature.trips.download_plan.store

import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable

sealed interface Content {

	data object Preparing : Content
	data class Failure(val error: NetworkFailure) : Content
	/**
	 * The employees are wrapped in Checkable, and two flags are kept beside the list.
	 */
	data class Loaded(
		val isLoading: Boolean,
		val employees: List<Checkable<Employee>>,
		val isAddingVouchers: Boolean
	) : Content {

		data class Employee(
			val id: Long,
			val name: String
		)
	}
}
