package com.solvatec.feature.trips

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.list.store.ListExternalMsg
import com.solvatec.feature.trips.list.store.ListMsg
import com.solvatec.feature.trips.list.store.ListState
import com.solvatec.feature.trips.list.store.ListViewState
import com.solvatec.feature.trips.list.ui.ListUi
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsMsg
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsState
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsViewState
import com.solvatec.feature.trips.service_detail.transfer_details.ui.TransferDetailsUi
import com.solvatec.feature.trips.trip_rename.store.TripRenameExternalMsg
import com.solvatec.feature.trips.trip_rename.store.TripRenameMsg
import com.solvatec.feature.trips.trip_rename.store.TripRenameState
import com.solvatec.feature.trips.trip_rename.store.TripRenameViewState
import com.solvatec.feature.trips.trip_rename.ui.TripRenameUi
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionExternalMsg
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionMsg
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionState
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionViewState
import com.solvatec.feature.trips.trip_service_action.ui.TripServiceActionUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector

class TripsFeatureScope(
    private val componentContext: ComponentContext,
    private val componentFactoryContext: FeatureConnectorScope.ComponentFactoryContext,
) {

    /**
     * Store whose external message type is TransferDetailsMsg itself, so the UI sends messages
     * straight into the feature. No serializer or state key is given, so its state is not saved
     * with the component's state.
     */
    class TransferDetails(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TransferDetailsState, TransferDetailsMsg, TransferDetailsViewState, TransferDetailsMsg>
    ) : Store<TransferDetailsViewState, TransferDetailsMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() {
            // The class is the store by delegation, so passing this hands the UI the view state
            // and the message sink.
            TransferDetailsUi(this)
        }

        sealed class OutputEvent {
            data object Close: OutputEvent()
        }
    }

    /**
     * Its state is saved under stateKey with TripRenameState.serializer() and restored from there.
     * Decompose's state keeper rejects a key registered twice, so each feature needs its own
     * componentContext to reuse "FEATURE_STATE".
     */
    class TripRename(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripRenameState, TripRenameMsg, TripRenameViewState, TripRenameExternalMsg>
    ) : Store<TripRenameViewState, TripRenameExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        serializer = TripRenameState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() {
            TripRenameUi(this)
        }

        sealed class TripRenameOutputEvent {
            data object Close : TripRenameOutputEvent()
            /**
             * Carries the renamed trip's id so the receiver can refresh that trip.
             */
            data class UpdateTrips(val tripId: Long) : TripRenameOutputEvent()
        }
    }

    /**
     * No serializer is given, so this feature's state is not saved with the component.
     */
    class TripServiceAction(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripServiceActionState, TripServiceActionMsg, TripServiceActionViewState, TripServiceActionExternalMsg>
    ) : Store<TripServiceActionViewState, TripServiceActionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() {
            TripServiceActionUi(this)
        }

        sealed class TripServiceActionOutputEvent {
            data object Close : TripServiceActionOutputEvent()
        }
    }

    /**
     * Saves and restores ListState under "FEATURE_STATE", like TripRename, with the same need for
     * its own componentContext.
     */
    class TripsListFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ListState, ListMsg, ListViewState, ListExternalMsg>,
    ) : Store<ListViewState, ListExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        serializer = ListState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() {
            ListUi(this)
        }

        /**
         * Events the list emits outward. Ids are trip ids of type Long.
         */
        sealed class ListOutputEvent {
            data class OpenInfo(val id: Long) : ListOutputEvent()
            data class DownloadPlan(val id: Long) : ListOutputEvent()
            data class Rename(val id: Long, val name: String) : ListOutputEvent()

            data object OpenFilter : ListOutputEvent()
        }
    }
}
