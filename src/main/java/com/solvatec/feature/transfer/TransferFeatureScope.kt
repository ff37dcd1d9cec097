/*
 * Builds the four screens of the transfer booking flow (search form, address search, search
 * results and result filter) as stores tied to a Decompose ComponentContext. One scope instance
 * holds the shared services and endpoint stores and hands the ones each screen needs to that
 * screen's effect handler. Each factory method turns the screen's output events into the plain
 * callbacks it is given, so moving between screens is left to whoever supplies those callbacks.
 * Each feature class delegates Store to a KeemunComponentConnector that saves its state with the
 * state's serializer under "FEATURE_STATE" and exposes a Render composable.
 */
package com.solvatec.feature.transfer

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchExternalMsg
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchMsg
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchOutputEvent
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchState
import com.solvatec.feature.transfer.address_search.store.transferAddressSearchEffectHandler
import com.solvatec.feature.transfer.address_search.store.transferAddressSearchStoreParams
import com.solvatec.feature.transfer.address_search.ui.TransferAddressSearchUi
import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferSearch
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy
import com.solvatec.feature.transfer.main.store.TransferMainExternalMsg
import com.solvatec.feature.transfer.main.store.TransferMainInputEvent
import com.solvatec.feature.transfer.main.store.TransferMainMsg
import com.solvatec.feature.transfer.main.store.TransferMainOutputEvent
import com.solvatec.feature.transfer.main.store.TransferMainState
import com.solvatec.feature.transfer.main.store.transferMainEffectHandler
import com.solvatec.feature.transfer.main.store.transferMainStoreParams
import com.solvatec.feature.transfer.main.ui.TransferMainUi
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg
import com.solvatec.feature.transfer.result_filter.store.ResultFilterMsg
import com.solvatec.feature.transfer.result_filter.store.ResultFilterOutputEvent
import com.solvatec.feature.transfer.result_filter.store.ResultFilterState
import com.solvatec.feature.transfer.result_filter.store.resultFilterEffectHandler
import com.solvatec.feature.transfer.result_filter.store.resultFilterStoreParams
import com.solvatec.feature.transfer.result_filter.ui.ResultFilterUi
import com.solvatec.feature.transfer.search_result.store.SearchResultExternalMsg
import com.solvatec.feature.transfer.search_result.store.SearchResultInputEvent
import com.solvatec.feature.transfer.search_result.store.SearchResultMsg
import com.solvatec.feature.transfer.search_result.store.SearchResultOutputEvent
import com.solvatec.feature.transfer.search_result.store.SearchResultState
import com.solvatec.feature.transfer.search_result.store.searchResultEffectHandler
import com.solvatec.feature.transfer.search_result.store.searchResultStoreParams
import com.solvatec.feature.transfer.search_result.ui.SearchResultUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import stg.presentation.resource.ResourceManager

/**
 * Dependencies shared by the factories below: refreshCart, the travel-policy and account endpoint
 * stores and inAppNotificationService reach only the search-results screen, and resourceManager
 * reaches only address search and search results.
 */
class TransferFeatureScope(
  private val networkService: NetworkService,
  private val analyticsService: AnalyticsService,
  private val refreshCart: () -> Unit,
  private val travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
  private val accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>,
  private val resourceManager: ResourceManager,
  private val inAppNotificationService: InAppNotificationService,
) {

  /**
   * The input flow lets the caller push TransferMainInputEvent values into the running effect
   * handler, and init may be null. OnSearch carries a from flag that is forwarded to
   * onAddressSearch, so the caller can open addressSearch with the same flag.
   */
  fun main(
    componentContext: ComponentContext,
    init: SearchInitialValues.Transfer?,
    input: Flow<TransferMainInputEvent>,
    onAddressSearch: (from: Boolean) -> Unit,
    onSearchResult: (search: TransferSearch) -> Unit,
    onBack: () -> Unit,
  ): MainFeature =
    MainFeature(
      componentContext = componentContext,
      featureParams = FeatureParams(
        transferMainStoreParams(
          init = init,
          effectHandler = transferMainEffectHandler(
            networkService = networkService,
            analyticsService = analyticsService,
            input = input,
            output = { output ->
              when (output) {
                is TransferMainOutputEvent.OnBack -> onBack()
                is TransferMainOutputEvent.OnSearch -> onAddressSearch(output.from)
                is TransferMainOutputEvent.OnSearchResult -> onSearchResult(output.transferSearch)
              }
            }
          ),
        ),
      ),
    )

  /**
   * The from flag is passed to the store and also picks the placeholder: true resolves
   * R.string.sw_transfer_from, false resolves R.string.sw_transfer_to. The string is looked up
   * once, when the feature is built.
   */
  fun addressSearch(
    componentContext: ComponentContext,
    from: Boolean,
    onComplete: (from: TransferAddress?, to: TransferAddress?) -> Unit,
    onBack: () -> Unit,
  ): AddressSearchFeature =
    AddressSearchFeature(
      componentContext = componentContext,
      featureParams = FeatureParams(
        transferAddressSearchStoreParams(
          from = from,
          inputFieldPlaceholder = resourceManager.string(if (from) R.string.sw_transfer_from else R.string.sw_transfer_to),
          effectHandler = transferAddressSearchEffectHandler(
            networkService = networkService,
            resourceManager = resourceManager,
            sendOutput = { output ->
              when (output) {
                // OnBack is matched by identity, while OnSelected carries both addresses; either
                // may be null, and both go to onComplete unchanged.
                TransferAddressSearchOutputEvent.OnBack -> onBack()
                is TransferAddressSearchOutputEvent.OnSelected -> onComplete(output.from, output.to)
              }
            }
          ),
        ),
      ),
    )

  /**
   * The top bar shows transferSearch.endPlace.address, and the effect handler gets the whole
   * search plus both endpoint stores. OnRefreshCart calls the scope's own refreshCart rather than
   * a parameter. OnFilter unpacks five fields positionally in the same order as resultFilter's
   * parameters (filter, self policy, types, price range, policies), so a caller can forward them
   * straight into resultFilter.
   */
  fun searchResult(
    componentContext: ComponentContext,
    transferSearch: TransferSearch,
    input: Flow<SearchResultInputEvent>,
    onSetBackButtonEnabled: (Boolean) -> Unit,
    onFilter: (TransferFilter, TravelPolicy?, List<TransferType>, ClosedFloatingPointRange<Float>, List<TravelPolicy>?) -> Unit,
    onBack: () -> Unit,
  ): SearchResultFeature =
    SearchResultFeature(
      componentContext = componentContext,
      featureParams = FeatureParams(
        searchResultStoreParams(
          topBarDescription = transferSearch.endPlace.address,
          effectHandler = searchResultEffectHandler(
            networkService = networkService,
            analyticsService = analyticsService,
            resourceManager = resourceManager,
            transferSearch = transferSearch,
            inAppNotificationService = inAppNotificationService,
            travelPolicyStore = travelPolicyStore,
            accountStore = accountStore,
            input = input,
            sendOutput = { output ->
              when (output) {
                is SearchResultOutputEvent.OnBack -> onBack()
                is SearchResultOutputEvent.OnSetBackButtonEnabled -> onSetBackButtonEnabled(output.enabled)
                is SearchResultOutputEvent.OnRefreshCart -> refreshCart()
                is SearchResultOutputEvent.OnFilter -> onFilter(
                  output.filter,
                  output.selfTravelPolicy,
                  output.possibleTransferTypes,
                  output.possiblePriceRange,
                  output.possibleTravelPolicies
                )
              }
            }
          ),
        ),
      ),
    )

  /**
   * Needs only analyticsService and no network access. The incoming filter becomes initialFilter,
   * and travelPolicies is passed on as possibleTravelPolicies. The screen returns its result only
   * through onApply with the filter the store emits, so the caller must pass that back to the
   * search-results screen itself, for example through its input flow.
   */
  fun resultFilter(
    componentContext: ComponentContext,
    filter: TransferFilter,
    selfTravelPolicy: TravelPolicy?,
    possibleTransferTypes: List<TransferType>,
    possiblePriceRange: ClosedFloatingPointRange<Float>,
    travelPolicies: List<TravelPolicy>?,
    onApply: (TransferFilter) -> Unit,
    onBack: () -> Unit,
  ): ResultFilterFeature =
    ResultFilterFeature(
      componentContext = componentContext,
      featureParams = FeatureParams(
        resultFilterStoreParams(
          effectHandler = resultFilterEffectHandler(
            analyticsService = analyticsService,
            sendOutput = { output ->
              when (output) {
                is ResultFilterOutputEvent.OnBack -> onBack()
                is ResultFilterOutputEvent.OnApply -> onApply(output.filter)
              }
            }
          ),
          selfTravelPolicy = selfTravelPolicy,
          possibleTransferTypes = possibleTransferTypes,
          possibleTravelPolicies = travelPolicies,
          possiblePriceRange = possiblePriceRange,
          initialFilter = filter,
        ),
      ),
    )

  /**
   * The connector is created when the class is constructed, with StartedOptions.Lazily. All four
   * feature classes save state under the same "FEATURE_STATE" key, so each instance needs its own
   * componentContext: two features on one context would register the key twice in its state
   * keeper.
   */
  class AddressSearchFeature(
    componentContext: ComponentContext,
    featureParams: FeatureParams<TransferAddressSearchState, TransferAddressSearchMsg, TransferAddressSearchState, TransferAddressSearchExternalMsg>
  ) : Store<TransferAddressSearchState, TransferAddressSearchExternalMsg> by KeemunComponentConnector(
    componentContext,
    featureParams,
    TransferAddressSearchState.serializer(),
    KeemunComponentConnector.StartedOptions.Lazily,
    "FEATURE_STATE",
  ) {
    // Hands this store to the address search UI, which reads state and sends messages through the
    // Store interface.
    @Composable
    fun Render() {
      // Passing this gives the UI the delegated Store, not the connector directly.
      TransferAddressSearchUi(this)
    }
  }

  /**
   * Same wiring as AddressSearchFeature, for the main search form's state and messages.
   */
  class MainFeature(
    componentContext: ComponentContext,
    featureParams: FeatureParams<TransferMainState, TransferMainMsg, TransferMainState, TransferMainExternalMsg>,
  ) : Store<TransferMainState, TransferMainExternalMsg> by KeemunComponentConnector(
    componentContext,
    featureParams,
    TransferMainState.serializer(),
    KeemunComponentConnector.StartedOptions.Lazily,
    "FEATURE_STATE",
  ) {
    @Composable
    fun Render() {
      // The main form UI talks to the store only through the Store interface delegated above.
      TransferMainUi(this)
    }
  }

  /**
   * Same wiring, for the search results screen, whose state is saved and restored with
   * SearchResultState.serializer().
   */
  class SearchResultFeature(
    componentContext: ComponentContext,
    featureParams: FeatureParams<SearchResultState, SearchResultMsg, SearchResultState, SearchResultExternalMsg>,
  ) : Store<SearchResultState, SearchResultExternalMsg> by KeemunComponentConnector(
    componentContext,
    featureParams,
    SearchResultState.serializer(),
    KeemunComponentConnector.StartedOptions.Lazily,
    "FEATURE_STATE",
  ) {
    @Composable
    fun Render() {
      // Renders the results list and top bar from this store's state.
      SearchResultUi(this)
    }
  }

  /**
   * Same wiring, for the filter screen, whose initial state comes from resultFilterStoreParams
   * with the filter and its possible values.
   */
  class ResultFilterFeature(
    componentContext: ComponentContext,
    featureParams: FeatureParams<ResultFilterState, ResultFilterMsg, ResultFilterState, ResultFilterExternalMsg>,
  ) : Store<ResultFilterState, ResultFilterExternalMsg> by KeemunComponentConnector(
    componentContext,
    featureParams,
    ResultFilterState.serializer(),
    KeemunComponentConnector.StartedOptions.Lazily,
    "FEATURE_STATE",
  ) {
    @Composable
    fun Render() {
      // The filter UI sends its messages into this store, and applying the filter emits OnApply,
      // which resultFilter routes to onApply.
      ResultFilterUi(this)
    }
  }
}
