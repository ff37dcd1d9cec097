/*
 * Loads List<ProjectFull> through networkService.project.get() into a NetworkOperationStore and
 * adds no accessors beyond those of the base class.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow

/**
 * updateTrigger goes straight to the base class, and toOperation receives a lambda that always
 * returns false.
 */
class AccountProjectsStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>
) : NetworkOperationStore<List<ProjectFull>>(
    updateTrigger = updateTrigger,
    loadFunc = {
        networkService.project
            .get()
            .toOperation { false }
    }
)
