package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.backhandler.BackCallback
import com.solvatec.feature.employees.access_rights.store.AccessRightsInputEvent
import com.solvatec.feature.employees.bonus_card.store.BonusCardInputEvent
import com.solvatec.feature.employees.details.store.EmployeeDetailsInputEvent
import com.solvatec.feature.employees.document.store.DocumentEditInputEvent
import com.solvatec.feature.employees.personal.store.EmployeePersonalInputEvent
import com.solvatec.feature.employees.report_data.store.ReportDataInputEvent
import com.solvatec.feature.employees.search.store.SearchEmployeesInputEvent
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements

class EmployeesCoordinator(
    componentContext: ComponentContext,
    private val dependencies: Dependencies,
    private val navigateBack: () -> Unit,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * The callback does nothing. While enabled it would swallow back presses, so it is kept
     * disabled and back presses reach the stack's own handling.
     */
    private val backCallback = BackCallback {}

    /**
     * With one extra slot and DROP_OLDEST, emitting never suspends and tryEmit always succeeds. A
     * slow collector sees only the newest pending event. There is no replay, so events emitted
     * while nothing collects are lost. The same holds for the flows below.
     */
    internal val employeesSearchInputEvents: MutableSharedFlow<SearchEmployeesInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    internal val employeeDetailsInputEvents: MutableSharedFlow<EmployeeDetailsInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val employeePersonalInputEvents: MutableSharedFlow<EmployeePersonalInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val documentEditInputEvents: MutableSharedFlow<DocumentEditInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val accessRightsInputEvents: MutableSharedFlow<AccessRightsInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val bonusCardInputEvents: MutableSharedFlow<BonusCardInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val reportDataInputEvents: MutableSharedFlow<ReportDataInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val primaryNavigation: StackNavigation<Screen> = SafeStackNavigation()
    /**
     * When selfDetails is set, the stack starts on that employee's details screen instead of Main.
     * The serializer saves and restores the stack. The key must be unique among child stacks of
     * this component.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = dependencies.selfDetails
            ?.let { Screen.EmployeeDetails(id = it.id, name = it.name) }
            ?: Screen.Main,
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::primaryStackFactory,
    )

    init {
        backHandler.register(backCallback)
        backCallback.isEnabled = false

        // This `when` has no else branch, so adding a Screen will not compile until its bottom bar
        // visibility is decided here.
        primaryStack.subscribe { stack ->
            // The bottom bar is shown only on the list and filter screens
            SystemUiElements.update {
                // copy keeps every other system UI field unchanged.
                it.copy(
                    isVisibleBottomBar = when (stack.active.configuration) {
                        is Screen.EmployeeDetails,
                        is Screen.TransliterationEdit,
                        is Screen.DocumentEdit,
                        is Screen.ContactEdit,
                        is Screen.EmployeePersonal,
                        is Screen.CitizenshipSearch,
                        is Screen.EmployeeJob,
                        is Screen.BonusCard,
                        is Screen.AirlineSearch,
                        is Screen.AccessRights,
                        is Screen.TravelPolicy,
                        is Screen.ReportData,
                        is Screen.Tags,
                        is Screen.ExpenseCenter,
                            -> false

                        is Screen.EmployeesFilter,
                        Screen.Main,
                            -> true
                    }
                )
            }
        }
    }

}
