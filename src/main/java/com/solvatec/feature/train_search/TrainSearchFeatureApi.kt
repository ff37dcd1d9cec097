package com.solvatec.feature.train_search

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.feature.train_search.internal.TrainSearchComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

/**
 * Доступный пользователю API для панели поиска поезда
 */
interface TrainSearchFeatureApi {

  /**
   * Синхронное создание Component
   *
   * @param componentContext
   * @param init начальные значения для [TrainSearchComponent.model], например, выбранные станции
   * @param input сигналы для изменения состояния [TrainSearchComponent.model] извне
   * @param onClose действие при закрытии панели поиска
   */
  fun makeComponent(
    componentContext: ComponentContext,
    init: SearchInitialValues.Train?,
    input: Flow<InputEvent>,
    onTrainSearch: (selectedDate: LocalDateTime, stationFrom: TrainStation, stationTo: TrainStation, seats: Int) -> Unit,
    onClose: () -> Unit,
  ): Component

  /**
   * Инверсия управления для рендера панели поиска поезда
   */
  @Composable
  fun Render(component: Component)

  /**
   * Оболочка для Component
   */
  class Component internal constructor(internal val value: TrainSearchComponent)

  /**
   * Сигнал для канала событий с состоянием [TrainSearchComponent.model]
   */
  sealed class InputEvent {
    /**
     * Событие поиска станций по подстроке
     *
     * @param query запрос
     */
    data class RequestStations(val query: String) : InputEvent()

    /**
     * Числовой код станции отправки
     *
     * @param code код станции
     */
    data class StationFrom(val code: String) : InputEvent()

    /**
     * Числовой код станции прибытия
     *
     * @param code код станции
     */
    data class StationTo(val code: String) : InputEvent()

    /**
     * Сигнал обмена данных станций
     */
    data object ExchangeStations : InputEvent()

    /**
     * Дата поездки
     *
     * @param date дата
     */
    data class DateIn(val date: LocalDateTime) : InputEvent()

    /**
     * Количество мест
     *
     * @param count количество
     */
    data class EmployeesCount(val count: Int) : InputEvent()
  }
}
