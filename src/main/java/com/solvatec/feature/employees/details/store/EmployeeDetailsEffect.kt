/*
 * Defines the effects of the employee details screen and a handler that carries them out, passing
 * each result back as an internal message through dispatch. The handler observes and refreshes the
 * account, enums, projects and companies stores, fetches the details and the travel policy, and
 * saves an employee through several requests that run in parallel. It also forwards input events
 * as messages and hands output events to the caller. One piece of state is shared across effects.
 * A successful details response is held in fetchedDetails until both the enums store and the
 * projects store report success. Then FetchDetails or one of the two observers dispatches enums or
 * projects before the details and clears the held value.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.specs.employees.requests.EmployeeDetailsRequest
import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.isFailure
import com.solvatec.core.network.specs.account.AccountSpec
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.network.specs.employees.responses.EmployeeDetailsResponse
import com.solvatec.core.network.specs.tags.TagsSpec
import com.solvatec.core.network.specs.travelpolicies.TravelPolicySpec
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isSuccess
import com.solvatec.feature.employees.R
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountEnumsStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Requests from the screen's update logic, each handled by one branch of the when in invoke below.
 */
sealed class EmployeeDetailsEffect {
    data object ForceUpdateAccount : EmployeeDetailsEffect()

    data object ForceUpdateAccountProjects : EmployeeDetailsEffect()

    data object ForceUpdateAccountCompanies : EmployeeDetailsEffect()

    data object ForceUpdateEnums : EmployeeDetailsEffect()

    data object ObserveAccount : EmployeeDetailsEffect()

    data object ObserveAccountProjects : EmployeeDetailsEffect()

    data object ObserveAccountCompanies : EmployeeDetailsEffect()

    data object ObserveEnums : EmployeeDetailsEffect()

    /**
     * Loads the travel policy linked to this employee; the response is dispatched as it is,
     * failure or success.
     */
    data class FetchTravelPolicy(
        val employeeId: Long,
    ) : EmployeeDetailsEffect()

    /**
     * Loads the employee record; its delivery may be delayed until enums and projects are
     * available.
     */
    data class FetchDetails(
        val id: Long,
    ) : EmployeeDetailsEffect()

    /**
     * Saves the whole form. An employeeDetailsBody.id of 0 selects creating the employee instead
     * of updating it. The same id is used for the tag, travel policy and disable requests.
     */
    data class OnComplete(
        val employeeDetailsBody: EmployeeDetailsRequest,
        val employeeTags: List<Long>,
        val travelPolicyId: String,
        val disableServiceAccess: Boolean,
    ) : EmployeeDetailsEffect()

    /**
     * Only changes which notification title is shown and whether an analytics event is logged;
     * both cases then emit OnEmployeeSaved.
     */
    data class OnSaveAndQuit(
        val newEmployee: Boolean,
    ) : EmployeeDetailsEffect()

    /**
     * Passes an event straight to the output callback without changing state.
     */
    data class SendOutputEvent(
        val event: EmployeeDetailsOutputEvent,
    ) : EmployeeDetailsEffect()

    /**
     * Suspends while collecting the input flow, turning each event into a message via
     * toInternalMsg.
     */
    data object ObserveInputEvent : EmployeeDetailsEffect()

    /**
     * Logs the given analytics event as it is.
     */
    data class SendAnalytics(
        val event: EmployeesAnalytics.EmployeeDetails,
    ) : EmployeeDetailsEffect()
}

/**
 * Builds a handler that captures the given specs, stores and callbacks; each handler returned has
 * its own fetchedDetails, so held details are not shared between screens.
 */
fun employeeDetailsEffectHandler(
    analyticsService: AnalyticsService,
    employeesSpec: EmployeesSpec,
    travelPolicySpec: TravelPolicySpec,
    accountSpec: AccountSpec,
    tagsSpec: TagsSpec,
    input: Flow<EmployeeDetailsInputEvent>,
    accountStore: AccountStore,
    accountEnumsStore: AccountEnumsStore,
    accountProjectsStore: AccountProjectsStore,
    accountCompaniesStore: AccountCompaniesStore,
    inAppNotificationService: InAppNotificationService,
    output: (EmployeeDetailsOutputEvent) -> Unit
) = object : EffectHandler<EmployeeDetailsEffect, EmployeeDetailsInternalMsg> {
    // Details received before enums and projects are loaded; dispatched once both stores succeed
    private val fetchedDetails = MutableStateFlow<Either<NetworkResponseFailure, EmployeeDetailsResponse>?>(null)
    // Observe effects suspend for as long as their flow keeps emitting, while the other branches
    // return once their requests and dispatches finish.
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: EmployeeDetailsEffect,
        dispatch: Dispatch<EmployeeDetailsInternalMsg>
    ) { when (effect) {
        is EmployeeDetailsEffect.ObserveAccountCompanies -> accountCompaniesStore
          .observe()
          .collect { operation ->
              dispatch(EmployeeDetailsInternalMsg.OnAccountCompaniesFetched(operation))
          }

        is EmployeeDetailsEffect.ObserveAccount -> accountStore
          .observe()
          .collect { operation ->
              dispatch(EmployeeDetailsInternalMsg.OnAccountFetched(operation))
          }

        is EmployeeDetailsEffect.ForceUpdateAccount -> accountStore.forceUpdate()
        is EmployeeDetailsEffect.ForceUpdateAccountProjects -> accountProjectsStore.forceUpdate()
        is EmployeeDetailsEffect.ForceUpdateAccountCompanies -> accountCompaniesStore.forceUpdate()
        is EmployeeDetailsEffect.ForceUpdateEnums -> accountEnumsStore.forceUpdate()
        is EmployeeDetailsEffect.FetchDetails -> {
            // The result is an Either; a failure is checked before anything is held.
            val response = employeesSpec.employeeDetails(effect.id)
            // Failures are dispatched at once, whatever state the stores are in, so an error never
            // waits for enums or projects.
            if (response.isFailure()) {
                dispatch(EmployeeDetailsInternalMsg.OnDetailsFetched(response))
            } else if (accountEnumsStore.value.isSuccess && accountProjectsStore.value.isSuccess) {
                // Clears any earlier held response so an observer cannot later dispatch stale
                // details after these fresh ones.
                fetchedDetails.update { null }
                // The observers may not have handed these values on yet, and the details are read
                // against them.
                dispatch(EmployeeDetailsInternalMsg.OnEnumsFetched(accountEnumsStore.value))
                // Enums and projects go out before the details so the details message is handled
                // with both already in the state.
                dispatch(EmployeeDetailsInternalMsg.OnAccountProjectsFetched(accountProjectsStore.value))
                // This is the only path that dispatches details without going through
                // fetchedDetails.
                dispatch(EmployeeDetailsInternalMsg.OnDetailsFetched(response))
            } else {
                // Holding replaces any earlier held response, so only the latest successful fetch
                // is released by an observer later.
                fetchedDetails.update { response }
            }
        }

        is EmployeeDetailsEffect.FetchTravelPolicy -> {
            // Uses named arguments only; the result is not combined with other calls.
            val response = travelPolicySpec.employeeTravelPolicy(employeeId = effect.employeeId)
            dispatch(EmployeeDetailsInternalMsg.OnTravelPolicyFetched(response))
        }

        is EmployeeDetailsEffect.ObserveAccountProjects -> accountProjectsStore
          .observe()
          .collect { operation ->
              dispatch(EmployeeDetailsInternalMsg.OnAccountProjectsFetched(operation))

              // This local shadows the field; the field itself is reached as this.fetchedDetails
              // below.
              val fetchedDetails = fetchedDetails.value
              // Releases held details only when this emission is a success and the enums store
              // already holds a success. Example: details held, projects emit Success, enums still
              // loading, so nothing is released yet and the ObserveEnums branch releases them
              // later.
              if (fetchedDetails != null &&
                  operation is Operation.Success &&
                  accountEnumsStore.value.isSuccess
              ) {
                  // Enums are sent again because their own observer may not have dispatched the
                  // current value yet.
                  dispatch(EmployeeDetailsInternalMsg.OnEnumsFetched(accountEnumsStore.value))
                  // Dispatches the value read into the local, not a fresh read of the flow.
                  dispatch(EmployeeDetailsInternalMsg.OnDetailsFetched(fetchedDetails))
                  // Clearing stops later emissions of the projects store from dispatching the same
                  // details again.
                  this.fetchedDetails.update { null }
              }
          }

        is EmployeeDetailsEffect.OnSaveAndQuit -> {
            // A new employee also logs SavedEmployeeNotificationShowed and gets the new-employee
            // title; otherwise only the title differs.
            if (effect.newEmployee) {
                analyticsService.log(EmployeesAnalytics.EmployeeDetails.SavedEmployeeNotificationShowed)
                inAppNotificationService.send(
                  InAppNotificationService.Message(
                    titleId = R.string.sw_employees_new_employee_saved_notification_title,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Approve(iconId = stg.design.components.R.drawable.approve)
                  )
                )

                // Emitted after the notification is sent, in both branches.
                output(EmployeeDetailsOutputEvent.OnEmployeeSaved)
            } else {
                inAppNotificationService.send(
                  InAppNotificationService.Message(
                    titleId = R.string.sw_employees_employee_saved_notification_title,
                    notificationType = SolvatecSnackbarLayout.NotificationType.Approve(iconId = stg.design.components.R.drawable.approve)
                  )
                )
                // Same output event as the new-employee branch.
                output(EmployeeDetailsOutputEvent.OnEmployeeSaved)
            }
        }

        is EmployeeDetailsEffect.OnComplete -> {
            // Back presses are held off before any save request starts; the result message lets
            // them through again once the results arrive.
            output(EmployeeDetailsOutputEvent.OnDisableBackButton(enabled = false))

            // All save requests start together in the given scope. Nothing is awaited until every
            // one has been launched.
            val employeeResponse = scope.async {
                // An id of 0 marks an employee that does not exist yet.
                if (effect.employeeDetailsBody.id == 0L) {
                    employeesSpec.add(body = effect.employeeDetailsBody)
                } else {
                    employeesSpec.employeeDetailsUpdate(body = effect.employeeDetailsBody)
                }
            }

            // Tags are saved with the body's id as given, in parallel with the employee request.
            val saveEmployeeTags = scope.async {
                tagsSpec.saveEmployeeTags(
                    employeeId = effect.employeeDetailsBody.id,
                    list = effect.employeeTags
                )
            }

            // Links the chosen policy id in parallel with the other requests.
            val travelPolicyResponse = scope.async {
                travelPolicySpec.linkPolicyToEmployee(
                    employeeId = effect.employeeDetailsBody.id,
                    policyId = effect.travelPolicyId
                )
            }

            // The disable request starts only when asked for; otherwise the deferred is null and
            // counts as success.
            val disableEmployeeResponse = if (effect.disableServiceAccess) {
                scope.async {
                    accountSpec.disableUserRights(employeeId = effect.employeeDetailsBody.id)
                }
            } else null

            // Every request is awaited before any result is inspected, so the message is sent only
            // after all of them have finished.
            val employeeResponseResult = employeeResponse.await()
            val saveEmployeeTagsResult = saveEmployeeTags.await()
            val disableEmployeeResponseResult = disableEmployeeResponse?.await()
            val travelPolicyResponseResult = travelPolicyResponse.await()
            // Reports one failure in fixed priority: employee, then tags, then travel policy, then
            // disabling access. Example: if tags and travel policy both fail, the tags failure is
            // reported. Full success becomes Right(Unit), which drops the response payloads.
            val response: Either<NetworkResponseFailure, Any?> =
                if (employeeResponseResult.isFailure()) employeeResponseResult else {
                    if (saveEmployeeTagsResult.isFailure()) saveEmployeeTagsResult else {
                        if (travelPolicyResponseResult.isFailure()) travelPolicyResponseResult else {
                            disableEmployeeResponseResult?.let {
                                if (it.isFailure()) {
                                    it
                                } else {
                                    Either.Right(Unit)
                                }
                            } ?: Either.Right(Unit)
                        }
                    }
                }

            // The single outcome message for the whole save; per the comment above it also lets
            // back presses through again.
            dispatch(EmployeeDetailsInternalMsg.OnCompleteResponseFetched(response))
        }

        is EmployeeDetailsEffect.SendAnalytics -> {
            // Logs the event without dispatching anything.
            analyticsService.log(effect.event)
        }

        is EmployeeDetailsEffect.SendOutputEvent -> output(effect.event)
        is EmployeeDetailsEffect.ObserveEnums -> accountEnumsStore
          .observe()
          .collect { operation ->
              dispatch(EmployeeDetailsInternalMsg.OnEnumsFetched(operation))

              // Mirrors the projects observer with the roles of the two stores swapped.
              val fetchedDetails = fetchedDetails.value
              if (fetchedDetails != null &&
                  operation is Operation.Success &&
                  accountProjectsStore.value.isSuccess
              ) {
                  // Projects are sent again because their observer may not have dispatched the
                  // current value yet.
                  dispatch(EmployeeDetailsInternalMsg.OnAccountProjectsFetched(accountProjectsStore.value))
                  dispatch(EmployeeDetailsInternalMsg.OnDetailsFetched(fetchedDetails))
                  // Clearing stops later enum emissions from repeating the held details.
                  this.fetchedDetails.update { null }
              }
          }

        is EmployeeDetailsEffect.ObserveInputEvent -> input
          .map { it.toInternalMsg() }
          .collect { dispatch(it) }
    } }
}

/**
 * Maps each input event one-to-one onto an internal message. Report data built here always has
 * `employeeNumberError` set to null.
 */
private fun EmployeeDetailsInputEvent.toInternalMsg() = when (this) {
    is EmployeeDetailsInputEvent.ApplyContacts -> EmployeeDetailsInternalMsg.UpdateContacts(
        phoneNumber = phoneNumber,
        email = email
    )
    is EmployeeDetailsInputEvent.ApplyPersonalInformation -> EmployeeDetailsInternalMsg.UpdatePersonalInformation(
        citizenship = citizenship,
        sex = sex,
        birthDate = birthDate
    )
    is EmployeeDetailsInputEvent.ApplyJobInfo -> EmployeeDetailsInternalMsg.UpdateJobInfo(selectedCompanies = selectedCompanies)
    is EmployeeDetailsInputEvent.ApplyDocuments -> EmployeeDetailsInternalMsg.UpdateDocuments(documents = documents)
    is EmployeeDetailsInputEvent.ApplyBonusCards -> EmployeeDetailsInternalMsg.UpdateBonusCards(bonusCards = bonusCards)
    is EmployeeDetailsInputEvent.ApplyReportData -> EmployeeDetailsInternalMsg.UpdateReportData(
        reportData = ReportData(
            tags = tags,
            employeeNumber = employeeNumber,
            expenseCenter = expenseCenter,
            employeeNumberError = null
        )
    )
    is EmployeeDetailsInputEvent.ApplyAccessRights -> EmployeeDetailsInternalMsg.UpdateAccessRights(
        travelPolicyId = travelPolicyId,
        travelPolicyName = travelPolicyName,
        accessStatus = accessStatus
    )
}
