/*
 * Lists the messages that can reach the companies filter store from outside it: close, clear, save
 * and reload, selecting a company or department by id, and changing the search query.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

sealed class CompaniesFilterExternalMsg : CompaniesFilterMsg {
    data object Close : CompaniesFilterExternalMsg()
    data object Clear : CompaniesFilterExternalMsg()
    data object Save : CompaniesFilterExternalMsg()
    data class OpenCompany(val id: Long) : CompaniesFilterExternalMsg()
    data class CompanySelected(val id: Long) : CompaniesFilterExternalMsg()
    data class DepartmentSelected(val id: Long) : CompaniesFilterExternalMsg()
    data class ChangedQuery(val query: String) : CompaniesFilterExternalMsg()
    data object Reload : CompaniesFilterExternalMsg()
}
