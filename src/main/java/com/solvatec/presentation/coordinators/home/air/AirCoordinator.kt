/*
 * Runs the air-ticket flow as a Decompose child stack whose root is the search screen. Each Screen
 * config is turned into a feature from AirSearchFeatureScope, and the feature's callbacks push new
 * configs or pop the current one on a single shared navigation. The screens reached this way are
 * airport selection, results, ticket, filters, filter autocomplete and time selection. Only the
 * root search screen calls params.onClose to leave the flow, and the ticket screen refreshes the
 * shared BookingStore when the cart changes.
 */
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

/**
 * Delegates ComponentContext and the coroutine scope owner to the parent context, so child stacks
 * and scopes follow the parent's lifecycle.
 */
class AirCoordinator(
  componentContext: ComponentContext,
  private val params: Params,
  private val airFeatureScope: AirSearchFeatureScope,
  private val bookingStore: BookingStore,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

  /**
   * init may be null, and the value is passed unchanged to the search feature as its initial
   * state.
   */
  data class Params(
    val init: SearchInitialValues.Air?,
    val onClose: () -> Unit,
  )

  /**
   * Every push and pop in createChild goes through this one navigation object, so all screens
   * share a single back stack.
   */
  private val primaryNavigation: StackNavigation<Screen> = SafeStackNavigation()

  /**
   * The Screen serializer lets the stack be saved and restored with the component state. The key
   * must be unique among stacks in this context. With handleBackButton set, system back pops the
   * top screen, but not the root search screen.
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
     * Shows only the active child and draws it through the UiComposeProvider that createChild
     * built for it.
     */
    Children(stack = primaryStack) { it.instance.value() }
  }

  /**
   * Called by childStack whenever a config needs a component. Each branch builds its feature with
   * the child's own componentContext and wraps its Render in a UiComposeProvider.
   */
  internal fun createChild(
    config: Screen,
    componentContext: ComponentContext,
  ): UiComposeProvider = when (config) {
    is Screen.Search -> {
      // Search is the stack root, so its onClose closes the whole flow instead of popping. pushNew
      // does nothing if an equal config is already on top, so a repeated tap does not stack
      // duplicates.
      val feature = airFeatureScope
        .createAirSearchFeature(
          init = config.init,
          componentContext = componentContext,
          onClose = params.onClose,
          onPlaceSelect = { type, id -> primaryNavigation.pushNew(Screen.AirportSelection(type, id)) },
          onResults = { routes, count, tariffType -> primaryNavigation.pushNew(Screen.Result(routes, count, tariffType)) },
        )
      UiComposeProvider { feature.Render() }
    }

    is Screen.AirportSelection -> {
      val feature = airFeatureScope
        .createAirportSelectionFeature(
          componentContext = componentContext,
          type = config.placeType,
          id = config.id,
          onClose = { primaryNavigation.pop() },
        )
      UiComposeProvider { feature.Render() }
    }

    is Screen.Result -> {
      val feature = airFeatureScope
        .createSearchResultFeature(
          componentContext = componentContext,
          routes = config.routes,
          travellersCount = config.travellersCount,
          flightClass = config.flightClass,
          onClose = { primaryNavigation.pop() },
          onTicket = { searchId, ticketId, request -> primaryNavigation.pushNew(Screen.Ticket(searchId, ticketId, request)) },
          onFilters = { primaryNavigation.pushNew(Screen.Filter(it)) },
        )
      UiComposeProvider { feature.Render() }
    }

    is Screen.Ticket -> {
      // Any cart change reported by the ticket screen refreshes the shared BookingStore.
      val feature = airFeatureScope
        .createTicketFeature(
          searchId = config.searchId,
          ticketId = config.ticketId,
          searchRequest = config.searchRequest,
          onClose = { primaryNavigation.pop() },
          onUpdateCart = bookingStore::refresh,
          componentContext = componentContext,
        )
      UiComposeProvider { feature.Render() }
    }

    is Screen.Filter -> {
      // The autocomplete callback gives (searchType, request), and the Screen constructor takes
      // them in the opposite order, (request, searchType).
      val feature = airFeatureScope
        .createFilters(
          request = config.request,
          componentContext = componentContext,
          onClose = { primaryNavigation.pop() },
          onOpenAutoComplete = { searchType, request -> primaryNavigation.pushNew(Screen.FilterAutocomplete(request, searchType)) },
          onOpenTimeSelection = { primaryNavigation.pushNew(Screen.TimeSelection(it)) },
        )
      UiComposeProvider { feature.Render() }
    }

    is Screen.FilterAutocomplete -> {
      val feature = airFeatureScope
        .createAutocompleteFeature(
          componentContext = componentContext,
          request = config.request,
          type = config.searchType,
          onClose = { primaryNavigation.pop() },
        )
      UiComposeProvider { feature.Render() }
    }

    is Screen.TimeSelection -> {
      val filter = airFeatureScope
        .createTimeFilterFeature(
          searchRequest = config.request,
          onClose = { primaryNavigation.pop() },
          componentContext = componentContext,
        )
      UiComposeProvider { filter.Render() }
    }
  }

  /**
   * Each config and every field in it must be serializable, because the whole stack is saved
   * through Screen.serializer().
   */
  @Serializable
  internal sealed class Screen {
    @Serializable
    data class Search(val init: SearchInitialValues.Air?) : Screen()

    @Serializable
    data class AirportSelection(val placeType: PlaceType, val id: String) : Screen()

    /**
     * Holds everything the results screen needs, so after a restore it can be rebuilt from the
     * config alone.
     */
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
