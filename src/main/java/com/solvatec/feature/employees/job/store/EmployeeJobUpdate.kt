/*
 * Handles the job-selection messages: external ones edit the query, selection, expansion and
 * department lists, or emit analytics and output effects, while internal ones leave state
 * unchanged. The selected id sets are the source of truth; they are mutated in place and shared by
 * successive states. Selection updates rewrite only visibleCompanies, and filterCompanies rebuilds
 * the selected flags from the sets whenever the query changes.
 */
package com.solvatec.feature.employees.job.store

import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.feature.employees.details.store.CompanyModel
import com.solvatec.feature.employees.details.store.DepartmentModel
import io.github.quarito.keemun.core.Update

val employeeJobExternalUpdate = Update<EmployeeJobState, EmployeeJobExternalMsg, EmployeeJobEffect> { msg, state ->
    when(msg) {
        is EmployeeJobExternalMsg.OnQueryChanged -> {
            // Refiltering always starts from the full companies list, so expansion and
            // department-list changes made in visibleCompanies are reset when the query changes.
            val query = msg.query
            state.copy(
                query = query,
                visibleCompanies = filterCompanies(
                    companies = state.companies,
                    query = query,
                    selectedCompanyIds = state.selectedCompanyIds,
                    selectedDepartmentIds = state.selectedDepartmentIds,
                )
            ) to setOf()
        }

        is EmployeeJobExternalMsg.OnCompanyClicked -> {
            val companyId = msg.companyId
            val selectedCompanyIds = state.selectedCompanyIds
            when (selectedCompanyIds.contains(companyId)) {
                true -> when {
                    // At least one company must stay selected: clicking the only selected one
                    // returns the state untouched with no effects.
                    selectedCompanyIds.size == 1 -> return@Update state to setOf() // Required one company
                    else -> selectedCompanyIds.remove(companyId)
                }
                false -> selectedCompanyIds.add(companyId)
            }
            val selectedDepartmentIds = state.selectedDepartmentIds
            // The set was already updated above, so company.selected below still holds the flag
            // from before the click.
            val newCompanies = state.visibleCompanies
                .map { company ->
                    when (company.id == companyId) {
                        true -> {
                            val selected = !company.selected
                            // Selecting a company that has departments expands it; deselecting
                            // never collapses it, so expanded stays as it was.
                            val expanded = company.expanded || !company.selected && company.departments.isNotEmpty()
                            // Deselecting clears the flag on each department currently listed for
                            // this company and removes those ids from the department set.
                            val departments =
                                if (!company.selected) company.departments
                                else company.departments.map {
                                    selectedDepartmentIds.remove(it.id)
                                    it.copy(selected = false)
                                }
                            company.copy(expanded = expanded, selected = selected, departments = departments)
                        }
                        false -> company
                    }
                }
            state.copy(
                selectedCompanyIds = selectedCompanyIds,
                selectedDepartmentIds = selectedDepartmentIds,
                visibleCompanies = newCompanies,
            ) to setOf()
        }

        is EmployeeJobExternalMsg.OnCompanyExpandClicked -> {
            val companyId = msg.companyId
            val newCompanies = state.visibleCompanies
                .map { company ->
                    when (company.id == companyId) {
                        // Only the expanded flag of the matching company flips; an id not in
                        // visibleCompanies changes nothing.
                        true -> company.copy(expanded = !company.expanded)
                        false -> company
                    }
                }
            state.copy(visibleCompanies = newCompanies) to setOf()
        }

        is EmployeeJobExternalMsg.OnDepartmentClicked -> {
            val departmentId = msg.departmentId
            val companyId = msg.companyId
            val selectedDepartmentIds = state.selectedDepartmentIds
            // Membership is toggled, so a second click on the same department removes it again.
            when(selectedDepartmentIds.contains(departmentId)) {
                true -> selectedDepartmentIds.remove(departmentId)
                false -> selectedDepartmentIds.add(departmentId)
            }
            val selectedCompanyIds = state.selectedCompanyIds
            val newCompanies = state.visibleCompanies
                .map { company ->
                    when (company.id == companyId) {
                        true -> {
                            // Pairs each department with whether it has just been selected
                            val departments = company.departments
                                .map { department ->
                                    when {
                                        // The second value is true only for the clicked department
                                        // when it becomes selected, so a deselect yields all
                                        // false.
                                        department.id == departmentId -> {
                                            val selected = !department.selected
                                            department.copy(selected = selected) to selected
                                        }
                                        else -> department to false
                                    }
                                }
                            company.copy(
                                departments = departments.map { (department) -> department },
                                selected = when (departments.any { it.second }) {
                                    // Selecting a department also selects its company and adds its
                                    // id to the company set; deselecting a department leaves the
                                    // company selection unchanged.
                                    true -> selectedCompanyIds.add(companyId).let { true }
                                    false -> company.selected
                                }
                            )
                        }
                        false -> company
                    }
                }
            state.copy(
                selectedCompanyIds = selectedCompanyIds,
                selectedDepartmentIds = selectedDepartmentIds,
                visibleCompanies = newCompanies,
            ) to setOf()
        }

        // Keeps the state and emits two effects: an analytics event and an output event carrying
        // the chosen companies with their chosen departments.
        EmployeeJobExternalMsg.OnComplete -> state to setOf(
            EmployeeJobEffect.SendAnalytics(
                EmployeesAnalytics.EmployeeJob.Complete(
                    detailsType = state.detailsType,
                    jobTypes = buildList {
                        // Each selected company adds one ORGANIZATION, then one DEPARTMENT per
                        // selected department found in it; for example, company {1} with
                        // departments {10, 11}, both in company 1, gives ORGANIZATION, DEPARTMENT,
                        // DEPARTMENT. first throws NoSuchElementException if a selected id matches
                        // no company.
                        state.selectedCompanyIds.forEach { companyId ->
                            val company = state.companies.first { it.id == companyId }
                            // The lookup uses companies, whose department lists are the full ones
                            // built at start, so the query filter does not hide departments from
                            // the count.
                            val departments = company.departments

                            add(EmployeesAnalytics.EmployeeJob.JobType.ORGANIZATION)
                            state.selectedDepartmentIds.forEach { departmentId ->
                                departments.firstOrNull { it.id == departmentId } ?: return@forEach
                                add(EmployeesAnalytics.EmployeeJob.JobType.DEPARTMENT)
                            }
                        }
                    }
                )
            ),
            EmployeeJobEffect.SendOutputEvent(
                EmployeeJobOutputEvent.OnComplete(
                    companies = state.selectedCompanyIds
                        .map { companyId ->
                            val company = state.companies.first { it.id == companyId }
                            // Department ids that belong to other companies map to null and are
                            // dropped, so each model lists only its own departments, in the
                            // department set's iteration order.
                            CompanyModel(
                                id = companyId,
                                name = company.name,
                                departments = state.selectedDepartmentIds.mapNotNull { departmentId ->
                                    val department = company.departments.firstOrNull { it.id == departmentId } ?: return@mapNotNull null
                                    DepartmentModel(id = departmentId, name = department.name)
                                }
                            )
                        }
                )
            )
        )

        is EmployeeJobExternalMsg.OnShowAll -> {
            val companyId = msg.companyId
            val newCompanies = state.visibleCompanies
                .map { company ->
                    when (company.id == companyId) {
                        true -> {
                            val selectedDepartmentIds = state.selectedDepartmentIds
                            // Restores this company's department list from allDepartments, undoing
                            // the query filter for it alone, with flags read from the department
                            // set.
                            val allDepartments = company.allDepartments
                                .map { department ->
                                    department.copy(
                                        selected = selectedDepartmentIds.contains(department.id),
                                    )
                                }
                            company.copy(
                                departments = allDepartments,
                            )
                        }
                        false -> company
                    }
                }
            state.copy(visibleCompanies = newCompanies) to setOf()
        }

        // Back only forwards an output event and leaves the state as it is.
        EmployeeJobExternalMsg.OnBack -> state to setOf(
            EmployeeJobEffect.SendOutputEvent(
                EmployeeJobOutputEvent.OnBack
            )
        )
    }
}

/**
 * Every internal message returns the current state with no effects.
 */
val employeeJobInternalUpdate = Update<EmployeeJobState, EmployeeJobInternalMsg, EmployeeJobEffect> { msg, state ->
    state to setOf()
}

/**
 * A company is kept when any of its departments matches the query, ignoring case, or when its own
 * name matches; the selected flags on the company and its departments are recomputed from the id
 * sets.
 */
private fun filterCompanies(
    companies: List<EmployeeCompany>,
    query: String,
    selectedCompanyIds: Set<Long>,
    selectedDepartmentIds: Set<Long>,
) = companies
    .mapNotNull { company ->
        val departments = company.departments
            .mapNotNull { department ->
                department.takeIf { it.name.contains(query, ignoreCase = true) }
                    ?.copy(selected = selectedDepartmentIds.contains(department.id))
            }

        when {
            // Only the matched departments are listed, and the company opens only for a non-blank
            // query; an empty query matches every name, so all departments show and the company
            // stays collapsed.
            departments.isNotEmpty() -> company.copy(
                selected = selectedCompanyIds.contains(company.id),
                expanded = query.isNotBlank(),
                departments = departments,
            )
            // A company matched by name only, or one with no departments, is shown collapsed with
            // its full department list.
            company.name.contains(query, ignoreCase = true) -> company.copy(
                selected = selectedCompanyIds.contains(company.id),
                expanded = false,
                departments = company.departments.map {
                    it.copy(selected = selectedDepartmentIds.contains(it.id))
                },
            )
            else -> null
        }
    }
