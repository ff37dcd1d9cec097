package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.core.network.specs.hotels.responses.HistoryHotelPartResponse
import com.solvatec.core.network.specs.place.responses.PlacePartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

/**
 * Состояние экрана выбора места.
 *
 * @property query Текущий запрос в поле поиска.
 * @property history Опциональный список элементов истории поиска.
 * @property historyOperation Текущее состояние загрузки истории поиска.
 * @property autoComplete Опциональный список подсказок при поиске.
 * @property autoCompleteOperation Текущее состояние загрузки подсказок.
 * @property redesignEnable Включение флага редизайна на экране.
 */
@Serializable
public data class PlaceChooseState(
  val query: String,
  val history: List<HistoryHotelPartResponse>?,
  val historyOperation: Operation<NetworkFailure, Unit>,
  val autoComplete: List<PlacePartResponse>?,
  val autoCompleteOperation: Operation<NetworkFailure, Unit>?,
  val redesignEnable: Boolean
)
