@file:JvmName("TrainSearchFeatureApiKt")

package com.solvatec.feature.train_search

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_search.internal.TrainSearchComponent
import com.solvatec.feature.train_search.internal.TrainSearchUI
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import stg.presentation.resource.ResourceManager

/**
 *  * Фабричный метод для создания объекта [TrainSearchFeatureApi] - главной точки входа в фичу
 *  * Следует использовать после того как фича создалась и в ней не планируется повторных рекомпозиций
 *  *
 *  * @param networkService -- сервис для запросов с сети (в фиче используются встроенные функции)
 *  * @param resourceManager -- сервис для получения строк из ресурсов
 *  * @param analyticsService -- сервис для регистрации аналитических событий
 *  * @return [TrainSearchFeatureApi]
 */
fun createTrainSearchFeatureApi(
  networkService: NetworkService,
  resourceManager: ResourceManager,
  analyticsService: AnalyticsService
): TrainSearchFeatureApi {
  // The three services are captured once here and shared by every component this object creates.
  return object : TrainSearchFeatureApi {
    override fun makeComponent(
      componentContext: ComponentContext,
      init: SearchInitialValues.Train?,
      input: Flow<TrainSearchFeatureApi.InputEvent>,
      onTrainSearch: (selectedDate: LocalDateTime, stationFrom: TrainStation, stationTo: TrainStation, seats: Int) -> Unit,
      onClose: () -> Unit
    ): TrainSearchFeatureApi.Component {
      // Each call builds a new TrainSearchComponent. The wrapper keeps it internal, so callers can
      // only hand it back to Render. The services go between init and input to match the
      // component's constructor order.
      return TrainSearchFeatureApi.Component(
        TrainSearchComponent(
          componentContext,
          init,
          networkService,
          resourceManager,
          analyticsService,
          input,
          onTrainSearch,
          onClose
        )
      )
    }

    @Composable
    override fun Render(component: TrainSearchFeatureApi.Component) {
      // The panel is wrapped in SolvatecTheme so it gets the design-system theme even if the host
      // screen does not apply one.
      SolvatecTheme {
        TrainSearchUI(component = component.value)
      }
    }
  }
}
