package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.essenty.backhandler.BackCallback
import com.solvatec.feature.employees.access_rights.store.AccessRightsInputEvent
import com.solvatec.feature.employees.bonus_card.store.BonusCardInputEvent
import com.solvatec.feature.employees.details.store.EmployeeDetailsInputEvent
import com.solvatec.feature.employees.document.store.DocumentEditInputEvent
import com.solvatec.feature.employees.personal.store.EmployeePersonalInputEvent
import com.solvatec.feature.employees.report_data.store.ReportDataInputEvent
import com.solvatec.feature.employees.search.store.SearchEmployeesInputEvent
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.UiComposeProvider

/**
 * Coordinates the employees section as a single stack of screens. Each pushed screen returns its
 * result to the screen directly beneath it by emitting on that screen's input flow, then pops
 * itself.
 */
class EmployeesCoordinator : NavigationCoordinatable, ComponentContext, CoroutineScopeOwner {
    private val dependencies: Dependencies
    private val navigateBack: () -> Unit

    /**
     * The details screen turns this off while it reports blocking progress and turns it back on
     * when progress ends. Any other code that enables or disables it shares that state.
     */
    private val backCallback: BackCallback

    /**
     * These flows are the only way a child screen talks back to its parent. Every send uses
     * tryEmit and ignores the Boolean result, so whether an event arrives depends on the flow's
     * buffer and on the receiving screen collecting it at that moment.
     */
    private val employeesSearchInputEvents: MutableSharedFlow<SearchEmployeesInputEvent>
    /**
     * This is internal while the other flows are private, so code elsewhere in the module can also
     * send events to the details screen.
     */
    internal val employeeDetailsInputEvents: MutableSharedFlow<EmployeeDetailsInputEvent>
    private val employeePersonalInputEvents: MutableSharedFlow<EmployeePersonalInputEvent>
    private val documentEditInputEvents: MutableSharedFlow<DocumentEditInputEvent>
    private val accessRightsInputEvents: MutableSharedFlow<AccessRightsInputEvent>
    private val bonusCardInputEvents: MutableSharedFlow<BonusCardInputEvent>
    private val reportDataInputEvents: MutableSharedFlow<ReportDataInputEvent>

    /**
     * Every screen in this section is pushed onto and popped from this one stack. pushNew adds a
     * configuration only when it is not equal to the one already on top, so a repeated tap does
     * not stack duplicates. This depends on Screen values comparing equal by content.
     */
    private val primaryNavigation = StackNavigation<Screen>()

    // Builds the UI child for each primary screen and connects its callbacks to navigation and input events.
    internal fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider =
        when (config) {
            is Screen.Main -> {
                // The search list is the bottom of the stack, so its back action leaves the
                // section through navigateBack instead of popping.
                val feature =
                    dependencies.employeesFeatureScope.searchEmployees(
                        componentContext = componentContext,
                        searchEmployeesInputEvent = employeesSearchInputEvents,
                        onFilterClick = { filter ->
                            primaryNavigation.pushNew(Screen.EmployeesFilter(filter))
                        },
                        onClickOnEmployee = { employeeId, employeeName ->
                            primaryNavigation.pushNew(
                                Screen.EmployeeDetails(
                                    id = employeeId,
                                    employeeName = employeeName,
                                )
                            )
                        },
                        onNavigateBack = navigateBack,
                    )

                UiComposeProvider { searchEmployeesContent(feature) }
            }

            is Screen.EmployeesFilter -> {
                val feature = dependencies.employeesFeatureScope.employeeFilter(
                    componentContext = componentContext,
                    status = config.status,
                    onApplyFilters = { filters ->
                        primaryNavigation.pop {
                            // The filter result is emitted inside pop's completion callback, so
                            // the search screen gets it after the filter screen has been removed.
                            // The callback's success flag is not checked.
                            employeesSearchInputEvents.tryEmit(SearchEmployeesInputEvent.ApplyFilter(filters))
                        }
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { employeeFilterContent(feature) }
            }

            is Screen.EmployeeDetails -> {
                // This is read once when the child is created. When it is non-null, both back and
                // success leave the whole section through navigateBack instead of popping back to
                // the search list.
                val selfDetails = dependencies.selfDetails
                // navigateAfterSuccess sends Refresh to the search list before leaving. The list
                // is still on the stack beneath, so it reloads with the saved changes.
                val feature = dependencies.employeesFeatureScope.employeeDetails(
                    componentContext = componentContext,
                    employeeId = config.id,
                    employeeName = config.employeeName,
                    onBlockingProgressStateChanged = {
                        this.backCallback.isEnabled = !it
                    },
                    onNavigateBack = {
                        if (selfDetails != null) navigateBack() else primaryNavigation.pop()
                    },
                    navigateAfterSuccess = {
                        employeesSearchInputEvents.tryEmit(SearchEmployeesInputEvent.Refresh)
                        if (selfDetails != null) navigateBack() else primaryNavigation.pop()
                    },
                    inputEvent = employeeDetailsInputEvents,
                    onEditContacts = { isContactEditable, email, phone, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.ContactEdit(
                                emailEditable = isContactEditable,
                                email = email,
                                phoneNumber = phone,
                                detailsType = detailsType
                            )
                        )
                    },
                    onEditDocuments = { documents, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.DocumentEdit(
                                documents = documents,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onEditJobInfo = { companyIdList, departmentIdList, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.EmployeeJob(
                                selectedCompanyIds = companyIdList,
                                selectedDepartmentsIds = departmentIdList,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onEditPersonalInfo = { personalDate, sex, citizenship, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.EmployeePersonal(
                                birthDate = personalDate,
                                sex = sex,
                                citizenship = citizenship,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onEditBonusCard = { bonusCard, detailsType ->
                        primaryNavigation.pushNew(
                            Screen.BonusCard(
                                bonusCards = bonusCard,
                                detailsType = detailsType,
                            )
                        )
                    },
                    onEditAccessRights = { travelPolicyName, travelPolicyId, accessStatus, isTravelPolicyVisible, ableToChange, email, detailsType ->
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
                    onEditReportData = { employeeId, haveToCheckNumberDuplicateRequest, tags, employeeNumber, expenseCenter, detailsType ->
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

                UiComposeProvider { employeeDetailsContent(feature) }
            }

            is Screen.TransliterationEdit -> {
                // index says which document in the DocumentEdit list the edited copy replaces. It
                // is passed back unchanged in SaveEditedDocument, so DocumentEdit, which stays
                // beneath, updates the right entry.
                val feature = dependencies.employeesFeatureScope.transliterationEdit(
                    componentContext = componentContext,
                    documentRequest = config.document,
                    index = config.index,
                    onSaveAndClose = { index, document ->
                        documentEditInputEvents.tryEmit(
                            DocumentEditInputEvent.SaveEditedDocument(
                                index = index,
                                document = document
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop,
                )

                UiComposeProvider { transliterationEditContent(feature) }
            }

            is Screen.ContactEdit -> {
                // The contact changes are emitted in pop's completion callback, after this screen
                // is removed and the details screen is back on top.
                val feature = dependencies.employeesFeatureScope.contactEdit(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    emailEditable = config.emailEditable,
                    phone = config.phoneNumber,
                    email = config.email,
                    onNavigateBack = primaryNavigation::pop,
                    onApplyChanges = { phone, email ->
                        primaryNavigation.pop {
                            employeeDetailsInputEvents.tryEmit(
                                EmployeeDetailsInputEvent.ApplyContactsInformation(
                                    phoneNumber = phone,
                                    email = email,
                                )
                            )
                        }
                    },
                )

                UiComposeProvider { contactEditContent(feature) }
            }

            is Screen.DocumentEdit -> {
                // This screen sits between two levels. It receives single-document edits from
                // TransliterationEdit through documentEditInputEvents and sends the whole edited
                // list to the details screen when applied.
                val feature = dependencies.employeesFeatureScope.documentEdit(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    documents = config.documents,
                    inputEvent = documentEditInputEvents,
                    onNavigateBack = primaryNavigation::pop,
                    onNavigateToTransliterationsEdit = { index, document ->
                        primaryNavigation.pushNew(
                            Screen.TransliterationEdit(
                                index = index,
                                document = document
                            )
                        )
                    },
                    onApplyEditedDocuments = { documents ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyDocuments(documents = documents)
                        )
                        primaryNavigation.pop()
                    }
                )

                UiComposeProvider { documentEditContent(feature) }
            }

            is Screen.EmployeePersonal -> {
                // Unlike most editors here, this one pops first and then emits
                // ApplyPersonalInformation. The details screen receiving it stays in the stack
                // beneath, so either order targets the same collector. This screen is also a
                // receiver itself: CitizenshipSearch reports its choice through
                // employeePersonalInputEvents.
                val feature = dependencies.employeesFeatureScope.personal(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    birthDate = config.birthDate,
                    citizenship = config.citizenship,
                    sex = config.sex,
                    inputEvent = employeePersonalInputEvents,
                    onNavigateToCitizenshipSearch = {
                        primaryNavigation.pushNew(Screen.CitizenshipSearch)
                    },
                    onApplyChanges = { citizenship, sex, dateOfBirth ->
                        primaryNavigation.pop()
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyPersonalInformation(
                                citizenship = citizenship,
                                sex = sex,
                                birthDate = dateOfBirth,
                            )
                        )
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { employeePersonalContent(feature) }
            }

            is Screen.CitizenshipSearch -> {
                // This is the third level, details → personal → citizenship. The choice goes to
                // the personal screen, not to details; details only sees it later, inside
                // ApplyPersonalInformation.
                val feature = dependencies.employeesFeatureScope.citizenshipSearch(
                    componentContext = componentContext,
                    onChooseCitizenship = { citizenship ->
                        employeePersonalInputEvents.tryEmit(
                            EmployeePersonalInputEvent.ApplyCitizenship(citizenship)
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { citizenshipSearchContent(feature) }
            }

            is Screen.EmployeeJob -> {
                // Only the selected companies are sent back. The department ids in the
                // configuration are just the starting selection for this screen.
                val feature = dependencies.employeesFeatureScope.employeeJob(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    selectedCompanyIds = config.selectedCompanyIds,
                    selectedDepartmentsIds = config.selectedDepartmentsIds,
                    onApplyJobInfo = { selectedCompanies ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyJobInfo(selectedCompanies = selectedCompanies)
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop,
                )

                UiComposeProvider { employeeJobContent(feature) }
            }

            is Screen.BonusCard -> {
                // The card index given to AirlineSearch comes back in SaveAirline. This lets the
                // chosen airline be written to the card that opened the search when several cards
                // are being edited.
                val feature = dependencies.employeesFeatureScope.bonusCard(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    bonusCard = config.bonusCards,
                    inputEvent = bonusCardInputEvents,
                    onNavigateBack = primaryNavigation::pop,
                    onNavigateToAirlineSearch = {
                        primaryNavigation.pushNew(
                            Screen.AirlineSearch(bonusCardIndex = it)
                        )
                    },
                    onApplyEditedInformation = { bonusCards ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyBonusCards(
                                bonusCards = bonusCards,
                            )
                        )
                        primaryNavigation.pop()
                    },
                )

                UiComposeProvider { bonusCardContent(feature) }
            }

            is Screen.AirlineSearch -> {
                // currentIndex is passed through unchanged. The result is applied to
                // bonusCardInputEvents, so the bonus card screen beneath receives it, not the
                // details screen.
                val feature = dependencies.employeesFeatureScope.airlineSearch(
                    componentContext = componentContext,
                    currentIndex = config.bonusCardIndex,
                    onSaveChoices = { currentIndex, airline ->
                        bonusCardInputEvents.tryEmit(
                            BonusCardInputEvent.SaveAirline(
                                bonusCardIndex = currentIndex,
                                airline = airline
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { airlineSearchContent(feature) }
            }

            is Screen.AccessRights -> {
                // This screen receives travel policy changes from TravelPolicy through
                // accessRightsInputEvents. On success it forwards the policy id, email and status
                // to the details screen and pops.
                val feature = dependencies.employeesFeatureScope.accessRightsFeature(
                    componentContext = componentContext,
                    detailsType = config.detailsType,
                    travelPolicy = config.travelPolicy,
                    travelPolicyId = config.travelPolicyId,
                    travelPolicyVisible = config.travelPolicyVisible,
                    ableToChangeStatus = config.ableToChangeStatus,
                    accessStatusString = config.accessStatusString,
                    email = config.employeeEmail,
                    accessRightsInputEvents = accessRightsInputEvents,
                    onNavigateAfterSuccess = { policyId, email, status ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyAccessRights(
                                email = email,
                                travelPolicyId = policyId,
                                accessStatus = status,
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateToTravelPolicies = { travelPolicyId ->
                        primaryNavigation.pushNew(Screen.TravelPolicy(travelPolicyId))
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { accessRightsContent(feature) }
            }

            is Screen.TravelPolicy -> {
                // Only the policy id and name go back to AccessRights. Saving to the details
                // screen happens later, when AccessRights itself succeeds.
                val feature = dependencies.employeesFeatureScope.travelPolicyFeature(
                    componentContext = componentContext,
                    travelPolicyId = config.travelPolicyId,
                    onNavigateAfterSuccess = { policyId, name ->
                        accessRightsInputEvents.tryEmit(
                            AccessRightsInputEvent.UpdateTravelPolicy(
                                travelPolicyId = policyId,
                                travelPolicyName = name,
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { travelPolicyContent(feature) }
            }

            is Screen.ReportData -> {
                // This screen receives updates from ExpenseCenter and Tags through
                // reportDataInputEvents. Only onApplyReportData passes the combined result up to
                // the details screen.
                val feature = dependencies.employeesFeatureScope.reportDataFeature(
                    componentContext = componentContext,
                    haveToCheckNumberDuplicate = config.haveToCheckNumberDuplicate,
                    employeeId = config.employeeId,
                    expenseCenter = config.expenseCenter,
                    tags = config.tags,
                    employeeNumber = config.employeeNumber,
                    detailsType = config.detailsType,
                    inputEvent = reportDataInputEvents,
                    onNavigateToExpenseCenters = {
                        primaryNavigation.pushNew(Screen.ExpenseCenter(it))
                    },
                    onNavigateToTags = {
                        primaryNavigation.pushNew(Screen.Tags(it))
                    },
                    onApplyReportData = { employeeNumber, employeeTag, expenseCenter ->
                        employeeDetailsInputEvents.tryEmit(
                            EmployeeDetailsInputEvent.ApplyReportData(
                                employeeNumber = employeeNumber,
                                employeeTags = employeeTag,
                                expenseCenter = expenseCenter
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { reportDataContent(feature) }
            }

            is Screen.ExpenseCenter -> {
                // The selected expense center updates the report data screen beneath. Nothing
                // reaches the details screen until report data is applied.
                val feature = dependencies.employeesFeatureScope.expenseCenterFeature(
                    componentContext = componentContext,
                    selectedExpenseCenter = config.selectedExpenseCenter,
                    onApplyChoice = { expenseCenter ->
                        reportDataInputEvents.tryEmit(
                            ReportDataInputEvent.UpdateExpenseCenter(
                                expenseCenter = expenseCenter
                            )
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { expenseCenterContent(feature) }
            }

            is Screen.Tags -> {
                // The chosen tags replace the selection on the report data screen beneath. They
                // reach the details screen only when report data is applied.
                val feature = dependencies.employeesFeatureScope.tagsFeature(
                    componentContext = componentContext,
                    selectedTagIds = config.selectedTagIds,
                    onApplyChoices = { tags ->
                        reportDataInputEvents.tryEmit(
                            ReportDataInputEvent.UpdateTags(selectedTags = tags)
                        )
                        primaryNavigation.pop()
                    },
                    onNavigateBack = primaryNavigation::pop
                )

                UiComposeProvider { tagsContent(feature) }
            }
        }
}
