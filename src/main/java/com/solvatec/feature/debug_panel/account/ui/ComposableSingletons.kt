/*
 * Holds three private composable lambdas that render the account debug-panel pieces (Main,
 * TokenCard, UserCard) with fixed sample data built inline, so each piece can be drawn without a
 * real AccountViewState source.
 */
package com.solvatec.feature.debug_panel.account.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.account.store.AccountViewState

/**
 * Renders Main with a fully filled sample state. onCloseClick does nothing.
 */
private val lambda1 = @Composable {
    // Main gets the whole state, a Token plus a full Account, so both cards are drawn together.
    Main(
        state = AccountViewState(
            token = AccountViewState.Token("token", "token", "123"),
            account = AccountViewState.Account(
                userName = "Test User",
                email = "test.user@mail.example",
                accountId = "1",
                employeeId = "1",
                companyId = "1",
                companyName = "Example Company",
                rights = AccountViewState.Account.Rights(
                    AccountViewState.Account.Rights.Right("No", "no"),
                    AccountViewState.Account.Rights.Right("No", "no"),
                    AccountViewState.Account.Rights.Right("No", "no"),
                    AccountViewState.Account.Rights.Right("No", "no"),
                    AccountViewState.Account.Rights.Right("No", "no"),
                    AccountViewState.Account.Rights.Right("No", "no"),
                ),
                travelPolicy = "no"
            )
        ),
        onCloseClick = { }
    )
}

/**
 * Draws only the token card, using the same Token values as the one in lambda1.
 */
private val lambda2 = @Composable {
    // Token takes its three values by position, so swapping arguments changes what is shown.
    TokenCard(
        token = AccountViewState.Token("token", "token", "123")
    )
}

/**
 * The Account here repeats the one in lambda1 field for field; changing one sample does not change
 * the other.
 */
private val lambda3 = @Composable {
    // Rights takes six positional Right values, all ("No", "no") here, so a mix-up in their order
    // would not be visible.
    UserCard(
        account = AccountViewState.Account(
            userName = "Test User",
            email = "test.user@mail.example",
            accountId = "1",
            employeeId = "1",
            companyId = "1",
            companyName = "Example Company",
            rights = AccountViewState.Account.Rights(
                AccountViewState.Account.Rights.Right("No", "no"),
                AccountViewState.Account.Rights.Right("No", "no"),
                AccountViewState.Account.Rights.Right("No", "no"),
                AccountViewState.Account.Rights.Right("No", "no"),
                AccountViewState.Account.Rights.Right("No", "no"),
                AccountViewState.Account.Rights.Right("No", "no"),
            ),
            travelPolicy = "no"
        )
    )
}
