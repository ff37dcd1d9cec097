/*
 * Maps store state to view state: the details operation chooses failure, preparing or loaded
 * content, and only loaded content carries the employee list with the selected employee marked.
 */
package com.solvatec.feature.trips.download_plan.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable

internal object DownloadPlanStateTransform : StateTransform<DownloadPlanState, DownloadPlanViewState> {

    override suspend fun invoke(state: DownloadPlanState): DownloadPlanViewState {
        // Employees come from state.employees, not from the details response; details only decides
        // which content is shown.
        val content = when (val details = state.details) {
            is Operation.Failure -> Content.Failure(
                error = details.value
            )

            // isLoading is true only while a non-null operation is preparing.
            Operation.Preparing -> Content.Preparing
            is Operation.Success -> Content.Loaded(
                isLoading = state.operation?.isPreparing == true,
                employees = state.employees.map { employee ->
                    val viewStateEmployee = Content.Loaded.Employee(
                        id = employee.id.toLong(),
                        name = EmployeeReadableNullable(
                            surname = employee.surname,
                            name = employee.name,
                            patronymic = employee.patronymic
                        ).shortFormat(),
                    )
                    // For example, checkedId 7 checks the employee with id 7, and a null checkedId
                    // leaves every employee unchecked.
                    if (state.checkedId == null || state.checkedId != viewStateEmployee.id) {
                        Checkable.Unchecked(viewStateEmployee)
                    } else {
                        Checkable.Checked(viewStateEmployee)
                    }
                },
                isAddingVouchers = state.isAddingVouchers,
            )
        }
        // Saving is available once an id is selected, even while details are still preparing or
        // have failed.
        return DownloadPlanViewState(
            content = content,
            isSaveAvailable = state.checkedId != null
        )
    }
}
