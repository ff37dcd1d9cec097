/*
 * Holds the state of a company and department filter, in which only the query and the two
 * selection lists survive serialization.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient fields are skipped when encoding and take their defaults when decoding, so a restored
 * state starts with companies preparing and every other transient list empty.
 */
@Serializable
data class CompaniesFilterState(
    @Transient val usingCompanyIds: List<Long> = emptyList(),
    @Transient val usingDepartmentIds: List<Long> = emptyList(),
    @Transient val companies: Operation<NetworkFailure, List<Company>> = Operation.preparing(),
    @Transient val initialSelectedCompanies: List<Long> = emptyList(),
    @Transient val initialSelectedDepartments: List<Long> = emptyList(),
    @Transient val filteredCompanies: List<Openable<Company>> = emptyList(),

    val query: String,
    val selectedCompanies: List<Long>,
    val selectedDepartments: List<Long>,
) {

    /**
     * Pairs an item with an opened flag, and filteredCompanies wraps each company this way.
     */
    @Serializable
    data class Openable<T>(
        val data: T,
        val isOpened: Boolean,
    )

}
