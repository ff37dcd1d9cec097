/*
 * Renders the companies-and-departments filter screen in the Compose preview from a fixed, already
 * loaded state with handlers that do nothing. The state is built by hand as a
 * CompaniesFilterViewState and passed straight to Main, so the preview shows only how Main draws a
 * given state, not how a store produces or updates it.
 */
package com.solvatec.feature.trips.new_filter.companies_filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState

import stg.presentation.business.Checkable

/**
 * Private and parameterless, because the preview tooling calls it without arguments and no store
 * or injected dependency is involved.
 */
@Preview
@Composable
private fun CompaniesFilterUiPreview() {
    // The sample mixes three cases: a checked, opened company with every department checked; an
    // unchecked, opened company that still holds a checked department; and an unchecked, closed
    // company with an empty department list. The query is empty, canSave is true, and every id is
    // 0, so nothing in this state tells items apart by id.
    val state = CompaniesFilterViewState(
        title = "Организации и отделы",
        content = CompaniesFilterViewState.Content.Loaded(
            query = "",
            companies = CompaniesFilterViewState.Companies.CompaniesAndDepartments(
                listOf(
                    Checkable.Checked(
                        CompaniesFilterViewState.Company(
                            name = "Трансмедиахолдинг",
                            id = 0,
                            isOpened = true,
                            departments = listOf(
                                Checkable.Checked(
                                    CompaniesFilterViewState.Department(
                                        name = "Бухгалтерия",
                                        id = 0
                                    )
                                ),
                                Checkable.Checked(
                                    CompaniesFilterViewState.Department(
                                        name = "Отдел продаж",
                                        id = 0
                                    )
                                ),
                                Checkable.Checked(
                                    CompaniesFilterViewState.Department(
                                        name = "Финансовый отдел",
                                        id = 0
                                    )
                                )
                            )
                        )
                    ),
                    Checkable.Unchecked(
                        CompaniesFilterViewState.Company(
                            name = "Симба",
                            id = 0,
                            isOpened = true,
                            departments = listOf(
                                Checkable.Checked(
                                    CompaniesFilterViewState.Department(
                                        name = "Финансовый отдел",
                                        id = 0
                                    )
                                )
                            )
                        )
                    ),
                    Checkable.Unchecked(
                        CompaniesFilterViewState.Company(
                            name = "Симба",
                            id = 0,
                            isOpened = false,
                            departments = listOf()
                        )
                    )
                )
            ),
            placeHolder = "Название организации или отдела"
        ),
        canSave = true
    )

    // Each no-op lambda is wrapped in remember, so the same instance is reused across
    // recompositions instead of a new one being passed each time.
    Main(
        state,
        onClose = remember { {} },
        onChangeQuery = remember { {} },
        onClickCompany = remember { {} },
        onClickDepartment = remember { {} },
        onReload = remember { {} },
        onSave = remember { {} },
        onOpenCompany = remember { {} },
    )
}
