/*
 * Supplies a composable that renders Main with an empty sample state: no birth date or sex, a
 * fixed citizenship, the complete button hidden and disabled, and every callback a no-op.
 */
package com.solvatec.feature.employees.personal.ui

import androidx.compose.runtime.Composable

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.feature.employees.personal.store.EmployeePersonalViewState

internal object ComposableSingletonsEmployeePersonalUi {
    /**
     * Created once when the object is initialized and exposed as a static field through JvmField.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        val state = EmployeePersonalViewState(
            birthDate = null,
            citizenship = Citizenship(code = "RU", code3 = "RUS", name = "Russia"),
            sex = null,
            completeButtonVisible = false,
            completeButtonEnabled = false,
        )
        Main(
            state = state,
            onBirthDateChanged = {},
            onSexChanged = {},
            onCitizenship = {},
            onComplete = {},
            onBack = {},
        )
    }
}
