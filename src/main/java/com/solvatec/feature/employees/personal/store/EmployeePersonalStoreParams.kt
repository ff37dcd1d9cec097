/*
 * Builds the store parameters for the employee personal-data screen. On start it keeps an existing
 * state if one is passed in; otherwise it builds a new one from the arguments, with each initial
 * field equal to its current field. Either way it asks for ObserveInputEvents. Updates send each
 * message to one of two update functions, by whether it is external or internal. The single effect
 * handler passed in is the only one registered.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.datetime.LocalDate

/**
 * The same citizenship, sex and birthDate become both the editable values and the baseline. With
 * no edits, completion therefore compares equal values, apart from the defaults it fills in for
 * nulls.
 */
internal fun employeePersonalStoreParams(
    detailsType: EmployeesAnalytics.DetailsType,
    citizenship: Citizenship,
    sex: Sex?,
    birthDate: LocalDate?,
    effectHandler: EffectHandler<
            EmployeePersonalEffect,
            EmployeePersonalInternalMsg
            >,
): StoreParams<
        EmployeePersonalState,
        EmployeePersonalMsg,
        EmployeePersonalEffect
        > = StoreParams(
    start = Start { state ->
        (state ?: EmployeePersonalState(
            detailsType = detailsType,
            citizenship = citizenship,
            birthDate = birthDate,
            sex = sex,
            initialCitizenship = citizenship,
            initialBirthDate = birthDate,
            initialSex = sex,
        )) to setOf(EmployeePersonalEffect.ObserveInputEvents)
    },
    update = Update { msg: EmployeePersonalMsg, state ->
        when (msg) {
            is EmployeePersonalExternalMsg -> getEmployeePersonalExternalUpdate().invoke(msg, state)
            is EmployeePersonalInternalMsg -> getEmployeePersonalInternalUpdate().invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
