package com.solvatec.feature.trips

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationMsg
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationState
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState
import com.solvatec.feature.trips.annulation.ui.ServiceAnnulationUi
import com.solvatec.feature.trips.service_detail.store.ServiceDetailExternalMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailState
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.ServiceDetailUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Store wrappers for the annulation and service detail screens, each with its
// render function and its output events.
public class TripsFeatureScope {
    public class ServiceAnnulation(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ServiceAnnulationState, ServiceAnnulationMsg, ServiceAnnulationViewState, ServiceAnnulationMsg>,
    ) : Store<ServiceAnnulationViewState, ServiceAnnulationMsg> {
        /**
         * The external message type equals the internal one, so callers can dispatch any
         * ServiceAnnulationMsg to this store.
         */
        private val connector = io.github.quarito.keemun.decompose.KeemunComponentConnector(
            options = KeemunComponentConnector.StartedOptions.Lazily,
            params = featureParams,
        )

        override fun dispatch(msg: ServiceAnnulationMsg) = connector.dispatch(msg)
        override val scope: CoroutineScope get() = connector.scope
        override val state: StateFlow<ServiceAnnulationViewState> get() = connector.state
        override suspend fun syncDispatch(msg: ServiceAnnulationMsg) = connector.syncDispatch(msg)

        @Composable
        public fun Render() = ServiceAnnulationUi(store = this)

        public sealed class OutputEvent {
            public data object Close : OutputEvent()
        }
    }

    public class ServiceDetail(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ServiceDetailState, ServiceDetailMsg, ServiceDetailViewState, ServiceDetailExternalMsg>,
    ) : Store<ServiceDetailViewState, ServiceDetailExternalMsg> {
        /**
         * Unlike ServiceAnnulation, callers can only dispatch ServiceDetailExternalMsg here;
         * internal ServiceDetailMsg stays inside the feature.
         */
        private val connector = io.github.quarito.keemun.decompose.KeemunComponentConnector(
            options = KeemunComponentConnector.StartedOptions.Lazily,
            params = featureParams,
        )

        override fun dispatch(msg: ServiceDetailExternalMsg) = connector.dispatch(msg)
        override val scope: CoroutineScope get() = connector.scope
        /**
         * Read through the connector on every access, so collectors always get the connector's
         * current view-state flow.
         */
        override val state: StateFlow<ServiceDetailViewState> get() = connector.state
        override suspend fun syncDispatch(msg: ServiceDetailExternalMsg) = connector.syncDispatch(msg)

        /**
         * Passes this store, so the UI reads state from and dispatches messages to the same
         * connector.
         */
        @Composable
        public fun Render() = ServiceDetailUi(store = this)

        public sealed class ServiceDetailOutputEvent {
            public data class OpenDetails(val transfer: NewTripServicePartResponse.Transfer) : ServiceDetailOutputEvent()
            public data class OpenHotelInfo(
                val hotelId: Int,
                val title: String,
            ) : ServiceDetailOutputEvent()

            // Longitude comes first, the reverse of the usual latitude-longitude order; positional
            // callers must pass arguments in this order.
            public data class OpenMap(
                val longitude: Double,
                val latitude: Double,
            ) : ServiceDetailOutputEvent()

            public data class OpenEmployeesList(
                val tripId: Long,
                val serviceId: Long,
            ) : ServiceDetailOutputEvent()

            public data object OpenChangeService : ServiceDetailOutputEvent()
            public data object Close : ServiceDetailOutputEvent()
            // The employee id is an Int, while the trip and service ids are Long.
            public data class OpenEmployeesDetails(
                val tripId: Long,
                val serviceId: Long,
                val employeeId: Int,
            ) : ServiceDetailOutputEvent()

            // The service id comes before the trip id here, the reverse of OpenEmployeesList, so
            // positional calls must not be copied between them.
            public data class OpenAnalyticSelect(
                val serviceId: Long,
                val tripId: Long,
                val initialAnalytics: List<Long>,
                val initialTags: List<TagDto>,
            ) : ServiceDetailOutputEvent()
        }
    }
}
