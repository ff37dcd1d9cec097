/*
 * Turns the companies filter store state into its view state for rendering. The sizes of the
 * in-use company and department id sets decide, through getCompaniesDepartment, whether the list
 * shows only departments or companies with nested departments, and which placeholder goes with it.
 * Check marks come from the selected id sets, and saving is enabled once either selection differs
 * from its initial value.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.new_filter.filter.store.getCompaniesTitle

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.business.Checkable
import stg.presentation.resource.ResourceManager

fun companiesFilterStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<CompaniesFilterState, CompaniesFilterViewState> { state ->
    val department = getCompaniesDepartment(state.usingCompanyIds.size, state.usingDepartmentIds.size)
    var companiesTitle = getCompaniesTitle(
        departmentsCount = state.usingDepartmentIds.size,
        companiesCount = state.usingCompanyIds.size,
        resourceManager = resourceManager,
    )
    // getCompaniesTitle can return null, so a fixed companies-and-departments label is used
    // instead.
    if (companiesTitle == null) {
        companiesTitle = resourceManager.string(R.string.sw_trips_filter_companies_department)
    }
    val companies = when (state.companies) {
        is Operation.Failure -> CompaniesFilterViewState.Content.Failure(state.companies.value)
        Operation.Preparing -> CompaniesFilterViewState.Content.Preparing
        is Operation.Success -> {
            // The placeholder matches the layout, so in departments-only mode it mentions
            // departments alone.
            val placeHolder = when (department) {
                CompaniesDepartment.ONLY_DEPARTMENTS -> {
                    resourceManager.string(
                        R.string.sw_trips_filter_name_department,
                    )
                }

                CompaniesDepartment.COMPANIES_AND_DEPARTMENTS ->
                    resourceManager.string(
                        R.string.sw_trips_filter_name_department_company,
                    )
            }
            // An empty filtered list becomes Empty before the mode is checked, so a search with no
            // matches never reaches first() below.
            val companiesItems = if (state.filteredCompanies.isEmpty()) {
                CompaniesFilterViewState.Companies.Empty
            } else if (department == CompaniesDepartment.ONLY_DEPARTMENTS) {
                // In departments-only mode only the first filtered company's departments are
                // listed, and the others are ignored.
                val companyDepartments = state.filteredCompanies.first().data.departments
                CompaniesFilterViewState.Companies.OnlyDepartments(
                    companyDepartments.map { department ->
                        department.toView()
                    }.map { department ->
                        if (state.selectedDepartments.contains(department.id)) {
                            Checkable.Checked(department)
                        } else {
                            Checkable.Unchecked(department)
                        }
                    },
                )
            } else if (department == CompaniesDepartment.COMPANIES_AND_DEPARTMENTS) {
                CompaniesFilterViewState.Companies.CompaniesAndDepartments(
                    list = state.filteredCompanies.map { openableCompany ->
                        val shortName = openableCompany.data.shortCompanyName?.takeIf { it.isNotBlank() }
                            ?: openableCompany.data.companyName
                        val companyId = openableCompany.data.companyId
                        val departmentItems = openableCompany.data.departments.map { department ->
                            department.toView()
                        }.map { department ->
                            if (state.selectedDepartments.contains(department.id)) {
                                Checkable.Checked(department)
                            } else {
                                Checkable.Unchecked(department)
                            }
                        }
                        val item = CompaniesFilterViewState.Company(
                            name = shortName,
                            id = companyId,
                            isOpened = openableCompany.isOpened,
                            departments = departmentItems,
                        )
                        // A company's check mark comes from selectedCompanies only and is set
                        // apart from its departments' marks, which come from selectedDepartments.
                        if (state.selectedCompanies.contains(companyId)) {
                            Checkable.Checked(item)
                        } else {
                            Checkable.Unchecked(item)
                        }
                    },
                )
            } else {
                CompaniesFilterViewState.Companies.Empty
            }

            CompaniesFilterViewState.Content.Loaded(
                query = state.query,
                companies = companiesItems,
                placeHolder = placeHolder,
            )
        }
    }
    // canSave is true when either selection set differs from its initial set. For example,
    // checking one department and then unchecking it makes the sets equal again, so saving turns
    // off.
    CompaniesFilterViewState(
        title = companiesTitle,
        content = companies,
        canSave = state.selectedCompanies != state.initialSelectedCompanies
                || state.selectedDepartments != state.initialSelectedDepartments,
    )
}

private fun Company.Department.toView() = CompaniesFilterViewState.Department(
    name = name,
    id = id,
)

/**
 * A company count above one always gives the combined layout, whatever the department count. For
 * example, companies=1 and departments=3 gives ONLY_DEPARTMENTS, while companies=2 and
 * departments=0 gives COMPANIES_AND_DEPARTMENTS.
 */
private fun getCompaniesDepartment(companies: Int, departments: Int): CompaniesDepartment {
    return if (departments > 1 && companies > 1 || companies > 1) {
        CompaniesDepartment.COMPANIES_AND_DEPARTMENTS
    } else if (departments > 1) {
        CompaniesDepartment.ONLY_DEPARTMENTS
    } else {
        // Neither count exceeds one: fall back to the combined view
        CompaniesDepartment.COMPANIES_AND_DEPARTMENTS
    }
}
