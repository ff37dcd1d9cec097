package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import today.solvatec.air_search.AirSearchFeatureScope
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.entity.SearchType
import today.solvatec.air_search.common.network.request.AirSearchRequest

class AirCoordinator(
  componentContext: ComponentContext,
  private val params: Params,
  private val airFeatureScope: AirSearchFeatureScope,
  private val bookingStore: BookingStore,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

  data class Params(
    val init: SearchInitialValues.Air?,
    val onClose: () -> Unit,
  )

  private val primaryNavigation: StackNavigation<Screen> = SafeStackNavigation()

  /**
   * The stack is saved and restored through Screen.serializer(), so after recreation each screen
   * is rebuilt from its config alone. The key must stay unique within this component context, and
   * renaming it drops any saved stack. With handleBackButton set, system back pops screens above
   * the root.
   */
  private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
    source = primaryNavigation,
    serializer = Screen.serializer(),
    initialConfiguration = Screen.Search(params.init),
    key = "PrimaryRouter",
    handleBackButton = true,
    childFactory = ::createChild,
  )

  @Composable
  override fun Render() {
    /**
     * Only the active child is drawn, and each child draws through its own provider.
     */
    Children(stack = primaryStack) { it.instance.Render() }
  }

  /**
   * Called for each config when its child is created, including after restore. Each child gets its
   * own componentContext, so a feature lives only as long as its stack entry.
   */
  private fun createChild(
    config: Screen,
    componentContext: ComponentContext,
  ): UiComposeProvider = when (config) {
    is Screen.Search -> {
      // Search is always the root, so closing goes to params.onClose instead of a pop that would
      // leave an empty stack.
      val feature = airFeatureScope
        .createAirSearchFeature(
          initialValues = config.init,
          componentContext = componentContext,
          onClose = params.onClose,
          selectAirport = { type, id -> primaryNavigation.pushNew(Screen.AirportSelection(type, id)) },
          openSearchResults = { routes, count, tariffType -> primaryNavigation.pushNew(Screen.Result(routes, count, tariffType)) },
        )
      UiComposeProvider { feature.Content() }
    }

    is Screen.AirportSelection -> {
      val feature = airFeatureScope
        .createAirportSelectionFeature(
          componentContext = componentContext,
          placeType = config.placeType,
          id = config.id,
          navigator = { primaryNavigation.pop() },
        )
      UiComposeProvider { feature.Content() }
    }

    is Screen.Result -> {
      val feature = airFeatureScope
        .createSearchResultFeature(
          componentContext = componentContext,
          routes = config.routes,
          travellersCount = config.travellersCount,
          flightClass = config.flightClass,
          navigator = { primaryNavigation.pop() },
          setupTicket = { searchId, ticketId, request -> primaryNavigation.pushNew(Screen.Ticket(searchId, ticketId, request)) },
          filter = { primaryNavigation.pushNew(Screen.Filter(it)) },
        )
      UiComposeProvider { feature.Content() }
    }

    is Screen.Ticket -> {
      val feature = airFeatureScope
        .createTicketFeature(
          searchId = config.searchId,
          ticketId = config.ticketId,
          searchRequest = config.searchRequest,
          navigator = { primaryNavigation.pop() },
          openPay = bookingStore::openCart,
          componentContext = componentContext,
        )
      UiComposeProvider { feature.Content() }
    }

    is Screen.Filter -> {
      val feature = airFeatureScope
        .createFilters(
          initialValues = config.request,
          componentContext = componentContext,
          navigator = { primaryNavigation.pop() },
          selectAirport = { searchType, request -> primaryNavigation.pushNew(Screen.FilterAutocomplete(request, searchType)) },
          selectTime = { primaryNavigation.pushNew(Screen.TimeSelection(it)) },
        )
      UiComposeProvider { feature.Content() }
    }

    is Screen.FilterAutocomplete -> {
      val filter = airFeatureScope
        .createAutocompleteFeature(
          componentContext = componentContext,
          request = config.request,
          searchType = config.searchType,
          navigator = { primaryNavigation.pop() },
        )
      UiComposeProvider { filter.Content() }
    }

    is Screen.TimeSelection -> {
      val filter = airFeatureScope
        .createTimeFilterFeature(
          request = config.request,
          navigator = { primaryNavigation.pop() },
          componentContext = componentContext,
        )
      UiComposeProvider { filter.Content() }
    }
  }

  /**
   * Every config and each of its fields must stay serializable, because the whole stack is saved
   * with Screen.serializer().
   */
  @Serializable
  private sealed class Screen {
    @Serializable
    data class Search(val init: SearchInitialValues.Air?) : Screen()

    @Serializable
    data class AirportSelection(val placeType: PlaceType, val id: String) : Screen()

    @Serializable
    data class Result(val routes: List<AirSearchRequest.RouteDto>, val travellersCount: Int, val flightClass: AirTariffType) : Screen()

    @Serializable
    data class Ticket(val searchId: String, val ticketId: Long, val searchRequest: AirSearchRequest) : Screen()

    @Serializable
    data class Filter(val request: AirSearchRequest) : Screen()

    @Serializable
    data class FilterAutocomplete(val request: AirSearchRequest, val searchType: SearchType) : Screen()

    @Serializable
    data class TimeSelection(val request: AirSearchRequest) : Screen()
  }
}
