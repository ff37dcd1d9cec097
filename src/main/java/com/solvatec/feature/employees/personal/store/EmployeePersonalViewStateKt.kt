/*
 * Builds the transform from the store's EmployeePersonalState to the view state by copying the
 * three editable fields and deriving both complete-button flags from them.
 */
@file:JvmName("EmployeePersonalViewStateKt")

package com.solvatec.feature.employees.personal.store

import io.github.quarito.keemun.core.StateTransform

/**
 * Enabling needs only the two nullable fields set; for example, a changed sex with a null birth
 * date gives a visible but disabled button.
 */
internal fun employeePersonalStateTransform(): StateTransform<EmployeePersonalState, EmployeePersonalViewState> {
    return StateTransform { state ->
        EmployeePersonalViewState(
            birthDate = state.birthDate,
            citizenship = state.citizenship,
            sex = state.sex,
            // Visible as soon as any field differs from its initial value
            completeButtonVisible = (state.initialSex != state.sex) || (state.initialCitizenship != state.citizenship) || (state.initialBirthDate != state.birthDate),
            completeButtonEnabled = state.birthDate != null && state.sex != null,
        )
    }
}
