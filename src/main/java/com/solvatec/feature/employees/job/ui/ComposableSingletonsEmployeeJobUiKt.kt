package com.solvatec.feature.employees.job.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.job.store.EmployeeCompany
import com.solvatec.feature.employees.job.store.EmployeeDepartment
import com.solvatec.feature.employees.job.store.EmployeeJobViewState

// Renders the screen with fixed sample data and no-op callbacks.
@Suppress("ktlint:standard:property-naming")
internal val `lambda-1`: @Composable () -> Unit = {
    Main(
        state = EmployeeJobViewState(
            query = "",
            companies = listOf(
                EmployeeCompany(
                    companyId = 1L,
                    title = "Company 1",
                    editable = true,
                    selected = true,
                    departments = listOf(
                        EmployeeDepartment(
                            companyId = 1L,
                            title = "Department 1",
                            selected = false,
                        ),
                        EmployeeDepartment(
                            companyId = 2L,
                            title = "Department 2",
                            selected = false,
                        ),
                        EmployeeDepartment(
                            companyId = 3L,
                            title = "Department 3",
                            selected = true,
                        ),
                        EmployeeDepartment(
                            companyId = 4L,
                            title = "Department 4",
                            selected = true,
                        ),
                    ),
                    selectedDepartments = listOf(
                        EmployeeDepartment(
                            companyId = 1L,
                            title = "Department 1",
                            selected = false,
                        ),
                        EmployeeDepartment(
                            companyId = 2L,
                            title = "Department 2",
                            selected = false,
                        ),
                        EmployeeDepartment(
                            companyId = 3L,
                            title = "Department 3",
                            selected = true,
                        ),
                    ),
                ),
                EmployeeCompany(
                    companyId = 2L,
                    title = "Company 2",
                    editable = false,
                    selected = false,
                    departments = listOf(
                        EmployeeDepartment(
                            companyId = 4L,
                            title = "Department 1",
                            selected = false,
                        ),
                        EmployeeDepartment(
                            companyId = 5L,
                            title = "Department 2",
                            selected = false,
                        ),
                    ),
                    selectedDepartments = listOf(
                        EmployeeDepartment(
                            companyId = 4L,
                            title = "Department 1",
                            selected = false,
                        ),
                        EmployeeDepartment(
                            companyId = 5L,
                            title = "Department 2",
                            selected = false,
                        ),
                    ),
                ),
                EmployeeCompany(
                    companyId = 3L,
                    title = "Company 3",
                    editable = false,
                    selected = false,
                    departments = emptyList(),
                    selectedDepartments = emptyList(),
                ),
            ),
            completeButtonVisible = true,
        ),
        onBack = {},
        onAddJob = {},
        onExpandClick = {},
        onItemClick = { _, _ -> },
        onSaveClick = {},
        onDepartmentClick = { _, _ -> },
        onDeleteClick = {},
    )
}
