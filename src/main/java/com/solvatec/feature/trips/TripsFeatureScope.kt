/*
 * Builds each screen of the trips feature as a Keemun store tied to a Decompose component context.
 * TripsFeatureScope holds the shared network specs, entity stores and services. Each factory
 * method builds an effect handler from them and puts its store params together with a state
 * transform in FeatureParams. It then wraps that in one of the nested component classes, which
 * forward Store to a KeemunComponentConnector and offer a composable Render. Output events from a
 * handler return through its output lambda and are mapped onto the callbacks the caller passed in.
 * Two shared flows carry results between screens: the employee filter writes into the trips list,
 * and the search and companies pickers write into the new trips filter.
 */
package com.solvatec.feature.trips

import android.content.Context
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.feature.trips.TripsFeatureScope.CompaniesFilterFeature.CompaniesFilterOutputEvent
import com.solvatec.feature.trips.TripsFeatureScope.SearchFilterFeature.SearchFilterOutputEvent
import com.solvatec.feature.trips.TripsFeatureScope.TripsListFeature.ListOutputEvent
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore
import com.solvatec.feature.trips.filter.feature.FilterOutputEvent
import com.solvatec.feature.trips.filter.feature.filterEffectHandler
import com.solvatec.feature.trips.filter.feature.filterFeatureParams
import com.solvatec.feature.trips.filter.feature.filterStateTransform
import com.solvatec.feature.trips.list.store.listEffectHandler
import com.solvatec.feature.trips.list.store.listStoreParams
import com.solvatec.feature.trips.list.store.listStateTransform
import com.solvatec.feature.trips.new_filter.companies_filter.store.companiesFilterEffectHandler
import com.solvatec.feature.trips.new_filter.companies_filter.store.companiesFilterStoreParams
import com.solvatec.feature.trips.new_filter.companies_filter.store.companiesFilterStateTransform
import com.solvatec.feature.trips.new_filter.filter.store.tripsFilterEffectHandler
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterOutputEvent
import com.solvatec.feature.trips.new_filter.filter.store.tripsFilterStoreParams
import com.solvatec.feature.trips.new_filter.filter.store.tripsFilterStateTransform
import com.solvatec.feature.trips.new_filter.searching_filter.store.searchFilterEffectHandler
import com.solvatec.feature.trips.new_filter.searching_filter.store.searchFilterStoreParams
import com.solvatec.feature.trips.new_filter.searching_filter.store.searchFilterStateTransform
import com.solvatec.feature.trips.trips.feature.tripsEffectHandler
import com.solvatec.feature.trips.trips.feature.tripsFeatureParams
import com.solvatec.feature.trips.trips.feature.TripsInputEvent
import com.solvatec.feature.trips.trips.feature.TripsOutputEvent
import com.solvatec.feature.trips.trips.feature.tripsStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.AccountTagsStore
import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.feature.trips.analytic.select.analytic.store.analyticSelectEffectHandler
import com.solvatec.feature.trips.analytic.select.analytic.store.analyticSelectStoreParams
import com.solvatec.feature.trips.analytic.select.analytic.store.analyticSelectStateTransform
import com.solvatec.feature.trips.analytic.select.analytic.store.SettingAnalyticPlace
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.createTagEffectHandler
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.createTagStoreParams
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.createTagStateTransform
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.tagSelectEffectHandler
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.tagSelectStoreParams
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.tagSelectStateTransform
import com.solvatec.feature.trips.download_plan.store.downloadPlanStoreParams
import com.solvatec.feature.trips.download_plan.store.downloadPlanEffectHandler
import com.solvatec.feature.trips.download_plan.store.downloadPlanStateTransform
import com.solvatec.feature.trips.employees.details.store.employeeDetailsEffectHandler
import com.solvatec.feature.trips.employees.details.store.employeeDetailsStoreParams
import com.solvatec.feature.trips.employees.details.store.employeeDetailsStateTransform
import com.solvatec.feature.trips.employees.list.store.employeesListEffectHandler
import com.solvatec.feature.trips.employees.list.store.employeesListStoreParams
import com.solvatec.feature.trips.employees.list.store.employeesListStateTransform
import com.solvatec.feature.trips.trip_detail.store.TripDetailOutputEvent
import com.solvatec.feature.trips.trip_detail.store.tripDetailEffectHandler
import com.solvatec.feature.trips.trip_detail.store.tripDetailStoreParams
import com.solvatec.feature.trips.trip_detail.store.tripDetailStateTransform
import com.solvatec.feature.trips.trip_rename.store.tripRenameStoreParams
import com.solvatec.feature.trips.trip_rename.store.tripRenameEffectHandler
import com.solvatec.feature.trips.trip_rename.store.tripRenameStateTransform
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.feature.trips.air_add_service.select_service.store.airAdditionalItemsEffectHandler
import com.solvatec.feature.trips.air_add_service.select_service.store.airAdditionalItemsStateTransform
import com.solvatec.feature.trips.air_add_service.select_service.store.airAdditionalItemsStoreParams
import com.solvatec.feature.trips.air_add_service.set_message.store.settingAirMessageEffectHandler
import com.solvatec.feature.trips.air_add_service.set_message.store.settingAirMessageStateTransform
import com.solvatec.feature.trips.air_add_service.set_message.store.settingAirMessageStoreParams
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationOutputEvent
import com.solvatec.feature.trips.annulation.store.serviceAnnulationEffectHandler
import com.solvatec.feature.trips.annulation.store.serviceAnnulationStateTransform
import com.solvatec.feature.trips.annulation.store.serviceAnnulationStoreParams
import com.solvatec.feature.trips.analytic.list.feature.OutputEvent
import com.solvatec.feature.trips.analytic.list.feature.analyticsEffectHandler
import com.solvatec.feature.trips.analytic.list.feature.analyticsFeatureParams
import com.solvatec.feature.trips.analytic.list.feature.analyticsStateTransform
import com.solvatec.feature.trips.service_detail.store.serviceDetailEffectHandler
import com.solvatec.feature.trips.service_detail.store.serviceDetailStateTransform
import com.solvatec.feature.trips.service_detail.store.serviceDetailStoreParams
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.taxiVoucherEffectHandler
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.taxiVoucherStateTransform
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.taxiVoucherStoreParams
import com.solvatec.feature.trips.service_detail.transfer_details.feature.transferDetailsEffectHandler
import com.solvatec.feature.trips.service_detail.transfer_details.feature.transferDetailsFeatureParams
import com.solvatec.feature.trips.service_detail.transfer_details.feature.transferDetailsStateTransform
import com.solvatec.feature.trips.trip_service_action.store.tripServiceActionEffectHandler
import com.solvatec.feature.trips.trip_service_action.store.tripServiceActionStateTransform
import com.solvatec.feature.trips.trip_service_action.store.tripServiceActionStoreParams
import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsExternalMsg
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsMsg
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsState
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsViewState
import com.solvatec.feature.trips.air_add_service.select_service.ui.AirAdditionalItemsUi
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsExternalMsg
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsMsg
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsState
import com.solvatec.feature.trips.analytic.list.feature.AnalyticsViewState
import com.solvatec.feature.trips.analytic.list.ui.AnalyticsUi
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectState
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
import com.solvatec.feature.trips.analytic.select.analytic.ui.AnalyticSelectUi
import com.solvatec.feature.trips.analytic.select.analytic.ui.NewAnalyticUi
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterExternalMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterState
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState
import com.solvatec.feature.trips.new_filter.companies_filter.ui.CompaniesFilterUi
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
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
import androidx.compose.runtime.Immutable
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterMsg
import com.solvatec.feature.trips.filter.feature.FilterState
import com.solvatec.feature.trips.filter.feature.FilterViewState
import com.solvatec.feature.trips.filter.ui.FilterUi
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterExternalMsg
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterMsg
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterState
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState
import com.solvatec.feature.trips.new_filter.filter.ui.TripsFilterUi
import com.solvatec.feature.trips.new_filter.searching_filter.SearchFilterUi
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterExternalMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterState
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg
import com.solvatec.feature.trips.trips.feature.TripsMsg
import com.solvatec.feature.trips.trips.feature.TripsState
import com.solvatec.feature.trips.trips.feature.TripsViewState
import com.solvatec.feature.trips.trips.ui.TripsUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationMsg
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationState
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState
import com.solvatec.feature.trips.annulation.ui.ServiceAnnulationUi
import com.solvatec.feature.trips.service_detail.store.ServiceDetailExternalMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailState
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.ServiceDetailUi
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageMsg
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageState
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageViewState
import com.solvatec.feature.trips.air_add_service.set_message.ui.SettingAirMessageUi
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectState
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState
import com.solvatec.feature.trips.analytic.select.tag.tag_select.ui.TagSelectUi
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherMsg
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherState
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherViewState
import com.solvatec.feature.trips.service_detail.taxi_voucher.ui.TaxiVoucherUi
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

/**
 * Holds the dependencies shared by every screen it builds. No factory method keeps the component
 * it returns, so each component lives only as long as the caller keeps it. The flows below are
 * instance fields, so a sender and its receiver must come from the same scope instance; a filter
 * built from a second instance would emit into a flow its list never reads. tripsStoreProvider is
 * called at each use rather than once, so each call gets the store the provider returns at that
 * moment.
 */
class TripsFeatureScope(
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val resourceManager: ResourceManager,
    private val tripsStoreProvider: () -> TripsStore,
    private val detailTripStore: DetailTripStore,
    private val accountAnalyticsStore: AccountAnalyticsStore,
    private val accountCompaniesStore: AccountCompaniesStore,
    private val accountTagsStore: AccountTagsStore,
    private val inAppNotificationService: InAppNotificationService,
    private val accountProjectsStore: AccountProjectsStore,
    private val accountStore: AccountStore,
    private val constantsStore: ConstantsStore,
    private val context: Context,
    private val featureTogglingService: FeatureTogglingService,
) {
    /**
     * Carries ApplyFilter from filter() to the handler built in list(). With replay 1 and
     * DROP_OLDEST, tryEmit always succeeds, and each new value replaces the cached one. A
     * collector that subscribes later, or subscribes again, still receives the latest filter.
     * Example: filters A and then B are applied before the list starts collecting; the list sees
     * only B, and a list rebuilt later receives B again.
     */
    private val listInput = MutableSharedFlow<TripsInputEvent>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * Carries picker results from createAutocompleteFilter and createCompaniesFilter to the
     * handler of createFilter. Replay is 0, so an event emitted while nothing collects is not kept
     * for a later subscriber. While a collector is present there is one extra buffer slot, and
     * with DROP_LATEST a second event that arrives before the collector takes the first is the one
     * discarded.
     */
    private val filterInput = MutableSharedFlow<NewFilterFeature.FilterInputEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Builds the trips list of the employee-filter flow. Its handler reads listInput, so a filter
     * applied through filter() on this same scope reaches it. An OpenFilter event hands its
     * filterEmployees to onOpenFilter, and the caller can pass that list on to filter() as
     * checkedEmployees.
     */
    fun list(
        componentContext: ComponentContext,
        onOpenFilter: (List<TripEmployeeResponsePart>) -> Unit,
        onOpenTrip: (id: Long) -> Unit,
    ): ListFeature {
        // The handler gets a read-only view of listInput through asSharedFlow, so it can read
        // filter results but cannot emit into the flow; only this scope writes to it.
        val params = tripsFeatureParams(
            effectHandler = tripsEffectHandler(
                tripsNetwork = networkService.trips,
                analyticsService = analyticsService,
                input = listInput.asSharedFlow(),
                output = { output ->
                    when (output) {
                        is TripsOutputEvent.OpenFilter -> {
                            // Passes the event's employee list on unchanged; this scope keeps no
                            // copy of it.
                            onOpenFilter(output.filterEmployees)
                        }

                        is TripsOutputEvent.OpenTrip -> {
                            // Only the trip id leaves this screen, and the caller decides what to
                            // open with it.
                            onOpenTrip(output.tripId)
                        }
                    }
                },
            ),
        )
        // The transform turns store state into the view state the UI renders and is given
        // resourceManager for that. It goes into FeatureParams beside the params so that the
        // connector can derive its view state.
        val transform = tripsStateTransform(
            resourceManager = resourceManager,
        )
        // ListFeature starts lazily and has no state serializer, so none of its store state is
        // saved by the connector.
        return ListFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the employee filter screen with checkedEmployees as its input. The default onApply
     * first puts the chosen employees into listInput as ApplyFilter and then calls onCancel, so
     * Apply both updates the list and closes the screen the same way Cancel does. Emitting first
     * means the value is already in the replay cache when the screen goes away. A caller that
     * passes its own onApply skips listInput, and the list from list() then never receives that
     * choice.
     */
    fun filter(
        componentContext: ComponentContext,
        checkedEmployees: List<TripEmployeeResponsePart>,
        onCancel: () -> Unit,
        onApply: (List<TripEmployeeResponsePart>) -> Unit = {
            listInput.tryEmit(TripsInputEvent.ApplyFilter(it))
            onCancel()
        },
    ): FilterFeature {
        // checkedEmployees goes into the store params next to the handler; this scope does not
        // change the list.
        val params = filterFeatureParams(
            checkedEmployees = checkedEmployees,
            effectHandler = filterEffectHandler(
                tripNetwork = networkService.trips,
                analyticsService = analyticsService,
                output = { output ->
                    when (output) {
                        is FilterOutputEvent.Apply -> onApply(output.checkedEmployees)
                        // Cancel calls onCancel and emits nothing, so listInput keeps replaying
                        // whatever filter it held before.
                        FilterOutputEvent.Cancel -> onCancel()
                    }
                }
            ),
        )
        // filterStateTransform takes no resourceManager, unlike the transforms of the list
        // screens.
        val transform = filterStateTransform()
        // FilterFeature saves its state with FilterState's serializer under the key FEATURE_STATE.
        return FilterFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the newer trips list. Its handler takes the most dependencies of any handler here and
     * reports the four ListOutputEvent kinds, each mapped to one callback: OpenInfo to
     * openDetails, OpenFilter to openFilter, Rename to onRename and DownloadPlan to
     * onDownloadPlan. This list does not read listInput; its filter goes through createFilter and
     * the trips store.
     */
    fun createListTrips(
        componentContext: ComponentContext,
        openDetails: (Long) -> Unit,
        onRename: (Long, String) -> Unit,
        openFilter: () -> Unit,
        onDownloadPlan: (Long) -> Unit,
    ): TripsListFeature {
        // tripsStoreProvider() runs once here, so the handler gets the store the provider returns
        // when this screen is built and not any store it returns later.
        val params = listStoreParams(
            effectHandler = listEffectHandler(
                tripsStore = tripsStoreProvider(),
                analyticsService = analyticsService,
                accountCompaniesStore = accountCompaniesStore,
                tripSpec = networkService.trips,
                accountStore = accountStore,
                context = context,
                featureTogglingService = featureTogglingService,
                inAppNotificationService = inAppNotificationService,
                detailTripStore = detailTripStore,
                output = { output ->
                    when (output) {
                        is ListOutputEvent.OpenInfo -> {
                            // ListOutputEvent is sealed and declared at the end of this file, so a
                            // new subtype added there makes this when fail to compile until it
                            // gets a branch.
                            openDetails(output.id)
                        }

                        // OpenFilter is a data object, so openFilter gets no ids or current
                        // choices from the list.
                        ListOutputEvent.OpenFilter -> {
                            // The caller is expected to show the screen from createFilter here;
                            // the list hands nothing over to it.
                            openFilter()
                        }

                        is ListOutputEvent.Rename -> {
                            // The event carries the name along with the id, so the caller can pass
                            // both straight to createTripRename as tripId and name.
                            onRename(output.id, output.name)
                        }

                        is ListOutputEvent.DownloadPlan -> {
                            // Only the trip id goes on; the download screen is seeded from that id
                            // alone.
                            onDownloadPlan(output.id)
                        }
                    }
                },
            )
        )
        // Same transform pattern as in list(): the view state depends on resourceManager.
        val transform = listStateTransform(
            resourceManager = resourceManager,
        )
        // TripsListFeature saves ListState under FEATURE_STATE, so its state is kept across
        // re-creation of the component, while ListFeature's is not.
        return TripsListFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the newer trips filter, which reads filterInput and also opens the pickers that write
     * to it. openCompanies has the same four List<Long> parameters, in the same order, as
     * createCompaniesFilter, and openSearch has the same three as createAutocompleteFilter. The
     * OpenCompanies mapping puts the event's companies into the first slot, companyIds. Because
     * all four lists share one type, swapping two of them still compiles, so keep the callback's
     * declared order.
     */
    fun createFilter(
        componentContext: ComponentContext,
        openCompanies: (companyIds: List<Long>, departmentIds: List<Long>, selectedCompanies: List<Long>, selectedDepartments: List<Long>) -> Unit,
        onClose: () -> Unit,
        openSearch: (SearchType, selected: List<Item>, initialValues: List<Item>) -> Unit,
    ): NewFilterFeature {
        // tripsStoreProvider() is evaluated when this screen is built. The handler also gets
        // filterInput as its input, which joins this store to the two picker factories below.
        val params = tripsFilterStoreParams(
            effectHandler = tripsFilterEffectHandler(
                tripsStore = tripsStoreProvider(),
                trip = networkService.trips,
                analyticsService = analyticsService,
                output = {
                    when (it) {
                        is TripsFilterOutputEvent.OpenCompanies -> openCompanies(
                            it.companies,
                            it.departmentIds,
                            it.selectedCompanies,
                            it.selectedDepartments,
                        )

                        is TripsFilterOutputEvent.OpenSearch -> openSearch(
                            it.type,
                            it.selected,
                            it.initialValues,
                        )

                        // Close carries no data and only calls onClose.
                        TripsFilterOutputEvent.Close -> onClose()
                    }
                },
                featureTogglingService = featureTogglingService,
                input = filterInput,
            ),
        )
        // Uses resourceManager, like the other newer filter screens.
        val transform = tripsFilterStateTransform(
            resourceManager = resourceManager,
        )
        // NewFilterFeature saves TripsFilterState under FEATURE_STATE.
        return NewFilterFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the search picker for one SearchType, seeded with selected and initialValues. Save
     * sends ChangedSearching, holding the picked items and the type, into filterInput and then
     * calls onSave. Close calls onClose and sends nothing. The type goes into the event, so the
     * filter knows which search it belongs to even if several pickers were opened one after
     * another.
     */
    fun createAutocompleteFilter(
        componentContext: ComponentContext,
        type: SearchType,
        selected: List<Item>,
        initialValues: List<Item>,
        onClose: () -> Unit,
        onSave: () -> Unit,
    ): SearchFilterFeature {
        // type, selected and initialValues go into the params unchanged; this handler gets only
        // the trips spec and the output lambda.
        val params = searchFilterStoreParams(
            effectHandler = searchFilterEffectHandler(
                trip = networkService.trips,
                output = {
                    when (it) {
                        // Leaves filterInput untouched.
                        SearchFilterOutputEvent.Close -> onClose()
                        is SearchFilterOutputEvent.Save -> {
                            // The event reaches the new filter only if that filter's handler is
                            // collecting filterInput right now, because the flow has no replay.
                            // item and type are copied from Save field by field.
                            filterInput.tryEmit(
                                NewFilterFeature.FilterInputEvent.ChangedSearching(
                                    it.item,
                                    it.type
                                )
                            )
                            // Called after the emit, so any navigation onSave triggers happens
                            // once the event has already been given to the flow.
                            onSave()
                        }
                    }
                }
            ),
            type = type,
            selected = selected,
            initialValues = initialValues,
        )
        // The picker's view state is built with resourceManager.
        val transform = searchFilterStateTransform(
            resourceManager = resourceManager,
        )
        // SearchFilterFeature saves SearchFilterState under FEATURE_STATE.
        return SearchFilterFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(params, transform)
        )
    }

    /**
     * Builds the company and department picker from the four lists that the new filter's
     * OpenCompanies event supplies. They pass by name into the params, so inside this method they
     * cannot get mixed up. Only a caller passing them by position, all as List<Long>, can swap
     * them without a compile error.
     */
    fun createCompaniesFilter(
        componentContext: ComponentContext,
        companyIds: List<Long>,
        departmentIds: List<Long>,
        selectedCompanies: List<Long>,
        selectedDepartments: List<Long>,
        onClose: () -> Unit,
        onSave: () -> Unit,
    ): CompaniesFilterFeature {
        // The handler gets only accountCompaniesStore and the output lambda.
        val params = companiesFilterStoreParams(
            companyIds = companyIds,
            departmentIds = departmentIds,
            selectedCompanies = selectedCompanies,
            selectedDepartments = selectedDepartments,
            effectHandler = companiesFilterEffectHandler(
                accountCompaniesStore = accountCompaniesStore,
                output = {
                    when (it) {
                        // Close sends nothing to filterInput.
                        CompaniesFilterOutputEvent.Close -> onClose()
                        is CompaniesFilterOutputEvent.Save -> {
                            // ChangedCompanies takes departments before companies, the same order
                            // as CompaniesFilterOutputEvent.Save. Both are List<Long>, so the
                            // fields are best kept in this order. Like the search picker, the
                            // event is lost if the filter is not collecting.
                            filterInput.tryEmit(
                                NewFilterFeature.FilterInputEvent.ChangedCompanies(
                                    it.departments,
                                    it.companies,
                                )
                            )
                            // onSave runs after the emit, as in createAutocompleteFilter.
                            onSave()
                        }
                    }
                },
            ),
        )
        // The view state uses resourceManager.
        val transform = companiesFilterStateTransform(
            resourceManager = resourceManager,
        )
        // CompaniesFilterFeature saves CompaniesFilterState under FEATURE_STATE.
        return CompaniesFilterFeature(
            componentContext = componentContext,
            featureParams = FeatureParams(params, transform)
        )
    }



    /**
     * Builds the trip detail screen for trip id. The when below sends ten event kinds to the
     * caller. OpenService and OpenChangeService carry the same tripId, serviceId and serviceType
     * and differ only in which callback receives them. tripDetailStoreParams gets id by name and
     * the handler by position; Kotlin accepts that only because the handler sits in the
     * parameter's declared second position.
     */
    public fun createDetailsFeature(
        id: Long,
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onRename: (Long, String) -> Unit,
        onEmployeesList: (Long, Long) -> Unit,
        onEmployee: (Long, Long, Int) -> Unit,
        onAnalytics: (AnalyticsItem, Long?, Long) -> Unit,
        onDownloadPlan: (tripId: Long) -> Unit,
        onService: (Long, Long, TripServicePartResponse.Type) -> Unit,
        onChange: (Long, Long, TripServicePartResponse.Type) -> Unit,
        onAddAirService:()->Unit,
        onRefund:(service: NewTripDetailItemPartResponse)->Unit,
    ): Details = Details(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = tripDetailStoreParams(
                id = id,
                tripDetailEffectHandler(
                    detailTripStore = detailTripStore,
                    accountAnalyticsStore = accountAnalyticsStore,
                    accountStore = accountStore,
                    tripSpec = networkService.trips,
                    featureTogglingService = featureTogglingService,
                    inAppNotificationService = inAppNotificationService,
                    context = context,
                    analyticsService = analyticsService,
                    resourceManager = resourceManager,
                    output = {
                        when (it) {
                            // Callbacks take several positional Long arguments, so swapping two of
                            // them still compiles. Keep each mapping in the order the callback
                            // declares: service callbacks get (tripId, serviceId, serviceType),
                            // onEmployee gets (tripId, serviceId, employeeId) and onAnalytics gets
                            // (analytic, selectedValue, tripId).
                            TripDetailOutputEvent.Close -> onClose()
                            is TripDetailOutputEvent.OpenService -> onService(
                                it.tripId,
                                it.serviceId,
                                it.serviceType
                            )

                            is TripDetailOutputEvent.OpenEmployeesList -> onEmployeesList(
                                it.tripId,
                                it.serviceId
                            )

                            is TripDetailOutputEvent.OpenEmployeesDetails -> onEmployee(
                                it.tripId,
                                it.serviceId,
                                it.employeeId
                            )

                            is TripDetailOutputEvent.OpenAnalyticSelect -> onAnalytics(
                                it.analytic,
                                it.selectedValue,
                                it.tripId
                            )

                            is TripDetailOutputEvent.Rename -> onRename(it.id, it.name)

                            is TripDetailOutputEvent.DownloadPlan -> onDownloadPlan(it.id)
                            is TripDetailOutputEvent.OpenChangeService -> onChange(
                                it.tripId,
                                it.serviceId,
                                it.serviceType
                            )
                            // OpenOnAddAirService is a data object, so onAddAirService receives no
                            // trip or service id.
                            TripDetailOutputEvent.OpenOnAddAirService -> onAddAirService()
                            is TripDetailOutputEvent.OpenRefund -> onRefund(it.service)
                        }
                    }
                )
            ),
            stateTransform = tripDetailStateTransform(resourceManager),
        )
    )

    /**
     * Builds the employee list for one service of a trip. The handler is passed by position as the
     * third argument, after two named ones, so it must stay in that parameter's declared place.
     * The handler reads the detail trip store, so the list depends on that store's data for this
     * trip.
     */
    public fun employeesList(
        componentContext: ComponentContext,
        tripId: Long,
        serviceId: Long,
        onClose: () -> Unit,
        onOpenEmployee:(Long, Long, Int) -> Unit,
    ): EmployeesList {
        // EmployeesList passes no serializer, key or start option, so it relies on the connector's
        // defaults for all three.
        return EmployeesList(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = employeesListStoreParams(
                    tripId = tripId,
                    serviceId = serviceId,
                    employeesListEffectHandler(
                        output = {
                            when(it){
                                // OpenEmployeeInfo declares employeeId first, but its fields are
                                // read by name and passed in the callback's order (tripId,
                                // serviceId, employeeId). That is the same order as onEmployee in
                                // createDetailsFeature and createTripServiceDetail.
                                EmployeesList.EmployeesListOutputEvent.Close -> onClose()
                                is EmployeesList.EmployeesListOutputEvent.OpenEmployeeInfo -> onOpenEmployee(it.tripId,it.serviceId,it.employeeId)
                            }
                        },
                        detailTripStore  = detailTripStore,
                        analyticsService = analyticsService
                    )
                ),
                stateTransform = employeesListStateTransform(),
            )
        )
    }

    /**
     * Builds the detail view of one employee on a service. Its parameters come in the order
     * employeeId, tripId, serviceId, unlike the (tripId, serviceId, employeeId) order of the
     * callbacks that supply them. employeeId is Int while the ids are Long, so a swap between
     * employeeId and an id fails to compile, but a swap of tripId and serviceId does not.
     */
    public fun employeeDetails(
        componentContext: ComponentContext,
        employeeId: Int,
        tripId: Long,
        serviceId: Long,
        onClose: () -> Unit,
    ): EmployeesDetails {
        // The handler is the fourth argument of employeeDetailsStoreParams, passed by position
        // after three named ones.
        return EmployeesDetails(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = employeeDetailsStoreParams(
                    employeeId = employeeId,
                    tripId = tripId,
                    serviceId = serviceId,
                    employeeDetailsEffectHandler(
                        output = {
                            when(it){
                                // Close is the only EmployeeDetailsOutputEvent, so this screen
                                // reports nothing else to the caller.
                                EmployeesDetails.EmployeeDetailsOutputEvent.Close -> onClose()
                            }
                        },
                        accountProjectsStore = accountProjectsStore,
                        accountCompaniesStore = accountCompaniesStore,
                        detailTripStore = detailTripStore,
                    )
                ),
                stateTransform = employeeDetailsStateTransform(resourceManager),
            )
        )
    }

    /**
     * Builds the picker for one analytic's value. selectedValue is Long? and may be null. One
     * store drives both composables of AnalyticSelect, Render and NewAnalyticRender.
     * OpenNewAnalytic asks the caller to show the second one, and both close events end in
     * onClose. The handler gets both the trips and analytics specs.
     */
    public fun analyticSelect(
        componentContext: ComponentContext,
        analytic: AnalyticsItem,
        selectedValue: Long?,
        settingAnalyticPlace: SettingAnalyticPlace,
        onClose: () -> Unit,
        onOpenNewAnalytic:()->Unit
    ): AnalyticSelect = AnalyticSelect(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = analyticSelectStoreParams(
                analytic = analytic,
                selectedValue = selectedValue,
                settingAnalyticPlace = settingAnalyticPlace,
                effectHandler = analyticSelectEffectHandler(
                    tripSpec = networkService.trips,
                    analyticsSpec = networkService.analytics,
                    accountAnalyticsStore = accountAnalyticsStore,
                    detailTripStore = detailTripStore,
                    inAppNotificationService = inAppNotificationService,
                    output = {
                        when(it){
                            // Closing the picker goes straight to onClose.
                            AnalyticSelect.AnalyticSelectOutputEvent.CloseAnalyticSelect -> onClose()
                            // The caller switches to NewAnalyticRender over the same store, so
                            // state entered in either view stays in one place.
                            AnalyticSelect.AnalyticSelectOutputEvent.OpenNewAnalytic -> onOpenNewAnalytic()
                            // Also calls onClose, like CloseAnalyticSelect, so the caller's
                            // onClose must handle leaving from either view.
                            AnalyticSelect.AnalyticSelectOutputEvent.CloseNewAnalytic -> onClose()
                        }
                    }
                )
            ),
            stateTransform = analyticSelectStateTransform(),
        )
    )

    /**
     * Builds tag selection for one service of a trip; initialTags holds tag ids. Both output
     * events are data objects, so neither onClose nor onAddTag receives the chosen tags. The
     * handler gets the tags spec, the account tag store and the detail trip store.
     */
    public fun createTagSelect(
        componentContext: ComponentContext,
        initialTags: List<Long>,
        serviceId: Long,
        tripId: Long,
        onClose: () -> Unit,
        onAddTag: () -> Unit,
    ): TagSelect {
        // TagSelect builds its connector with positional arguments; see the class below.
        return TagSelect(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = tagSelectStoreParams(
                    initialTags = initialTags,
                    serviceId = serviceId,
                    tripId = tripId,
                    effectHandler = tagSelectEffectHandler(
                        tagsSpec = networkService.tags,
                        inAppNotificationService = inAppNotificationService,
                        accountTagsStore = accountTagsStore,
                        detailsTripStore = detailTripStore,
                        output = {
                            when(it){
                                // Only the close signal goes to the caller.
                                TagSelect.TagSelectOutputEvent.Close -> onClose()
                                // AddTag goes to onAddTag with no data.
                                TagSelect.TagSelectOutputEvent.AddTag -> onAddTag()
                            }
                        }
                    )
                ),
                stateTransform = tagSelectStateTransform(),
            )
        )
    }

    /**
     * Builds the tag creation screen. CreateTagOutputEvent has only Close, so the new tag is never
     * passed back through a callback. The handler gets the tags spec, accountTagsStore and the
     * notification service.
     */
    public fun createNewTag(
        componentContext: ComponentContext,
        onClose: () -> Unit,
    ): CreateTag {
        // CreateTag sets a serializer and key but no startedOptions.
        return CreateTag(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = createTagStoreParams(
                    effectHandler = createTagEffectHandler(
                        inAppNotificationService = inAppNotificationService,
                        tagsSpec = networkService.tags,
                        accountTagsStore = accountTagsStore,
                        output = {
                            when(it){
                                // Close is the single branch.
                                CreateTag.CreateTagOutputEvent.Close -> onClose()
                            }
                        }
                    )
                ),
                stateTransform = createTagStateTransform(),
            )
        )
    }


    /**
     * Builds the rename screen seeded with the trip id and its current name. UpdateTrips reloads
     * both the trips store and the detail store for that trip, so the list and the detail both
     * fetch fresh data. It does not close the screen; only Close does.
     */
    public fun createTripRename(
        componentContext: ComponentContext,
        tripId:Long,
        name: String,
        onClose: () -> Unit
    ): TripRename {
        // TripRename saves TripRenameState under FEATURE_STATE, so text typed into the field can
        // be kept across re-creation of the component.
        return TripRename(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = tripRenameStoreParams(
                    tripId = tripId,
                    name = name,
                    effectHandler = tripRenameEffectHandler(
                        tripSpec = networkService.trips,
                        inAppNotificationService = inAppNotificationService,
                        analyticsService = analyticsService,
                        output = {
                            when(it){
                                // Close is separate from UpdateTrips, so the handler decides
                                // whether both are sent.
                                TripRename.TripRenameOutputEvent.Close -> onClose()
                                is TripRename.TripRenameOutputEvent.UpdateTrips -> {
                                    // The provider is called when the event fires, not when the
                                    // screen was built, so the refresh reaches whatever store it
                                    // returns at that moment.
                                    tripsStoreProvider().refresh()
                                    // Refreshes only the trip whose id the event carries.
                                    detailTripStore.refresh(it.tripId)
                                }
                            }
                        }
                    )
                ),
                stateTransform = tripRenameStateTransform(),
            )
        )
    }

    /**
     * Builds the trip plan download screen for tripId. The handler gets context, resourceManager
     * and the detail trip store as well as the trips spec. Its only output is Close.
     */
    public fun createDownloadTripPlan(
        componentContext: ComponentContext,
        tripId:Long,
        onClose: () -> Unit,
    ): DownloadPlan = DownloadPlan(
        componentContext = componentContext,
        featureParams = FeatureParams(
            storeParams = downloadPlanStoreParams(
                tripId = tripId,
                effectHandler = downloadPlanEffectHandler(
                    tripSpec = networkService.trips,
                    context = context,
                    resourceManager = resourceManager,
                    analyticsService = analyticsService,
                    inAppNotificationService = inAppNotificationService,
                    detailTripStore = detailTripStore,
                    output = {
                        when(it){
                            // DownloadPlanOutputEvent has only Close.
                            DownloadPlan.DownloadPlanOutputEvent.Close -> onClose()
                        }
                    }
                )
            ),
            stateTransform = downloadPlanStateTransform(),
        )
    )


    
    /**
     * Builds the analytics and tags list for one service. OnBackClick and OnSaveClick both call
     * only onClose, so the caller cannot tell the two exits apart. onSelectAnalytic and
     * onTagsSelect both take tripId before serviceId, the reverse of this method's own parameters.
     */
    fun createAnalyticsList(
        componentContext: ComponentContext,
        serviceId: Long,
        tripId: Long,
        initialAnalytics: List<Long>,
        initialTags: List<TagDto>,
        onSelectAnalytic: (tripId: Long, serviceId: Long, analytic: AnalyticsItem, currentItemId: Long?) -> Unit,
        onTagsSelect: (tripId: Long, serviceId: Long, tags: List<Long>) -> Unit,
        onClose: () -> Unit
    ): AnalyticsComponent {
        // serviceId and tripId are passed by name, so their order here differs from the parameter
        // list without any harm.
        val params = analyticsFeatureParams(
            serviceId = serviceId,
            tripId = tripId,
            initialAnalytics = initialAnalytics,
            initialTags = initialTags,
            effectHandler = analyticsEffectHandler(
                tagAccountStore = accountTagsStore,
                accountAnalyticsStore = accountAnalyticsStore,
                detailTripStore = detailTripStore,
                output = { event: OutputEvent ->
                    when (event) {
                        // Back and save share one exit.
                        OutputEvent.OnBackClick -> onClose()
                        // Same as OnBackClick from the caller's side.
                        OutputEvent.OnSaveClick -> onClose()
                        is OutputEvent.OnTagsClick -> onTagsSelect(
                            event.tripId,
                            event.serviceId,
                            event.tags
                        )

                        is OutputEvent.OpenAnalytic -> {
                            // Fields are read by name and passed as tripId, serviceId, analytic
                            // and currentItemId; currentValue fills the last slot and may be null.
                            onSelectAnalytic(
                                event.tripId,
                                event.serviceId,
                                event.analytic,
                                event.currentValue
                            )
                        }
                    }
                }
            ),
        )

        // AnalyticsComponent starts lazily and has no serializer.
        return AnalyticsComponent(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = analyticsStateTransform()
            )
        )
    }

    /**
     * Builds the detail screen of one service of a trip. Most events carry their own ids.
     * OpenChangeService, however, is a data object, so onChange receives the tripId, serviceId and
     * serviceType this method was called with. onOpenMap and onOpenMapScreen take the coordinates
     * in opposite orders: latitude first for the first, longitude first for the second.
     */
    fun createTripServiceDetail(
        componentContext: ComponentContext,
        tripId: Long,
        serviceId: Long,
        serviceType: TripServicePartResponse.Type,
        onClose: () -> Unit,
        onAnalyticSelect: (serviceId: Long, tripId: Long, initialAnalytics: List<Long>, initialTags: List<TagDto>) -> Unit,
        onEmployeesList: (tripId: Long, serviceId: Long) -> Unit,
        onEmployee: (tripId: Long, serviceId: Long, employeeId: Int) -> Unit,
        onChange: (tripId: Long, serviceId: Long, type: TripServicePartResponse.Type) -> Unit,
        onAddAirService: () -> Unit,
        onHotelInfo: (hotelId: Int, title: String) -> Unit,
        onOpenMap: (latitude: Double, longitude: Double) -> Unit,
        onOpenMapScreen: (longitude: Double, latitude: Double) -> Unit,
        onTransferDetails: (transfer: NewTripServicePartResponse.Transfer) -> Unit,
        onTaxiVoucherTrips: (operation: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>) -> Unit,
        onRefund: (service: NewTripDetailItemPartResponse) -> Unit
    ): ServiceDetail {
        // networkService.hotels and constantsStore go to this handler only, among all the
        // factories here.
        val params = serviceDetailStoreParams(
            tripId = tripId,
            serviceId = serviceId,
            serviceType = serviceType,
            effectHandler = serviceDetailEffectHandler(
                context = context,
                tripSpec = networkService.trips,
                hotelSpec = networkService.hotels,
                featureTogglingService = featureTogglingService,
                detailTripStore = detailTripStore,
                accountAnalyticsStore = accountAnalyticsStore,
                inAppNotificationService = inAppNotificationService,
                analyticsService = analyticsService,
                resourceManager = resourceManager,
                constantsStore = constantsStore,
                output = { event ->
                    when (event) {
                        // Close carries nothing.
                        ServiceDetail.ServiceDetailOutputEvent.Close -> onClose()
                        is ServiceDetail.ServiceDetailOutputEvent.OpenAnalyticSelect -> {
                            // onAnalyticSelect takes serviceId before tripId, unlike most
                            // callbacks here; the event fields are read by name and passed in that
                            // order.
                            onAnalyticSelect(
                                event.serviceId,
                                event.tripId,
                                event.initialAnalytics,
                                event.initialTags
                            )
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenEmployeesDetails -> {
                            // Same (tripId, serviceId, employeeId) order as the other employee
                            // callbacks.
                            onEmployee.invoke(
                                event.tripId,
                                event.serviceId,
                                event.employeeId
                            )
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenEmployeesList -> {
                            // Only the two ids go on.
                            onEmployeesList.invoke(
                                event.tripId,
                                event.serviceId
                            )
                        }
                        // The event has no fields, so the values come from this method's arguments
                        // captured by the lambda.
                        ServiceDetail.ServiceDetailOutputEvent.OpenChangeService -> {
                            // The service type is the one this screen was opened with.
                            onChange.invoke(
                                tripId,
                                serviceId,
                                serviceType
                            )
                        }
                        // Carries no data.
                        ServiceDetail.ServiceDetailOutputEvent.OpenOnAddAirService -> {
                            // Called with no arguments.
                            onAddAirService.invoke()
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenHotelInfo -> {
                            // hotelId is Int and title is a String, passed in the callback's
                            // order.
                            onHotelInfo.invoke(
                                event.hotelId,
                                event.title
                            )
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenMap -> onOpenMap(event.latitude, event.longitude)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenMapScreen -> onOpenMapScreen(event.longitude, event.latitude)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenDetails -> onTransferDetails.invoke(event.transfer)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenTaxiTrips -> onTaxiVoucherTrips.invoke(event.operations)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenRefund -> onRefund.invoke(event.service)
                    }
                }
            ),
        )

        // ServiceDetail implements Store by hand; see the class below.
        return ServiceDetail(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = serviceDetailStateTransform(resourceManager)
            )
        )
    }

    /**
     * Builds the screen for one TripAction on a service. The action, both ids and the type go into
     * the store params. TripServiceActionOutputEvent has only Close, so onClose is the only
     * callback.
     */
    fun createTripServiceAction(
        componentContext: ComponentContext,
        action: TripServiceActionData.TripAction,
        serviceId: Long,
        tripId: Long,
        serviceType: TripServicePartResponse.Type,
        onClose: () -> Unit
    ): TripServiceAction {
        // The service type is passed as type; the handler gets the trips spec, both stores and
        // resourceManager.
        val params = tripServiceActionStoreParams(
            action = action,
            serviceId = serviceId,
            tripId = tripId,
            type = serviceType,
            effectHandler = tripServiceActionEffectHandler(
                tripsApi = networkService.trips,
                detailTripStore = detailTripStore,
                accountStore = accountStore,
                inAppNotificationService = inAppNotificationService,
                analyticsService = analyticsService,
                resourceManager = resourceManager,
                onOutputEvent = { event ->
                    when (event) {
                        // Single branch for the single event.
                        TripServiceAction.TripServiceActionOutputEvent.Close -> onClose()
                    }
                }
            )
        )

        // The view state is built with resourceManager.
        return TripServiceAction(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = tripServiceActionStateTransform(resourceManager)
            )
        )
    }

    /**
     * Takes only a component context. The handler gets no dependencies and no output lambda, so
     * this screen reports nothing back to the caller.
     */
    fun createAirAdditionalItems(
        componentContext: ComponentContext
    ): AirAdditionalItems {
        // Called with no arguments.
        val params = airAdditionalItemsStoreParams(
            effectHandler = airAdditionalItemsEffectHandler()
        )

        // No serializer; starts lazily.
        return AirAdditionalItems(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = airAdditionalItemsStateTransform()
            )
        )
    }

    /**
     * operations has the same type as the list in the service detail's OpenTaxiTrips event and
     * goes into the store params as it is.
     */
    fun createTaxiVoucherOperations(
        componentContext: ComponentContext,
        onClose: () -> Unit,
        operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>
    ): TaxiVoucherOperations {
        // Only the operations list and the handler are passed.
        val params = taxiVoucherStoreParams(
            operations = operations,
            effectHandler = taxiVoucherEffectHandler(
                output = { event ->
                    when (event) {
                        // Close is the only TaxiVoucherOutputEvent.
                        TaxiVoucherOperations.TaxiVoucherOutputEvent.Close -> onClose()
                    }
                }
            )
        )
        // The view state uses resourceManager.
        return TaxiVoucherOperations(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = taxiVoucherStateTransform(resourceManager)
            )
        )
    }

    /**
     * Like createAirAdditionalItems, takes only a component context and wires no output back to
     * the caller.
     */
    fun createSettingAirMessage(
        componentContext: ComponentContext
    ): SettingAirMessage {
        // Handler created with no arguments.
        val params = settingAirMessageStoreParams(
            effectHandler = settingAirMessageEffectHandler()
        )

        // Lazily started, without a serializer.
        return SettingAirMessage(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = settingAirMessageStateTransform()
            )
        )
    }

    /**
     * Builds the annulation screen for one service of a trip. onChat takes (serviceId, tripId,
     * type), the reverse of the (tripId, serviceId, type) order used by onService and onChange.
     * Wiring it to either of those therefore needs the first two arguments swapped. The handler
     * gets both the trips store and the detail store.
     */
    fun createServiceAnnulation(
        componentContext: ComponentContext,
        tripId: Long,
        service: NewTripDetailItemPartResponse,
        onClose: () -> Unit,
        onChat: (service: Long, tripId: Long, type: TripServicePartResponse.Type) -> Unit
    ): ServiceAnnulation {
        // tripsStoreProvider() is evaluated when the screen is built.
        val params = serviceAnnulationStoreParams(
            tripId = tripId,
            service = service,
            effectHandler = serviceAnnulationEffectHandler(
                tripsApi = networkService.trips,
                accountStore = accountStore,
                inAppNotificationService = inAppNotificationService,
                tripsStore = tripsStoreProvider(),
                detailTripStore = detailTripStore,
                analyticsService = analyticsService,
                onOutputEvent = { event ->
                    when (event) {
                        // Close carries nothing.
                        ServiceAnnulationOutputEvent.Close -> onClose()
                        is ServiceAnnulationOutputEvent.OpenChat -> onChat(
                            event.serviceId,
                            event.tripId,
                            event.serviceType
                        )
                    }
                }
            )
        )

        // ServiceAnnulation also implements Store by hand.
        return ServiceAnnulation(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = serviceAnnulationStateTransform(resourceManager)
            )
        )
    }

    /**
     * Builds the transfer details screen for one transfer; its only output is Close.
     */
    fun createTransferDetails(
        componentContext: ComponentContext,
        transfer: NewTripServicePartResponse.Transfer,
        onClose: () -> Unit
    ): TransferDetails {
        // The handler is built first and the transfer is passed after it, both by name.
        val params = transferDetailsFeatureParams(
            effectHandler = transferDetailsEffectHandler(
                onOutputEvent = { event ->
                    when (event) {
                        // The single OutputEvent of TransferDetails.
                        TransferDetails.OutputEvent.Close -> onClose()
                    }
                }
            ),
            transfer = transfer
        )
        // The view state uses resourceManager.
        return TransferDetails(
            componentContext = componentContext,
            featureParams = FeatureParams(
                storeParams = params,
                stateTransform = transferDetailsStateTransform(resourceManager)
            )
        )
    }



    /**
     * Store for the air extras screen that forwards every Store member to a
     * KeemunComponentConnector through by. It sets startedOptions to Lazily but passes no
     * serializer or state key.
     */
    class AirAdditionalItems(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AirAdditionalItemsState, AirAdditionalItemsMsg, AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg>,
    ) : Store<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {

        /**
         * Composable entry that renders the UI over this store.
         */
        @Composable
        fun Render() {
            // Hands the store itself to the UI.
            AirAdditionalItemsUi(store = this)
        }

        /**
         * Declared here but not used by createAirAdditionalItems, whose handler gets no output
         * lambda.
         */
        sealed class AirAdditionalItemsOutputEvent {
            /**
             * The only event in this class.
             */
            data object Close : AirAdditionalItemsOutputEvent()
        }
    }

    /**
     * Store behind both analytic views. It saves AnalyticSelectState under FEATURE_STATE and
     * starts lazily.
     */
    class AnalyticSelect(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectViewState, AnalyticSelectExternalMsg>,
    ) : Store<AnalyticSelectViewState, AnalyticSelectExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = AnalyticSelectState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {

        /**
         * Renders the value list.
         */
        @Composable
        fun Render() {
            // The same store instance as NewAnalyticRender.
            AnalyticSelectUi(store = this)
        }

        /**
         * Renders the new-analytic view over the same store, so closing it and going back to
         * Render keeps the store's state.
         */
        @Composable
        fun NewAnalyticRender() {
            // Uses this same store rather than a new one.
            NewAnalyticUi(store = this)
        }

        /**
         * Three events, all data objects, so none carries a value out.
         */
        sealed class AnalyticSelectOutputEvent {
            /**
             * Handled like CloseAnalyticSelect by analyticSelect.
             */
            data object CloseNewAnalytic : AnalyticSelectOutputEvent()
            /**
             * Closes the whole picker.
             */
            data object CloseAnalyticSelect : AnalyticSelectOutputEvent()
            /**
             * Tells the caller to show NewAnalyticRender.
             */
            data object OpenNewAnalytic : AnalyticSelectOutputEvent()
        }
    }

    /**
     * Store for the analytics list. It has no nested output type; its handler reports OutputEvent
     * from the analytics list package.
     */
    class AnalyticsComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticsState, AnalyticsMsg, AnalyticsViewState, AnalyticsExternalMsg>,
    ) : Store<AnalyticsViewState, AnalyticsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {

        /**
         * Composable entry for the list.
         */
        @Composable
        fun Render() {
            // The UI takes it under the parameter name component.
            AnalyticsUi(component = this)
        }
    }

    /**
     * Store for the companies picker; saves CompaniesFilterState under FEATURE_STATE.
     */
    class CompaniesFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CompaniesFilterState, CompaniesFilterMsg, CompaniesFilterViewState, CompaniesFilterExternalMsg>,
    ) : Store<CompaniesFilterViewState, CompaniesFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = CompaniesFilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {

        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Hands this store to the picker UI.
            CompaniesFilterUi(store = this)
        }

        /**
         * Two outcomes: Save with lists, or Close with nothing.
         */
        sealed class CompaniesFilterOutputEvent {
            /**
             * Holds departments before companies; createCompaniesFilter forwards them into
             * ChangedCompanies in that same order.
             */
            data class Save(
                val departments: List<Long>,
                val companies: List<Long>,
            ) : CompaniesFilterOutputEvent()

            /**
             * Closing without saving.
             */
            data object Close : CompaniesFilterOutputEvent()
        }
    }



    /**
     * Store for tag creation. Unlike most classes here it omits startedOptions, so it starts the
     * way the connector does by default.
     */
    class CreateTag(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CreateTagState, CreateTagMsg, CreateTagViewState, CreateTagExternalMsg>
    ) : Store<CreateTagViewState, CreateTagExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = CreateTagState.serializer(),
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {

        /**
         * Expression body that renders the UI with this store.
         */
        @Composable fun Render() = CreateTagUi(this)

        /**
         * Only Close exists.
         */
        sealed class CreateTagOutputEvent {
            // No data leaves the screen.
            data object Close : CreateTagOutputEvent()
        }
    }

    /**
     * Store for the trip detail. It passes neither serializer, key nor startedOptions, so all
     * three follow the connector's defaults.
     */
    class Details(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripDetailState, TripDetailMsg, TripDetailViewState, TripDetailExternalMsg>
    ) : Store<TripDetailViewState, TripDetailExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams
    ) {

        /**
         * Renders the trip detail UI.
         */
        @Composable fun Render() = TripDetailUi(this)
    }

    /**
     * Store for downloading the plan, with the connector's defaults as in Details.
     */
    class DownloadPlan(
        componentContext: ComponentContext,
        featureParams: FeatureParams<DownloadPlanState, DownloadPlanMsg, DownloadPlanViewState, DownloadPlanExternalMsg>
    ) : Store<DownloadPlanViewState, DownloadPlanExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams
    ) {

        /**
         * Renders the download UI.
         */
        @Composable fun Render() = DownloadPlanUi(this)

        /**
         * Only Close exists.
         */
        sealed class DownloadPlanOutputEvent {
            // Closes the screen.
            data object Close : DownloadPlanOutputEvent()
        }
    }

    /**
     * Store for the employee list, using the connector's defaults.
     */
    class EmployeesList(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeesListState, EmployeesListMsg, EmployeesListViewState, EmployeesListExternalMsg>
    ) : Store<EmployeesListViewState, EmployeesListExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams	
    ) {

        /**
         * Renders the list UI.
         */
        @Composable fun Render() = EmployeesListUi(this)

        /**
         * Two events for the employee list.
         */
        sealed class EmployeesListOutputEvent {
            // Closes the list.
            data object Close : EmployeesListOutputEvent()
            // Declares employeeId as Int first; employeesList reads its fields by name, so this
            // order does not reach the callback.
            data class OpenEmployeeInfo(
                val employeeId: Int,
                val tripId: Long,
                val serviceId: Long
            ) : EmployeesListOutputEvent()
        }
    }

    /**
     * Store for one employee's details, using the connector's defaults.
     */
    class EmployeesDetails(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeeDetailsState, EmployeeDetailsMsg, EmployeeDetailsViewState, EmployeeDetailsExternalMsg>
    ) : Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams
    ) {

        /**
         * Renders the employee details UI.
         */
        @Composable fun Render() = EmployeeDetailsUi(this)

        /**
         * Only Close exists.
         */
        sealed class EmployeeDetailsOutputEvent {
            // Closes the details.
            data object Close : EmployeeDetailsOutputEvent()
        }
    }



    /**
     * Store for the trips list that reads listInput.
     */
    public class ListFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripsState, TripsMsg, TripsViewState, TripsExternalMsg>,
    ): Store<TripsViewState, TripsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Renders TripsUi, which takes the store as feature.
         */
        @Composable
        public fun Render(): Unit = TripsUi(feature = this)
    }
    /**
     * Store for the employee filter; saves FilterState under FEATURE_STATE.
     */
    public class FilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<FilterState, FilterMsg, FilterViewState, FilterExternalMsg>,
    ): Store<FilterViewState, FilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = FilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        /**
         * Renders FilterUi.
         */
        @Composable
        public fun Render(): Unit = FilterUi(feature = this)
    }

    /**
     * Store for the newer trips filter. It also declares FilterInputEvent, the element type of
     * filterInput; the picker factories build these events and this store's handler receives them.
     */
    public class NewFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripsFilterState, TripsFilterMsg, TripsFilterViewState, TripsFilterExternalMsg>,
    ): Store<TripsFilterViewState, TripsFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = TripsFilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Immutable
        public sealed class FilterInputEvent {
            /**
             * Sent by createCompaniesFilter; departments come before companies, both as
             * List<Long>.
             */
            public data class ChangedCompanies(
                val departments: List<Long>,
                val companies: List<Long>
            ): FilterInputEvent()

            /**
             * Sent by createAutocompleteFilter; type tells which search the items belong to.
             */
            public data class ChangedSearching(
                val item: List<Item>,
                val type: SearchType,
            ): FilterInputEvent()
        }

        /**
         * Renders the filter UI.
         */
        @Composable
        public fun Render(): Unit = TripsFilterUi(store = this)
    }
    /**
     * Store for the search picker; saves SearchFilterState under FEATURE_STATE.
     */
    public class SearchFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchFilterState, SearchFilterMsg, SearchFilterViewState, SearchFilterExternalMsg>,
    ): Store<SearchFilterViewState, SearchFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = SearchFilterState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        /**
         * Two outcomes of the search picker.
         */
        public sealed class SearchFilterOutputEvent {
            /**
             * Closes without sending anything into filterInput.
             */
            public data object Close: SearchFilterOutputEvent()
            /**
             * Its item and type are copied one for one into ChangedSearching.
             */
            public data class Save(
                val item: List<Item>,
                val type: SearchType,
            ): SearchFilterOutputEvent()
        }

        /**
         * Renders the search UI.
         */
        @Composable
        public fun Render(): Unit = SearchFilterUi(store = this)
    }


    /**
     * Implements Store by hand, forwarding dispatch, scope, state and syncDispatch to a private
     * connector instead of using by. Its external message type is ServiceAnnulationMsg itself, so
     * callers can dispatch any message this store handles.
     */
    public class ServiceAnnulation(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ServiceAnnulationState, ServiceAnnulationMsg, ServiceAnnulationViewState, ServiceAnnulationMsg>,
    ) : Store<ServiceAnnulationViewState, ServiceAnnulationMsg> {
        /**
         * Built with Lazily and no serializer, so no state is saved.
         */
        private val connector = io.github.quarito.keemun.decompose.KeemunComponentConnector(
            componentContext = componentContext,
            startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            featureParams = featureParams,
        )

        /**
         * Forwards each message to the connector unchanged.
         */
        override fun dispatch(msg: ServiceAnnulationMsg) = connector.dispatch(msg)
        /**
         * A getter, so every read returns the connector's current scope.
         */
        override val scope: CoroutineScope get() = connector.scope
        /**
         * Also a getter; the UI sees the connector's own StateFlow.
         */
        override val state: StateFlow<ServiceAnnulationViewState> get() = connector.state
        /**
         * Suspending form of dispatch, forwarded in the same way.
         */
        override suspend fun syncDispatch(msg: ServiceAnnulationMsg) = connector.syncDispatch(msg)

        /**
         * Renders the annulation UI.
         */
        @Composable
        public fun Render() = ServiceAnnulationUi(store = this)

        /**
         * Separate from ServiceAnnulationOutputEvent, the type that createServiceAnnulation's
         * handler reports.
         */
        public sealed class OutputEvent {
            // Its only event.
            public data object Close : OutputEvent()
        }
    }

    /**
     * Store for the service detail, implemented by hand like ServiceAnnulation, but with its own
     * ServiceDetailExternalMsg as the external type.
     */
    public class ServiceDetail(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ServiceDetailState, ServiceDetailMsg, ServiceDetailViewState, ServiceDetailExternalMsg>,
    ) : Store<ServiceDetailViewState, ServiceDetailExternalMsg> {
        /**
         * Lazily started connector with no serializer.
         */
        private val connector = io.github.quarito.keemun.decompose.KeemunComponentConnector(
            componentContext = componentContext,
            startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            featureParams = featureParams,
        )

        /**
         * Forwards external messages.
         */
        override fun dispatch(msg: ServiceDetailExternalMsg) = connector.dispatch(msg)
        /**
         * Read from the connector on each access.
         */
        override val scope: CoroutineScope get() = connector.scope
        /**
         * The connector's view state flow.
         */
        override val state: StateFlow<ServiceDetailViewState> get() = connector.state
        /**
         * Suspending dispatch, forwarded.
         */
        override suspend fun syncDispatch(msg: ServiceDetailExternalMsg) = connector.syncDispatch(msg)

        /**
         * Renders the service detail UI.
         */
        @Composable
        public fun Render() = ServiceDetailUi(store = this)

        /**
         * Events the service detail handler reports; createTripServiceDetail maps each subtype to
         * one callback.
         */
        public sealed class ServiceDetailOutputEvent {
            // Carries the transfer that createTransferDetails takes.
            public data class OpenDetails(val transfer: NewTripServicePartResponse.Transfer) : ServiceDetailOutputEvent()
            // hotelId is Int, title a String.
            public data class OpenHotelInfo(
                val hotelId: Int,
                val title: String,
            ) : ServiceDetailOutputEvent()

            // Declares longitude before latitude, while onOpenMap takes latitude first; the
            // factory passes the fields by name to keep them straight.
            public data class OpenMap(
                val longitude: Double,
                val latitude: Double,
            ) : ServiceDetailOutputEvent()

            // tripId comes before serviceId, as in onEmployeesList.
            public data class OpenEmployeesList(
                val tripId: Long,
                val serviceId: Long,
            ) : ServiceDetailOutputEvent()

            // A data object, so the factory supplies the ids itself.
            public data object OpenChangeService : ServiceDetailOutputEvent()
            // Closes the service detail.
            public data object Close : ServiceDetailOutputEvent()
            // Matches onEmployee's order and types.
            public data class OpenEmployeesDetails(
                val tripId: Long,
                val serviceId: Long,
                val employeeId: Int,
            ) : ServiceDetailOutputEvent()

            // serviceId comes first here, matching onAnalyticSelect.
            public data class OpenAnalyticSelect(
                val serviceId: Long,
                val tripId: Long,
                val initialAnalytics: List<Long>,
                val initialTags: List<TagDto>,
            ) : ServiceDetailOutputEvent()
            // Longitude first, the same order as onOpenMapScreen.
            data class OpenMapScreen(val longitude: Double, val latitude: Double) :
                ServiceDetailOutputEvent()

            // The list has the same type as the operations parameter of
            // createTaxiVoucherOperations.
            data class OpenTaxiTrips(val operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>) :
                ServiceDetailOutputEvent()

            // service has the same type as createServiceAnnulation's service parameter.
            data class OpenRefund(val service: NewTripDetailItemPartResponse) :
                ServiceDetailOutputEvent()

            // No data, like OpenChangeService.
            data object OpenOnAddAirService : ServiceDetailOutputEvent()
        }
    }



    /**
     * Store for taxi voucher operations. It passes the connector's arguments by position, which
     * relies on the connector declaring componentContext, featureParams and startedOptions in that
     * order.
     */
    class TaxiVoucherOperations(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TaxiVoucherState, TaxiVoucherMsg, TaxiVoucherViewState, TaxiVoucherMsg>,
    ) : Store<TaxiVoucherViewState, TaxiVoucherMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
        KeemunComponentConnector.StartedOptions.Lazily,
    ) {

        /**
         * Only Close exists.
         */
        sealed class TaxiVoucherOutputEvent {
            /**
             * Closes the list.
             */
            data object Close : TaxiVoucherOutputEvent()
        }

        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the voucher UI.
            TaxiVoucherUi(this)
        }
    }

    /**
     * Store for the air message screen, with positional connector arguments as in
     * TaxiVoucherOperations.
     */
    class SettingAirMessage(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SettingAirMessageState, SettingAirMessageMsg, SettingAirMessageViewState, SettingAirMessageMsg>,
    ) : Store<SettingAirMessageViewState, SettingAirMessageMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
        KeemunComponentConnector.StartedOptions.Lazily,
    ) {

        /**
         * Shares its simple name with the class in AirAdditionalItems; code outside must name it
         * with its outer class.
         */
        sealed class AirAdditionalItemsOutputEvent {

            /**
             * Its only event.
             */
            data object Close : AirAdditionalItemsOutputEvent()

        }

        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the message UI.
            SettingAirMessageUi(this)
        }

    }

    /**
     * Store for tag selection. Its five positional arguments must follow the connector's declared
     * order: context, params, serializer, startedOptions and key.
     */
    class TagSelect(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TagSelectState, TagSelectMsg, TagSelectViewState, TagSelectExternalMsg>,
    ) : Store<TagSelectViewState, TagSelectExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
        TagSelectState.serializer(),
        KeemunComponentConnector.StartedOptions.Lazily,
        "FEATURE_STATE",
    ) {

        /**
         * Two events, both without data.
         */
        sealed class TagSelectOutputEvent {

            /**
             * Closes selection.
             */
            data object Close : TagSelectOutputEvent()

            /**
             * Forwarded to onAddTag.
             */
            data object AddTag : TagSelectOutputEvent()

        }

        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the tag selection UI.
            TagSelectUi(this)
        }

    }



    /**
     * Store for transfer details, started lazily and with no serializer.
     */
    class TransferDetails(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TransferDetailsState, TransferDetailsMsg, TransferDetailsViewState, TransferDetailsMsg>
    ) : Store<TransferDetailsViewState, TransferDetailsMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the transfer UI.
            TransferDetailsUi(this)
        }

        /**
         * The type createTransferDetails matches in its when.
         */
        sealed class OutputEvent {
            /**
             * Its only event.
             */
            data object Close: OutputEvent()
        }
    }

    /**
     * Store for renaming; saves TripRenameState under FEATURE_STATE.
     */
    class TripRename(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripRenameState, TripRenameMsg, TripRenameViewState, TripRenameExternalMsg>
    ) : Store<TripRenameViewState, TripRenameExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = TripRenameState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the rename UI.
            TripRenameUi(this)
        }

        /**
         * Two events, which createTripRename handles separately.
         */
        sealed class TripRenameOutputEvent {
            /**
             * Closes the screen.
             */
            data object Close : TripRenameOutputEvent()
            /**
             * Carries the id that createTripRename uses to refresh the detail store.
             */
            data class UpdateTrips(val tripId: Long) : TripRenameOutputEvent()
        }
    }

    /**
     * Store for a service action, started lazily and with no serializer.
     */
    class TripServiceAction(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripServiceActionState, TripServiceActionMsg, TripServiceActionViewState, TripServiceActionExternalMsg>
    ) : Store<TripServiceActionViewState, TripServiceActionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the action UI.
            TripServiceActionUi(this)
        }

        /**
         * Only Close exists.
         */
        sealed class TripServiceActionOutputEvent {
            /**
             * Closes the screen.
             */
            data object Close : TripServiceActionOutputEvent()
        }
    }

    /**
     * Store for the newer trips list; saves ListState under FEATURE_STATE.
     */
    class TripsListFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ListState, ListMsg, ListViewState, ListExternalMsg>,
    ) : Store<ListViewState, ListExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = ListState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        /**
         * Composable entry.
         */
        @Composable
        fun Render() {
            // Renders the list UI.
            ListUi(this)
        }

        /**
         * The four events createListTrips maps.
         */
        sealed class ListOutputEvent {
            /**
             * Opens a trip's details by id.
             */
            data class OpenInfo(val id: Long) : ListOutputEvent()
            /**
             * Starts the plan download for a trip.
             */
            data class DownloadPlan(val id: Long) : ListOutputEvent()
            /**
             * Carries the current name for createTripRename.
             */
            data class Rename(val id: Long, val name: String) : ListOutputEvent()

            /**
             * Carries no data.
             */
            data object OpenFilter : ListOutputEvent()
        }
    }
}
