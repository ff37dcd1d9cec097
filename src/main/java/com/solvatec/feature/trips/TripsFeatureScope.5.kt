package com.solvatec.feature.trips

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagMsg
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagState
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagViewState
import com.solvatec.feature.trips.analytic.select.tag.new_tag.ui.CreateTagUi
import com.solvatec.feature.trips.download_plan.store.DownloadPlanExternalMsg
import com.solvatec.feature.trips.download_plan.store.DownloadPlanMsg
import com.solvatec.feature.trips.download_plan.store.DownloadPlanState
import com.solvatec.feature.trips.download_plan.store.DownloadPlanViewState
import com.solvatec.feature.trips.download_plan.ui.DownloadPlanUi
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsMsg
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsState
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsViewState
import com.solvatec.feature.trips.employees.details.ui.EmployeeDetailsUi
import com.solvatec.feature.trips.employees.list.store.EmployeesListExternalMsg
import com.solvatec.feature.trips.employees.list.store.EmployeesListMsg
import com.solvatec.feature.trips.employees.list.store.EmployeesListState
import com.solvatec.feature.trips.employees.list.store.EmployeesListViewState
import com.solvatec.feature.trips.employees.list.ui.EmployeesListUi
import com.solvatec.feature.trips.trip_detail.store.TripDetailExternalMsg
import com.solvatec.feature.trips.trip_detail.store.TripDetailMsg
import com.solvatec.feature.trips.trip_detail.store.TripDetailState
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState
import com.solvatec.feature.trips.trip_detail.ui.TripDetailUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector

// Store wrappers for the trips feature screens, each with its render function
// and the output events its screen emits.
class TripsFeatureScope(
    featureComponentContext: ComponentContext,
    private val picker: Picker,
) {

    /**
     * Only this store passes a serializer and the "FEATURE_STATE" key, so the connector can save
     * CreateTagState with the component and restore it later. The other stores here pass neither.
     * Changing the key or the serialized shape of CreateTagState affects state that was saved
     * earlier.
     */
    class CreateTag(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CreateTagState, CreateTagMsg, CreateTagViewState, CreateTagExternalMsg>
    ) : Store<CreateTagViewState, CreateTagExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        initSerializer = CreateTagState.serializer(),
        initStateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {

        /**
         * Render hands this store to the UI, which reads CreateTagViewState and sends
         * CreateTagExternalMsg through the Store interface.
         */
        @Composable fun Render() = CreateTagUi(this)

        /**
         * The hierarchy is sealed, so a parent can handle these events with an exhaustive when.
         * Adding a case then makes every such when fail to compile until it is handled.
         */
        sealed class CreateTagOutputEvent {
            data object Close : CreateTagOutputEvent()
        }
    }

    /**
     * Unlike the other screens in this scope, Details declares no output event class.
     */
    class Details(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripDetailState, TripDetailMsg, TripDetailViewState, TripDetailExternalMsg>
    ) : Store<TripDetailViewState, TripDetailExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams
    ) {

        @Composable fun Render() = TripDetailUi(this)
    }

    class DownloadPlan(
        componentContext: ComponentContext,
        featureParams: FeatureParams<DownloadPlanState, DownloadPlanMsg, DownloadPlanViewState, DownloadPlanExternalMsg>
    ) : Store<DownloadPlanViewState, DownloadPlanExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams
    ) {

        @Composable fun Render() = DownloadPlanUi(this)

        sealed class DownloadPlanOutputEvent {
            data object Close : DownloadPlanOutputEvent()
        }
    }

    class EmployeesList(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeesListState, EmployeesListMsg, EmployeesListViewState, EmployeesListExternalMsg>
    ) : Store<EmployeesListViewState, EmployeesListExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams	
    ) {

        @Composable fun Render() = EmployeesListUi(this)

        /**
         * Close and OpenEmployeeInfo are the only events this list emits, and the sealed hierarchy
         * keeps them that way.
         */
        sealed class EmployeesListOutputEvent {
            data object Close : EmployeesListOutputEvent()
            // Carries the employee, trip and service ids for opening employee details. employeeId
            // is an Int, while tripId and serviceId are Long.
            data class OpenEmployeeInfo(
                val employeeId: Int,
                val tripId: Long,
                val serviceId: Long
            ) : EmployeesListOutputEvent()
        }
    }

    class EmployeesDetails(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeeDetailsState, EmployeeDetailsMsg, EmployeeDetailsViewState, EmployeeDetailsExternalMsg>
    ) : Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams
    ) {

        @Composable fun Render() = EmployeeDetailsUi(this)

        sealed class EmployeeDetailsOutputEvent {
            data object Close : EmployeeDetailsOutputEvent()
        }
    }
}
