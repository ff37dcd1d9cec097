/*
 * Loads the account's tag list from the tags network call into an operation store that reloads
 * whenever updateTrigger emits.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class AccountTagsStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>,
) : NetworkOperationStore<List<TagDto>>(
    updateTrigger = updateTrigger,
    loadFunc = {
        networkService.tags.tags().toOperation { false }
    },
) {
    // Returns at once without waiting for anything; the forced reload runs later in the store's
    // coroutine scope.
    fun forceUpdateSync() {
        coroutineScope.launch {
            forceUpdate()
        }
    }
}
