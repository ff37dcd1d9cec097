/*
 * Two reducers drive the profile feature, and each branch returns the next ProfileState paired
 * with a set of effects. internalUpdater folds in results from the account-headers load, feature
 * flags and pin-code status, and it never emits effects. externalUpdater turns user actions into
 * output events and analytics effects, and it changes state only for Refresh. It reads back fields
 * the internal reducer filled: employeeId and the name parts for account details, and pinCodeIsOn
 * for the pin-code action. moreBalanceCheck derives balanceAvailable from the company funds and
 * finance rights.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.profile.common.ProfileAnalyticEvents
import io.github.quarito.keemun.core.Update

val internalUpdater = Update<ProfileState, InternalMsg, ProfileEffect> { msg, state ->
    when (msg) {
        is InternalMsg.AccountHeaders -> {
            // Every branch stores the operation, so state tracks the latest load status. Failure
            // keeps previously loaded account data and only stops the swipe spinner.
            when (msg.accountHeadersData.operation) {
                is Operation.Failure -> state.copy(
                    operation = msg.accountHeadersData.operation,
                    swipeRefreshing = false,
                ) to setOf()

                // swipeRefreshing is left as is here, so a pull-to-refresh spinner keeps running
                // until Success or Failure arrives.
                Operation.Preparing -> state.copy(operation = msg.accountHeadersData.operation) to setOf()

                is Operation.Success -> {
                    // A missing accountResponse leaves employeeId null, so adminAccount stays
                    // false; it becomes true only for an explicit 0.
                    val employeeId = msg.accountHeadersData.accountResponse?.employeeId
                    // When the response lacks an email, the previous email is kept, but the name
                    // parts are reset to empty strings. With no rights, finances is null, which
                    // never equals AVAILABLE inside moreBalanceCheck.
                    state.copy(
                        operation = msg.accountHeadersData.operation,
                        adminAccount = employeeId == 0L,
                        employeeId = employeeId,
                        swipeRefreshing = false,
                        email = msg.accountHeadersData.accountResponse?.email ?: state.email,
                        surname = msg.accountHeadersData.accountResponse?.surname.orEmpty(),
                        name = msg.accountHeadersData.accountResponse?.name.orEmpty(),
                        patronymic = msg.accountHeadersData.accountResponse?.patronymic.orEmpty(),
                        balanceAvailable = moreBalanceCheck(
                            msg.accountHeadersData.accountResponse?.rights?.finance,
                            msg.accountHeadersData.accountHeaders?.companyFunds,
                        ),
                        accountHeaders = msg.accountHeadersData.accountHeaders,
                        finances = msg.accountHeadersData.accountResponse?.rights?.finance,
                    ) to setOf()
                }
            }
        }

        is InternalMsg.UpdatedFeatureFlags -> state.copy(
            balanceVisible = msg.balanceEnabled,
            favoriteVisible = msg.favorite,
            pinCodeVisible = msg.passcodeVisible,
            employeesVisible = msg.employees,
        ) to setOf()

        is InternalMsg.PinCodeUpdated -> state.copy(pinCodeIsOn = msg.isEnable) to setOf()
        is InternalMsg.NewFeaturesUpdated -> {
            // Copying to a local val lets the null check smart-cast it. A missing pin-code entry
            // gives false, and so does one already opened.
            val pinCode = msg.pinCode
            state.copy(pinCodeNew = pinCode != null && !pinCode.wasOpened) to setOf()
        }
    }
}

val externalUpdater = Update<ProfileState, ExternalMsg, ProfileEffect> { msg, state ->
    when (msg) {
        // Navigation actions like this one leave state untouched and emit the output event
        // together with its matching analytics event.
        ExternalMsg.Logout -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.LogOut),
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.ExitPressed),
        )

        ExternalMsg.About -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.About),
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.AboutAppPressed),
        )

        // Close, ContactsUs and Favorite emit only the output event, with no analytics.
        ExternalMsg.Close -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.Close),
        )

        ExternalMsg.Policy -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.Policy),
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.AboutApp.ConfidentialityPressed),
        )

        ExternalMsg.Balance -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.Balance),
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.BalancePressed),
        )

        is ExternalMsg.Refresh -> state.copy(
            swipeRefreshing = msg.swipeRefreshing,
        ) to setOf(
            ProfileEffect.Refresh,
        )

        ExternalMsg.ContactsUs -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.ContactsUs),
        )

        ExternalMsg.Approvals -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.Approvals),
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.ApprovalPressed),
        )

        ExternalMsg.Employees -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.Employees),
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.EmployeesPressed),
        )

        is ExternalMsg.ProcessAnalytic -> state to setOf(
            ProfileEffect.SendAnalytic(msg.events),
        )

        ExternalMsg.Favorite -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.Favorite),
        )

        // employeeId stays null until an account-headers Success supplies it, and before that the
        // action does nothing, with no analytics either. An admin's employeeId of 0 still
        // navigates.
        ExternalMsg.AccountDetails -> state to run {
            val employeeId = state.employeeId
            // Built from surname, name and patronymic, which are empty strings when the response
            // had none.
            val fullName = EmployeeReadable(state.surname, state.name, state.patronymic).fullFormat()
            when (employeeId) {
                null -> setOf()

                else -> {
                    setOf(
                        ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.MyDetailsPressed),
                        ProfileEffect.SendOutputEvent(ProfileOutputEvent.EmployeeDetails(employeeId, fullName)),
                    )
                }
            }
        }

        // The current pinCodeIsOn value is passed so the destination knows whether the pin code is
        // on, and PinCodeOpened is emitted in the same set.
        ExternalMsg.PinCode -> state to setOf(
            ProfileEffect.SendOutputEvent(ProfileOutputEvent.PinCode(state.pinCodeIsOn)),
            ProfileEffect.PinCodeOpened,
            ProfileEffect.SendAnalytic(ProfileAnalyticEvents.MainScreen.PasswordPressed),
        )
    }
}

// With a single company fund, the balance is hidden for prepayment without debt,
// or when a visible booking limit exists and finance rights are not available.
fun moreBalanceCheck(
    finances: AccountResponse.Rights.Finance?,
    companyFunds: List<AccountHeadersResponse.CompanyFund>?,
): Boolean {
    // && binds tighter than ||, so this reads null || size != 1 || (payment clause && limit
    // clause). With null funds or two funds, the result is true. A single prepayment fund without
    // debt gives false. A single non-prepayment fund with a booking limit gives false with null
    // finances and true with AVAILABLE.
    return companyFunds == null || companyFunds.size != 1 || (companyFunds.first().paymentType.someOrNull() != AccountHeadersResponse.PaymentType.PREPAYMENT || companyFunds.first().hasDebt)
        && (companyFunds.first().maxVisibleBookingAmount == null || finances == AccountResponse.Rights.Finance.AVAILABLE)
}
