/*
 * Runs the employees section as one Decompose stack of screens: a searchable list, its filter, an
 * employee's details, and the editor and picker screens that the details screen opens for
 * contacts, documents, job, personal data, bonus cards, access rights and report data. Each stack
 * entry is a serializable Screen configuration, and createPrimaryChild turns it into a feature
 * from EmployeesFeatureScope whose callbacks push or pop entries. Results travel back down the
 * stack through the shared input flows: a child emits an event into the flow of a screen beneath
 * it and the entry is popped, so data moves, for example, from AirlineSearch to BonusCard to
 * EmployeeDetails. When Dependencies carries selfDetails, the stack starts on that employee's
 * details instead of the list, and leaving it calls navigateBack. A subscription on the stack also
 * sets the app-wide bottom bar visibility for each active screen.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.backhandler.BackCallback
import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.employees.EmployeesFeatureScope
import com.solvatec.feature.employees.access_rights.store.AccessRightsInputEvent
import com.solvatec.feature.employees.bonus_card.store.BonusCardInputEvent
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.feature.employees.details.store.EmployeeDetailsInputEvent
import com.solvatec.feature.employees.document.store.DocumentEditInputEvent
import com.solvatec.feature.employees.personal.store.EmployeePersonalInputEvent
import com.solvatec.feature.employees.report_data.store.ReportDataInputEvent
import com.solvatec.feature.employees.search.store.SearchEmployeesInputEvent
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements

/**
 * Lifecycle, state saving and the backHandler used in init all come from the parent's
 * ComponentContext. navigateBack is how the whole section exits: the search screen uses it, and so
 * does the details screen when it is the stack root.
 */
class EmployeesCoordinator(
    componentContext: ComponentContext,
    private val dependencies: Dependencies,
    private val navigateBack: () -> Unit,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * The lambda is empty, so while the callback is enabled it receives back presses and does
     * nothing with them. It starts disabled in init, and the details screen's disableBackButton
     * callback is the only code that changes its isEnabled flag.
     */
    private val backCallback = BackCallback {}

    /**
     * These flows are the only way a child screen talks back to its parent. Every send uses
     * tryEmit and ignores the Boolean result, so whether an event arrives depends on the flow's
     * buffer and on the receiving screen collecting it at that moment.
     *
     * With one extra slot and DROP_OLDEST, emitting never suspends and tryEmit always succeeds. A
     * slow collector sees only the newest pending event. There is no replay, so events emitted
     * while nothing collects are lost. The same holds for the flows below.
     */
    internal val employeesSearchInputEvents: MutableSharedFlow<SearchEmployeesInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is internal while most other flows are private, so code elsewhere in the module can
     * also send events to the details screen.
     */
    internal val employeeDetailsInputEvents: MutableSharedFlow<EmployeeDetailsInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is the personal-data screen's input. Only the citizenship picker writes to it, sending
     * ApplyCitizenship.
     */
    private val employeePersonalInputEvents: MutableSharedFlow<EmployeePersonalInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is the document list screen's input. Only TransliterationEdit writes to it, sending
     * SaveEditedDocument with the index of the edited document.
     */
    private val documentEditInputEvents: MutableSharedFlow<DocumentEditInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is the access rights screen's input. Only the travel policy picker writes to it,
     * sending UpdateTravelPolicy.
     */
    private val accessRightsInputEvents: MutableSharedFlow<AccessRightsInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is the bonus card screen's input. Only AirlineSearch writes to it, sending SaveAirline
     * with a card index.
     */
    private val bonusCardInputEvents: MutableSharedFlow<BonusCardInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * This is the report data screen's input. Two pickers write to it: ExpenseCenter sends
     * UpdateExpenseCenter and Tags sends UpdateTags.
     */
    private val reportDataInputEvents: MutableSharedFlow<ReportDataInputEvent> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Every push and pop in this class goes through this single navigation object, which
     * childStack below observes as its source.
     */
    private val primaryNavigation: StackNavigation<Screen> = SafeStackNavigation()
    /**
     * Property initializers and init blocks run in declaration order, so the stack is built before
     * init subscribes to it. The serializer and the PrimaryRouter key let the stack be saved and
     * restored, and the key must stay stable and unique within this ComponentContext. With
     * handleBackButton set, the stack pops its top entry on system back when an entry lies beneath
     * it. For example, selfDetails with id 7 gives the single root entry EmployeeDetails(id = 7,
     * ...), so there is no Main entry to return to.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = dependencies.selfDetails
            ?.let { Screen.EmployeeDetails(id = it.id, employeeName = it.name) }
            ?: Screen.Main,
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createPrimaryChild,
    )

    /**
     * Runs after every property above has been initialized, so both backCallback and primaryStack
     * already exist here.
     */
    init {
        // The callback is registered once for the coordinator's lifetime and disabled straight
        // away. Back presses therefore reach the other handlers until the details screen changes
        // the flag.
        backHandler.register(backCallback)
        backCallback.isEnabled = false

        // Value.subscribe calls the observer at once with the current stack and again after each
        // change. The bar is therefore correct from the first screen on, whether that is Main or
        // EmployeeDetails.
        primaryStack.subscribe { stack ->
            // The bottom bar is shown only on the list and filter screens
            SystemUiElements.update {
                // The when has no else branch, so adding a Screen subclass does not compile until
                // its bar visibility is chosen here. Only bottomNavigationBarVisible is replaced
                // in the copy, and the other fields of the shared UI state keep their values.
                copy(
                    bottomNavigationBarVisible = when (stack.active.configuration) {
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

    @Composable
    override fun Render() {
        // Only the active child's instance is rendered, and Children handles the animation and
        // state between stack changes. Each child must therefore provide its own content.
        Children(stack = primaryStack) { it.instance.value() }
    }

    // Builds the UI child for each primary screen and connects its callbacks to navigation and input events.
    internal fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider =
        when (config) {
            is Screen.Main -> {
                // The componentContext comes from childStack and belongs to this stack entry, so
                // the feature's lifecycle ends when the entry is popped. pushNew pushes only when
                // the top configuration is not equal to the new one, and the configurations are
                // data classes. Two quick taps on the same employee therefore push a single
                // EmployeeDetails.
                val feature =
                    dependencies.employeesFeatureScope.searchEmployees(
                        componentContext = componentContext,
                        input = employeesSearchInputEvents,
                        navigateToFilters = { filter ->
                            primaryNavigation.pushNew(Screen.EmployeesFilter(filter))
                        },
                        navigateToDetails = { employeeId, employeeName ->
                            primaryNavigation.pushNew(
                                Screen.EmployeeDetails(
                                    id = employeeId,
                                    employeeName = employeeName,
                                )
                            )
                        },
                        onBack = navigateBack,
                    )

                // The lambda only captures the feature. It is invoked when Children in Render
                // composes this entry.
                UiComposeProvider { feature.Render() }
            }

            is Screen.EmployeesFilter -> {
                // The filter opens with the status carried in the EmployeesFilter configuration.
                // Applying a filter pops first and sends ApplyFilter from pop's completion
                // callback, so the event goes out once the list is back on top. Plain back pops
                // without sending any event, so the list keeps its previous filter.
                val feature = dependencies.employeesFeatureScope.employeeFilter(
                    componentContext = componentContext,
                    status = config.status,
                    applyFilter = { filters ->
                        primaryNavigation.pop {
                            employeesSearchInputEvents.tryEmit(SearchEmployeesInputEvent.ApplyFilter(filters))
                        }
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.EmployeeDetails -> {
                // selfDetails is read once, when this child is built, and Dependencies holds only
                // vals, so it fixes the exit path for the whole entry. With selfDetails the
                // details screen is the stack root and both exits call navigateBack; without it
                // both pop back to the list. Each on* callback below pushes an editor whose
                // configuration carries the current values together with detailsType, which is
                // forwarded unchanged.
                val selfDetails = dependencies.selfDetails
                // onEmployeeSaved sends Refresh to the search list before leaving. The list
                // is still on the stack beneath, so it reloads with the saved changes.
                val feature = dependencies.employeesFeatureScope.employeeDetails(
                    componentContext = componentContext,
                    id = config.id,
                    employeeName = config.employeeName,
                    disableBackButton = {
                        this.backCallback.isEnabled = !it
                    },
                    onBack = {
                        if (selfDetails != null) navigateBack() else primaryNavigation.pop()
                    },
                    onEmployeeSaved = {
                        employeesSearchInputEvents.tryEmit(SearchEmployeesInputEvent.Refresh)
                        if (selfDetails != null) navigateBack() else primaryNavigation.pop()
                    },
                    input = employeeDetailsInputEvents,
                    onContactEdit = { isContactEditable, email, phone, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.ContactEdit(
                                emailEditable = isContactEditable,
                                email = email,
                                phoneNumber = phone,
                                detailsType = detailsType
                            )
                        )
                    },
                    onDocumentEdit = { documents, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.DocumentEdit(
                                documents = documents,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onEmployeeJob = { companyIdList, departmentIdList, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.EmployeeJob(
                                selectedCompanyIds = companyIdList,
                                selectedDepartmentsIds = departmentIdList,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onPersonal = { personalDate, sex, citizenship, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.EmployeePersonal(
                                birthDate = personalDate,
                                sex = sex,
                                citizenship = citizenship,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onBonusCard = { bonusCard, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.BonusCard(
                                bonusCards = bonusCard,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onAccessRights = { travelPolicyName, travelPolicyId, accessStatus, isTravelPolicyVisible, ableToChange, email, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.AccessRights(
                                travelPolicy = travelPolicyName,
                                travelPolicyId = travelPolicyId,
                                employeeEmail = email,
                                accessStatusString = accessStatus,
                                travelPolicyVisible = isTravelPolicyVisible,
                                ableToChangeStatus = ableToChange,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onReportData = { employeeId, haveToCheckNumberDuplicateRequest, tags, employeeNumber, expenseCenter, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.ReportData(
                                employeeId = employeeId,
                                haveToCheckNumberDuplicate = haveToCheckNumberDuplicateRequest,
                                tags = tags,
                                employeeNumber = employeeNumber,
                                expenseCenter = expenseCenter,
                                detailsType = detailsType,
                            )
                        )
                    },
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.TransliterationEdit -> {
                // The index and document come from the DocumentEdit screen beneath, through the
                // TransliterationEdit configuration. onComplete sends the index it receives,
                // together with the edited document, as SaveEditedDocument into
                // documentEditInputEvents, and the entry is popped only after that.
                val feature = dependencies.employeesFeatureScope.transliterationEdit(
                    componentContext = componentContext,
                    document = config.document,
                    documentIndex = config.index,
                    onComplete = { index, document ->
                        documentEditInputEvents.tryEmit(
                            DocumentEditInputEvent.SaveEditedDocument(
                                documentIndex = index,
                                document = document
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop,
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.ContactEdit -> {
                // The emailEditable, phone and email values arrive from the details screen through
                // the configuration. On completion this branch pops first and sends ApplyContacts
                // from pop's completion callback, so the details screen is already on top when the
                // event is emitted.
                val feature = dependencies.employeesFeatureScope.contactEdit(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    emailEditable = config.emailEditable,
                    phoneNumber = config.phoneNumber,
                    email = config.email,
                    onBack = primaryNavigation::pop,
                    onComplete = { phone, email ->
                        primaryNavigation.pop {
                            employeeDetailsInputEvents.tryEmit(
                                EmployeeDetailsInputEvent.ApplyContacts(
                                    phoneNumber = phone,
                                    email = email,
                                )
                            )
                        }
                    },
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.DocumentEdit -> {
                // This screen sits between the details screen and TransliterationEdit. It listens
                // on documentEditInputEvents for edits coming back, and its onComplete sends the
                // whole documents list to the details screen as ApplyDocuments before the pop. The
                // documents in the configuration are the list as it was when the screen was
                // pushed.
                val feature = dependencies.employeesFeatureScope.documentEdit(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    documents = config.documents,
                    input = documentEditInputEvents,
                    onBack = primaryNavigation::pop,
                    onTransliterationEdit = { index, document ->
                        primaryNavigation.pushNew(
                            Screen.TransliterationEdit(
                                index = index,
                                document = document
                            )
                        )
                    },
                    onComplete = { documents ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyDocuments(documents = documents)
                        )
                        primaryNavigation.pop()
                    }
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.EmployeePersonal -> {
                // A citizenship chosen in CitizenshipSearch arrives on
                // employeePersonalInputEvents. onComplete then passes citizenship, sex and birth
                // date on to the details screen. Here the pop runs before tryEmit, so
                // ApplyPersonalInformation is sent with the details screen already on top, and the
                // flow's spare buffer slot means the send does not suspend.
                val feature = dependencies.employeesFeatureScope.personal(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    birthDate = config.birthDate,
                    citizenship = config.citizenship,
                    sex = config.sex,
                    input = employeePersonalInputEvents,
                    onCitizenship = {
                        primaryNavigation.pushNew(Screen.CitizenshipSearch)
                    },
                    onComplete = { citizenship, sex, dateOfBirth ->
                        primaryNavigation.pop()
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyPersonalInformation(
                                citizenship = citizenship,
                                sex = sex,
                                birthDate = dateOfBirth,
                            )
                        )
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.CitizenshipSearch -> {
                // CitizenshipSearch is a data object with no arguments, so the picker opens
                // without the current citizenship. Its choice goes to the personal-data screen as
                // ApplyCitizenship, emitted before the pop.
                val feature = dependencies.employeesFeatureScope.citizenshipSearch(
                    componentContext = componentContext,
                    onComplete = { citizenship ->
                        employeePersonalInputEvents.tryEmit(
                            EmployeePersonalInputEvent.ApplyCitizenship(citizenship)
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.EmployeeJob -> {
                // The selected company and department ids travel as HashSets in the configuration.
                // onComplete's selectedCompanies go to the details screen as ApplyJobInfo before
                // the pop.
                val feature = dependencies.employeesFeatureScope.employeeJob(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    selectedCompanyIds = config.selectedCompanyIds,
                    selectedDepartmentsIds = config.selectedDepartmentsIds,
                    onComplete = { selectedCompanies ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyJobInfo(selectedCompanies = selectedCompanies)
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop,
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.BonusCard -> {
                // This screen both receives and sends: airline choices arrive on
                // bonusCardInputEvents, and onComplete hands the full card list to the details
                // screen as ApplyBonusCards. onAirline pushes AirlineSearch with the index it is
                // given, so choosing an airline for the card at index 2 pushes
                // AirlineSearch(bonusCardIndex = 2).
                val feature = dependencies.employeesFeatureScope.bonusCard(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    bonusCards = config.bonusCards,
                    input = bonusCardInputEvents,
                    onBack = primaryNavigation::pop,
                    onAirline = {
                        primaryNavigation.pushNew(
                            Screen.AirlineSearch(bonusCardIndex = it)
                        )
                    },
                    onComplete = { bonusCards ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyBonusCards(
                                bonusCards = bonusCards,
                            )
                        )
                        primaryNavigation.pop()
                    },
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.AirlineSearch -> {
                // The picker gets bonusCardIndex from its configuration. The index it reports back
                // in onSelected is sent with the chosen airline as SaveAirline, which ties the
                // airline to a card position on the bonus card screen.
                val feature = dependencies.employeesFeatureScope.airlineSearch(
                    componentContext = componentContext,
                    bonusCardIndex = config.bonusCardIndex,
                    onSelected = { currentIndex, airline ->
                        bonusCardInputEvents.tryEmit(
                            BonusCardInputEvent.SaveAirline(
                                cardIndex = currentIndex,
                                airline = airline
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.AccessRights -> {
                // Travel policy changes from TravelPolicy arrive on accessRightsInputEvents.
                // onComplete reports policy id, policy name and status to the details screen as
                // ApplyAccessRights, naming each argument because the callback order differs from
                // the event's field order. onTravelPolicy pushes TravelPolicy with a policy id
                // that may be null.
                val feature = dependencies.employeesFeatureScope.accessRightsFeature(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    travelPolicy = config.travelPolicy,
                    travelPolicyId = config.travelPolicyId,
                    travelPolicyVisible = config.travelPolicyVisible,
                    ableToChangeStatus = config.ableToChangeStatus,
                    accessStatusString = config.accessStatusString,
                    employeeEmail = config.employeeEmail,
                    input = accessRightsInputEvents,
                    onComplete = { policyId, policyName, status ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyAccessRights(
                                travelPolicyName = policyName,
                                travelPolicyId = policyId,
                                accessStatus = status,
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onTravelPolicy = { travelPolicyId ->
                        primaryNavigation.pushNew(Screen.TravelPolicy(travelPolicyId))
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.TravelPolicy -> {
                // The chosen policy id and name go back to AccessRights as UpdateTravelPolicy, and
                // only then is the picker popped.
                val feature = dependencies.employeesFeatureScope.travelPolicyFeature(
                    componentContext = componentContext,
                    travelPolicyId = config.travelPolicyId,
                    onComplete = { policyId, name ->
                        accessRightsInputEvents.tryEmit(
                            AccessRightsInputEvent.UpdateTravelPolicy(
                                travelPolicyId = policyId,
                                travelPolicyName = name,
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.ReportData -> {
                // This screen opens two pickers, ExpenseCenter and Tags, and receives their
                // choices on reportDataInputEvents. Its onComplete sends the employee number, tags
                // and expense center to the details screen as ApplyReportData. employeeId and
                // haveToCheckNumberDuplicate are passed through exactly as the details screen
                // supplied them.
                val feature = dependencies.employeesFeatureScope.reportDataFeature(
                    componentContext = componentContext,
                    haveToCheckNumberDuplicate = config.haveToCheckNumberDuplicate,
                    employeeId = config.employeeId,
                    expenseCenter = config.expenseCenter,
                    tags = config.tags,
                    employeeNumber = config.employeeNumber,
                    detailsType = config.detailsType,
                    input = reportDataInputEvents,
                    onExpenseCenter = {
                        primaryNavigation.pushNew(Screen.ExpenseCenter(it))
                    },
                    onTags = {
                        primaryNavigation.pushNew(Screen.Tags(it))
                    },
                    onComplete = { employeeNumber, employeeTag, expenseCenter ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyReportData(
                                employeeNumber = employeeNumber,
                                tags = employeeTag,
                                expenseCenter = expenseCenter
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.ExpenseCenter -> {
                // The current expense center is carried into the picker and may be null. The
                // selection returns to the report data screen as UpdateExpenseCenter before the
                // pop.
                val feature = dependencies.employeesFeatureScope.expenseCenterFeature(
                    componentContext = componentContext,
                    selectedExpenseCenter = config.selectedExpenseCenter,
                    onComplete = { expenseCenter ->
                        reportDataInputEvents.tryEmit(
                            ReportDataInputEvent.UpdateExpenseCenter(
                                expenseCenter = expenseCenter
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }

            is Screen.Tags -> {
                // The picker's configuration holds a Set of tag ids, while ReportData holds a List
                // of TagDto. The chosen tags return to the report data screen as UpdateTags before
                // the pop.
                val feature = dependencies.employeesFeatureScope.tagsFeature(
                    componentContext = componentContext,
                    selectedTagIds = config.selectedTagIds,
                    onComplete = { tags ->
                        reportDataInputEvents.tryEmit(
                            ReportDataInputEvent.UpdateTags(tags = tags)
                        )
                        primaryNavigation.pop()
                    },
                    onBack = primaryNavigation::pop
                )

                UiComposeProvider { feature.Render() }
            }
        }

    /**
     * Serializable so Decompose can save and restore the navigation stack, so every subclass and
     * each property type must stay serializable too: DocumentModel, BonusCardModel, ProjectFull,
     * TagDto and DetailsType included, or the serializer for the sealed Screen hierarchy cannot be
     * generated. The whole hierarchy shares one lazily cached serializer.
     */
    @Serializable
    sealed class Screen {
        // region Main
        @Serializable
        data object Main : Screen()
        // endregion

        // region Employee
        @Serializable
        data class EmployeeDetails(
            val id: Long?,
            val employeeName: String?,
        ) : Screen()

        // region EmployeePersonal
        @Serializable
        data class EmployeePersonal(
            val birthDate: LocalDate?,
            val sex: Sex?,
            val citizenship: Citizenship,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()
        // endregion

        // region EmployeeJob
        @Serializable
        data class EmployeeJob(
            val selectedCompanyIds: HashSet<Long>,
            val selectedDepartmentsIds: HashSet<Long>,
            val detailsType: EmployeesAnalytics.DetailsType
        ) : Screen()
        // endregion

        // region Contacts
        @Serializable
        data class ContactEdit(
            val emailEditable: Boolean,
            val detailsType: EmployeesAnalytics.DetailsType,
            val phoneNumber: String,
            val email: String,
        ) : Screen()
        // endregion

        // region Documents
        @Serializable
        data class DocumentEdit(
            val documents: List<DocumentModel>,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()
        // endregion

        // region TravelPolicy
        @Serializable
        data class TravelPolicy(val travelPolicyId: String?) : Screen()
        // endregion

        // region BonusCard
        @Serializable
        data class BonusCard(
            val bonusCards: List<BonusCardModel>,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()
        // endregion

        // region ExpenseCenter
        @Serializable
        data class ExpenseCenter(val selectedExpenseCenter: ProjectFull?) : Screen()
        // endregion

        // region ReportData
        @Serializable
        data class ReportData(
            val employeeId: Long,
            val haveToCheckNumberDuplicate: Boolean,
            val tags: List<TagDto>,
            val employeeNumber: String,
            val expenseCenter: ProjectFull?,
            val detailsType: EmployeesAnalytics.DetailsType
        ) : Screen()
        // endregion

        // region Tags
        @Serializable
        data class Tags(val selectedTagIds: Set<Long>) : Screen()
        // endregion
        // endregion

        // region Airline
        @Serializable
        data class AirlineSearch(val bonusCardIndex: Int) : Screen()
        // endregion

        // region Citizenship
        @Serializable
        data object CitizenshipSearch : Screen()
        // endregion

        // region Filter
        @Serializable
        data class EmployeesFilter(
            val status: StatusInt?,
        ) : Screen()
        // endregion

        // region AccessRights
        @Serializable
        data class AccessRights(
            val travelPolicy: String?,
            val travelPolicyId: String?,
            val employeeEmail: String,
            val accessStatusString: StatusString,
            val travelPolicyVisible: Boolean,
            val ableToChangeStatus: Boolean,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()
        // endregion

        // region TransliterationEdit
        @Serializable
        data class TransliterationEdit(val index: Int, val document: DocumentModel) : Screen()
        // endregion
    }

    /**
     * A non-null selfDetails puts the coordinator into single-employee mode: the stack starts on
     * that employee's details, and leaving details calls navigateBack. With null, the stack starts
     * on Main and details is reached by push.
     */
    data class Dependencies(
        val selfDetails: SelfDetails?,
        val employeesFeatureScope: EmployeesFeatureScope,
    ) {
        /**
         * It holds only an id and a name, the two fields that the initial EmployeeDetails
         * configuration is filled from.
         */
        data class SelfDetails(
            val id: Long,
            val name: String,
        )
    }
}
