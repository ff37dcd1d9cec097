/*
 * Unit-tests profileStateTransform without any screen. It builds a ProfileState whose only company
 * fund is prepaid and in debt, transforms it and reads the first balance item. The expected figure
 * is overdraft plus additionalOverdraft minus 12 345.67, the value both bookingAmount and
 * totalDebt hold here: 500 000 + 50 000.2 − 12 345.67 = 537 654.53. The expected text comes from
 * the same CurrencyReadable formatter, so only the computed amount is under test, not its
 * formatting.
 */
package com.solvatec.profile

import android.app.Application
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.profile.main.feature.BalanceViewState
import com.solvatec.feature.profile.main.feature.ProfileState
import com.solvatec.feature.profile.main.feature.profileStateTransform
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * The profile's balance card shows a prepaid fund in debt with what is left for booking, rounded
 * to kopecks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileViewStateTest {
    @Test
    fun `a prepaid fund in debt shows what is left for booking`() {
        // Resources come from the Robolectric application, so strings and currency formatting
        // resolve as they do in the app.
        val resourceManager = ResourceManager { RuntimeEnvironment.getApplication() }
        val fund = AccountHeadersResponse.CompanyFund(
            additionalOverdraft = 50_000.2, bookingAmount = 12_345.67, companyId = 1, debt = 0.0,
            depositInvoice = false, hasDebt = true, nextPaymentAmount = 0.0, overdraft = 500_000.0,
            overdraftDebt = 0.0, overdraftPeriodInDays = 30, totalDebt = 12_345.67,
            paymentType = OptionalSerializable.Some(AccountHeadersResponse.PaymentType.PREPAYMENT),
        )
        val state = ProfileState(
            operation = Operation.success(Unit), adminAccount = false, employeeId = 1, swipeRefreshing = false,
            email = "anna.petrova@example.com", surname = "Petrova", name = "Anna", patronymic = "",
            balanceVisible = true, balanceAvailable = true,
            accountHeaders = AccountHeadersResponse(userName = "Anna", companyFunds = listOf(fund), approve = AccountHeadersResponse.Approve(false, 0, 0)),
            finances = AccountResponse.Rights.Finance.AVAILABLE, favoriteVisible = true, pinCodeVisible = false,
            pinCodeNew = false, pinCodeIsOn = false, employeesVisible = true, appVersionName = "3.7.2", appVersionCode = 1,
        )

        // The transform is invoked inside runBlocking. The cast fails the test if the balance is
        // not in its loaded state.
        val balance = runBlocking { profileStateTransform(resourceManager)(state) }.balance as BalanceViewState.Loaded

        // single() requires exactly one finance entry, matching the one fund in the headers.
        assertEquals(CurrencyReadable(537_654.53).format(resourceManager), balance.finances.single().balanceItems.first().textValue)
    }
}
