/*
 * Renders a debug-panel screen that shows the signed-in account and its auth token, read from a
 * store. AccountUi turns the store's state into Compose state and hands the plain value to Main,
 * which lays out a scaffold with a closing top bar and a lazy list. The list holds zero, one or
 * two cards, chosen by which of account and token are non-null. TokenCard lists three token values
 * that can be copied with a tap, and UserCard groups read-only user, company, rights and optional
 * travel-policy details. The store is only read here; no message is sent to it, and the close
 * action goes out through the onCloseClick callback.
 */
package com.solvatec.feature.debug_panel.account.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.account.store.AccountViewState
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point that binds the screen to a live store. The `in DebugPanelExternalMsg` projection
 * lets it accept a store whose message type is DebugPanelExternalMsg or a supertype, and that is
 * sound here because only state is read and nothing is sent to the store.
 */
@Composable
fun AccountUi(
    store: Store<AccountViewState, in DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    // The no-argument collectAsState() is the StateFlow overload, so the current value is shown at
    // once with no placeholder. Reading through `by` subscribes this scope, so each new state the
    // store emits recomposes AccountUi and passes the fresh value down to Main.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onCloseClick = onCloseClick,
    )
}

/**
 * Stateless body of the screen. It takes a plain AccountViewState instead of a store, so it can be
 * drawn with hand-built data, as MainPreview does.
 */
@Composable
internal fun Main(
    state: AccountViewState,
    onCloseClick: () -> Unit,
) {
    // innerPaddings comes from the scaffold and is applied to the list, so the first card starts
    // below the top bar. contentPadding adds 8dp at the sides and 16dp at the top and bottom
    // inside the scroll area, and spacedBy puts 16dp between the two cards.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.debug_panel_main_user),
                onClick = onCloseClick,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight,
    ) { innerPaddings ->
        LazyColumn(
            modifier = Modifier.fillMaxSize()
                .padding(innerPaddings),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Passing state.account as non-null inside the item lambda depends on Kotlin's smart
            // cast, which needs account to be a stable val. If both account and token are null,
            // the list is empty and only the top bar and background are visible.
            if (state.account != null) {
                item { UserCard(account = state.account) }
            }
            // The order of the item calls sets the display order, so the token card is placed
            // below the user card whenever both are present.
            if (state.token != null) {
                item { TokenCard(token = state.token) }
            }
        }
    }
}

/**
 * Builds one untitled content group with three rows: access, refresh and userId. Tapping a row
 * copies that row's exact string to the clipboard, plays long-press haptic feedback and shows a
 * short toast.
 */
@Composable
internal fun TokenCard(
    token: AccountViewState.Token,
    modifier: Modifier = Modifier,
) {
    // These locals are read during composition and captured by the click lambdas below, because
    // `.current` can only be read from composable code, not from inside onClick.
    val clipboardManager = LocalClipboardManager.current
    val haptic = LocalHapticFeedback.current
    val context = LocalContext.current
    // The three onClick lambdas differ only in which token field they copy. Any change to the copy
    // feedback must be made in all three, or the rows will behave differently.
    SolvatecMenu.InformationBlock(
        modifier = modifier.fillMaxWidth(),
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.debug_panel_account_token_title),
        ),
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = token.access,
                        label = stringResource(R.string.debug_panel_account_token_access_label),
                        onClick = {
                            clipboardManager.setText(AnnotatedString(token.access))
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            Toast.makeText(
                                context,
                                R.string.debug_panel_copied_to_clipboard,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = token.refresh,
                        label = stringResource(R.string.debug_panel_account_token_refresh_label),
                        onClick = {
                            clipboardManager.setText(AnnotatedString(token.refresh))
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            Toast.makeText(
                                context,
                                R.string.debug_panel_copied_to_clipboard,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = token.userId,
                        label = stringResource(R.string.debug_panel_account_token_user_id_label),
                        onClick = {
                            clipboardManager.setText(AnnotatedString(token.userId))
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            Toast.makeText(
                                context,
                                R.string.debug_panel_copied_to_clipboard,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    ),
                )
            ),
        ),
        buttons = null,
    )
}

/**
 * Shows the account as read-only rows. Unlike TokenCard, no item gets an onClick, so nothing on
 * this card can be copied by tapping.
 */
@Composable
internal fun UserCard(
    account: AccountViewState.Account,
    modifier: Modifier = Modifier,
) {
    // listOfNotNull drops the travel-policy group when account.travelPolicy is null, so the card
    // shows three groups, and four when it is set. For example, "Business Travel 2025" adds a
    // fourth group with that title and one unlabeled row. The first group has no title. Each
    // rights row shows displayValue as its text and codeValue as its description.
    SolvatecMenu.InformationBlock(
        modifier = modifier.fillMaxWidth(),
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.debug_panel_account_user_title),
        ),
        list = listOfNotNull(
            // User Item.
            InformationBlock.InfoBlockContent(
                items = listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = account.userName,
                        label = stringResource(R.string.debug_panel_account_user_name_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.email,
                        label = stringResource(R.string.debug_panel_account_user_email_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.accountId,
                        label = stringResource(R.string.debug_panel_account_user_account_id_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.employeeId,
                        label = stringResource(R.string.debug_panel_account_user_employee_id_label),
                    ),
                ),
            ),
            // Company Item.
            InformationBlock.InfoBlockContent(
                title = stringResource(R.string.debug_panel_account_user_company_title),
                items = listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = account.companyId,
                        label = stringResource(R.string.debug_panel_account_user_company_id_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.companyName,
                        label = stringResource(R.string.debug_panel_account_user_company_name_label),
                    ),
                ),
            ),
            // Rights Item.
            InformationBlock.InfoBlockContent(
                title = stringResource(R.string.debug_panel_account_user_right_title),
                items = listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = account.rights.approveExpenseReports.displayValue,
                        label = stringResource(R.string.debug_panel_account_user_right_approve_expense_reports_label),
                        description = account.rights.approveExpenseReports.codeValue,
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.rights.createExpenseReports.displayValue,
                        label = stringResource(R.string.debug_panel_account_user_right_create_expense_reports_label),
                        description = account.rights.createExpenseReports.codeValue,
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.rights.buyTripPersonal.displayValue,
                        label = stringResource(R.string.debug_panel_account_user_right_buy_trip_personal_label),
                        description = account.rights.buyTripPersonal.codeValue,
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.rights.buyTripAccount.displayValue,
                        label = stringResource(R.string.debug_panel_account_user_right_buy_trip_account_label),
                        description = account.rights.buyTripAccount.codeValue,
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.rights.finance.displayValue,
                        label = stringResource(R.string.debug_panel_account_user_right_finance_label),
                        description = account.rights.finance.codeValue,
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = account.rights.editEmployee.displayValue,
                        label = stringResource(R.string.debug_panel_account_user_right_edit_employee_label),
                        description = account.rights.editEmployee.codeValue,
                    ),
                ),
            ),
            // Travel policy.
            account.travelPolicy?.let { travelPolicy ->
                InformationBlock.InfoBlockContent(
                    title = stringResource(R.string.debug_panel_account_user_travel_policy_title),
                    items = listOf(InformationBlock.InfoBlockContent.Item(text = travelPolicy)),
                )
            },
        ),
        buttons = null,
    )
}

/**
 * Drives Main directly with sample data, since AccountUi needs a live Store. The rights use a mix
 * of values so each kind is seen in the preview.
 */
@Preview(name = "Main Preview")
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // Both account and token are non-null here, so both branches in Main are taken and the
        // preview shows the user card above the token card.
        Main(
            state = AccountViewState(
                account = AccountViewState.Account(
                    userName = "Иван Иванов",
                    email = "ivan@example.com",
                    accountId = "123456",
                    employeeId = "EMP-789",
                    companyId = "COMP-001",
                    companyName = "Example Corp.",
                    rights = AccountViewState.Account.Rights(
                        approveExpenseReports = AccountViewState.Account.Rights.Right("true", "true"),
                        createExpenseReports = AccountViewState.Account.Rights.Right("false", "false"),
                        buyTripPersonal = AccountViewState.Account.Rights.Right("true", "true"),
                        buyTripAccount = AccountViewState.Account.Rights.Right("false", "false"),
                        finance = AccountViewState.Account.Rights.Right("false", "false"),
                        editEmployee = AccountViewState.Account.Rights.Right("false", "false"),
                    ),
                    travelPolicy = "Business Travel 2025",
                ),
                token = AccountViewState.Token(
                    access = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9",
                    refresh = "abcdef123456",
                    userId = "USR-001",
                ),
            ),
            onCloseClick = {},
        )
    }
}

/**
 * Shows the token card alone with its default modifier. Each row keeps its copy handler, but only
 * the layout is checked in a static preview.
 */
@Preview(name = "Token Card Preview")
@Composable
private fun TokenCardPreview() {
    SolvatecTheme {
        TokenCard(
            token = AccountViewState.Token(
                access = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9",
                refresh = "abcdef123456",
                userId = "USR-001",
            ),
        )
    }
}

/**
 * travelPolicy is set, so this preview shows all four groups. Setting it to null would show the
 * three-group form that listOfNotNull produces.
 */
@Preview(name = "User Card Preview")
@Composable
private fun UserCardPreview() {
    SolvatecTheme {
        UserCard(
            account = AccountViewState.Account(
                userName = "Иван Иванов",
                email = "ivan@example.com",
                accountId = "123456",
                employeeId = "EMP-789",
                companyId = "COMP-001",
                companyName = "Example Corp.",
                rights = AccountViewState.Account.Rights(
                    approveExpenseReports = AccountViewState.Account.Rights.Right("true", "true"),
                    createExpenseReports = AccountViewState.Account.Rights.Right("false", "false"),
                    buyTripPersonal = AccountViewState.Account.Rights.Right("true", "true"),
                    buyTripAccount = AccountViewState.Account.Rights.Right("false", "false"),
                    finance = AccountViewState.Account.Rights.Right("false", "false"),
                    editEmployee = AccountViewState.Account.Rights.Right("false", "false"),
                ),
                travelPolicy = "Business Travel 2025",
            ),
        )
    }
}
