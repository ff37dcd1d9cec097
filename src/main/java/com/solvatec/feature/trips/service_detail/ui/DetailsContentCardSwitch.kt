/*
 * Renders the detail card that matches the kind of service data in a content view state. The class
 * is a Function2 over a Composer and the changed flags, so callers invoke it as composable
 * content. The constructor captures the view state and five callbacks, and each invoke picks
 * exactly one card. Only two cards take callbacks: AirCard gets onInfoClick, and HotelCard gets
 * onCopyClick, onInfo, onMap and onHotelMapScreen.
 */
package com.solvatec.feature.trips.service_detail.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState.ViewState.ServiceData
import com.solvatec.feature.trips.service_detail.ui.cards.AeroExpressCard
import com.solvatec.feature.trips.service_detail.ui.cards.AirAdditionalServiceCard
import com.solvatec.feature.trips.service_detail.ui.cards.AirCard
import com.solvatec.feature.trips.service_detail.ui.cards.CustomCard
import com.solvatec.feature.trips.service_detail.ui.cards.HotelCard
import com.solvatec.feature.trips.service_detail.ui.cards.MiceCard
import com.solvatec.feature.trips.service_detail.ui.cards.TaxiCard
import com.solvatec.feature.trips.service_detail.ui.cards.TrainCard
import com.solvatec.feature.trips.service_detail.ui.cards.TransferCard
import com.solvatec.feature.trips.service_detail.ui.cards.VipHallCard
import kotlin.NoWhenBranchMatchedException
import stg.design.components.components.card_elements.DetailsModel

internal class DetailsContentCardSwitch(private val viewState: ServiceDetailViewState.ViewState, private val onInfoClick: () -> Unit, private val onCopyClick: () -> Unit, private val onInfo: () -> Unit, private val onMap: () -> Unit, private val onHotelMapScreen: () -> Unit) : Function2<Composer, Int, Unit> {
    /**
     * The body runs unless the changed flags mark the inputs as unchanged and the composer is
     * skipping; in that case skipToGroupEnd in the else branch keeps the content emitted before.
     */
    override fun invoke(composer: Composer, changed: Int) {if ((changed and 3) != 2 || !composer.skipping) {
      // The trace start here pairs with traceEventEnd after the when. Both are guarded by
      // isTraceInProgress, so they do nothing when no trace is recording.
      if (isTraceInProgress()) traceEventStart(-1609800904, changed, -1, "com.solvatec.feature.trips.service_detail.ui.DetailsContent.<anonymous>.<anonymous>.<anonymous> (ServiceDetailUi.kt:178)")
     // The view state must be a ContentViewState; any other subtype makes this cast throw
     // ClassCastException before any card is emitted.
     val serviceData = (viewState as ServiceDetailViewState.ViewState.ContentViewState).data
      // Each branch opens a replace group under its own key. So when the data switches type, for
      // example from TaxiData to HotelData, the old card's slots are replaced rather than reused
      // by the new card.
      when(serviceData){
        is ServiceData.AeroExpressData ->{
          composer.startReplaceGroup(1213408980)
          AeroExpressCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.AirData ->{
          composer.startReplaceGroup(1213414461)
          AirCard(serviceData, onInfoClick, composer, DetailsModel.OptionItems.`$stable` or DetailsModel.OptionItems.`$stable` or DetailsModel.OptionItems.`$stable` or DetailsModel.OptionItems.`$stable`)
          composer.endReplaceGroup()
        }

        is ServiceData.HotelData ->{
          composer.startReplaceGroup(-1038547650)
          val hotelData = serviceData
          HotelCard(hotelData, onCopyClick, onInfo, onMap, onHotelMapScreen, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.TaxiData ->{
          composer.startReplaceGroup(1213439085)
          TaxiCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.TrainData ->{
          composer.startReplaceGroup(1213443086)
          TrainCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.TransferData ->{
          composer.startReplaceGroup(1213447217)
          TransferCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.VipHall ->{
          composer.startReplaceGroup(1213451273)
          VipHallCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.MiceData ->{
          composer.startReplaceGroup(1213455110)
          MiceCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        // Null data renders nothing, but the empty group still keeps group starts and ends
        // balanced.
        null -> {
          composer.startReplaceGroup(-1037532462)
          composer.endReplaceGroup()
        }

        is ServiceData.AirAdditionalData ->{
          composer.startReplaceGroup(1213461718)
          AirAdditionalServiceCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        is ServiceData.Custom ->{
          composer.startReplaceGroup(1213467080)
          CustomCard(serviceData, composer, 0)
          composer.endReplaceGroup()
        }

        else -> {
          composer.startReplaceGroup(1213405885)
          composer.endReplaceGroup()
          throw NoWhenBranchMatchedException()
        }}
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
    }
}
