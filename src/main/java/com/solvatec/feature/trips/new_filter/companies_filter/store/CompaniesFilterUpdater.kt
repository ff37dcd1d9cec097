/*
 * Turns user actions and fetched account data into new filter state plus effects. AccountFetched
 * stores the allowed companies and builds the shown list, and ChangedQuery rebuilds that list from
 * the stored companies. The selection handlers use the shown list to link companies with their
 * departments. Save and Close only emit output events through SendOutputEvent, and Reload asks for
 * UpdateCompanies.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.transformIfSuccess
import com.solvatec.feature.trips.TripsFeatureScope.CompaniesFilterFeature.CompaniesFilterOutputEvent
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterState.Openable
import io.github.quarito.keemun.core.Update

val companiesFilterExternalUpdate: Update<CompaniesFilterState, CompaniesFilterExternalMsg, CompaniesFilterEffect> = Update { msg, state ->
    when (msg) {
        // Clear empties both selections but keeps the query, the shown list and the open flags,
        // and emits no effect.
        CompaniesFilterExternalMsg.Clear -> {
            state.copy(
                selectedCompanies = emptyList(),
                selectedDepartments = emptyList(),
            ) to emptySet()
        }
        CompaniesFilterExternalMsg.Close -> {
            state to setOf(CompaniesFilterEffect.SendOutputEvent(CompaniesFilterOutputEvent.Close))
        }
        is CompaniesFilterExternalMsg.CompanySelected -> {
            // The company is looked up only in filteredCompanies, so a company not in the shown
            // list gives null and leaves the departments untouched.
            val company = state.filteredCompanies.firstOrNull { it.data.companyId == msg.id }
            val companies = state.selectedCompanies
            val isSelected = companies.contains(msg.id)
            val newCompanies = if (isSelected) {
                state.selectedCompanies - msg.id
            } else {
                state.selectedCompanies + msg.id
            }
            // Toggling a company toggles its departments from the shown list, which a query may
            // have narrowed. For company 5 with departments 10 and 11 and selected departments
            // [10, 12], deselecting gives [12] and selecting gives [10, 12, 11] after distinct.
            val newDepartments = if (isSelected && company != null) {
                state.selectedDepartments.filter { id ->
                    company.data.departments.none { it.id == id }
                }
            } else if (company != null) {
                (state.selectedDepartments + company.data.departments.map { it.id }).distinct()
            } else {
                state.selectedDepartments
            }

            state.copy(
                selectedCompanies = newCompanies,
                selectedDepartments = newDepartments
            ) to emptySet()
        }
        is CompaniesFilterExternalMsg.DepartmentSelected -> {
            // The owning company is the first shown company that lists this department id.
            val company = state.filteredCompanies.firstOrNull { it.data.departments.any { department -> department.id == msg.id } }
            val companyId = company?.data?.companyId

            val departments = state.selectedDepartments
            val isSelected = departments.contains(msg.id)
            val newDepartments = if (isSelected) {
                state.selectedDepartments - msg.id
            } else {
                state.selectedDepartments + msg.id
            }
            // Selecting a department also selects its company if it is not already selected.
            // Deselecting a department never deselects the company, so deselecting the last
            // department of company 5 leaves 5 selected.
            val newCompanies = if (isSelected || companyId == null || state.selectedCompanies.contains(companyId)) {
                state.selectedCompanies
            } else {
                state.selectedCompanies + companyId
            }

            state.copy(
                selectedCompanies = newCompanies,
                selectedDepartments = newDepartments
            ) to emptySet()
        }
        is CompaniesFilterExternalMsg.OpenCompany -> {
            // Flips isOpened only for the matching company, and an unknown id leaves the list
            // unchanged.
            val newCompanies = state.filteredCompanies.map {
                if (it.data.companyId == msg.id) {
                    it.copy(isOpened = !it.isOpened)
                } else {
                    it
                }
            }
            state.copy(filteredCompanies = newCompanies) to emptySet()
        }
        CompaniesFilterExternalMsg.Reload -> {
            state to setOf(CompaniesFilterEffect.UpdateCompanies)
        }
        CompaniesFilterExternalMsg.Save -> {
            // Sends the current selections, not the initial ones, and leaves the state unchanged.
            state to setOf(
                CompaniesFilterEffect.SendOutputEvent(
                    event = CompaniesFilterOutputEvent.Save(
                        departments = state.selectedDepartments,
                        companies = state.selectedCompanies,
                    )
                )
            )
        }
        is CompaniesFilterExternalMsg.ChangedQuery -> {
            // Lowercasing does not change matching, which already ignores case, and the state
            // keeps msg.query as typed.
            val query = msg.query.lowercase()
            // When the companies are not loaded successfully, the shown list becomes empty.
            val newList = state.companies.successOrNull()?.let { companies ->
                companies.filter {
                    // A blank query keeps every company, and otherwise a company is kept if its
                    // full or short name or any department name matches.
                    query.isBlank() || it.companyName.match(query) || it.shortCompanyName?.match(query) == true || it.departments.any { department -> department.name.match(query) }
                }.map {
                    // When departments match, only those departments stay. A company that matched
                    // only by name keeps all its departments.
                    val isOpen = it.departments.any { department -> department.name.match(query) }
                    if (isOpen) {
                        it.copy(departments = it.departments.filter { department -> department.name.match(query) })
                    } else {
                        it
                    }
                }.map {
                    // An opened company stays opened, and a company with a matching department is
                    // opened too. An empty query matches every string, so each company with at
                    // least one department is opened.
                    val opened = state.filteredCompanies.firstOrNull { c ->
                        c.data.companyId == it.companyId
                    }?.isOpened == true
                    Openable(
                        data = it,
                        isOpened = opened || it.departments.any { department -> department.name.match(query) },
                    )
                }
            } ?: emptyList()

            state.copy(
                filteredCompanies = newList,
                query = msg.query
            ) to emptySet()
        }
    }
}

val companiesFilterInternalUpdate: Update<CompaniesFilterState, CompaniesFilterInternalMsg, CompaniesFilterEffect> = Update { msg, state ->
    when (msg) {
        is CompaniesFilterInternalMsg.AccountFetched -> {
            // Keeps only companies in usingCompanyIds and, in each, only departments that are
            // ACTIVE and also in usingDepartmentIds.
            val newCompanies = msg.accountInfo
                .transformIfSuccess {
                    it.filter { state.usingCompanyIds.contains(it.companyId) }
                        .map {
                            it.copy(departments = it.departments.filter { d -> d.status == Company.Department.Status.ACTIVE }.filter { d -> state.usingDepartmentIds.contains(d.id) })
                        }
                }
            // The current query is not applied here, so the shown list holds every kept company,
            // with its earlier open flag reused by company id.
            val newList = newCompanies.successOrNull()?.map {
                val opened = state.filteredCompanies.firstOrNull { c ->
                    c.data.companyId == it.companyId
                }?.isOpened == true
                Openable(
                    data = it,
                    isOpened = opened,
                )
            } ?: emptyList()
            state.copy(
                companies = newCompanies,
                filteredCompanies = newList
            ) to emptySet()
        }
    }
}

// True when the query occurs at the start of the string or right after whitespace.
private fun String.match(query: String): Boolean {
    // Escaping makes characters in the query match literally. For example, "North Office" matches
    // "off" because it follows a space, while "Backoffice" does not.
    return Regex("(^|\\s)" + Regex.escape(query), RegexOption.IGNORE_CASE).findAll(this).toList().isNotEmpty()
}
