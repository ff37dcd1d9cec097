/*
 * Defines the analytics events for the employees feature as one sealed hierarchy of AnalyticEvent
 * types, grouped by screen or editing section. Each leaf overrides input with a getter that calls
 * event with a fixed event name and, where the event has data, a params map built from the string
 * value of small enums. Lists of chosen options are flattened into one string with
 * fastJoinToString. The types hold no shared state, so callers build an instance and hand it to
 * whatever consumes AnalyticEvent, with no call order to keep.
 */
package com.solvatec.feature.employees.common

import androidx.compose.ui.util.fastJoinToString
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.specs.employees.types.StatusInt
import kotlinx.serialization.Serializable

/**
 * Because the root and every group are sealed, a when over EmployeesAnalytics or over one group
 * can be exhaustive, and adding a new event forces such whens to handle it.
 */
sealed class EmployeesAnalytics : AnalyticEvent {

    /**
     * Events of the employee list screen: opening, filter, search, empty and error states, and the
     * add button.
     */
    sealed class Employees : EmployeesAnalytics() {
        data object Opened : Employees() {
            /**
             * The getter builds a fresh EventInput on each read instead of storing one, so no
             * instance caches event data.
             */
            override val input: EventInput
                get() = event("employees_screen_opened")
        }

        data object FilterClicked : Employees() {
            override val input: EventInput
                get() = event("employees_filter_pressed")
        }

        data object FilterIsActive : Employees() {
            override val input: EventInput
                get() = event("employees_filter_active_opened")
        }

        /**
         * Carries the state the search was in when it was pressed, sent as the enum's string under
         * the key searchEmployees.
         */
        data class SearchPressed(val searchEmployees: SearchEmployees) : Employees() {
            override val input: EventInput
                get() = event(
                    name = "employees_search_pressed",
                    params = mapOf(
                        "searchEmployees" to searchEmployees.value
                    )
                )
        }

        data object NoEmployee : Employees() {
            override val input: EventInput
                get() = event("employees_not_screen_opened")
        }

        data object ServerError : Employees() {
            override val input: EventInput
                get() = event("employees_server_error_opened")
        }

        data object AddEmployeeClicked : Employees() {
            override val input: EventInput
                get() = event("employees_add_employees_pressed")
        }

        /**
         * The value strings, not the constant names, are what reach the params map, so renaming a
         * constant leaves the sent data unchanged while changing a value changes it.
         */
        enum class SearchEmployees(val value: String) {
            EMPLOYEE_NOT_FOUND("employeeNotFound"),
            LIST_SHOWN("listShown"),
            LOADING("loading")
        }
    }

    sealed class EmployeeFilter : EmployeesAnalytics() {
        data object ResetButtonClicked : EmployeeFilter() {
            override val input: EventInput get() = event("filter_employees_button_reset")
        }

        /**
         * A null status yields null for params, because the let block only runs for a non-null
         * status, so the event is built with no filter parameter at all.
         */
        data class ApplyButtonPressed(val filterEmployees: StatusInt?) : EmployeeFilter() {
            override val input: EventInput
                get() = event(
                    name = "filter_employeed_apply_button_pressed",
                    params = filterEmployees?.let { status ->
                        mapOf(
                            "filterEmployees" to when (status) {
                                // The labels are fixed per constant: for example
                                // ApplyButtonPressed(StatusInt.ACTIVE) sends filterEmployees =
                                // "withoutAccess", and StatusInt.USER sends "withAccess".
                                StatusInt.ACTIVE -> "withoutAccess"
                                StatusInt.USER -> "withAccess"
                                StatusInt.ARCHIVED -> "archival"
                            },
                        )
                    }
                )
        }
    }

    /**
     * Events of the employee details screen; most carry a DetailsType under the key newEmployee,
     * so one event name covers the own-profile, existing-employee and new-employee cases.
     */
    sealed class EmployeeDetails : EmployeesAnalytics() {
        data object EmployeeInformationSheetOpened : EmployeeDetails() {
            override val input: EventInput get() = event("employees_details_information_opened")
        }

        /**
         * The same event name is used for all three DetailsType cases; only the newEmployee
         * parameter tells them apart, for example EXISTING sends "existing".
         */
        data class Opened(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "my_details_screen_opened",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class SaveClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "employees_button_save_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class PersonalClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_personal_data_edit_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class ContactClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_contacts_edit_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class DocumentClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_documents_edit_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class AccessRightsClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_rights_access_edit_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class JobClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_job_information_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class BonusCardClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_bonus_cards_edit_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class ReportDataClicked(val detailsType: DetailsType) : EmployeeDetails() {
            override val input: EventInput
                get() = event(
                    name = "detail_data_reports_edit_pressed",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        /**
         * Has no parameters, so it does not record which DetailsType the saved employee had.
         */
        data object SavedEmployeeNotificationShowed : EmployeeDetails() {
            override val input: EventInput get() = event("banner_employees_add")
        }
    }

    /**
     * Sent when the job information section is finished, listing which job fields were chosen.
     */
    sealed class EmployeeJob : EmployeesAnalytics() {
        data class Complete(
            val detailsType: DetailsType,
            val jobTypes: List<JobType>,
        ) : EmployeeJob() {
            override val input: EventInput
                get() = event(
                    name = "job_information_choose",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "jobInformation" to jobTypes.fastJoinToString { it.value }
                    )
                )
        }

        enum class JobType(val value: String) {
            ORGANIZATION("organization"),
            DEPARTMENT("department")
        }
    }

    /**
     * Contacts section completion; the contacts list is joined the same way, so [EMAIL] sends
     * "email".
     */
    sealed class EmployeeContactEdit : EmployeesAnalytics() {
        data class Complete(
            val detailsType: DetailsType,
            val contacts: List<ContactType>
        ) : EmployeeContactEdit() {
            override val input: EventInput
                get() = event(
                    name = "contacts_ready_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "contacts" to contacts.fastJoinToString { it.value }
                    )
                )
        }

        enum class ContactType(val value: String) {
            EMAIL("email"),
            NUMBER("number")
        }
    }

    /**
     * Personal data section completion, joining the chosen PersonalDataType values in list order.
     */
    sealed class EmployeePersonal : EmployeesAnalytics() {
        data class Complete(
            val detailsType: DetailsType,
            val personalData: List<PersonalDataType>,
        ) : EmployeePersonal() {
            override val input: EventInput
                get() = event(
                    name = "personal_data_ready_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "personalData" to personalData.fastJoinToString { it.value }
                    )
                )
        }

        enum class PersonalDataType(val value: String) {
            DATE_BIRTH("dateBirth"),
            CITIZENSHIP("citizenship"),
            SEX("sex")
        }
    }

    /**
     * Document section events; completion and deletion share the params key documents.
     */
    sealed class EmployeeDocumentEdit : EmployeesAnalytics() {
        data class Complete(
            val detailsType: DetailsType,
            val documents: List<DocumentType>,
        ) : EmployeeDocumentEdit() {
            override val input: EventInput
                get() = event(
                    name = "documents_ready_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "documents" to documents.fastJoinToString { it.value }
                    )
                )
        }

        /**
         * Unlike Complete, this takes one DocumentType, so the documents parameter holds a single
         * value such as "foreignPassport" rather than a joined list.
         */
        data class DocumentDelete(
            val detailsType: DetailsType,
            val document: DocumentType,
        ) : EmployeeDocumentEdit() {
            override val input: EventInput
                get() = event(
                    name = "documents_delete_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "documents" to document.value
                    )
                )
        }

        enum class DocumentType(val value: String) {
            RUSSIAN_PASSPORT("russianPassport"),
            FOREIGN_PASSPORT("foreignPassport"),
            PASSPORT_FOREIGN_CITIZEN("passportForeignCitizen"),
            BIRTH_CERTIFICATE("birthCertificate")
        }
    }

    /**
     * One event per access option chosen in the access rights section, each tagged only with the
     * DetailsType.
     */
    sealed class AccessRights : EmployeesAnalytics() {
        data class TravelPolicySelected(val detailsType: DetailsType) : AccessRights() {
            override val input: EventInput
                get() = event(
                    name = "rights_access_travel_policy_choose",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class WithoutAccessSelected(val detailsType: DetailsType) : AccessRights() {
            override val input: EventInput
                get() = event(
                    name = "rights_access_without_access_choose",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }

        data class WithAccessSelected(val detailsType: DetailsType) : AccessRights() {
            override val input: EventInput
                get() = event(
                    name = "rights_access_with_access_choose",
                    params = mapOf("newEmployee" to detailsType.value)
                )
        }
    }

    /**
     * Bonus card events; as with documents, Complete sends a joined list and Delete a single value
     * under the same key bonusCards.
     */
    sealed class BonusCard : EmployeesAnalytics() {
        data class Complete(
            val detailsType: DetailsType,
            val bonusTypes: List<BonusCardType>
        ) : BonusCard() {
            override val input: EventInput
                get() = event(
                    name = "bonus_cards_ready_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "bonusCards" to bonusTypes.fastJoinToString { it.value }
                    )
                )
        }

        /**
         * Despite its plural name, bonusTypes is a single BonusCardType, so for example
         * AIRLINE_CARD sends bonusCards = "airlineCard".
         */
        data class Delete(
            val detailsType: DetailsType,
            val bonusTypes: BonusCardType
        ) : BonusCard() {
            override val input: EventInput
                get() = event(
                    name = "bonus_cards_delete_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "bonusCards" to bonusTypes.value
                    )
                )
        }

        enum class BonusCardType(val value: String) {
            RUSSIAN_RAILWAYS_BONUS("russianRailwaysBonus"),
            AIRLINE_CARD("airlineCard")
        }
    }

    /**
     * Report data section completion, joining the chosen DataReportsType values, for example
     * [COST_CENTER, TAGS] as "costCenter, tags".
     */
    sealed class ReportData : EmployeesAnalytics() {
        data class Complete(
            val detailsType: DetailsType,
            val dataReportsTypes: List<DataReportsType>
        ) : ReportData() {
            override val input: EventInput
                get() = event(
                    name = "data_reports_ready_pressed",
                    params = mapOf(
                        "newEmployee" to detailsType.value,
                        "dataReports" to dataReportsTypes.fastJoinToString { it.value }
                    )
                )
        }

        enum class DataReportsType(val value: String) {
            PERSONAL_NUMBER("personalNumber"),
            COST_CENTER("costCenter"),
            TAGS("tags")
        }
    }


    @Serializable
    enum class DetailsType(val value: String) {
        MY_DETAIL("myDetail"),
        EXISTING("existing"),
        NEW("new")
    }
}
