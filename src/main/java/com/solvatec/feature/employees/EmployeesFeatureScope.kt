/*
 * Assembles the employee-management screens as store-backed components that share one set of
 * services and account caches. Each factory method builds store parameters and an effect handler,
 * pairs them with a state transform in FeatureParams, and passes them to a nested feature class.
 * That class forwards its Store members to a KeemunComponentConnector bound to the caller's
 * ComponentContext. Output events never navigate by themselves: each handler maps them onto
 * callbacks the caller supplies. Search leads to filter and details, details leads to the editors,
 * and several editors lead to pickers whose callback arguments line up with the picker factory's
 * parameters.
 */
package com.solvatec.feature.employees

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.enums.responses.BonusDto
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.feature.employees.access_rights.store.accessRightsEffectHandler
import com.solvatec.feature.employees.access_rights.store.AccessRightsExternalMsg
import com.solvatec.feature.employees.access_rights.store.AccessRightsInputEvent
import com.solvatec.feature.employees.access_rights.store.AccessRightsMsg
import com.solvatec.feature.employees.access_rights.store.AccessRightsOutputEvent
import com.solvatec.feature.employees.access_rights.store.AccessRightsState
import com.solvatec.feature.employees.access_rights.store.accessRightsStoreParams
import com.solvatec.feature.employees.access_rights.store.AccessRightsViewState
import com.solvatec.feature.employees.access_rights.store.accessRightsStateTransform
import com.solvatec.feature.employees.access_rights.ui.AccessRightsUi
import com.solvatec.feature.employees.airline_search.store.airlineSearchEffectHandler
import com.solvatec.feature.employees.airline_search.store.AirlineSearchExternalMsg
import com.solvatec.feature.employees.airline_search.store.AirlineSearchMsg
import com.solvatec.feature.employees.airline_search.store.AirlineSearchOutputEvent
import com.solvatec.feature.employees.airline_search.store.AirlineSearchState
import com.solvatec.feature.employees.airline_search.store.airlineSearchStoreParams
import com.solvatec.feature.employees.airline_search.store.AirlineSearchViewState
import com.solvatec.feature.employees.airline_search.store.airlineSearchStateTransform
import com.solvatec.feature.employees.airline_search.ui.AirlineSearchUi
import com.solvatec.feature.employees.bonus_card.store.BonusCardExternalMsg
import com.solvatec.feature.employees.bonus_card.store.BonusCardInputEvent
import com.solvatec.feature.employees.bonus_card.store.BonusCardMsg
import com.solvatec.feature.employees.bonus_card.store.BonusCardOutputEvent
import com.solvatec.feature.employees.bonus_card.store.BonusCardState
import com.solvatec.feature.employees.bonus_card.store.bonusCardStoreParams
import com.solvatec.feature.employees.bonus_card.store.BonusCardViewState
import com.solvatec.feature.employees.bonus_card.store.bonusCardStateTransform
import com.solvatec.feature.employees.bonus_card.store.bonusCardEffectHandler
import com.solvatec.feature.employees.bonus_card.ui.BonusCardUi
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchExternalMsg
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchMsg
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchOutputEvent
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchState
import com.solvatec.feature.employees.citizenship.store.citizenshipSearchStoreParams
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState
import com.solvatec.feature.employees.citizenship.store.citizenshipSearchStateTransform
import com.solvatec.feature.employees.citizenship.store.citizenshipSearchEffectHandler
import com.solvatec.feature.employees.citizenship.ui.CitizenshipSearchUi
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics.DetailsType
import com.solvatec.feature.employees.contacts.store.ContactEditExternalMsg
import com.solvatec.feature.employees.contacts.store.ContactEditMsg
import com.solvatec.feature.employees.contacts.store.ContactEditOutputEvent
import com.solvatec.feature.employees.contacts.store.ContactEditState
import com.solvatec.feature.employees.contacts.store.contactEditStoreParams
import com.solvatec.feature.employees.contacts.store.ContactEditViewState
import com.solvatec.feature.employees.contacts.store.contactEditStateTransform
import com.solvatec.feature.employees.contacts.store.contactEditEffectHandler
import com.solvatec.feature.employees.contacts.ui.ContactEditUi
import com.solvatec.feature.employees.details.store.CompanyModel
import com.solvatec.feature.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.employees.details.store.EmployeeDetailsInputEvent
import com.solvatec.feature.employees.details.store.EmployeeDetailsMsg
import com.solvatec.feature.employees.details.store.EmployeeDetailsOutputEvent
import com.solvatec.feature.employees.details.store.EmployeeDetailsState
import com.solvatec.feature.employees.details.store.employeeDetailsStoreParams
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import com.solvatec.feature.employees.details.store.employeeDetailsStateTransform
import com.solvatec.feature.employees.details.store.employeeDetailsEffectHandler
import com.solvatec.feature.employees.details.ui.EmployeeDetailsUi
import com.solvatec.feature.employees.document.store.DocumentEditExternalMsg
import com.solvatec.feature.employees.document.store.DocumentEditInputEvent
import com.solvatec.feature.employees.document.store.DocumentEditMsg
import com.solvatec.feature.employees.document.store.DocumentEditOutputEvent
import com.solvatec.feature.employees.document.store.DocumentEditState
import com.solvatec.feature.employees.document.store.documentEditStoreParams
import com.solvatec.feature.employees.document.store.DocumentEditViewState
import com.solvatec.feature.employees.document.store.documentEditStateTransform
import com.solvatec.feature.employees.document.store.documentEditEffectHandler
import com.solvatec.feature.employees.document.ui.DocumentEditUi
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterExternalMsg
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterMsg
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterOutputEvent
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterState
import com.solvatec.feature.employees.expense_center.store.expenseCenterStoreParams
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterViewState
import com.solvatec.feature.employees.expense_center.store.expenseCenterStateTransform
import com.solvatec.feature.employees.expense_center.store.expenseCenterEffectHandler
import com.solvatec.feature.employees.expense_center.ui.ExpenseCenterUi
import com.solvatec.feature.employees.filter.store.EmployeeFilterExternalMsg
import com.solvatec.feature.employees.filter.store.EmployeeFilterMsg
import com.solvatec.feature.employees.filter.store.EmployeeFilterOutputEvent
import com.solvatec.feature.employees.filter.store.EmployeeFilterState
import com.solvatec.feature.employees.filter.store.employeeFilterStoreParams
import com.solvatec.feature.employees.filter.store.EmployeeFilterViewState
import com.solvatec.feature.employees.filter.store.employeeFilterStateTransform
import com.solvatec.feature.employees.filter.store.employeeFilterEffectHandler
import com.solvatec.feature.employees.filter.ui.EmployeeFilterUi
import com.solvatec.feature.employees.job.store.EmployeeJobExternalMsg
import com.solvatec.feature.employees.job.store.EmployeeJobMsg
import com.solvatec.feature.employees.job.store.EmployeeJobOutputEvent
import com.solvatec.feature.employees.job.store.EmployeeJobState
import com.solvatec.feature.employees.job.store.employeeJobStoreParams
import com.solvatec.feature.employees.job.store.EmployeeJobViewState
import com.solvatec.feature.employees.job.store.employeeJobStateTransform
import com.solvatec.feature.employees.job.store.employeeJobEffectHandler
import com.solvatec.feature.employees.job.ui.EmployeeJobUi
import com.solvatec.feature.employees.personal.store.EmployeePersonalExternalMsg
import com.solvatec.feature.employees.personal.store.EmployeePersonalInputEvent
import com.solvatec.feature.employees.personal.store.EmployeePersonalMsg
import com.solvatec.feature.employees.personal.store.EmployeePersonalOutputEvent
import com.solvatec.feature.employees.personal.store.EmployeePersonalState
import com.solvatec.feature.employees.personal.store.employeePersonalStoreParams
import com.solvatec.feature.employees.personal.store.EmployeePersonalViewState
import com.solvatec.feature.employees.personal.store.employeePersonalStateTransform
import com.solvatec.feature.employees.personal.store.employeePersonalEffectHandler
import com.solvatec.feature.employees.personal.ui.EmployeePersonalUi
import com.solvatec.feature.employees.report_data.store.ReportDataExternalMsg
import com.solvatec.feature.employees.report_data.store.ReportDataInputEvent
import com.solvatec.feature.employees.report_data.store.ReportDataMsg
import com.solvatec.feature.employees.report_data.store.ReportDataOutputEvent
import com.solvatec.feature.employees.report_data.store.ReportDataState
import com.solvatec.feature.employees.report_data.store.reportDataStoreParams
import com.solvatec.feature.employees.report_data.store.ReportDataViewState
import com.solvatec.feature.employees.report_data.store.reportDataStateTransform
import com.solvatec.feature.employees.report_data.store.reportDataEffectHandler
import com.solvatec.feature.employees.report_data.ui.ReportDataUi
import com.solvatec.feature.employees.search.store.SearchEmployeesExternalMsg
import com.solvatec.feature.employees.search.store.SearchEmployeesInputEvent
import com.solvatec.feature.employees.search.store.SearchEmployeesMsg
import com.solvatec.feature.employees.search.store.SearchEmployeesOutputEvent
import com.solvatec.feature.employees.search.store.SearchEmployeesState
import com.solvatec.feature.employees.search.store.searchEmployeesStoreParams
import com.solvatec.feature.employees.search.store.SearchEmployeesViewState
import com.solvatec.feature.employees.search.store.searchEmployeesStateTransform
import com.solvatec.feature.employees.search.store.searchEmployeesEffectHandler
import com.solvatec.feature.employees.search.ui.SearchEmployeesUi
import com.solvatec.feature.employees.tags.store.TagsExternalMsg
import com.solvatec.feature.employees.tags.store.TagsMsg
import com.solvatec.feature.employees.tags.store.TagsOutputEvent
import com.solvatec.feature.employees.tags.store.TagsState
import com.solvatec.feature.employees.tags.store.tagsStoreParams
import com.solvatec.feature.employees.tags.store.TagsViewState
import com.solvatec.feature.employees.tags.store.tagsStateTransform
import com.solvatec.feature.employees.tags.store.tagsEffectHandler
import com.solvatec.feature.employees.tags.ui.TagsUi
import com.solvatec.feature.employees.transliteration.store.TransliterationEditExternalMsg
import com.solvatec.feature.employees.transliteration.store.TransliterationEditMsg
import com.solvatec.feature.employees.transliteration.store.TransliterationEditOutputEvent
import com.solvatec.feature.employees.transliteration.store.TransliterationEditState
import com.solvatec.feature.employees.transliteration.store.transliterationEditStoreParams
import com.solvatec.feature.employees.transliteration.store.TransliterationEditViewState
import com.solvatec.feature.employees.transliteration.store.transliterationEditStateTransform
import com.solvatec.feature.employees.transliteration.store.transliterationEditEffectHandler
import com.solvatec.feature.employees.transliteration.store.validator.TransliterationValidator
import com.solvatec.feature.employees.transliteration.ui.TransliterationEditUi
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyExternalMsg
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyMsg
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyOutputEvent
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyState
import com.solvatec.feature.employees.travel_policy.store.travelPolicyStoreParams
import com.solvatec.feature.employees.travel_policy.store.TravelPolicyViewState
import com.solvatec.feature.employees.travel_policy.store.travelPolicyStateTransform
import com.solvatec.feature.employees.travel_policy.store.travelPolicyEffectHandler
import com.solvatec.feature.employees.travel_policy.ui.TravelPolicyUi

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector

import java.util.HashSet

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

import stg.datetime.datetime.toLocalDateTime
import stg.presentation.resource.ResourceManager

import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountEnumsStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.AccountTagsStore

/**
 * Holds the dependencies that the screen factories draw from. Every constructor value is a private
 * val, so the scope has no mutable state of its own, and each factory call builds a new feature.
 * Some shared values are read at the moment a screen is built and passed in as plain values: the
 * edit-employee right in searchEmployees, the company list in employeeJob and the
 * duplicate-document message in documentEdit. Those screens therefore reflect what the caches held
 * at creation time. The employeeNumUnique toggle in employeeDetails is read later, when
 * OnReportData is handled.
 */
class EmployeesFeatureScope(
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val accountStore: AccountStore,
    private val accountEnumsStore: AccountEnumsStore,
    private val accountCompaniesStore: AccountCompaniesStore,
    private val accountProjectsStore: AccountProjectsStore,
    private val travelPolicies: Flow<List<PolicyResponse>>,
    private val accountTagStore: AccountTagsStore,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    private val featureTogglingService: FeatureTogglingService,
) {

    /**
     * Builds the employee list screen. accountRights is the editEmployee right of the cached
     * account. It is null when the account store has no success value, and also when info or
     * rights is null. It is read once, here. The output mapping handles three events. Filters
     * passes the current status, which may be null, in the shape employeeFilter takes.
     * EmployeeDetails passes an id and a name that employeeDetails accepts as nullable; a null id
     * there later becomes 0L for reportDataFeature. The input flow goes to the effect handler
     * together with the employees network spec and the account store.
     */
    fun searchEmployees(
        componentContext: ComponentContext,
        input: Flow<SearchEmployeesInputEvent>,
        navigateToFilters: (StatusInt?) -> Unit,
        navigateToDetails: (Long?, String?) -> Unit,
        onBack: () -> Unit,
    ) = SearchEmployeesFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            searchEmployeesStoreParams(
                accountRights = accountStore.valueSuccessOrNull()?.info?.rights?.editEmployee,
                effectHandler = searchEmployeesEffectHandler(
                    employeesNetwork = networkService.employees,
                    analyticsService = analyticsService,
                    accountStore = accountStore,
                    input = input,
                ) { outputEvent ->
                    when (outputEvent) {
                        is SearchEmployeesOutputEvent.Close -> onBack()
                        is SearchEmployeesOutputEvent.Filters -> navigateToFilters(outputEvent.status)
                        is SearchEmployeesOutputEvent.EmployeeDetails ->
                            navigateToDetails(outputEvent.id, outputEvent.employeeName)
                    }
                }
            ),
            searchEmployeesStateTransform(),
        )
    )

    /**
     * status may be null on entry and ApplyFilter may return null too. Only the analytics service
     * is wired in, so filtering itself runs on the search screen.
     */
    fun employeeFilter(
        status: StatusInt?,
        componentContext: ComponentContext,
        applyFilter: (StatusInt?) -> Unit,
        onBack: () -> Unit,
    ) = EmployeeFilterFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            employeeFilterStoreParams(
                filter = status,
                effectHandler = employeeFilterEffectHandler(analyticsService) { outputEvent ->
                    when (outputEvent) {
                        is EmployeeFilterOutputEvent.ApplyFilter -> applyFilter(outputEvent.status)
                        is EmployeeFilterOutputEvent.Close -> onBack()
                    }
                }
            ),
            employeeFilterStateTransform(),
        )
    )

    /**
     * Builds the employee card, which is the hub that opens every editor. Each output event
     * becomes one caller callback whose arguments match an editor factory: contactEdit,
     * documentEdit, employeeJob, bonusCard, accessRightsFeature and reportDataFeature. onPersonal
     * sends birthday, sex, citizenship, but personal takes birthDate, citizenship, sex, so callers
     * must reorder them. OnReportData ignores any id on the event and sends the id this screen was
     * opened with, or 0L when that was null. It also reads the employeeNumUnique toggle's value at
     * that moment, not at construction. OnDisableBackButton passes its enabled flag through
     * unchanged.
     */
    fun employeeDetails(
        componentContext: ComponentContext,
        id: Long?,
        employeeName: String?,
        disableBackButton: (Boolean) -> Unit,
        onBack: () -> Unit,
        onEmployeeSaved: () -> Unit,
        input: Flow<EmployeeDetailsInputEvent>,
        onContactEdit: (emailEditable: Boolean, email: String, phoneNumber: String, data: DetailsType) -> Unit,
        onDocumentEdit: (
            documents: List<DocumentModel>,
            data: DetailsType,
        ) -> Unit,
        onEmployeeJob: (
            selectedCompanies: HashSet<Long>,
            selectedDepartments: HashSet<Long>,
            data: DetailsType,
        ) -> Unit,
        onPersonal: (
            birthday: LocalDate?,
            sex: Sex?,
            citizenship: Citizenship,
            data: DetailsType,
        ) -> Unit,
        onBonusCard: (bonusCards: List<BonusCardModel>, data: DetailsType) -> Unit,
        onAccessRights: (
            travelPolicy: String?,
            travelPolicyId: String?,
            accessStatusString: StatusString,
            travelPolicyVisible: Boolean,
            ableToChangeStatus: Boolean,
            employeeEmail: String,
            data: DetailsType,
        ) -> Unit,
        onReportData: (
            employeeId: Long,
            haveToCheckNumberDuplicate: Boolean,
            initialEmployeeTags: List<TagDto>,
            initialEmployeeNumber: String,
            initialExpenseCenter: ProjectFull?,
            data: DetailsType,
        ) -> Unit,
    ) = EmployeeDetailsFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            employeeDetailsStoreParams(
                id = id,
                employeeName = employeeName,
                resourceManager = resourceManager,
                effectHandler = employeeDetailsEffectHandler(
                    analyticsService = analyticsService,
                    employeesSpec = networkService.employees,
                    travelPolicySpec = networkService.travelPolicy,
                    accountSpec = networkService.account,
                    tagsSpec = networkService.tags,
                    input = input,
                    accountStore = accountStore,
                    accountEnumsStore = accountEnumsStore,
                    accountProjectsStore = accountProjectsStore,
                    accountCompaniesStore = accountCompaniesStore,
                    inAppNotificationService = inAppNotificationService,
                ) { outputEvent ->
                    when (outputEvent) {
                        is EmployeeDetailsOutputEvent.OnBack -> onBack()
                        is EmployeeDetailsOutputEvent.OnContactEdit -> onContactEdit(
                            outputEvent.emailEditable,
                            outputEvent.email,
                            outputEvent.phoneNumber,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnDocumentEdit -> onDocumentEdit(
                            outputEvent.documents,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnPersonal -> onPersonal(
                            outputEvent.birthday,
                            outputEvent.sex,
                            outputEvent.citizenship,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnEmployeeJob -> onEmployeeJob(
                            outputEvent.selectedCompanies,
                            outputEvent.selectedDepartments,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnBonusCard -> onBonusCard(
                            outputEvent.bonusCards,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnAccessRights -> onAccessRights(
                            outputEvent.travelPolicy,
                            outputEvent.travelPolicyId,
                            outputEvent.accessStatusString,
                            outputEvent.travelPolicyVisible,
                            outputEvent.ableToChangeStatus,
                            outputEvent.employeeEmail,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnReportData -> onReportData(
                            id ?: 0L,
                            featureTogglingService.observeEnabled(ServerFeatureToggles.employeeNumUnique).value,
                            outputEvent.tags,
                            outputEvent.employeeNumber,
                            outputEvent.expenseCenter,
                            outputEvent.detailsType,
                        )

                        is EmployeeDetailsOutputEvent.OnEmployeeSaved -> onEmployeeSaved()
                        is EmployeeDetailsOutputEvent.OnDisableBackButton -> disableBackButton(outputEvent.enabled)
                    }
                }
            ),
            employeeDetailsStateTransform(resourceManager),
        )
    )

    /**
     * Builds the editor for one document's transliteration. documentIndex goes into the store and
     * comes back in OnComplete with the edited document, so the caller can tell which list entry
     * to replace. This is the same (index, document) pair that documentEdit's
     * onTransliterationEdit emits, in the same order. A new TransliterationValidator, built from
     * resourceManager, is created on each call and given only to this screen's effect handler. The
     * screen receives no network spec or analytics service.
     */
    fun transliterationEdit(
        componentContext: ComponentContext,
        document: DocumentModel,
        documentIndex: Int,
        onComplete: (documentIndex: Int, document: DocumentModel) -> Unit,
        onBack: () -> Unit,
    ) = TransliterationEditFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            transliterationEditStoreParams(
                document = document,
                documentIndex = documentIndex,
                effectHandler = transliterationEditEffectHandler(
                    transliterationValidator = TransliterationValidator(resourceManager),
                ) { outputEvent ->
                    when (outputEvent) {
                        is TransliterationEditOutputEvent.OnBack -> onBack()
                        is TransliterationEditOutputEvent.OnComplete ->
                            onComplete(outputEvent.documentIndex, outputEvent.document)
                    }
                }
            ),
            transliterationEditStateTransform(),
        )
    )

    /**
     * email and phoneNumber are non-null here, as the details screen emits them. The same initial values go to
     * both the store params and the effect handler. Keep the two in step, or the handler compares
     * against values the screen never showed. onComplete takes the phone number first and the
     * email second, the reverse of this method's parameters.
     */
    fun contactEdit(
        componentContext: ComponentContext,
        detailsType: DetailsType,
        emailEditable: Boolean,
        email: String,
        phoneNumber: String,
        onBack: () -> Unit,
        onComplete: (phoneNumber: String, email: String) -> Unit,
    ) = ContactEditFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            contactEditStoreParams(
                emailEditable = emailEditable,
                email = email,
                phoneNumber = phoneNumber,
                effectHandler = contactEditEffectHandler(
                    resourceManager = resourceManager,
                    analyticsService = analyticsService,
                    detailsType = detailsType,
                    initialEmail = email,
                    initialPhoneNumber = phoneNumber,
                ) { outputEvent ->
                    when (outputEvent) {
                        is ContactEditOutputEvent.OnBack -> onBack()
                        is ContactEditOutputEvent.OnComplete ->
                            onComplete(outputEvent.phoneNumber, outputEvent.email)
                    }
                }
            ),
            contactEditStateTransform(),
        )
    )

    /**
     * Builds the document list editor. The document-already-exists string is resolved from
     * resources once, when the screen is built, and handed to the state transform as a plain
     * String. It stays fixed for the life of the screen. OnTransliterationEdit hands out an index
     * and a document in the order transliterationEdit takes them. SaveDocumentsAndQuit hands the
     * whole list to onComplete rather than single changes. The effect handler receives the
     * employees network spec, analytics and the input flow.
     */
    fun documentEdit(
        componentContext: ComponentContext,
        detailsType: DetailsType,
        documents: List<DocumentModel>,
        input: Flow<DocumentEditInputEvent>,
        onBack: () -> Unit,
        onTransliterationEdit: (documentIndex: Int, document: DocumentModel) -> Unit,
        onComplete: (documents: List<DocumentModel>) -> Unit,
    ) = DocumentEditFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            documentEditStoreParams(
                detailsType = detailsType,
                documents = documents,
                resourceManager = resourceManager,
                effectHandler = documentEditEffectHandler(
                    employeeSpec = networkService.employees,
                    analyticsService = analyticsService,
                    input = input,
                ) { outputEvent ->
                    when (outputEvent) {
                        is DocumentEditOutputEvent.OnBack -> onBack()
                        is DocumentEditOutputEvent.OnTransliterationEdit ->
                            onTransliterationEdit(outputEvent.index, outputEvent.document)

                        is DocumentEditOutputEvent.SaveDocumentsAndQuit ->
                            onComplete(outputEvent.documents)
                    }
                }
            ),
            documentEditStateTransform(
                resourceManager.string(
                    R.string.sw_employees_document_already_exists,
                )
            ),
        )
    )

    /**
     * Builds the personal-data editor. It starts from a nullable birth date and sex, yet
     * onComplete's sex and date parameters are non-null, so OnComplete always carries a concrete
     * sex and date. The date is turned into a LocalDateTime with toLocalDateTime here in the
     * output mapping, not inside the store. OnCitizenship carries no data: it only signals the
     * caller to open citizenshipSearch. The only parameter here that could bring a chosen
     * citizenship back is the input flow given to the effect handler.
     */
    fun personal(
        componentContext: ComponentContext,
        detailsType: DetailsType,
        birthDate: LocalDate?,
        citizenship: Citizenship,
        sex: Sex?,
        input: Flow<EmployeePersonalInputEvent>,
        onCitizenship: () -> Unit,
        onComplete: (citizenship: Citizenship, sex: Sex, birthDate: LocalDateTime) -> Unit,
        onBack: () -> Unit,
    ) = EmployeePersonalFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            employeePersonalStoreParams(
                detailsType = detailsType,
                citizenship = citizenship,
                sex = sex,
                birthDate = birthDate,
                effectHandler = employeePersonalEffectHandler(
                    analyticsService = analyticsService,
                    input = input,
                ) { outputEvent ->
                    when (outputEvent) {
                        is EmployeePersonalOutputEvent.OnBack -> onBack()
                        is EmployeePersonalOutputEvent.OnCitizenship -> onCitizenship()
                        is EmployeePersonalOutputEvent.OnComplete -> onComplete(
                            outputEvent.citizenship,
                            outputEvent.sex,
                            outputEvent.birthDate.toLocalDateTime(),
                        )
                    }
                }
            ),
            employeePersonalStateTransform(),
        )
    )

    /**
     * Builds the citizenship picker with no starting selection. Its store parameters hold only the
     * effect handler, whose sole dependency is the employees network spec. resourceManager enters
     * through the state transform alone. OnComplete returns one Citizenship, the same type that
     * personal takes at start and returns in its own onComplete.
     */
    fun citizenshipSearch(
        componentContext: ComponentContext,
        onComplete: (citizenship: Citizenship) -> Unit,
        onBack: () -> Unit,
    ) = CitizenshipSearchFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            citizenshipSearchStoreParams(
                effectHandler = citizenshipSearchEffectHandler(
                    employeesSpec = networkService.employees,
                ) { outputEvent ->
                    when (outputEvent) {
                        is CitizenshipSearchOutputEvent.OnBack -> onBack()
                        is CitizenshipSearchOutputEvent.OnComplete -> onComplete(outputEvent.citizenship)
                    }
                },
            ),
            citizenshipSearchStateTransform(resourceManager),
        )
    )

    /**
     * Builds the company and department picker. companies is the account companies store's success
     * value or its default, read once when the screen is built; the effect handler gets no
     * reference to that store. Selection arrives as two HashSets of ids but leaves as a list of
     * CompanyModel, so the caller receives models rather than ids. The handler gets only
     * analyticsService, so this scope gives the screen no network access.
     */
    fun employeeJob(
        componentContext: ComponentContext,
        detailsType: DetailsType,
        selectedCompanyIds: HashSet<Long>,
        selectedDepartmentsIds: HashSet<Long>,
        onComplete: (companies: List<CompanyModel>) -> Unit,
        onBack: () -> Unit,
    ) = EmployeeJobFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            employeeJobStoreParams(
                detailsType = detailsType,
                companies = accountCompaniesStore.valueSuccessOrDefault,
                selectedCompanyIds = selectedCompanyIds,
                selectedDepartmentsIds = selectedDepartmentsIds,
                effectHandler = employeeJobEffectHandler(
                    analyticsService = analyticsService,
                ) { outputEvent ->
                    when (outputEvent) {
                        is EmployeeJobOutputEvent.OnBack -> onBack()
                        is EmployeeJobOutputEvent.OnComplete -> onComplete(outputEvent.companies)
                    }
                }
            ),
            employeeJobStateTransform(),
        )
    )

    /**
     * Builds the bonus card list editor. OnAirline sends the index of the card that needs an
     * airline, the value airlineSearch takes as bonusCardIndex. airlineSearch's onSelected returns
     * that index together with the chosen BonusDto. Among this method's parameters, the input flow
     * given to the effect handler is the only one that can carry such a result back into the
     * running screen. OnComplete returns the full card list, not a single edited card.
     */
    fun bonusCard(
        componentContext: ComponentContext,
        detailsType: DetailsType,
        bonusCards: List<BonusCardModel>,
        input: Flow<BonusCardInputEvent>,
        onAirline: (bonusCardIndex: Int) -> Unit,
        onComplete: (bonusCards: List<BonusCardModel>) -> Unit,
        onBack: () -> Unit,
    ) = BonusCardFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            bonusCardStoreParams(
                bonusCards = bonusCards,
                detailsType = detailsType,
                effectHandler = bonusCardEffectHandler(
                    analyticsService = analyticsService,
                    input = input,
                    output = { outputEvent ->
                        when (outputEvent) {
                            is BonusCardOutputEvent.OnBack -> onBack()
                            is BonusCardOutputEvent.OnAirline -> onAirline(outputEvent.bonusCardIndex)
                            is BonusCardOutputEvent.OnComplete -> onComplete(outputEvent.bonusCards)
                        }
                    },
                ),
            ),
            bonusCardStateTransform(),
        ),
    )

    /**
     * Builds the airline picker for one bonus card. bonusCardIndex is placed in the store and
     * echoed back in OnSelected as outputEvent.index. The index passed in must therefore be the
     * one bonusCard emitted, so the chosen airline reaches the right card. The effect handler's
     * only data source here is accountEnumsStore, not a network spec.
     */
    fun airlineSearch(
        componentContext: ComponentContext,
        bonusCardIndex: Int,
        onSelected: (bonusCardIndex: Int, airline: BonusDto) -> Unit,
        onBack: () -> Unit,
    ) = AirlineSearchFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            airlineSearchStoreParams(
                bonusCardIndex = bonusCardIndex,
                effectHandler = airlineSearchEffectHandler(
                    enumsStore = accountEnumsStore,
                    output = { outputEvent ->
                        when (outputEvent) {
                            is AirlineSearchOutputEvent.OnBack -> onBack()
                            is AirlineSearchOutputEvent.OnSelected ->
                                onSelected(outputEvent.index, outputEvent.airline)
                        }
                    },
                ),
            ),
            airlineSearchStateTransform(),
        ),
    )

    /**
     * employeeEmail is non-null here, as the details screen emits it. travelPolicy and travelPolicyId start as a pair and should describe the
     * same policy. onComplete may return null policy fields, and so may travelPolicyFeature. The
     * result of onTravelPolicy is expected back through input.
     */
    fun accessRightsFeature(
        componentContext: ComponentContext,
        detailsType: DetailsType,
        travelPolicy: String?,
        travelPolicyId: String?,
        employeeEmail: String,
        accessStatusString: StatusString,
        travelPolicyVisible: Boolean,
        ableToChangeStatus: Boolean,
        input: Flow<AccessRightsInputEvent>,
        onTravelPolicy: (travelPolicyId: String?) -> Unit,
        onComplete: (travelPolicyId: String?, travelPolicyName: String?, accessStatus: StatusString) -> Unit,
        onBack: () -> Unit,
    ) = AccessRightsFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            accessRightsStoreParams(
                detailsType = detailsType,
                employeeEmail = employeeEmail,
                travelPolicy = travelPolicy,
                travelPolicyId = travelPolicyId,
                accessStatus = accessStatusString,
                travelPolicyVisible = travelPolicyVisible,
                ableToChangeStatus = ableToChangeStatus,
                effectHandler = accessRightsEffectHandler(
                    input = input,
                    analyticsService = analyticsService,
                ) { outputEvent ->
                    when (outputEvent) {
                        is AccessRightsOutputEvent.OnBack -> onBack()
                        is AccessRightsOutputEvent.OnTravelPolicy -> onTravelPolicy(outputEvent.travelPolicyId)
                        is AccessRightsOutputEvent.OnComplete -> onComplete(
                            outputEvent.travelPolicyId,
                            outputEvent.travelPolicyName,
                            outputEvent.accessStatus,
                        )
                    }
                },
            ),
            accessRightsStateTransform(resourceManager),
        ),
    )

    /**
     * travelPolicies is the shared Flow given to the scope, and only this screen reads it. The
     * starting id may be null, and so may the id and name that onComplete returns.
     */
    fun travelPolicyFeature(
        componentContext: ComponentContext,
        travelPolicyId: String?,
        onComplete: (travelPolicyId: String?, travelPolicyName: String?) -> Unit,
        onBack: () -> Unit,
    ) = TravelPolicyFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            travelPolicyStoreParams(
                selectedTravelPolicyId = travelPolicyId,
                effectHandler = travelPolicyEffectHandler(
                    travelPolicies = travelPolicies,
                    output = { outputEvent ->
                        when (outputEvent) {
                            is TravelPolicyOutputEvent.OnBack -> onBack()
                            is TravelPolicyOutputEvent.OnComplete -> onComplete(
                                outputEvent.travelPolicyId,
                                outputEvent.travelPolicyName,
                            )
                        }
                    },
                ),
            ),
            travelPolicyStateTransform(),
        ),
    )

    /**
     * employeeNumber is non-null on entry and on onComplete. employeeId goes to the
     * effect handler, not to the store, and is 0L when the details screen had no id. onTags sends
     * only ids, while tagsFeature's onComplete returns full TagDto objects.
     */
    fun reportDataFeature(
        componentContext: ComponentContext,
        haveToCheckNumberDuplicate: Boolean,
        employeeId: Long,
        detailsType: DetailsType,
        tags: List<TagDto>,
        employeeNumber: String,
        expenseCenter: ProjectFull?,
        input: Flow<ReportDataInputEvent>,
        onExpenseCenter: (expenseCenter: ProjectFull?) -> Unit,
        onTags: (selectedTagIds: Set<Long>) -> Unit,
        onComplete: (employeeNumber: String, tags: List<TagDto>, expenseCenter: ProjectFull?) -> Unit,
        onBack: () -> Unit,
    ) = ReportDataFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            reportDataStoreParams(
                detailsType = detailsType,
                haveToCheckNumberDuplicate = haveToCheckNumberDuplicate,
                tags = tags,
                employeeNumber = employeeNumber,
                expenseCenter = expenseCenter,
                effectHandler = reportDataEffectHandler(
                    employeesSpec = networkService.employees,
                    employeeId = employeeId,
                    analyticsService = analyticsService,
                    input = input,
                ) { outputEvent ->
                    when (outputEvent) {
                        is ReportDataOutputEvent.OnBack -> onBack()
                        is ReportDataOutputEvent.OnExpenseCenter -> onExpenseCenter(
                            outputEvent.selectedExpenseCenter,
                        )

                        is ReportDataOutputEvent.OnTags -> onTags(outputEvent.selectedTagIds)
                        is ReportDataOutputEvent.OnComplete -> onComplete(
                            outputEvent.employeeNumber,
                            outputEvent.tags,
                            outputEvent.expenseCenter,
                        )
                    }
                }
            ),
            reportDataStateTransform(resourceManager),
        )
    )

    /**
     * The starting selection may be null, and so may the expense center that onComplete returns.
     * The project list comes from accountProjectsStore, not from a network call.
     */
    fun expenseCenterFeature(
        componentContext: ComponentContext,
        selectedExpenseCenter: ProjectFull?,
        onComplete: (expenseCenter: ProjectFull?) -> Unit,
        onBack: () -> Unit,
    ) = ExpenseCenterFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            expenseCenterStoreParams(
                effectHandler = expenseCenterEffectHandler(
                    accountProjectsStore = accountProjectsStore,
                    output = { outputEvent ->
                        when (outputEvent) {
                            is ExpenseCenterOutputEvent.OnBack -> onBack()
                            is ExpenseCenterOutputEvent.OnComplete -> onComplete(outputEvent.expenseCenter)
                        }
                    }
                ),
                selectedExpenseCenter = selectedExpenseCenter,
            ),
            expenseCenterStateTransform(resourceManager),
        ),
    )

    /**
     * Builds the tag picker. It starts from a set of tag ids, the shape reportDataFeature's onTags
     * emits, and returns full TagDto objects, the shape reportDataFeature takes as tags. Its only
     * data source in this scope is the account tags store, given to the effect handler. The state
     * transform receives resourceManager.
     */
    fun tagsFeature(
        componentContext: ComponentContext,
        selectedTagIds: Set<Long>,
        onComplete: (tags: List<TagDto>) -> Unit,
        onBack: () -> Unit,
    ) = TagsFeature(
        componentContext = componentContext,
        featureParams = FeatureParams(
            tagsStoreParams(
                effectHandler = tagsEffectHandler(
                    accountTagsStore = accountTagStore,
                    output = { outputEvent ->
                        when (outputEvent) {
                            is TagsOutputEvent.OnBack -> onBack()
                            is TagsOutputEvent.OnComplete -> onComplete(outputEvent.tags)
                        }
                    }
                ),
                selectedTagIds = selectedTagIds,
            ),
            tagsStateTransform(resourceManager),
        ),
    )

    /**
     * Store for the employee list. Through the by clause, every Store member is forwarded to a
     * KeemunComponentConnector created for this instance, so the class adds only Render. Holders
     * of this object see SearchEmployeesViewState and send SearchEmployeesExternalMsg.
     * SearchEmployeesState and SearchEmployeesMsg stay inside featureParams. The connector is
     * started with the Lazily option.
     */
    class SearchEmployeesFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchEmployeesState, SearchEmployeesMsg, SearchEmployeesViewState, SearchEmployeesExternalMsg>,
    ) : Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        // Draws the list screen by passing this store to SearchEmployeesUi. No callbacks are
        // passed, so the UI can act only through the store's view state and external messages. It
        // must be called from a composable context.
        @Composable
        fun Render() = SearchEmployeesUi(this)
    }

    /**
     * Store for the status filter, built like every nested feature here. The connector receives
     * the caller's ComponentContext, the Lazily start option and the prepared featureParams. Only
     * EmployeeFilterViewState and EmployeeFilterExternalMsg are visible to code holding this
     * object.
     */
    class EmployeeFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeeFilterState, EmployeeFilterMsg, EmployeeFilterViewState, EmployeeFilterExternalMsg>,
    ) : Store<EmployeeFilterViewState, EmployeeFilterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Hands this filter store to EmployeeFilterUi. The chosen status leaves the screen through
         * the effect handler's ApplyFilter mapping, not through this function, which passes
         * nothing but the store.
         */
        @Composable
        fun Render() = EmployeeFilterUi(this)
    }

    /**
     * Store for the employee card. The class declares nothing beyond Render, so its behaviour
     * comes entirely from the featureParams that employeeDetails builds. That includes the state
     * transform built with resourceManager and the output mapping with many callbacks.
     */
    class EmployeeDetailsFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeeDetailsState, EmployeeDetailsMsg, EmployeeDetailsViewState, EmployeeDetailsExternalMsg>,
    ) : Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Renders the employee card by giving EmployeeDetailsUi this store. Navigation to the
         * editors therefore goes through the store's effect handler, since the UI receives no
         * callbacks.
         */
        @Composable
        fun Render() = EmployeeDetailsUi(this)
    }

    /**
     * Store for the transliteration editor. TransliterationEditState and TransliterationEditMsg
     * stay inside featureParams. Outside code sees the view state and the external messages the UI
     * sends.
     */
    class TransliterationEditFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TransliterationEditState, TransliterationEditMsg, TransliterationEditViewState, TransliterationEditExternalMsg>,
    ) : Store<TransliterationEditViewState, TransliterationEditExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composes TransliterationEditUi with this store as its only argument.
         */
        @Composable
        fun Render() = TransliterationEditUi(this)
    }

    /**
     * Store for the contact editor. The connector is created in the delegation clause, so each
     * ContactEditFeature owns its own connector, even when two are built from equal inputs.
     */
    class ContactEditFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ContactEditState, ContactEditMsg, ContactEditViewState, ContactEditExternalMsg>,
    ) : Store<ContactEditViewState, ContactEditExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Shows the contact form through ContactEditUi. The form reads ContactEditViewState from
         * this store and sends ContactEditExternalMsg back to it.
         */
        @Composable
        fun Render() = ContactEditUi(this)
    }

    /**
     * Store for the document list editor. Its view state comes from the transform that holds the
     * duplicate-document string resolved in documentEdit.
     */
    class DocumentEditFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<DocumentEditState, DocumentEditMsg, DocumentEditViewState, DocumentEditExternalMsg>,
    ) : Store<DocumentEditViewState, DocumentEditExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Renders DocumentEditUi from this store. The store is the UI's only handle for sending
         * messages.
         */
        @Composable
        fun Render() = DocumentEditUi(this)
    }

    /**
     * Store for the personal-data editor. Its external interface exposes EmployeePersonalViewState
     * and EmployeePersonalExternalMsg, while state and internal messages live in featureParams.
     */
    class EmployeePersonalFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeePersonalState, EmployeePersonalMsg, EmployeePersonalViewState, EmployeePersonalExternalMsg>,
    ) : Store<EmployeePersonalViewState, EmployeePersonalExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composes EmployeePersonalUi bound to this store.
         */
        @Composable
        fun Render() = EmployeePersonalUi(this)
    }

    /**
     * Store for the citizenship picker. Like every nested feature here, it delegates Store to a
     * connector started with the Lazily option.
     */
    class CitizenshipSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CitizenshipSearchState, CitizenshipSearchMsg, CitizenshipSearchViewState, CitizenshipSearchExternalMsg>,
    ) : Store<CitizenshipSearchViewState, CitizenshipSearchExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Passes this picker store to CitizenshipSearchUi, which reads CitizenshipSearchViewState
         * from it.
         */
        @Composable
        fun Render() = CitizenshipSearchUi(this)
    }

    /**
     * Store for the company and department picker. The company list it shows comes from the
     * snapshot that employeeJob put into featureParams.
     */
    class EmployeeJobFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<EmployeeJobState, EmployeeJobMsg, EmployeeJobViewState, EmployeeJobExternalMsg>,
    ) : Store<EmployeeJobViewState, EmployeeJobExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Renders EmployeeJobUi with this store. It passes no other arguments.
         */
        @Composable
        fun Render() = EmployeeJobUi(this)
    }

    /**
     * Store for the bonus card editor. Its effect handler, built in bonusCard, maps OnBack,
     * OnAirline and OnComplete onto the caller's callbacks.
     */
    class BonusCardFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<BonusCardState, BonusCardMsg, BonusCardViewState, BonusCardExternalMsg>,
    ) : Store<BonusCardViewState, BonusCardExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Shows BonusCardUi for this store. Card edits and the airline request both go through the
         * store, not through callbacks passed here.
         */
        @Composable
        fun Render() = BonusCardUi(this)
    }

    /**
     * Store for the airline picker. It exposes AirlineSearchViewState and accepts
     * AirlineSearchExternalMsg, and the connector is given the caller's ComponentContext.
     */
    class AirlineSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AirlineSearchState, AirlineSearchMsg, AirlineSearchViewState, AirlineSearchExternalMsg>,
    ) : Store<AirlineSearchViewState, AirlineSearchExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composes AirlineSearchUi with this store.
         */
        @Composable
        fun Render() = AirlineSearchUi(this)
    }

    /**
     * Store for the access rights screen. The state transform in its featureParams was built with
     * resourceManager, and the effect handler was given the input flow from accessRightsFeature.
     */
    class AccessRightsFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AccessRightsState, AccessRightsMsg, AccessRightsViewState, AccessRightsExternalMsg>,
    ) : Store<AccessRightsViewState, AccessRightsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Renders AccessRightsUi from this store. The UI gets the store as its single argument.
         */
        @Composable
        fun Render() = AccessRightsUi(this)
    }

    /**
     * Store for the travel policy picker. Its effect handler is the only one built from the
     * scope's shared travelPolicies flow.
     */
    class TravelPolicyFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TravelPolicyState, TravelPolicyMsg, TravelPolicyViewState, TravelPolicyExternalMsg>,
    ) : Store<TravelPolicyViewState, TravelPolicyExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composes TravelPolicyUi bound to this store.
         */
        @Composable
        fun Render() = TravelPolicyUi(this)
    }

    /**
     * Store for the report data screen. The employeeId used for its checks lives in the effect
     * handler that reportDataFeature built, not in the store state.
     */
    class ReportDataFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ReportDataState, ReportDataMsg, ReportDataViewState, ReportDataExternalMsg>,
    ) : Store<ReportDataViewState, ReportDataExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Renders ReportDataUi with this store, which carries ReportDataViewState and accepts
         * ReportDataExternalMsg.
         */
        @Composable
        fun Render() = ReportDataUi(this)
    }

    /**
     * Store for the tag picker. Its selection state starts from the tag ids that tagsFeature put
     * into featureParams.
     */
    class TagsFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TagsState, TagsMsg, TagsViewState, TagsExternalMsg>,
    ) : Store<TagsViewState, TagsExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Shows TagsUi for this store.
         */
        @Composable
        fun Render() = TagsUi(this)
    }

    /**
     * Store for the expense center picker. Its project list reaches it through the effect handler
     * built around accountProjectsStore, and its state transform uses resourceManager.
     */
    class ExpenseCenterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ExpenseCenterState, ExpenseCenterMsg, ExpenseCenterViewState, ExpenseCenterExternalMsg>,
    ) : Store<ExpenseCenterViewState, ExpenseCenterExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Composes ExpenseCenterUi with this store as its only argument, so the chosen project
         * leaves only through the effect handler's OnComplete mapping.
         */
        @Composable
        fun Render() = ExpenseCenterUi(this)
    }
}
