/*
 * Keeps a list of Company records loaded from networkService.account.departments() through
 * NetworkOperationStore. It exposes that list both as a StateFlow and as a plain value, with an
 * empty list as the fallback.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.store.observeSuccessOrDefault
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class AccountCompaniesStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>
) : NetworkOperationStore<List<Company>>(
    updateTrigger = updateTrigger,
    loadFunc = {
        networkService.account
            .departments()
            .toOperation { false }
    }
) {
    // Each read calls observeSuccessOrDefault() again and returns that StateFlow's current value.
    val valueSuccessOrDefault: List<Company>
        get() = observeSuccessOrDefault().value

    // Passes the inherited coroutineScope and emptyList() as the default to the imported
    // observeSuccessOrDefault extension.
    fun observeSuccessOrDefault(): StateFlow<List<Company>> =
        observeSuccessOrDefault(coroutineScope, emptyList())
}
