/*
 * Turns screen messages into new state and effects for the personal-data store. Date and sex
 * changes are written straight into the state. Back and citizenship messages leave the state as it
 * is and only emit output events. Citizenship itself changes only through the internal
 * UpdateCitizenship message. On completion, null fields are given defaults, the values are
 * compared with the starting ones to build the analytics, and the values are emitted in a Complete
 * effect.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.now

/**
 * Handles every external message kind in one exhaustive when.
 */
private val employeePersonalExternalUpdate: Update<
        EmployeePersonalState,
        EmployeePersonalExternalMsg,
        EmployeePersonalEffect
        > = Update { msg, state ->
    when (msg) {
        // Navigation is handled outside the store, so only an output event is emitted.
        EmployeePersonalExternalMsg.OnBack -> {
            state to setOf(
                EmployeePersonalEffect.SendOutputEvent(
                    EmployeePersonalOutputEvent.OnBack
                )
            )
        }
        is EmployeePersonalExternalMsg.OnCitizenship -> {
            // Opening citizenship selection is delegated outward. The state's citizenship does not
            // change here.
            state to setOf(
                EmployeePersonalEffect.SendOutputEvent(
                    EmployeePersonalOutputEvent.OnCitizenship
                )
            )
        }
        is EmployeePersonalExternalMsg.OnBirthDateChanged -> {
            // Replaces the date with whatever value the message carries, including null.
            state.copy(birthDate = msg.birthDate) to emptySet()
        }
        is EmployeePersonalExternalMsg.OnSexChanged -> {
            state.copy(sex = msg.sex) to emptySet()
        }
        is EmployeePersonalExternalMsg.OnComplete -> {
            // Citizenship is non-null, so it needs no default.
            val citizenship = state.citizenship
            // The default counts as a change. If sex started null and was never set, it becomes
            // MAN, which differs from the null initialSex, so SEX is reported.
            val sex = state.sex ?: Sex.MAN
            // The same holds for dates. A null initial date and no edit yields today's date, which
            // differs from null, so DATE_BIRTH is reported.
            val birthDate = state.birthDate ?: LocalDate.now()
            // The state is returned unchanged. The analytics list the changed fields, in the order
            // SEX, CITIZENSHIP, DATE_BIRTH, with unchanged ones dropped by listOfNotNull.
            state to setOf(
                EmployeePersonalEffect.SendAnalytics(
                    EmployeesAnalytics.EmployeePersonal.Complete(
                        detailsType = state.detailsType,
                        personalData = listOfNotNull(
                            if (sex == state.initialSex) null
                            else EmployeesAnalytics.EmployeePersonal.PersonalDataType.SEX,
                            if (citizenship == state.initialCitizenship) null
                            else EmployeesAnalytics.EmployeePersonal.PersonalDataType.CITIZENSHIP,
                            if (birthDate == state.initialBirthDate) null
                            else EmployeesAnalytics.EmployeePersonal.PersonalDataType.DATE_BIRTH,
                        ),
                    ),
                ),
                EmployeePersonalEffect.Complete(
                    citizenship = citizenship,
                    sex = sex,
                    birthDate = birthDate,
                ),
            )
        }
    }
}

/**
 * Handles messages produced inside the store, currently only a citizenship update.
 */
private val employeePersonalInternalUpdate: Update<
        EmployeePersonalState,
        EmployeePersonalInternalMsg,
        EmployeePersonalEffect
        > = Update { msg, state ->
    when (msg) {
        is EmployeePersonalInternalMsg.UpdateCitizenship -> {
            // Changes only the current citizenship. initialCitizenship stays fixed for the
            // comparison made on completion.
            state.copy(citizenship = msg.citizenship) to emptySet()
        }
    }
}

/**
 * Gives the store params access to the private update values for routing.
 */
internal fun getEmployeePersonalExternalUpdate() = employeePersonalExternalUpdate

internal fun getEmployeePersonalInternalUpdate() = employeePersonalInternalUpdate
