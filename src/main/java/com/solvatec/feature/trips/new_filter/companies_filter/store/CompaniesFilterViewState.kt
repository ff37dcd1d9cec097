/*
 * Describes what the companies filter screen shows: a title, content that is preparing, loaded or
 * failed, and whether saving is allowed. Loaded content carries the search query, a placeholder
 * and the company list.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.core.presentation.NetworkFailure

import stg.presentation.business.Checkable

data class CompaniesFilterViewState(
    val title: String,
    val content: Content,
    val canSave: Boolean,
) {
    sealed class Content {
        data object Preparing : Content()
        data class Loaded(
            val query: String,
            val companies: Companies,
            val placeHolder: String,
        ) : Content()

        data class Failure(val error: NetworkFailure) : Content()
    }

    /**
     * The list comes in one of two shapes: flat departments, or companies that each hold their own
     * departments, with every entry wrapped in Checkable.
     */
    sealed class Companies {
        data object Empty : Companies()
        data class OnlyDepartments(val list: List<Checkable<Department>>) : Companies()
        data class CompaniesAndDepartments(val list: List<Checkable<Company>>) : Companies()
    }

    data class Department(
        val name: String,
        val id: Long,
    )

    data class Company(
        val name: String,
        val id: Long,
        val isOpened: Boolean,
        val departments: List<Checkable<Department>>,
    )
}
