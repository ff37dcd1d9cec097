/*
 * Turns the report-data store state into the view state the screen draws, with every text taken
 * from the ResourceManager. Edits are detected by comparing the current values with the initial
 * ones, and the result only sets whether the complete button shows. The result of the
 * duplicate-number check sets the loading flag, the error, the field warning and whether the
 * button is enabled. A missing expense center or an empty tag list is replaced with the shared
 * placeholder text.
 */
package com.solvatec.feature.employees.report_data.store

import androidx.compose.ui.util.fastJoinToString

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R as CR
import com.solvatec.feature.employees.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

internal fun reportDataStateTransform(resourceManager: ResourceManager): StateTransform<ReportDataState, ReportDataViewState> = StateTransform {
    // Compared against the hashes taken when the screen was opened
    val isChanged = it.tags.hashCode() != it.initialTagsHashcode ||
        it.employeeNumber != it.initialEmployeeNumber ||
        it.expenseCenter.hashCode() != it.initialExpenseCenterHashCode

    // Each branch of the when below must assign all four of these exactly once.
    val isCheckNumberInProgress: Boolean
    val checkNumberError: ReportDataViewState.NumberDuplicateExistsOperationError?
    val checkNumberWarning: String?
    val isNumberOk: Boolean
    when (val operation = it.numberDuplicateExistsOperation) {
        is Operation.Failure -> {
            // A missing connection gets the connection texts, and any other failure gets the
            // generic loading-failed pair; title and description are read by position.
            val values = when (operation.value) {
                NetworkFailure.NO_CONNECTION -> {
                    resourceManager.strings(
                        CR.string.no_connection_title,
                        CR.string.no_connection_description
                    )
                }

                else -> {
                    resourceManager.strings(
                        CR.string.loading_failed_title,
                        CR.string.loading_failed_description
                    )
                }
            }

            // A failed check is reported only through checkNumberError and leaves no field
            // warning.
            isCheckNumberInProgress = false
            checkNumberError = ReportDataViewState.NumberDuplicateExistsOperationError(
                title = values[0],
                description = values[1]
            )
            checkNumberWarning = null
            isNumberOk = true
        }

        // While the check runs, only loading is true.
        Operation.Preparing -> {
            isCheckNumberInProgress = true
            checkNumberError = null
            checkNumberWarning = null
            isNumberOk = true
        }

        is Operation.Success -> {
            // A success value of true means the number is already taken, and false clears every
            // error.
            if (operation.value.not()) {
                isCheckNumberInProgress = false
                checkNumberError = null
                checkNumberWarning = null
                isNumberOk = true
            } else {
                // A duplicate fills both the error, with the entered number in its description,
                // and the field warning, and it disables the button.
                checkNumberError = ReportDataViewState.NumberDuplicateExistsOperationError(
                    title = resourceManager.string(R.string.sw_employees_check_employee_number),
                    description = resourceManager.string(
                        R.string.sw_employees_employee_number_already_exists,
                        it.employeeNumber
                    )
                )
                checkNumberWarning = resourceManager.string(R.string.sw_employees_this_employee_number_already_exists)
                isCheckNumberInProgress = false
                isNumberOk = false
            }
        }
    }

    // These flags become true only inside the ifEmpty lambdas below, so they mark that the
    // placeholder was used.
    var (isExpenseCenterPlaceholder, isTagsPlaceholder) = false to false
    // A null expense center and one with an empty name both fall through to the placeholder.
    val expenseCenter = it.expenseCenter?.name.orEmpty().ifEmpty {
        val expenseCenterPlaceholder = resourceManager.string(R.string.sw_employees_select_value_placeholder)
        isExpenseCenterPlaceholder = true
        expenseCenterPlaceholder
    }
    // Tag values are joined into one string with the default separator, and an empty list gives
    // "", which becomes the placeholder.
    val tags = it.tags.fastJoinToString(transform = TagDto::value).ifEmpty {
        val value = resourceManager.string(R.string.sw_employees_select_value_placeholder)
        isTagsPlaceholder = true
        value
    }

    ReportDataViewState(
        loading = isCheckNumberInProgress,
        numberDuplicateExistsOperationError = checkNumberError,
        employeeNumberError = checkNumberWarning,
        expenseCenter = expenseCenter,
        expenseCenterReadonly = isExpenseCenterPlaceholder,
        tagsReadonly = isTagsPlaceholder,
        defaultTags = tags,
        employeeNumber = it.employeeNumber,
        completeButtonVisible = isChanged,
        completeButtonEnabled = isNumberOk,
    )
}
