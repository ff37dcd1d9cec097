/*
 * Keeps the expense settings fetched from the network in an operation store that refreshes when
 * updateTrigger emits. It also exposes them as a state flow that falls back to a default value.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.store.observeSuccessOrDefault
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class ExpenseSettingsStore(
    val networkService: NetworkService,
    updateTrigger: Flow<Unit>,
) : NetworkOperationStore<ExpenseSettingsResponse>(
    updateTrigger = updateTrigger,
    loadFunc = {
        networkService.expense.settings().toOperation()
    },
) {
    // Each read builds a new flow through observeSuccessOrDefault() and takes only its current
    // value.
    val valueSuccessOrDefault: ExpenseSettingsResponse
        get() = observeSuccessOrDefault().value

    fun observeSuccessOrDefault(): StateFlow<ExpenseSettingsResponse> {
        // Passes ExpenseSettingsResponse.default() as the fallback for the library's
        // success-or-default view.
        return observeSuccessOrDefault(
            coroutineScope,
            ExpenseSettingsResponse.default(),
        )
    }
}
