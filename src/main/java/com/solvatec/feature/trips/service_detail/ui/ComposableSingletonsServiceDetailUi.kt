/*
 * Builds a fixed sample service-detail state for an Aeroexpress ticket and renders DetailsContent
 * with it. The state is assembled bottom-up: service text, price, detail blocks and an employee
 * card list go into a content state, which is wrapped with a title, service type and context-menu
 * values. Every callback passed to DetailsContent is an empty lambda, so taps do nothing.
 */
package com.solvatec.feature.trips.service_detail.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.common.ui.context_menu.getContextMenu
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import stg.design.components.components.cards.MiniCardModel

/**
 * Runs as a composable, so the sample state is rebuilt on each recomposition. The price uses a
 * non-breaking space so the amount and ruble sign stay on one line.
 */
internal val lambda1: @Composable () -> Unit = {
  val type = TripServicePartResponse.Type.AEROEXPRESS
  val values = getContextMenu(TripServicePartResponse.Type.AIR, ServiceStatusExplanation.CANCELED,
      TripStatus.BOOKED, false, null, null, false, true)
  val data = ServiceDetailViewState.ViewState.ServiceData.AeroExpressData("Аэроэкспресс (Стандарт)", "", "Поездка от 23 марта в вагоне стандартного класса без гарантированного посадочного места по любому маршруту Аэроэкспресса.\nВ случае изменения планов вы можете воспользоваться билетом в течение 30 суток, начиная с выбранной даты.")
  val price = ServiceDetailViewState.ViewState.ContentViewState.Bottom.Price("500\u00a0₽")
  val block = ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock("Аналитики", "выбраны 2 из 2", false)
  val employeesBlock = ServiceDetailViewState.ViewState.ContentViewState.ServiceItem.DetailBlock("Аналитики", "выбраны 2 из 2", false)
  val list = listOf(MiniCardModel.Employee("Иванов Ф.Е."))
  val item = ServiceDetailViewState.ViewState.ContentViewState.ServiceItem(block, employeesBlock, null, null, list)
  val state = ServiceDetailViewState.ViewState.ContentViewState(data,price, item, false, false, null)
  val serviceDetailState = ServiceDetailViewState("Аэроэкспресс", type, state, values)
  DetailsContent(serviceDetailState, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {})
}
