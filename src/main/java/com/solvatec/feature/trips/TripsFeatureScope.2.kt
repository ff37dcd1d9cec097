package com.solvatec.feature.trips

import android.content.Context
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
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
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore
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
import io.github.quarito.keemun.core.connector.FeatureParams
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.AccountTagsStore

// Creates the feature components for trip details, employees, analytic and tag selection,
// new tags, trip renaming and trip plan download.
public class TripsFeatureScope(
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
    private val context: Context,
    private val featureTogglingService: FeatureTogglingService,
) {

    /**
     * Builds a new trip detail component for trip id on each call. The effect handler is passed to
     * tripDetailStoreParams as its second, positional argument, and every output event is turned
     * into exactly one of the navigation callbacks.
     */
    public fun createDetailsFeature(
        id: Long,
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onRename: (Long, String) -> Unit,
        onEmployeesList: (Long, Long) -> Unit,
        onEmployee: (Long, Long, Int) -> Unit,
        onAnalytics: (AnalyticsItem, Long, Long) -> Unit,
        onDownloadPlan: (tripId: Long) -> Unit,
        onService: (Long, Long, TripServicePartResponse.Type) -> Unit,
        onChange: (Long, Long, TripServicePartResponse.Type) -> Unit,
        onAddAirService:()->Unit,
        onRefund:(service: NewTripDetailItemPartResponse)->Unit,
    ): Details = Details(
        componentContext = componentContext,
        params = FeatureParams(
            storeParams = tripDetailStoreParams(
                id = id,
                tripDetailEffectHandler(
                    detailTripStore = detailTripStore,
                    accountAnalyticsStore = accountAnalyticsStore,
                    accountStore = accountStore,
                    byDaysTripsSpec = networkService.trips,
                    featureTogglingService = featureTogglingService,
                    inAppNotificationService = inAppNotificationService,
                    context = context,
                    analyticsService = analyticsService,
                    resourceManager = resourceManager,
                    onOutput = {
                        when (it) {
                            // Callbacks take several positional Long arguments, so swapping two of
                            // them still compiles. Keep each mapping in the order the callback
                            // declares: service callbacks get (tripId, serviceDd, serviceType),
                            // onEmployee gets (tripId, serviceId, employeeId) and onAnalytics gets
                            // (analytic, selectedValue, tripId).
                            TripDetailOutputEvent.Close -> onClose()
                            is TripDetailOutputEvent.OpenService -> onService(
                                it.tripId,
                                it.serviceDd,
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
                                it.serviceDd,
                                it.serviceType
                            )
                            // This event carries no data, so onAddAirService takes no arguments.
                            TripDetailOutputEvent.OpenOnAddAirService -> onAddAirService()
                            is TripDetailOutputEvent.OpenRefund -> onRefund(it.service)
                        }
                    }
                )
            ),
            storeStateTransform = tripDetailStateTransform(resourceManager),
        )
    )

    /**
     * detailTripStore is passed as onErrorInfo here and in employeeDetails, analyticSelect,
     * createTagSelect and createDownloadTripPlan. Errors from all of these go to that one shared
     * instance.
     */
    public fun employeesList(
        componentContext: ComponentContext,
        tripId: Long,
        serviceId: Long,
        onClose: () -> Unit,
        onOpenEmployee:(Long, Long, Int) -> Unit,
    ): EmployeesList {
        // Each call creates its own store params and effect handler. Components share state only
        // through the stores and services injected into this scope.
        return EmployeesList(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = employeesListStoreParams(
                    tripId = tripId,
                    serviceId = serviceId,
                    employeesListEffectHandler(
                        onOutput = {
                            when(it){
                                // The employee callback receives the ids carried by the event, not
                                // the tripId and serviceId this list was created with.
                                EmployeesList.EmployeesListOutputEvent.Close -> onClose()
                                is EmployeesList.EmployeesListOutputEvent.OpenEmployeeInfo -> onOpenEmployee(it.tripId,it.serviceId,it.employeeId)
                            }
                        },
                        onErrorInfo  = detailTripStore,
                        analyticsService = analyticsService
                    )
                ),
                storeStateTransform = employeesListStateTransform(),
            )
        )
    }

    /**
     * The arguments are ordered employeeId, tripId, serviceId, which differs from the (tripId,
     * serviceId, employeeId) order of the onEmployee and onOpenEmployee callbacks. Callers must
     * reorder them when wiring navigation.
     */
    public fun employeeDetails(
        componentContext: ComponentContext,
        employeeId: Int,
        tripId: Long,
        serviceId: Long,
        onClose: () -> Unit,
    ): EmployeesDetails {
        return EmployeesDetails(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = employeeDetailsStoreParams(
                    employeeId = employeeId,
                    tripId = tripId,
                    serviceId = serviceId,
                    employeeDetailsEffectHandler(
                        onOutput = {
                            when(it){
                                // Close is the only output event handled for employee details.
                                EmployeesDetails.EmployeeDetailsOutputEvent.Close -> onClose()
                            }
                        },
                        accountProjectsStore = accountProjectsStore,
                        accountCompaniesStore = accountCompaniesStore,
                        onErrorInfo = detailTripStore,
                    )
                ),
                storeStateTransform = employeeDetailsStateTransform(resourceManager),
            )
        )
    }

    /**
     * selectedValue is nullable and is passed to the store params unchanged. settingAnalyticPlace
     * goes with it, so the same component can be opened from different places.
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
        params = FeatureParams(
            storeParams = analyticSelectStoreParams(
                analytic = analytic,
                selectedValue = selectedValue,
                settingAnalyticPlace = settingAnalyticPlace,
                effectHandler = analyticSelectEffectHandler(
                    tripsSpec = networkService.trips,
                    analyticsSpec = networkService.analytics,
                    accountAnalyticsStore = accountAnalyticsStore,
                    onErrorInfo = detailTripStore,
                    inAppNotificationService = inAppNotificationService,
                    onOutput = {
                        when(it){
                            // Closing the selection and closing the new-analytic step both end in
                            // the same callback.
                            AnalyticSelect.AnalyticSelectOutputEvent.CloseAnalyticSelect -> onClose()
                            AnalyticSelect.AnalyticSelectOutputEvent.OpenNewAnalytic -> onOpenNewAnalytic()
                            // Both close events go to the same onClose, so closing the
                            // new-analytic step also closes this analytic selection component.
                            AnalyticSelect.AnalyticSelectOutputEvent.CloseNewAnalytic -> onClose()
                        }
                    }
                )
            ),
            storeStateTransform = analyticSelectStateTransform(),
        )
    )

    /**
     * initialTags are tag ids, and they are handed to the store params as given, empty list
     * included. The tag spec and accountTagsStore are the same instances createNewTag uses.
     */
    public fun createTagSelect(
        componentContext: ComponentContext,
        initialTags: List<Long>,
        serviceId: Long,
        tripId: Long,
        onClose: () -> Unit,
        onAddTag: () -> Unit,
    ): TagSelect {
        return TagSelect(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = tagSelectStoreParams(
                    initialTags = initialTags,
                    serviceId = serviceId,
                    tripId = tripId,
                    effectHandler = tagSelectEffectHandler(
                        tagSpec = networkService.tags,
                        inAppNotificationService = inAppNotificationService,
                        accountTagsStore = accountTagsStore,
                        onErrorInfo = detailTripStore,
                        onOutput = {
                            when(it){
                                TagSelect.TagSelectOutputEvent.Close -> onClose()
                                // AddTag only hands control to the caller, which is expected to
                                // open the component from createNewTag.
                                TagSelect.TagSelectOutputEvent.AddTag -> onAddTag()
                            }
                        }
                    )
                ),
                storeStateTransform = tagSelectStateTransform(),
            )
        )
    }

    /**
     * Needs no trip or service id. The new tag is handled through the shared tag spec and
     * accountTagsStore.
     */
    public fun createNewTag(
        componentContext: ComponentContext,
        onClose: () -> Unit,
    ): CreateTag {
        return CreateTag(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = createTagStoreParams(
                    effectHandler = createTagEffectHandler(
                        inAppNotificationService = inAppNotificationService,
                        tagSpec = networkService.tags,
                        accountTagsStore = accountTagsStore,
                        onOutput = {
                            when(it){
                                // Close is the only output event, so creating a tag never tells
                                // the caller which tag was made.
                                CreateTag.CreateTagOutputEvent.Close -> onClose()
                            }
                        }
                    )
                ),
                storeStateTransform = createTagStateTransform(),
            )
        )
    }


    /**
     * name is passed to the store params as the starting value of the rename.
     */
    public fun createTripRename(
        componentContext: ComponentContext,
        tripId:Long,
        name: String,
        onClose: () -> Unit
    ): TripRename {
        return TripRename(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = tripRenameStoreParams(
                    tripId = tripId,
                    name = name,
                    effectHandler = tripRenameEffectHandler(
                        tripsSpec = networkService.trips,
                        inAppNotificationService = inAppNotificationService,
                        analyticsService = analyticsService,
                        onOutput = {
                            when(it){
                                // Close only leaves the screen and does not refresh either store.
                                // Refreshing happens only on UpdateTrips.
                                TripRename.TripRenameOutputEvent.Close -> onClose()
                                is TripRename.TripRenameOutputEvent.UpdateTrips -> {
                                    // The trips store is fetched through the provider at the
                                    // moment of the rename rather than held as a field. The list
                                    // is refreshed first, then the detail store for the renamed
                                    // trip, so both screens show the new name.
                                    tripsStoreProvider().refresh()
                                    detailTripStore.refresh(it.tripId)
                                }
                            }
                        }
                    )
                ),
                storeStateTransform = tripRenameStateTransform(),
            )
        )
    }

    /**
     * Receives the same context and resourceManager as the detail feature, because its effect
     * handler needs them too.
     */
    public fun createDownloadTripPlan(
        componentContext: ComponentContext,
        tripId:Long,
        onClose: () -> Unit,
    ): DownloadPlan = DownloadPlan(
        componentContext = componentContext,
        params = FeatureParams(
            storeParams = downloadPlanStoreParams(
                tripId = tripId,
                effectHandler = downloadPlanEffectHandler(
                    tripsSpec = networkService.trips,
                    context = context,
                    resourceManager = resourceManager,
                    analyticsService = analyticsService,
                    inAppNotificationService = inAppNotificationService,
                    onErrorInfo = detailTripStore,
                    onOutput = {
                        when(it){
                            // Close is the only output event, so the component can only ever
                            // report that it is finished.
                            DownloadPlan.DownloadPlanOutputEvent.Close -> onClose()
                        }
                    }
                )
            ),
            storeStateTransform = downloadPlanStateTransform(),
        )
    )
}
