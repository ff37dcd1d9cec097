package today.solvatec.air_search.result.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import stg.presentation.business.Checkable

import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.common.network.response.SearchResult
import today.solvatec.air_search.result.store.SearchResultViewState

internal object ComposableSingletonsSearchResultUi {
  /**
   * Zero-height list item. It takes no vertical space but still counts as an entry in the lazy
   * list.
   */
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(0.dp))
  }

  /**
   * Same zero-height item as lambda_1, kept as a separate instance.
   */
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(0.dp))
  }

  /**
   * Renders Main with a fixed Loaded state holding one card. Every callback is a no-op, so taps
   * change nothing. Several constructor arguments are positional, so reordering parameters in
   * SearchResultViewState or Card silently moves these values into other fields.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Main(state = SearchResultViewState(
      filters = listOf(Checkable.invoke<SearchResultViewState.Filter>(checked = true,
        data = SearchResultViewState.Filter(filterName = "С багажом", type = QuickFilterSearch.BAGGAGE)),
          Checkable.invoke<SearchResultViewState.Filter>(checked = true,
      data = SearchResultViewState.Filter(filterName = "С багажом", type = QuickFilterSearch.BAGGAGE)
              )),
      airlineRanges = emptyList(),
      true,
      true,
      routeTitle = "Санкт-Петербург\u00a0— Петропавловск-Камчатский ",
      "15 дек — 03 янв, 2 пассажира, эконом",
      content = SearchResultViewState.Content.Loaded(
    cards = listOf<Card>(Card(0L,
    price = "9\u00a0999\u00a0125\u00a0\u20bd",
    hashtagsAirline = listOf<String>("okoko"),
    filterBuyOrSearch = listOf<Card.Chip>(Card.Chip(text = "Самый дешевый",
                tag = SearchResult.AirlineTag.CHEAPEST
              )),
    null,
              airlineRoutes = listOf<Card.Route>(Card.Route(timeStart = Card.Route.Date(
        date = "01:45",
        airportCode = "DME"
      ), timeEnd = Card.Route.Date(date = "08:45", airportCode = "PKC"), indexEndDay = "+1",
      subTitle = "4 пересадки", info = "4\u202Fд 23\u202Fч 30\u202Fмин", nightTransfer = listOf<String>("Ночная пересадка"),
      hashtagsFlight = emptyList<String>(), airlines = listOf<String>("2\u202Fч Калининград", "72\u202Fч 57\u202Fмин Петропавловск-Камчатский")
    ),
        Card.Route(timeStart = Card.Route.Date(date = "01:45", airportCode = "PKC"), timeEnd = Card.Route.Date(
        date = "08:45",
        airportCode = "DME"
      ), indexEndDay = "+1", subTitle = "без пересадок", info = "4\u202Fд 23\u202Fч 30\u202Fмин",
      nightTransfer = emptyList<String>(), hashtagsFlight = emptyList<String>(),
      airlines = emptyList<String>()
    )
    ), hashtagsTicket = listOf<String>("Ночная пересадка"),
    false
    )
    ), scrollToTop = false),
      1
      ),
      openChat = {
      },
      openCalendar = {
      },
      clickCard = { id ->

      },
      clickAttract = {
      },
      nextLoaded = {
      },
      clickFilter = { quickFilterSearch ->

      },
      uiSort = {

      }
    )
  }
}
