/*
 * Holds the view state, six one-argument callbacks, eleven no-argument actions and two flag
 * integers, and acts as a function of a Composer and an Int. Each invoke hands every stored value,
 * then the composer and changed value it receives, to employeeDetailsLambda15 and returns its
 * result.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState

// Captures the arguments of the details screen and replays them when the composer restarts it.
class EmployeeDetailsUiKtExternalSyntheticLambda15(
    val state: EmployeeDetailsViewState,
    val valueCallback1: Function1<*, *>,
    val valueCallback2: Function1<*, *>,
    val valueCallback3: Function1<*, *>,
    val valueCallback4: Function1<*, *>,
    val valueCallback5: Function1<*, *>,
    val valueCallback6: Function1<*, *>,
    val action1: Function0<*>,
    val action2: Function0<*>,
    val action3: Function0<*>,
    val action4: Function0<*>,
    val action5: Function0<*>,
    val action6: Function0<*>,
    val action7: Function0<*>,
    val action8: Function0<*>,
    val action9: Function0<*>,
    val action10: Function0<*>,
    val action11: Function0<*>,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Any?> {

    /**
     * All callbacks share star-projected function types, so the compiler cannot catch two swapped
     * arguments; keep this order aligned with the parameters of employeeDetailsLambda15.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        // changedFlags and defaultFlags are the values fixed at construction, while changed is the
        // one passed into this call.
        return employeeDetailsLambda15(
            state, valueCallback1, valueCallback2, valueCallback3, valueCallback4, valueCallback5,
            valueCallback6, action1, action2, action3, action4, action5, action6, action7, action8,
            action9, action10, action11, changedFlags, defaultFlags, composer, changed
        )
    }
}
