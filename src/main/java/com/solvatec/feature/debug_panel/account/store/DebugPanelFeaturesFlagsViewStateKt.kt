/*
 * Turns the debug panel's shared DebugPanelState into the read-only AccountViewState shown on its
 * account screen. The token block comes only from a successful network-info operation, and the
 * account block only from a successful account operation. Each block is built on its own, so one
 * can be present while the other is null. Every access right in the account response becomes a
 * pair: a localized title looked up through ResourceManager, plus the raw enum name. Nothing is
 * cached, so strings and fallbacks are worked out again each time the transform lambda runs.
 */
package com.solvatec.feature.debug_panel.account.store

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

/**
 * The ResourceManager is captured by the lambda and used only for the rights titles; token and
 * plain account fields never touch it. If networkInfoOperation has no success value or no tokens,
 * token is null. If accountOperation has no success value, account is null. For example, a
 * successful token load next to a non-successful account operation gives a token block and account
 * = null.
 */
public fun accountStateTransform(resourceManager: ResourceManager): StateTransform<DebugPanelState, AccountViewState> =
    StateTransform { state ->
        AccountViewState(
            token = state.networkInfoOperation.successOrNull?.tokens?.let {
                // A missing access or refresh token is shown as "-". The user id also falls back
                // to "-" when there is no access token, or when its result holds no right value.
                // Only a fully parsed access token yields a real id.
                AccountViewState.Token(
                    access = it.access ?: "-",
                    refresh = it.refresh ?: "-",
                    userId = it.access?.let { AccessToken(it).parseUserId().rightOrNull() } ?: "-",
                )
            },
            account = state.accountOperation.successOrNull?.let {
                // Numeric ids such as accountId, employeeId and companyId are turned into text
                // with toString, so the view state holds only strings. The travel policy is kept
                // by name, and a blank name, such as "" or only spaces, becomes null rather than
                // an empty label.
                AccountViewState.Account(
                    userName = it.userName,
                    email = it.email,
                    accountId = it.rights.accountId.toString(),
                    employeeId = it.rights.employeeId.toString(),
                    companyId = it.companyId.toString(),
                    companyName = it.companyName,
                    rights = AccountViewState.Account.Rights(
                        approveExpenseReports = AccountViewState.Account.Rights.Right(
                            displayValue = resourceManager.string(
                                when (it.rights.approveExpenseReports) {
                                    // Each right pairs a localized displayValue with codeValue set to the
                                    // raw enum name. Renaming an enum constant therefore changes
                                    // the text shown on the panel, even if the string resources
                                    // stay the same.
                                    AccountResponse.Rights.ApproveExpenseReports.UNAVAILABLE -> R.string.debug_panel_account_user_right_approve_expense_reports_unavailable
                                    // Every when in this transform is used as an expression over
                                    // an enum and has no else branch. Adding a constant to any
                                    // rights enum therefore stops compilation here until it is
                                    // given a string resource.
                                    AccountResponse.Rights.ApproveExpenseReports.AVAILABLE -> R.string.debug_panel_account_user_right_approve_expense_reports_available
                                },
                            ),
                            codeValue = it.rights.approveExpenseReports.name,
                        ),
                        createExpenseReports = AccountViewState.Account.Rights.Right(
                            displayValue = resourceManager.string(
                                when (it.rights.createExpenseReports) {
                                    // Each of the three creation modes has its own resource, so
                                    // all three stay distinct in displayValue, unlike the finance
                                    // mapping below.
                                    AccountResponse.Rights.CreateExpenseReports.ONLY_AFTER_APPROVE -> R.string.debug_panel_account_user_right_create_expense_reports_only_after_approve
                                    // UNLIMITED has its own title here, separate from the
                                    // approval-based modes on either side of it.
                                    AccountResponse.Rights.CreateExpenseReports.UNLIMITED -> R.string.debug_panel_account_user_right_create_expense_reports_unlimited
                                    // APPROVAL_SCHEME is the last branch of the when; no else
                                    // branch follows it.
                                    AccountResponse.Rights.CreateExpenseReports.APPROVAL_SCHEME -> R.string.debug_panel_account_user_right_create_expense_reports_approval_scheme
                                },
                            ),
                            codeValue = it.rights.createExpenseReports.name,
                        ),
                        buyTripPersonal = AccountViewState.Account.Rights.Right(
                            displayValue = resourceManager.string(
                                when (it.rights.buyTripPersonal) {
                                    // Personal trip buying has seven states, including LIMITED.
                                    // Each state maps to a resource named for this right, so its
                                    // text can differ from the account trip titles.
                                    AccountResponse.Rights.BuyTripPersonal.UNDEFINED -> R.string.debug_panel_account_user_right_buy_trip_personal_undefined
                                    AccountResponse.Rights.BuyTripPersonal.UNAVAILABLE -> R.string.debug_panel_account_user_right_buy_trip_personal_unavailable
                                    AccountResponse.Rights.BuyTripPersonal.ONLY_AFTER_APPROVE -> R.string.debug_panel_account_user_right_buy_trip_personal_only_after_approve
                                    // LIMITED appears only in the personal set; BuyTripAccount
                                    // below has no such constant, so the two mappings cannot share
                                    // one when.
                                    AccountResponse.Rights.BuyTripPersonal.LIMITED -> R.string.debug_panel_account_user_right_buy_trip_personal_limited
                                    AccountResponse.Rights.BuyTripPersonal.UNLIMITED -> R.string.debug_panel_account_user_right_buy_trip_personal_unlimited
                                    AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY -> R.string.debug_panel_account_user_right_buy_trip_personal_travel_policy
                                    // APPROVAL_SCHEME is the last of the seven personal branches,
                                    // and every branch has its own resource.
                                    AccountResponse.Rights.BuyTripPersonal.APPROVAL_SCHEME -> R.string.debug_panel_account_user_right_buy_trip_personal_approval_scheme
                                },
                            ),
                            codeValue = it.rights.buyTripPersonal.name,
                        ),
                        buyTripAccount = AccountViewState.Account.Rights.Right(
                            displayValue = resourceManager.string(
                                when (it.rights.buyTripAccount) {
                                    // Account trip buying covers six states, all of the personal
                                    // ones except LIMITED. Each uses its own buy_trip_account
                                    // resource.
                                    AccountResponse.Rights.BuyTripAccount.UNDEFINED -> R.string.debug_panel_account_user_right_buy_trip_account_undefined
                                    AccountResponse.Rights.BuyTripAccount.UNAVAILABLE -> R.string.debug_panel_account_user_right_buy_trip_account_unavailable
                                    AccountResponse.Rights.BuyTripAccount.ONLY_AFTER_APPROVE -> R.string.debug_panel_account_user_right_buy_trip_account_only_after_approve
                                    // UNLIMITED here uses the account resource, not the personal
                                    // one, even though the constant has the same name.
                                    AccountResponse.Rights.BuyTripAccount.UNLIMITED -> R.string.debug_panel_account_user_right_buy_trip_account_unlimited
                                    AccountResponse.Rights.BuyTripAccount.TRAVEL_POLICY -> R.string.debug_panel_account_user_right_buy_trip_account_travel_policy
                                    // APPROVAL_SCHEME closes the six account branches; no else
                                    // branch follows it.
                                    AccountResponse.Rights.BuyTripAccount.APPROVAL_SCHEME -> R.string.debug_panel_account_user_right_buy_trip_account_approval_scheme
                                },
                            ),
                            codeValue = it.rights.buyTripAccount.name,
                        ),
                        finance = AccountViewState.Account.Rights.Right(
                            displayValue = resourceManager.string(
                                when (it.rights.finance) {
                                    // The finance mapping uses only two distinct resources for its
                                    // three enum constants.
                                    AccountResponse.Rights.Finance.UNAVAILABLE -> R.string.debug_panel_account_user_right_finance_unavailable
                                    // AVAILABLE is the only finance value with the "available"
                                    // title.
                                    AccountResponse.Rights.Finance.AVAILABLE -> R.string.debug_panel_account_user_right_finance_available
                                    // UNDEFINED deliberately reuses the "unavailable" title, so
                                    // the two values look alike in displayValue. The codeValue field
                                    // still carries the enum name and is the only way to tell them
                                    // apart.
                                    AccountResponse.Rights.Finance.UNDEFINED -> R.string.debug_panel_account_user_right_finance_unavailable
                                },
                            ),
                            codeValue = it.rights.finance.name,
                        ),
                        editEmployee = AccountViewState.Account.Rights.Right(
                            displayValue = resourceManager.string(
                                when (it.rights.editEmployee) {
                                    // Unlike finance, editEmployee gives UNDEFINED its own title,
                                    // so all three of its states can be told apart in
                                    // displayValue.
                                    AccountResponse.Rights.EditEmployee.UNDEFINED -> R.string.debug_panel_account_user_right_edit_employee_undefined
                                    AccountResponse.Rights.EditEmployee.PERSONAL -> R.string.debug_panel_account_user_right_edit_employee_personal
                                    // ALL is the last editEmployee branch; the editEmployee right
                                    // is the final entry of the Rights object built here.
                                    AccountResponse.Rights.EditEmployee.ALL -> R.string.debug_panel_account_user_right_edit_employee_all
                                },
                            ),
                            codeValue = it.rights.editEmployee.name,
                        ),
                    ),
                    travelPolicy = it.travelPolicy.name.ifBlank { null },
                )
            },
        )
    }
