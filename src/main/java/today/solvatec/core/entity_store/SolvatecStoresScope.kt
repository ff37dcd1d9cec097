/*
 * Builds the app's shared entity stores and keeps them in step with the sign-in state. One trigger
 * flow is handed to every store except the session id store, so a single emission tells all of
 * them to reload. A coroutine watches the persisted network info: when an access token is present
 * it emits on the trigger, and when the token is absent it clears the stores. The stores are
 * declared above the init block, so they already exist when that coroutine starts.
 */
package today.solvatec.core.entity_store

import androidx.datastore.core.DataStore

import com.solvatec.core.network.NetworkService
import com.solvatec.core.persistent_data.strores.NetworkInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountEnumsStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.AccountTagsStore
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore
import today.solvatec.core.entity_store.stores.SessionIdStore
import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore
import today.solvatec.core.entity_store.stores.lce_stores.TravelPolicyStore

class SolvatecStoresScope(
    solvatecDeprecatedProvider: NetworkService,
    solvatecProvider: stg.network.NetworkService,
    solvatecNetworkInfo: DataStore<NetworkInfo>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * Keeps the last signal (replay 1), so a store that subscribes after sign-in still gets it.
     * Dropping the oldest value means emit never has to suspend.
     */
    internal val accountUpdateTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Runs the sign-in watcher on the given dispatcher, which is Default unless the caller passes
     * another.
     */
    private val coroutineScope = CoroutineScope(dispatcher)

    /**
     * Takes neither a provider nor the trigger, and is not in either clear list, so sign-out
     * leaves it as it is.
     */
    val sessionIdStore = SessionIdStore()
    /**
     * These stores use the older provider type from com.solvatec.core.network.
     */
    val expenseSettingsStore = ExpenseSettingsStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())
    val accountStore = AccountStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())
    val accountEnumsStore = AccountEnumsStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())
    val accountCompaniesStore = AccountCompaniesStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())
    val accountTagsStore = AccountTagsStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())
    val accountAnalyticsStore = AccountAnalyticsStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())
    val accountProjectsStore = AccountProjectsStore(solvatecDeprecatedProvider, accountUpdateTrigger.asSharedFlow())

    /**
     * These stores use the stg.network provider.
     */
    val travelPolicyLceStore = TravelPolicyStore(solvatecProvider, accountUpdateTrigger.asSharedFlow())
    /**
     * Fully qualified because the simple name clashes with the imported AccountStore.
     */
    val accountLceStore = today.solvatec.core.entity_store.stores.lce_stores.AccountStore(
        solvatecProvider,
        accountUpdateTrigger.asSharedFlow(),
    )
    val constantsStore = ConstantsStore(solvatecProvider, accountUpdateTrigger.asSharedFlow())

    init {
        // Reloads account data when an access token appears and clears the stores when it is gone.
        coroutineScope.launch {
            // The distinct check compares the whole NetworkInfo before mapping. A token change
            // from one non-null access value to another still emits true again, which triggers one
            // more reload.
            solvatecNetworkInfo.data
                .distinctUntilChanged()
                .map { it.tokens.access != null }
                .collect { isAuthorized ->
                    if (isAuthorized) {
                        accountUpdateTrigger.emit(Unit)
                    } else {
                        // Stores on the older provider are cleared first, then those on the
                        // stg.network provider.
                        listOf(
                            expenseSettingsStore,
                            accountStore,
                            accountEnumsStore,
                            accountCompaniesStore,
                            accountTagsStore,
                            accountAnalyticsStore,
                            accountProjectsStore,
                        ).forEach { it.clear() }

                        listOf(
                            travelPolicyLceStore,
                            accountLceStore,
                            constantsStore,
                        ).forEach { it.clear() }
                    }
                }
        }
    }
}
