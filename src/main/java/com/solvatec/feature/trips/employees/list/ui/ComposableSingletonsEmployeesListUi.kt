/*
 * Holds a composable lambda that draws Main with a fixed Content state of three employees and
 * handlers that do nothing, so the list can render without a store or loaded data.
 */
package com.solvatec.feature.trips.employees.list.ui

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.employees.list.store.EmployeesListViewState

/**
 * Typed as a composable lambda, so it can only be invoked from inside a composition.
 */
internal val lambda1 =
    @Composable {
        // With empty close, open and reload handlers, taps on this rendering change nothing.
        Main(
            state =
                EmployeesListViewState.Content(
                    employees =
                        listOf(
                            EmployeesListViewState.Content.Employee(
                                id = 0,
                                fio = "Федоренко Ф.У.",
                            ),
                            EmployeesListViewState.Content.Employee(
                                id = 0,
                                fio = "Антонов А.А.",
                            ),
                            EmployeesListViewState.Content.Employee(
                                id = 0,
                                fio = "Федоров Ф.У.",
                            ),
                        ),
                ),
            onClose = { },
            onOpenEmployee = { },
            onReload = { },
        )
    }
