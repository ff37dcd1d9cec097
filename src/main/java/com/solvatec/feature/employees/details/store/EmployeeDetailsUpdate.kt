package com.solvatec.feature.employees.details.store

import androidx.compose.ui.util.fastFilterNotNull
import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.employees.requests.CompanyRequest
import com.solvatec.core.network.specs.employees.requests.EmployeeDetailsRequest
import com.solvatec.core.network.specs.employees.responses.BonusDto
import com.solvatec.core.network.specs.employees.responses.Company
import com.solvatec.core.network.specs.employees.responses.DocumentDto
import com.solvatec.core.network.specs.employees.types.BonusType
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.enums.responses.BonusDto as EnumBonusDto
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.core.presentation.toEmpty
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.minus
import stg.datetime.datetime.now
import stg.datetime.datetime.toLocalDateTime
import stg.presentation.resource.ResourceManager

/**
 * Accepts a run of Latin or Cyrillic letters (including ё and Ё), optionally followed by one space
 * or hyphen and a second run of letters, and matches() must cover the whole string. For example
 * "Anna-Maria", "Ivanov" and even "Anna-" match, while "Anna Maria Lee", "O'Neil", "Ann3" and a
 * leading space do not.
 */
private val namePredicate = """^((^[a-zA-Zа-яА-ЯёЁ]+)[ -]?([a-zA-Zа-яА-ЯёЁ]+)?)$""".toRegex()

/**
 * Handles messages from the UI. Most branches return the state unchanged and only emit effects, so
 * a sub-screen works on copies built here, and its edits come back later as internal Update*
 * messages.
 */
internal fun employeeDetailsExternalUpdate(
    resourceManager: ResourceManager,
) = Update<EmployeeDetailsState, EmployeeDetailsExternalMsg, EmployeeDetailsEffect> { msg, st ->
    when (msg) {
        is EmployeeDetailsExternalMsg.OnBack -> {
            // Back navigation produces no analytics and no state change; the output event alone
            // tells the host to leave.
            val event = EmployeeDetailsOutputEvent.OnBack
            val effect = EmployeeDetailsEffect.SendOutputEvent(event)
            st to setOf(effect)
        }

        is EmployeeDetailsExternalMsg.OnContactEdit -> {
            // When no contact has been loaded yet (new employee or details not fetched), the
            // editor opens with empty fields and an editable email, so a new employee can enter
            // one.
            val event = st.contact
                ?.let { contact ->
                    EmployeeDetailsOutputEvent.OnContactEdit(
                        emailEditable = contact.emailEditable,
                        email = contact.email,
                        phoneNumber = contact.phoneNumber,
                        detailsType = st.detailsType,
                    )
                }
                ?: EmployeeDetailsOutputEvent.OnContactEdit(
                    emailEditable = true,
                    email = "",
                    phoneNumber = "",
                    detailsType = st.detailsType,
                )
            // A Set is used, but the two effects differ in type, so both are always kept.
            val effects = setOf(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.ContactClicked(st.detailsType)),
                EmployeeDetailsEffect.SendOutputEvent(event),
            )
            st to effects
        }

        is EmployeeDetailsExternalMsg.OnPersonal -> {
            // Without loaded personal data, citizenship defaults to the "RU" entry of the enum
            // list, which stays empty until OnEnumsFetched succeeds.
            val citizenship = st.personal?.citizenship ?: st.enumCitizenshipList.find { it.code == "RU" }
            // setOfNotNull drops the output event when no citizenship is available, either from
            // personal data or from the enum list. In that case only the analytics effect is
            // emitted and the personal screen is not opened.
            val effects = setOfNotNull(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.PersonalClicked(st.detailsType)),
                citizenship?.let {
                    // birthday and sex are null for a new employee; only citizenship is required
                    // to open the screen.
                    EmployeeDetailsOutputEvent.OnPersonal(
                        birthday = st.personal?.birthDate?.date,
                        sex = st.personal?.sex,
                        citizenship = citizenship,
                        detailsType = st.detailsType,
                    )
                }?.let(EmployeeDetailsEffect::SendOutputEvent),
            )
            st to effects
        }

        is EmployeeDetailsExternalMsg.OnDocumentEdit -> {
            // An international passport alone does not count; otherwise a blank primary document is appended
            val hasPrimaryDocument = st.documents.any {
                // The when is exhaustive over DocumentModel, so adding a subclass makes this fail
                // to compile until it is classified here.
                when (it) {
                    is DocumentModel.BirthCertificate, is DocumentModel.ForeignPassport -> true
                    is DocumentModel.InternationalPassport -> false
                    is DocumentModel.RussianPassport -> true
                }
            }
            // The list sent to the editor may hold one more blank document than the state; the
            // state is not changed, and the editor's result returns through UpdateDocuments.
            val documents = if (hasPrimaryDocument) {
                st.documents
            } else {
                // The kind of blank document follows from citizenship and age, checked in order. A
                // non-RU citizen gets a ForeignPassport; otherwise a person under 14 gets a
                // BirthCertificate; otherwise, including when personal is null, a RussianPassport
                // is used.
                val personal = st.personal
                val document = when {
                    // For example, citizenship "KZ" gives a ForeignPassport even for a
                    // 10-year-old, because this branch is tested before the age check.
                    personal != null && personal.citizenship.code != "RU" -> DocumentModel.ForeignPassport(
                        id = 0,
                        selected = false,
                        surname = "",
                        name = "",
                        patronymic = "",
                        number = "",
                        dueDate = null,
                        firstName = "",
                        middleName = "",
                        lastName = "",
                    )

                    // personal is known to be non-RU-free or null here, so a null birth date or
                    // null personal falls through to the Russian passport.
                    personal?.birthDate?.under14YearsOld() == true -> DocumentModel.BirthCertificate(
                        id = 0,
                        selected = false,
                        surname = "",
                        name = "",
                        patronymic = "",
                        seriesAndNumber = "",
                    )

                    else -> DocumentModel.RussianPassport(
                        id = 0,
                        selected = false,
                        surname = "",
                        name = "",
                        patronymic = "",
                        seriesAndNumber = "",
                        firstName = "",
                        middleName = "",
                        lastName = "",
                    )
                }
                st.documents + document
            }
            val event = EmployeeDetailsOutputEvent.OnDocumentEdit(
                documents = documents,
                detailsType = st.detailsType,
            )
            val effects = setOf(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.DocumentClicked(st.detailsType)),
                EmployeeDetailsEffect.SendOutputEvent(event),
            )
            st to effects
        }

        is EmployeeDetailsExternalMsg.OnJobDetails -> {
            // Flattens the current companies into id sets; identical company or department ids
            // collapse into one entry. The department ids of all companies end up in one set
            // without their company.
            val companies = HashSet<Long>()
            val departments = HashSet<Long>()
            st.companies.forEach {
                companies.add(it.id)
                it.departments.forEach { department -> departments.add(department.id) }
            }
            val event = EmployeeDetailsOutputEvent.OnEmployeeJob(
                selectedCompanies = companies,
                selectedDepartments = departments,
                detailsType = st.detailsType,
            )
            val effects = setOf(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.JobClicked(st.detailsType)),
                EmployeeDetailsEffect.SendOutputEvent(event),
            )
            st to effects
        }

        is EmployeeDetailsExternalMsg.OnBonusCard -> {
            // Works on a mutable copy so the state's list is not changed; only the output event
            // carries the padded list.
            val cards = st.bonusCards.toMutableList()
            val train = cards.count { it is BonusCardModel.Train }
            // Ensures the editor always shows a train card. When none exists, a default one is
            // inserted first with its name taken from resources; existing train cards keep their
            // positions.
            if (train == 0) {
                cards.add(
                    index = 0,
                    element = BonusCardModel.Train.default.copy(
                        name = resourceManager.string(R.string.sw_employees_rzd_bonus_card_title),
                    ),
                )
            }
            val avia = cards.count { it is BonusCardModel.Avia }
            // Likewise appends a default avia card at the end when none exists, so the list sent
            // has at least one card of each type.
            if (avia == 0) {
                cards.add(BonusCardModel.Avia.default)
            }
            val effects = setOf(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.BonusCardClicked(st.detailsType)),
                EmployeeDetailsEffect.SendOutputEvent(
                    EmployeeDetailsOutputEvent.OnBonusCard(
                        bonusCards = cards,
                        detailsType = st.detailsType,
                    ),
                ),
            )
            st to effects
        }

        is EmployeeDetailsExternalMsg.OnAccessRights -> {
            // A null accountInfo (account not fetched or failed) makes editable false.
            val editable = st.accountInfo?.editRights == AccountResponse.Rights.EditRights.AVAILABLE
            // Compares the viewer's account employee id with the shown employee. When both are
            // null, for example a new employee while accountInfo is null, this is true.
            val editableOnlySelf = st.accountInfo?.accountId == st.employeeId
            // Worked values: viewing oneself with AVAILABLE rights gives travelPolicyVisible = false
            // and ableToChangeStatus = false. Viewing another employee with those rights gives
            // true and true. Without AVAILABLE rights, travelPolicyVisible is always true and
            // ableToChangeStatus false.
            val event = EmployeeDetailsOutputEvent.OnAccessRights(
                travelPolicy = st.travelPolicy?.name,
                travelPolicyId = st.travelPolicy?.id,
                accessStatusString = st.status,
                travelPolicyVisible = !editableOnlySelf || !editable,
                ableToChangeStatus = !editableOnlySelf && editable,
                employeeEmail = st.contact?.email ?: "",
                detailsType = st.detailsType,
            )
            val effects = setOf(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.AccessRightsClicked(st.detailsType)),
                EmployeeDetailsEffect.SendOutputEvent(event),
            )
            st to effects
        }

        is EmployeeDetailsExternalMsg.OnReportData -> {
            // The employee number error is cleared both in the state and in the data passed on, so
            // reopening the report screen after a duplicate-number error starts without it.
            val reportData = st.reportData?.copy(employeeNumberError = null)
            // With no report data yet, the screen opens with no tags, an empty employee number and
            // no expense center.
            val event = EmployeeDetailsOutputEvent.OnReportData(
                tags = reportData?.tags ?: listOf(),
                employeeNumber = reportData?.employeeNumber ?: "",
                expenseCenter = reportData?.expenseCenter,
                detailsType = st.detailsType,
            )
            val state = st.copy(reportData = reportData)
            val effects = setOf(
                EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.ReportDataClicked(st.detailsType)),
                EmployeeDetailsEffect.SendOutputEvent(event),
            )
            state to effects
        }

        is EmployeeDetailsExternalMsg.OnRetry -> {
            // Restarts only the loads whose operation is a failure; each branch adds its own
            // effect, so several refetches can start from one retry.
            val effects = mutableSetOf<EmployeeDetailsEffect>()
            val employeeId = st.employeeId
            var detailOperation = st.detailsOperation
            var travelPolicyOperation = st.travelPolicyOperation
            var completeOperation = st.completeOperation
            // Details can only be refetched for an existing employee; for a new one (employeeId
            // null) detailsOperation is left as it was.
            if (employeeId != null && st.detailsOperation.isFailure) {
                effects += EmployeeDetailsEffect.FetchDetails(employeeId)
                detailOperation = Operation.preparing()
            }
            // Enums, account companies, account projects and account are reloaded through
            // force-update effects whose result comes back as OnEnumsFetched,
            // OnAccountCompaniesFetched, OnAccountProjectsFetched and OnAccountFetched; their
            // operations are not set to preparing here.
            if (st.enumsOperation.isFailure) {
                effects += EmployeeDetailsEffect.ForceUpdateEnums
            }
            if (st.accountCompaniesOperation.isFailure) {
                effects += EmployeeDetailsEffect.ForceUpdateAccountCompanies
            }
            if (st.accountProjectsOperation.isFailure) {
                effects += EmployeeDetailsEffect.ForceUpdateAccountProjects
            }
            if (st.accountOperation.isFailure) {
                effects += EmployeeDetailsEffect.ForceUpdateAccount
            }
            // Travel policy also needs an employee id; without one the failure stays in the state.
            if (st.travelPolicyOperation.isFailure) {
                st.employeeId?.let {
                    effects += EmployeeDetailsEffect.FetchTravelPolicy(it)
                    travelPolicyOperation = Operation.preparing()
                }
            }
            // Marks that a save is being retried; it becomes savingLoading in the returned state.
            var complete = false
            // Resends the save with a request built from the current state exactly as OnComplete
            // builds it, but without rerunning the name validation. The request is built only when
            // contact and personal are both present.
            if (st.completeOperation.isFailure) {
                complete = true
                val contact = st.contact
                val personal = st.personal
                if (contact != null && personal != null) {
                    val citizenship = personal.citizenship
                    val birthDate = personal.birthDate
                    effects += EmployeeDetailsEffect.OnComplete(
                        EmployeeDetailsRequest(
                            id = employeeId ?: 0,
                            externalId = st.externalId,
                            surname = st.surname,
                            name = st.name,
                            patronymic = st.patronymic,
                            mobilePhone = contact.phoneNumber,
                            email = contact.email,
                            code = citizenship.code,
                            code3 = citizenship.code3,
                            birthday = birthDate,
                            underage = birthDate.underage(),
                            sex = personal.sex,
                            status = st.status,
                            employeeNumber = st.reportData?.employeeNumber ?: "",
                            bonuses = st.bonusCards.map { it.toBonusDto(employeeId ?: 0) },
                            documents = st.documents.map { it.toDocumentDto() },
                            companies = st.companies.map { it.toCompanyRequest() },
                            projects = st.projects,
                            tags = st.reportData?.tags ?: listOf(),
                            approvalSchemeId = st.approvalSchemeId?.takeIf { it != 0L },
                            projectId = st.reportData?.expenseCenter?.id,
                            position = st.position,
                        ),
                        employeeTags = st.reportData?.tags?.map { it.id } ?: listOf(),
                        travelPolicyId = st.travelPolicy?.id ?: "",
                        disableServiceAccess = st.initialStatus != st.status && st.status != StatusString.USER,
                    )
                    // Only this path marks completeOperation as preparing;
                    // OnCompleteResponseFetched replaces it with the result.
                    completeOperation = Operation.preparing()
                }
            }
            // Operations that were not restarted are copied back unchanged.
            st.copy(
                detailsOperation = detailOperation,
                travelPolicyOperation = travelPolicyOperation,
                completeOperation = completeOperation,
                savingLoading = complete,
            ) to effects
        }

        is EmployeeDetailsExternalMsg.OnSurnameChanged -> {
            // Text changes only store the value; validation runs on focus loss and on save, so an
            // existing error stays visible while typing.
            st.copy(
                surname = msg.value,
            ) to setOf()
        }

        is EmployeeDetailsExternalMsg.OnNameChanged -> {
            st.copy(
                name = msg.value,
            ) to setOf()
        }

        is EmployeeDetailsExternalMsg.OnPatronymicChanged -> {
            st.copy(
                patronymic = msg.value,
            ) to setOf()
        }

        is EmployeeDetailsExternalMsg.OnSurnameFocusChanged -> {
            // Gaining focus hides the error; losing it validates. An empty surname gives the
            // required-field message, and text failing namePredicate gives the letters-only
            // message.
            val error = if (msg.focused) null else st.surname.validateName(
                emptyValueError = resourceManager.string(R.string.sw_employees_required_field),
                predicate = namePredicate,
                predicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
            )
            st.copy(
                surnameError = error,
            ) to setOf()
        }

        is EmployeeDetailsExternalMsg.OnNameFocusChanged -> {
            // Same rule as the surname: required and limited to namePredicate.
            val error = if (msg.focused) null else st.name.validateName(
                emptyValueError = resourceManager.string(R.string.sw_employees_required_field),
                predicate = namePredicate,
                predicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
            )
            st.copy(
                nameError = error,
            ) to setOf()
        }

        is EmployeeDetailsExternalMsg.OnPatronymicFocusChanged -> {
            // The patronymic is optional: emptyValueError is null, so an empty value gives no
            // error, and only non-empty text is checked against namePredicate.
            val error = if (msg.focused) null else st.patronymic.validateName(
                emptyValueError = null,
                predicate = namePredicate,
                predicateError = resourceManager.string(R.string.sw_employees_only_letter_symbols_allowed),
            )
            st.copy(
                patronymicError = error,
            ) to setOf()
        }

        is EmployeeDetailsExternalMsg.OnComplete -> {
            // The strings are read in the order requested, so index 0 is the letters-only message
            // and index 1 the required-field message.
            val errors = resourceManager.strings(
                R.string.sw_employees_only_letter_symbols_allowed,
                R.string.sw_employees_required_field,
            )
            val errorString = errors[0]
            val requiredError = errors[1]
            // The index picks the rule: surname (0) and name (1) are required, patronymic (2) may
            // be empty. For example, surname "", name "Ivan" and patronymic "Ivanovich" give
            // [required message, null, null].
            val nameErrorList = listOf(
                st.surname,
                st.name,
                st.patronymic,
            ).mapIndexed { index, name ->
                name.validateName(
                    emptyValueError = if (index != 2) requiredError else null,
                    predicate = namePredicate,
                    predicateError = errorString,
                )
            }
            val contact = st.contact
            val personal = st.personal
            // Saving is blocked by any name error, or when contact or personal data is missing. In
            // the blocked case only the three name errors are written, so missing contact or
            // personal data yields no effect and no visible name error.
            if (nameErrorList.fastFilterNotNull().isNotEmpty() || contact == null || personal == null) {
                st.copy(
                    surnameError = nameErrorList[0],
                    nameError = nameErrorList[1],
                    patronymicError = nameErrorList[2],
                ) to emptySet()
            } else {
                val citizenship = personal.citizenship
                val birthDate = personal.birthDate
                // Builds the request from the state. employeeId null sends id 0 and a bonus
                // employee id of 0, an approval scheme id of 0 is sent as null, and a missing
                // travel policy is sent as an empty id.
                val onComplete = EmployeeDetailsEffect.OnComplete(
                    EmployeeDetailsRequest(
                        id = st.employeeId ?: 0,
                        externalId = st.externalId,
                        surname = st.surname,
                        name = st.name,
                        patronymic = st.patronymic,
                        mobilePhone = contact.phoneNumber,
                        email = contact.email,
                        code = citizenship.code,
                        code3 = citizenship.code3,
                        birthday = personal.birthDate,
                        underage = birthDate.underage(),
                        sex = personal.sex,
                        status = st.status,
                        employeeNumber = st.reportData?.employeeNumber ?: "",
                        bonuses = st.bonusCards.map { it.toBonusDto(st.employeeId ?: 0) },
                        documents = st.documents.map { it.toDocumentDto() },
                        companies = st.companies.map { it.toCompanyRequest() },
                        projects = st.projects,
                        tags = st.reportData?.tags ?: listOf(),
                        approvalSchemeId = st.approvalSchemeId?.takeIf { it != 0L },
                        projectId = st.reportData?.expenseCenter?.id,
                        position = st.position
                    ),
                    employeeTags = st.reportData?.tags?.map { it.id } ?: listOf(),
                    travelPolicyId = st.travelPolicy?.id ?: "",
                    disableServiceAccess = st.initialStatus != st.status && st.status != StatusString.USER,
                )
                // disableServiceAccess is true only when the status changed from the fetched one
                // and the new status is not USER. For example, initial USER changed to another
                // status gives true, while any status changed back to USER gives false.
                val effects = setOf(
                    EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.SaveClicked(st.detailsType)),
                    onComplete,
                )
                // savingLoading marks a save in flight, and OnCompleteResponseFetched resets it to
                // false.
                st.copy(savingLoading = true) to effects
            }
        }

        is EmployeeDetailsExternalMsg.SendAnalytic -> {
            // Forwards an analytics event from the UI as an effect without touching the state.
            st to setOf(EmployeeDetailsEffect.SendAnalytics(msg.event))
        }
    }
}

/**
 * Handles results of effects and edits coming back from sub-screens. Most branches only copy data
 * into the state; OnAccountFetched and OnCompleteResponseFetched also emit effects.
 */
internal fun employeeDetailsInternalUpdate(
    resourceManager: ResourceManager,
) = Update<EmployeeDetailsState, EmployeeDetailsInternalMsg, EmployeeDetailsEffect> { msg, st ->
    when (msg) {
        is EmployeeDetailsInternalMsg.OnDetailsFetched -> {
            // On failure only detailsOperation changes, so fields edited before the failure are
            // kept.
            val state = msg.detailsResponse
                .fold(
                    leftTransform = {
                        st.copy(
                            detailsOperation = msg.detailsResponse.toOperation().toEmpty(),
                        )
                    },
                    rightTransform = { response ->
                        val citizenshipCode = response.code
                        val bonusCards = response.bonuses
                            .map {
                                // Air bonus names come from enumAirBonuses by code, so if enums
                                // have not been fetched yet the name is "" and is not filled in
                                // later by this handler.
                                val code = it.code
                                // The when covers both BonusType values, so every bonus from the
                                // response becomes a card.
                                when (it.type) {
                                    BonusType.AIR -> BonusCardModel.Avia(
                                        id = it.id,
                                        number = it.number,
                                        code = code,
                                        name = st.enumAirBonuses.find { bonus -> bonus.code == code }?.name ?: "",
                                    )

                                    // Train cards always get the fixed resource title, whatever
                                    // code the response carries.
                                    BonusType.TRAIN -> BonusCardModel.Train(
                                        id = it.id,
                                        number = it.number,
                                        code = code,
                                        name = resourceManager.string(R.string.sw_employees_rzd_bonus_card_title),
                                    )
                                }
                            }
                        val documents = response.documents.mapNotNull {
                            // mapNotNull lets a document type map to nothing and be dropped from
                            // the state.
                            when (it.type) {
                                DocumentType.FOREIGN_PASSPORT -> DocumentModel.InternationalPassport(
                                    id = it.id,
                                    selected = it.selected,
                                    surname = it.surname,
                                    name = it.name,
                                    patronymic = it.patronymic,
                                    seriesAndNumber = it.number,
                                    dueDate = it.dueDate?.date,
                                    firstName = it.firstName,
                                    middleName = it.middleName,
                                    lastName = it.lastName,
                                )

                                DocumentType.DOMESTIC_PASSPORT -> when (citizenshipCode) {
                                    "RU" -> DocumentModel.RussianPassport(
                                        id = it.id,
                                        selected = it.selected,
                                        surname = it.surname,
                                        name = it.name,
                                        patronymic = it.patronymic,
                                        seriesAndNumber = it.number,
                                        firstName = it.firstName,
                                        middleName = it.middleName,
                                        lastName = it.lastName,
                                    )

                                    else -> DocumentModel.ForeignPassport(
                                        id = it.id,
                                        selected = it.selected,
                                        surname = it.surname,
                                        name = it.name,
                                        patronymic = it.patronymic,
                                        number = it.number,
                                        dueDate = it.dueDate?.date,
                                        firstName = it.firstName,
                                        middleName = it.middleName,
                                        lastName = it.lastName,
                                    )
                                }

                                // A birth certificate is kept only while the person is under 14 at
                                // the time of fetching.
                                DocumentType.BIRTH_CERTIFICATE -> when (response.birthday.under14YearsOld()) {
                                    true -> DocumentModel.BirthCertificate(
                                        id = it.id,
                                        selected = it.selected,
                                        surname = it.surname,
                                        name = it.name,
                                        patronymic = it.patronymic,
                                        seriesAndNumber = it.number,
                                    )

                                    // For someone 14 or older the birth certificate is dropped
                                    // from the state, so it is not in the documents sent by a
                                    // later save.
                                    false -> null
                                }
                            }
                        }
                        val companies = response.companies.map { it.toCompanyModel() }
                        val citizenship = st.enumCitizenshipList.find { it.code == citizenshipCode }
                        val projects = st.accountProjects.find { it.id == response.projectId }
                        st.copy(
                            externalId = response.externalId,
                            surname = response.surname,
                            name = response.name,
                            patronymic = response.patronymic,
                            detailsOperation = msg.detailsResponse.toOperation().toEmpty(),
                            reportData = ReportData(
                                tags = response.tags,
                                employeeNumber = response.employeeNumber,
                                expenseCenter = projects,
                                employeeNumberError = null,
                            ),
                            contact = Contact(
                                phoneNumber = response.mobilePhone,
                                email = response.email,
                                emailEditable = response.emailEditable,
                            ),
                            personal = citizenship?.let {
                                // personal stays null when the fetched citizenship code is not in
                                // the enum list (for example, enums not loaded yet), and then
                                // OnComplete will not save until personal data is set again.
                                Personal(
                                    citizenship = citizenship,
                                    sex = response.sex,
                                    birthDate = response.birthday,
                                )
                            },
                            bonusCards = bonusCards,
                            documents = documents,
                            companies = companies,
                            projects = response.projects,
                            status = response.status,
                            initialStatus = response.status,
                            position = response.position,
                            approvalSchemeId = response.approvalSchemeId
                        )
                    },
                )
            // initialStatus is set to the fetched status above; OnComplete compares against it to
            // compute disableServiceAccess.
            state to emptySet()
        }

        is EmployeeDetailsInternalMsg.OnTravelPolicyFetched -> {
            // A bad request reply clears the travel policy and stores Operation.Success(Unit)
            // instead of the operation built from the failure, so it is not treated as a failed
            // load.
            val state: EmployeeDetailsState = msg.travelPolicyResponse
                .fold(
                    leftTransform = {
                        st.copy(
                            travelPolicy = null,
                            travelPolicyOperation = if (it is NetworkResponseFailure.Response && it.status == HttpError.ClientRequestError.badRequest) {
                                // Any other failure is stored from the response, and OnRetry will
                                // request the travel policy again.
                                Operation.Success(Unit)
                            } else {
                                // Success stores both id and name, which OnAccessRights and the
                                // save request read.
                                msg.travelPolicyResponse.toOperation().toEmpty()
                            }
                        )
                    },
                    rightTransform = {
                        st.copy(
                            travelPolicy = TravelPolicy(id = it.id, name = it.name),
                            travelPolicyOperation = msg.travelPolicyResponse.toOperation().toEmpty(),
                        )
                    }
                )

            state to emptySet()
        }

        is EmployeeDetailsInternalMsg.UpdateContacts -> {
            // Contacts edited on the contact screen replace phone and email, while emailEditable
            // keeps its fetched value or defaults to true.
            st.copy(
                contact = Contact(
                    phoneNumber = msg.phoneNumber,
                    email = msg.email,
                    emailEditable = st.contact?.emailEditable ?: true,
                ),
            ) to emptySet()
        }

        is EmployeeDetailsInternalMsg.OnEnumsFetched -> {
            // On any non-success operation all three enum lists are reset to empty. A later retry
            // therefore also clears any names and citizenships that were available before.
            val enumsOperation = msg.enumsOperation
            val airBonuses: List<EnumBonusDto>
            val trainBonuses: List<EnumBonusDto>
            val citizenshipList: List<Citizenship>
            // The smart cast to Operation.Success gives access to value; the val declarations
            // above are each assigned exactly once in one branch.
            if (enumsOperation is Operation.Success) {
                val bonus = enumsOperation.value.bonus
                airBonuses = bonus.air
                trainBonuses = bonus.train
                citizenshipList = enumsOperation.value.citizenship
            } else {
                airBonuses = listOf()
                trainBonuses = listOf()
                citizenshipList = listOf()
            }
            val state = st.copy(
                enumsOperation = enumsOperation.toEmpty(),
                enumAirBonuses = airBonuses,
                enumTrainBonuses = trainBonuses,
                enumCitizenshipList = citizenshipList,
            )
            state to emptySet()
        }

        is EmployeeDetailsInternalMsg.OnAccountCompaniesFetched -> {
            // Failure leaves companies and accountCompanies untouched and only records the
            // operation.
            val accountCompaniesOperation = msg.accountCompaniesOperation
            val state = if (accountCompaniesOperation is Operation.Success) {
                val companies = accountCompaniesOperation.value
                // For a new employee (employeeId null), the first account company becomes the
                // default selection, named by its short name unless that is null or empty, with no
                // departments. An existing employee keeps the companies already in the state,
                // which come from the details response.
                val default = when (st.employeeId) {
                    null -> {
                        val company = companies.first()
                        listOf(
                            CompanyModel(
                                id = company.companyId,
                                name = company.shortCompanyName.orEmpty().ifEmpty { company.companyName },
                                departments = emptyList(),
                            ),
                        )
                    }

                    else -> st.companies
                }
                st.copy(
                    companies = default,
                    accountCompanies = companies,
                    accountCompaniesOperation = accountCompaniesOperation.toEmpty(),
                )
            } else {
                st.copy(accountCompaniesOperation = accountCompaniesOperation.toEmpty())
            }
            state to emptySet()
        }

        is EmployeeDetailsInternalMsg.OnAccountProjectsFetched -> {
            // On failure the project list is emptied, so a later details mapping finds no expense
            // center.
            val accountProjectsOperation = msg.accountProjectsOperation
            val projects = if (accountProjectsOperation is Operation.Success) {
                accountProjectsOperation.value
            } else {
                emptyList()
            }
            val state = st.copy(
                accountProjectsOperation = accountProjectsOperation.toEmpty(),
                accountProjects = projects,
            )
            state to emptySet()
        }

        is EmployeeDetailsInternalMsg.OnAccountFetched -> when (msg.accountOperation) {
            is Operation.Success -> {
                // A successful account load fixes the details type used by all later analytics
                // events. employeeId null means NEW, a match with the account's employee id means
                // MY_DETAIL, and anything else means EXISTING.
                val info = msg.accountOperation.value.info
                val rights = info.rights
                val employeeId = info.employeeId
                // null is checked first, so a new employee is NEW even when the account's employee
                // id is also null.
                val detailsType = when (st.employeeId) {
                    null -> EmployeesAnalytics.DetailsType.NEW
                    employeeId -> EmployeesAnalytics.DetailsType.MY_DETAIL
                    else -> EmployeesAnalytics.DetailsType.EXISTING
                }
                // The account's employee id is stored as accountId, which OnAccessRights compares
                // with the shown employee.
                val state = st.copy(
                    detailsType = detailsType,
                    accountInfo = AccountInfo(
                        isDemo = info.isDemo,
                        accountId = employeeId,
                        editRights = rights.editRights,
                    ),
                    accountOperation = msg.accountOperation.toEmpty(),
                )
                // The Opened analytics event is sent only on success; a failed account load sends
                // no analytics and leaves detailsType as it was.
                state to setOf(
                    EmployeeDetailsEffect.SendAnalytics(EmployeesAnalytics.EmployeeDetails.Opened(detailsType)),
                )
            }

            else -> st.copy(
                accountInfo = null,
                accountOperation = msg.accountOperation.toEmpty(),
            ) to emptySet()
        }

        is EmployeeDetailsInternalMsg.UpdateAccessRights -> {
            // The travel policy is kept only when the access screen returns both id and name; if
            // either is missing the policy is cleared.
            val travelPolicyId = msg.travelPolicyId
            val travelPolicyName = msg.travelPolicyName
            val travelPolicy = if (travelPolicyId != null && travelPolicyName != null) {
                TravelPolicy(
                    id = travelPolicyId,
                    name = travelPolicyName,
                )
            } else {
                null
            }

            st.copy(
                status = msg.accessStatus,
                travelPolicy = travelPolicy,
            ) to emptySet()
        }

        is EmployeeDetailsInternalMsg.UpdatePersonalInformation -> {
            // Documents are cleared when the new personal data makes their kind invalid, checked
            // in order: citizenship changes to or from "RU", or the birth date crosses the 14-year
            // line in either direction.
            val newCitizenship = msg.citizenship
            val newDateOfBirth = msg.birthDate
            val oldDateOfBirth = st.personal?.birthDate
            val oldCitizenship = st.personal?.citizenship
            val updatedDocuments = when {
                // The first check needs a known old citizenship; switching between two non-RU
                // citizenships keeps the documents.
                oldCitizenship != null && newCitizenship != oldCitizenship &&
                    (newCitizenship.code == "RU" || oldCitizenship.code == "RU") -> emptyList()
                // Elvis binds tighter than &&, so this reads new under 14 and (old not under 14,
                // or no old date). For example, entering a first birth date for a 10-year-old
                // clears the documents.
                newDateOfBirth.under14YearsOld() && oldDateOfBirth?.under14YearsOld()?.not() ?: true -> emptyList()
                // Moving from under 14 to 14 or older also clears them; with no previous birth
                // date this is false, so a first date for an adult keeps the documents.
                newDateOfBirth.under14YearsOld().not() && oldDateOfBirth?.under14YearsOld() ?: false -> emptyList()
                else -> st.documents
            }
            // The personal data is replaced as a whole, so all three fields come from the message.
            val state = st.copy(
                personal = Personal(
                    citizenship = msg.citizenship,
                    sex = msg.sex,
                    birthDate = msg.birthDate,
                ),
                documents = updatedDocuments,
            )
            state to emptySet()
        }

        is EmployeeDetailsInternalMsg.UpdateJobInfo -> st.copy(
            companies = msg.selectedCompanies,
        ) to emptySet()

        is EmployeeDetailsInternalMsg.UpdateDocuments -> {
            // The documents screen's result replaces the list as a whole, including any blank
            // document added by OnDocumentEdit.
            st.copy(documents = msg.documents) to emptySet()
        }

        is EmployeeDetailsInternalMsg.UpdateBonusCards -> {
            // Bonus cards are replaced as returned, including default cards added by OnBonusCard.
            st.copy(bonusCards = msg.bonusCards) to emptySet()
        }

        is EmployeeDetailsInternalMsg.UpdateReportData -> {
            // Report data is replaced as a whole, including any employeeNumberError the message
            // carries.
            st.copy(reportData = msg.reportData) to emptySet()
        }

        is EmployeeDetailsInternalMsg.OnCompleteResponseFetched -> when (msg.completeResponse) {
            is Either.Right -> {
                // A successful save ends loading, re-enables back navigation and asks to save and
                // quit, passing whether a new employee was created.
                st.copy(
                    savingLoading = false,
                    completeOperation = msg.completeResponse.toOperation().toEmpty(),
                ) to setOf(
                    EmployeeDetailsEffect.SendOutputEvent(
                        EmployeeDetailsOutputEvent.OnDisableBackButton(enabled = true)
                    ),
                    EmployeeDetailsEffect.OnSaveAndQuit(
                        newEmployee = st.employeeId == null,
                    )
                )
            }

            is Either.Left -> {
                // Only a response failure carries an HTTP status; other failures make left null
                // and take the generic branch.
                val left = msg.completeResponse.left as? NetworkResponseFailure.Response
                // A bad request is shown as a duplicate employee number: the error is attached to
                // the report data and completeOperation becomes success, so no generic failure is
                // stored.
                val state = if(left?.status == HttpError.ClientRequestError.badRequest) {
                    // If reportData is null, the copy below leaves it null and no error text is
                    // shown.
                    val reportData = st.reportData
                    st.copy(
                        savingLoading = false,
                        completeOperation = Operation.success(Unit),
                        reportData = reportData?.copy(
                            employeeNumberError = ReportData.EmployeeNumberError(
                                title = resourceManager.string(R.string.sw_employees_check_employee_number),
                                description = resourceManager.string(
                                    R.string.sw_employees_employee_number_already_exists,
                                    reportData.employeeNumber
                                )
                            )
                        )
                    )
                } else {
                    // Any other failure keeps the failed operation without toEmpty, and OnRetry
                    // will resend the save.
                    st.copy(
                        savingLoading = false,
                        completeOperation = msg.completeResponse.toOperation(),
                    )
                }
                // Back navigation is re-enabled after either kind of failure.
                state to setOf(
                    EmployeeDetailsEffect.SendOutputEvent(
                        EmployeeDetailsOutputEvent.OnDisableBackButton(enabled = true)
                    ),
                )
            }
        }
    }
}

/**
 * Returns the error text or null. An empty string yields emptyValueError, which may itself be null
 * for optional fields, so the regex never runs on it; a whitespace-only string is not empty and
 * fails namePredicate.
 */
private fun String.validateName(
    emptyValueError: String?,
    predicate: Regex,
    predicateError: String,
) = when {
    isEmpty() -> emptyValueError
    predicate.matches(this) -> null
    else -> predicateError
}

/**
 * Carries over the card's id, code and number, and takes its type from the subclass; the employee
 * id is 0 when a new employee is saved.
 */
private fun BonusCardModel.toBonusDto(employeeId: Long): BonusDto = BonusDto(
    id = id,
    type = when(this) {
        is BonusCardModel.Avia -> BonusType.AIR
        is BonusCardModel.Train -> BonusType.TRAIN
    },
    code = code,
    number = number,
    employeeId = employeeId,
)

/**
 * Only ids are sent; department names are not part of the request.
 */
private fun CompanyModel.toCompanyRequest(): CompanyRequest = CompanyRequest(
    companyId = id,
    departments = departments.map { CompanyRequest.DepartmentRequest(it.id) },
)

/**
 * Every document is sent with id 0 whatever its model id. Russian and foreign passports share the
 * DOMESTIC_PASSPORT type, matching the mapping in OnDetailsFetched.
 */
private fun DocumentModel.toDocumentDto(): DocumentDto = when (this) {
    is DocumentModel.RussianPassport -> DocumentDto(
        id = 0,
        name = name,
        patronymic = patronymic,
        surname = surname,
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        selected = selected,
        type = DocumentType.DOMESTIC_PASSPORT,
        dueDate = null,
        number = seriesAndNumber,
    )

    is DocumentModel.ForeignPassport -> DocumentDto(
        id = 0,
        name = name,
        patronymic = patronymic,
        surname = surname,
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        selected = selected,
        type = DocumentType.DOMESTIC_PASSPORT,
        dueDate = dueDate?.toLocalDateTime() ?: LocalDateTime.now(),
        number = number,
    )

    is DocumentModel.InternationalPassport -> DocumentDto(
        id = 0,
        name = name,
        patronymic = patronymic,
        surname = surname,
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        selected = selected,
        type = DocumentType.FOREIGN_PASSPORT,
        dueDate = dueDate?.toLocalDateTime() ?: LocalDateTime.now(),
        number = seriesAndNumber,
    )

    is DocumentModel.BirthCertificate -> DocumentDto(
        id = 0,
        name = name,
        patronymic = patronymic,
        surname = surname,
        firstName = name,
        middleName = patronymic,
        lastName = surname,
        selected = selected,
        type = DocumentType.BIRTH_CERTIFICATE,
        dueDate = null,
        number = seriesAndNumber,
    )
}

/**
 * Counts full years between the birth date and today, using the date part only. For example,
 * someone who turns 18 tomorrow has 17 full years and is underage.
 */
private fun LocalDateTime.underage(): Boolean = (LocalDate.now() - date).years < 18

/**
 * Same full-year count with a threshold of 14; it decides whether a birth certificate is offered,
 * kept or cleared.
 */
private fun LocalDateTime.under14YearsOld(): Boolean = (LocalDate.now() - date).years < 14

/**
 * Maps a fetched company to the model, using the short name unless it is empty.
 */
private fun Company.toCompanyModel(): CompanyModel = CompanyModel(
    id = companyId,
    name = shortCompanyName.ifEmpty { companyName },
    departments = departments.map {
        // Keeps only id and name for each department, which is what the job screen and
        // toCompanyRequest read.
        DepartmentModel(
            id = it.id,
            name = it.name,
        )
    },
)
