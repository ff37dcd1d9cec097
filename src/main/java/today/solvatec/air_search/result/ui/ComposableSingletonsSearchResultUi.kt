/*
 * Holds shared composable content for a lazy search-result list and a sample search-result screen.
 * Two item lambdas add empty list slots. A third lambda builds a fixed SearchResultViewState by
 * hand and passes it to Main. That lets the screen be drawn without a store or network data.
 * Because every callback in the sample is empty, clicks, reloads and sort or filter choices change
 * nothing.
 */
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
   * A zero-height Spacer takes up a lazy-list item slot but adds no visible space. It can be
   * passed where an item composable is required.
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

  internal val lambda_3: @Composable () -> Unit = {
    Main(state = SearchResultViewState(
      filters = listOf(Checkable.invoke<SearchResultViewState.Filter>(isChecked = true,
        value = SearchResultViewState.Filter(text = "С багажом", tag = QuickFilterSearch.BAGGAGE)),
          Checkable.invoke<SearchResultViewState.Filter>(isChecked = true,
      value = SearchResultViewState.Filter(text = "С багажом", tag = QuickFilterSearch.BAGGAGE)
              )),
      sort = emptyList(),
      true,
      true,
      title = "Санкт-Петербург\u00a0— Петропавловск-Камчатский ",
      "15 дек — 03 янв, 2 пассажира, эконом",
      content = SearchResultViewState.Content.Loaded(
    results = listOf<Card>(Card(0L,
    sum = "9\u00a0999\u00a0125\u00a0\u20bd",
    logos = listOf<String>("okoko"),
    chips = listOf<Card.Chip>(Card.Chip(text = "Самый дешевый",
                tag = SearchResult.AirlineTag.CHEAPEST
              )),
    null,
              routes = listOf<Card.Route>(Card.Route(dateStart = Card.Route.Date(
        date = "01:45",
        airportCode = "DME"
      ), dateEnd = Card.Route.Date(date = "08:45", airportCode = "PKC"), plusDays = "+1",
      change = "4 пересадки", duration = "4\u202Fд 23\u202Fч 30\u202Fмин", tags = listOf<String>("Ночная пересадка"),
      routes = emptyList<String>(), segments = listOf<String>("2\u202Fч Калининград", "72\u202Fч 57\u202Fмин Петропавловск-Камчатский")
    ),
        Card.Route(dateStart = Card.Route.Date(date = "01:45", airportCode = "PKC"), dateEnd = Card.Route.Date(
        date = "08:45",
        airportCode = "DME"
      ), plusDays = "+1", change = "без пересадок", duration = "4\u202Fд 23\u202Fч 30\u202Fмин",
      tags = emptyList<String>(), routes = emptyList<String>(),
      segments = emptyList<String>()
    )
    ), travelPolicy = listOf<String>("Ночная пересадка"),
    false
    )
    ), isRefreshing = false),
      1
      ),
      onClose = {
      },
      onFilter = {
      },
      onCardClick = { id ->

      },
      onReload = {
      },
      onNotFound = {
      },
      onFilterClick = { quickFilterSearch ->

      },
      onSortSelect = {

      }
    )
  }
}
