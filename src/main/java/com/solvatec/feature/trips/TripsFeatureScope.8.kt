package com.solvatec.feature.trips

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageMsg
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageState
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageViewState
import com.solvatec.feature.trips.air_add_service.set_message.ui.SettingAirMessageUi
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectState
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState
import com.solvatec.feature.trips.analytic.select.tag.tag_select.ui.TagSelectUi
import com.solvatec.feature.trips.service_detail.store.ServiceDetailExternalMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherMsg
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherState
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherViewState
import com.solvatec.feature.trips.service_detail.taxi_voucher.ui.TaxiVoucherUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector

class TripsFeatureScope {

    /**
     * Store calls are delegated to a connector tied to componentContext and started with the
     * Lazily option. The external message type is the internal TaxiVoucherMsg, so the UI may send
     * any message.
     */
    class TaxiVoucherOperations(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TaxiVoucherState, TaxiVoucherMsg, TaxiVoucherViewState, TaxiVoucherMsg>,
    ) : Store<TaxiVoucherViewState, TaxiVoucherMsg> by KeemunComponentConnector(
        componentContext,
        KeemunComponentConnector.StartedOptions.Lazily,
        featureParams,
    ) {

        sealed class TaxiVoucherOutputEvent {
            data object Close : TaxiVoucherOutputEvent()
        }

        /**
         * Passes this store to the UI, which reads view state and sends messages through it.
         */
        @Composable
        fun Render() {
            TaxiVoucherUi(this)
        }
    }

    /**
     * Wired like TaxiVoucherOperations: the UI may send every SettingAirMessageMsg, and no state
     * is saved.
     */
    class SettingAirMessage(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SettingAirMessageState, SettingAirMessageMsg, SettingAirMessageViewState, SettingAirMessageMsg>,
    ) : Store<SettingAirMessageViewState, SettingAirMessageMsg> by KeemunComponentConnector(
        componentContext,
        KeemunComponentConnector.StartedOptions.Lazily,
        featureParams,
    ) {

        sealed class AirAdditionalItemsOutputEvent {

            data object Close : AirAdditionalItemsOutputEvent()

        }

        @Composable
        fun Render() {
            SettingAirMessageUi(this)
        }

    }

    /**
     * Unlike the other features here, state is saved with TagSelectState's serializer under the
     * "FEATURE_STATE" key, so changing the shape of TagSelectState affects restoring saved state.
     * The store accepts only TagSelectExternalMsg, so the UI cannot send internal TagSelectMsg
     * values.
     */
    class TagSelect(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TagSelectState, TagSelectMsg, TagSelectViewState, TagSelectExternalMsg>,
    ) : Store<TagSelectViewState, TagSelectExternalMsg> by KeemunComponentConnector(
        componentContext,
        TagSelectState.serializer(),
        KeemunComponentConnector.StartedOptions.Lazily,
        "FEATURE_STATE",
        featureParams,
    ) {

        sealed class TagSelectOutputEvent {

            data object Close : TagSelectOutputEvent()

            data object AddTag : TagSelectOutputEvent()

        }

        @Composable
        fun Render() {
            TagSelectUi(this)
        }

    }

    /**
     * Events a service detail screen emits to its parent for navigation.
     */
    class ServiceDetail : Store<ServiceDetailViewState, ServiceDetailExternalMsg> {

        sealed class ServiceDetailOutputEvent {
            /**
             * Longitude comes before latitude, so pass these by name to avoid swapping them.
             */
            data class OpenMapScreen(val longitude: Double, val latitude: Double) :
                ServiceDetailOutputEvent()

            data class OpenTaxiTrips(val operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>) :
                ServiceDetailOutputEvent()

            data class OpenRefund(val service: NewTripDetailItemPartResponse) :
                ServiceDetailOutputEvent()

            data object OpenOnAddAirService : ServiceDetailOutputEvent()
        }

    }

}
