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

/**
 * Builds the trips screens and links them through the two flows below. A feature that emits into a
 * flow and the feature that reads it must both be created by the same scope instance, or their
 * events never meet.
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
     * Replay of one means the list's effect handler still gets the last ApplyFilter if it starts
     * collecting after the emit. With no extra buffer and DROP_OLDEST, tryEmit never fails: a
     * newer event replaces the older one, so only the latest filter is kept.
     */
    private val listInput = MutableSharedFlow<TripsInputEvent>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * No replay, so an event sent while nothing collects is lost. One extra slot with DROP_LATEST
     * means tryEmit never suspends. If the collector has not taken the buffered event yet, the
     * newer one is dropped, not the older.
     */
    private val filterInput = MutableSharedFlow<NewFilterFeature.FilterInputEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    /**
     * Receives ApplyFilter events from filter() through listInput.
     */
    fun list(
        componentContext: ComponentContext,
        onOpenFilter: (List<TripEmployeeResponsePart>) -> Unit,
        onOpenTrip: (id: Long) -> Unit,
    ): ListFeature {
        val params = tripsFeatureParams(
            effectHandler = tripsEffectHandler(
                tripsService = networkService.trips,
                analyticsService = analyticsService,
                inputFlow = listInput.asSharedFlow(),
                onOutput = { output ->
                    when (output) {
                        is TripsOutputEvent.OpenFilter -> {
                            onOpenFilter(output.filterEmployees)
                        }

                        is TripsOutputEvent.OpenTrip -> {
                            onOpenTrip(output.tripId)
                        }
                    }
                },
            ),
        )
        val transform = tripsStateTransform(
            resourceManager = resourceManager,
        )
        return ListFeature(
            componentContext = componentContext,
            params = FeatureParams(params, transform)
        )
    }

    /**
     * The default onApply sends the chosen employees to the list through listInput and then closes
     * this screen. A caller that supplies its own onApply replaces both steps.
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
        val params = filterFeatureParams(
            checkedEmployees = checkedEmployees,
            effectHandler = filterEffectHandler(
                tripsService = networkService.trips,
                analyticsService = analyticsService,
                onOutput = { output ->
                    when (output) {
                        is FilterOutputEvent.Apply -> onApply(output.checkedEmployees)
                        FilterOutputEvent.Cancel -> onCancel()
                    }
                }
            ),
        )
        val transform = filterStateTransform()
        return FilterFeature(
            componentContext = componentContext,
            params = FeatureParams(params, transform)
        )
    }

    /**
     * The provider is called on each creation, so this list gets whatever TripsStore the provider
     * returns at that moment.
     */
    fun createListTrips(
        componentContext: ComponentContext,
        openDetails: (Long) -> Unit,
        onRename: (Long, String) -> Unit,
        openFilter: () -> Unit,
        onDownloadPlan: (Long) -> Unit,
    ): TripsListFeature {
        val params = listStoreParams(
            effectHandler = listEffectHandler(
                store = tripsStoreProvider(),
                analyticsService = analyticsService,
                accountCompaniesStore = accountCompaniesStore,
                tripsService = networkService.trips,
                accountStore = accountStore,
                context = context,
                featureTogglingService = featureTogglingService,
                inAppNotificationService = inAppNotificationService,
                detailTripStore = detailTripStore,
                onOutput = { output ->
                    when (output) {
                        is ListOutputEvent.OpenInfo -> {
                            openDetails(output.id)
                        }

                        ListOutputEvent.OpenFilter -> {
                            openFilter()
                        }

                        is ListOutputEvent.Rename -> {
                            onRename(output.id, output.name)
                        }

                        is ListOutputEvent.DownloadPlan -> {
                            onDownloadPlan(output.id)
                        }
                    }
                },
            )
        )
        val transform = listStateTransform(
            resourceManager = resourceManager,
        )
        return TripsListFeature(
            componentContext = componentContext,
            params = FeatureParams(params, transform)
        )
    }

    /**
     * Reads search and company changes from filterInput. Those changes arrive only while this
     * feature's effect handler is collecting, because filterInput does not replay.
     */
    fun createFilter(
        componentContext: ComponentContext,
        openCompanies: (companyIds: List<Long>, departmentIds: List<Long>, selectedCompanies: List<Long>, selectedDepartments: List<Long>) -> Unit,
        onClose: () -> Unit,
        openSearch: (SearchType, selected: List<Item>, initialValues: List<Item>) -> Unit,
    ): NewFilterFeature {
        val params = tripsFilterStoreParams(
            effectHandler = tripsFilterEffectHandler(
                store = tripsStoreProvider(),
                tripsService = networkService.trips,
                analyticsService = analyticsService,
                onOutput = {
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

                        TripsFilterOutputEvent.Close -> onClose()
                    }
                },
                featureTogglingService = featureTogglingService,
                notificationFlow = filterInput,
            ),
        )
        val transform = tripsFilterStateTransform(
            resourceManager = resourceManager,
        )
        return NewFilterFeature(
            componentContext = componentContext,
            params = FeatureParams(params, transform)
        )
    }

    /**
     * Results are not returned through onSave. They go to the filter feature as ChangedSearching
     * on filterInput.
     */
    fun createAutocompleteFilter(
        componentContext: ComponentContext,
        type: SearchType,
        selected: List<Item>,
        initialValues: List<Item>,
        onClose: () -> Unit,
        onSave: () -> Unit,
    ): SearchFilterFeature {
        val params = searchFilterStoreParams(
            effectHandler = searchFilterEffectHandler(
                tripsService = networkService.trips,
                onOutput = {
                    when (it) {
                        SearchFilterOutputEvent.Close -> onClose()
                        is SearchFilterOutputEvent.Save -> {
                            // The result of tryEmit is ignored. If the buffered slot is still
                            // taken, this change is dropped and onSave still runs.
                            filterInput.tryEmit(
                                NewFilterFeature.FilterInputEvent.ChangedSearching(
                                    it.item,
                                    it.type
                                )
                            )
                            // Runs after the emit, so the change is already offered to the filter
                            // before this screen closes.
                            onSave()
                        }
                    }
                }
            ),
            type = type,
            selected = selected,
            initialValues = initialValues,
        )
        val transform = searchFilterStateTransform(
            resourceManager = resourceManager,
        )
        return SearchFilterFeature(
            componentContext = componentContext,
            params = FeatureParams(params, transform)
        )
    }

    /**
     * Like createAutocompleteFilter, the saved selection reaches the filter feature only through
     * filterInput.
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
        val params = companiesFilterStoreParams(
            companyIds = companyIds,
            departmentIds = departmentIds,
            selectedCompanies = selectedCompanies,
            selectedDepartments = selectedDepartments,
            effectHandler = companiesFilterEffectHandler(
                accountCompaniesStore = accountCompaniesStore,
                onOutput = {
                    when (it) {
                        CompaniesFilterOutputEvent.Close -> onClose()
                        is CompaniesFilterOutputEvent.Save -> {
                            // Departments are passed before companies here, the reverse of the
                            // order in the openCompanies callback.
                            filterInput.tryEmit(
                                NewFilterFeature.FilterInputEvent.ChangedCompanies(
                                    it.departments,
                                    it.companies,
                                )
                            )
                            // Called even when tryEmit dropped the event, so the screen closes
                            // either way.
                            onSave()
                        }
                    }
                },
            ),
        )
        val transform = companiesFilterStateTransform(
            resourceManager = resourceManager,
        )
        return CompaniesFilterFeature(
            componentContext = componentContext,
            params = FeatureParams(params, transform)
        )
    }
}
