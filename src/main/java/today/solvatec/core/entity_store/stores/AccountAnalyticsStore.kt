/*
 * Builds a store of List<AnalyticsItem> by handing NetworkOperationStore a load lambda that calls
 * networkService.analytics.analytics() and converts the response with toOperation.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.toOperation
import kotlinx.coroutines.flow.Flow

/**
 * The updateTrigger flow is forwarded unchanged, and toOperation receives a lambda that always
 * returns false.
 */
class AccountAnalyticsStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>
) : NetworkOperationStore<List<AnalyticsItem>>(
    updateTrigger = updateTrigger,
    loadFunc = {
        networkService.analytics
            .analytics()
            .toOperation { false }
    }
)
