/*
 * Keeps the EnumsResponse fetched by networkService.enums.enums() in a NetworkOperationStore. It
 * offers the response as a StateFlow or as a direct value, with EnumsResponse.getDefault() as the
 * fallback.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.enums.responses.EnumsResponse
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.store.observeSuccessOrDefault
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Unlike the list-based stores, this one calls toOperation with no lambda argument.
 */
class AccountEnumsStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>
) : NetworkOperationStore<EnumsResponse>(
    updateTrigger = updateTrigger,
    loadFunc = {
        networkService.enums
            .enums()
            .toOperation()
    }
) {
    // Each read calls observeSuccessOrDefault() again and returns that StateFlow's current value.
    val valueSuccessOrDefault: EnumsResponse
        get() = observeSuccessOrDefault().value

    // Supplies the inherited coroutineScope and EnumsResponse.getDefault() to the imported
    // observeSuccessOrDefault extension.
    fun observeSuccessOrDefault(): StateFlow<EnumsResponse> =
        observeSuccessOrDefault(coroutineScope, EnumsResponse.getDefault())
}
