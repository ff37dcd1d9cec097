/*
 * Maps a ProfileState into the ProfileViewState for the profile screen. Account headers become a
 * formatted balance summary plus one diagram entry per company fund. The transform object keeps
 * the last balance it computed and returns it unchanged while a swipe refresh runs, so the balance
 * block does not switch to a loading view during a pull-to-refresh. Otherwise the operation status
 * picks a loading, failure or loaded balance; the loaded one is built from the fund list and the
 * finance right, with every string and amount formatted through the ResourceManager. The remaining
 * profile fields are copied or derived from plain state flags once the balance is fixed.
 */
package com.solvatec.feature.profile.main.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.profile.R
import io.github.quarito.keemun.core.StateTransform
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import stg.datetime.calendar.dateDayOfMonth
import stg.design.components.components.balance.BalanceSegment
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Alias for the keemun transform from the screen's model state to its view state; it is the return
 * type of profileStateTransform.
 */
internal typealias ProfileStateTransform = StateTransform<ProfileState, ProfileViewState>

/**
 * Each call builds a new object with its own cached balance, so the swipe-refresh reuse only works
 * while the same instance receives the successive states.
 */
internal fun profileStateTransform(
    resourceManager: ResourceManager
): ProfileStateTransform =
    object : ProfileStateTransform {

        // Last computed balance, reused while a swipe refresh is in progress
        private var previousBalanceState: BalanceViewState? = null

        // The balance is resolved first; the header, avatar and menu flags are then derived from
        // plain state fields, and nothing but the balance is cached between calls.
        override suspend fun invoke(state: ProfileState): ProfileViewState {
            // The cache is used only when a swipe refresh is active and a balance already exists;
            // on the first state the when below runs even if swipeRefreshing is set. Because .also
            // binds to the when and not to the elvis result, the cache is written only when a
            // fresh balance is computed.
            val balance = previousBalanceState
                .takeIf { state.swipeRefreshing && it !== null }
                ?: when {
                    // Preparing is checked before failure, so a state that is both shows Loading.
                    state.operation.isPreparing ->
                        BalanceViewState.Loading
                    // No fund data is read in this branch; the failure view gets only the
                    // refreshing flag.
                    state.operation.isFailure ->
                        BalanceViewState.Failure(isRefreshing = state.operation.isPreparing)
                    else ->
                        run {
                            val isPreparing = state.operation.isPreparing
                            val balanceVisible = state.balanceVisible
                            val availableBalanceVisible = state.balanceAvailable

                            // Sums bookingAmount over funds without debt; funds with hasDebt are
                            // left out. A missing header, a null fund list or an empty list all
                            // give 0.0, and negative bookings are summed as they are, unlike the
                            // per-fund clamp below.
                            val balance = state.accountHeaders?.companyFunds
                                ?.filterNot { it.hasDebt }
                                ?.sumOf { it.bookingAmount }
                                ?: 0.0

                            // Uses the same fund set, but each fund contributes its
                            // maxVisibleBookingAmount cap when it has one and its full booking
                            // otherwise. Example: a fund booking 500 with cap 300 and a fund
                            // booking 200 without a cap give balance 700 and balanceTotal 500.
                            val balanceTotal = state.accountHeaders?.companyFunds
                                ?.filterNot { it.hasDebt }
                                ?.map { it.maxVisibleBookingAmount ?: it.bookingAmount }
                                ?.sum() ?: 0.0

                            // With the AVAILABLE finance right the raw sum is shown. Otherwise, if
                            // any fund carries a cap, the smaller sum is shown, which is 500
                            // instead of 700 in the example above.
                            val balancePrimary = when {
                                state.finances == AccountResponse.Rights.Finance.AVAILABLE ->
                                    CurrencyReadable(balance).format(resourceManager)
                                // This test looks at all funds, including those with hasDebt,
                                // while both sums cover only funds without debt.
                                state.accountHeaders?.companyFunds?.any { it.maxVisibleBookingAmount != null } == true ->
                                    CurrencyReadable(min(balance, balanceTotal)).format(resourceManager)
                                else -> CurrencyReadable(balance).format(resourceManager)
                            }

                            // isRefreshing, isBalanceVisible and isAvailable are copied straight
                            // from the state; finances becomes an empty list when there are no
                            // funds.
                            BalanceViewState.Loaded(
                                isRefreshing = isPreparing,
                                isBalanceVisible = balanceVisible,
                                isAvailable = availableBalanceVisible,
                                bookingAmount = balancePrimary,
                                finances = state.accountHeaders?.companyFunds?.map { item ->
                                    val isNotAvailable = item.maxVisibleBookingAmount != null &&
                                            state.finances != AccountResponse.Rights.Finance.AVAILABLE
                                    // Negative bookings are clamped to 0.0 only for
                                    // availableAmount; the segment sizes, values and texts below
                                    // still read item.bookingAmount directly. Example: -300 gives
                                    // 0.0 here.
                                    val bookingAmount = item.bookingAmount
                                        .takeIf { it >= 0 }
                                        ?: 0.0
                                    // A capped fund without the AVAILABLE right shows at most its
                                    // cap: booking 800 with cap 500 gives 500, and booking 300
                                    // with cap 500 gives 300.
                                    val availableAmount = if (isNotAvailable) {
                                        min(bookingAmount, item.maxVisibleBookingAmount ?: bookingAmount)
                                    } else {
                                        bookingAmount
                                    }
                                    // The two overdraft fields summed give the denominator of
                                    // every ratio-based segment size below. It is not clamped, so
                                    // zero or negative values reach those divisions.
                                    val debt = item.overdraft + item.additionalOverdraft
                                    // For POST_PAYMENT and PAYMENT_CLOSING this is the inverse of
                                    // isNotAvailable, so it is true when the fund is not capped or
                                    // finances are AVAILABLE. A null from someOrNull() and
                                    // PREPAYMENT always give false. This value, not the local
                                    // isNotAvailable, becomes the state's isDiagramVisible.
                                    val bookingNotAvailable = when (item.paymentType.someOrNull()) {
                                        null -> false
                                        AccountHeadersResponse.PaymentType.POST_PAYMENT -> !isNotAvailable
                                        AccountHeadersResponse.PaymentType.PAYMENT_CLOSING -> !isNotAvailable
                                        AccountHeadersResponse.PaymentType.PREPAYMENT -> false
                                    }
                                    // Each fund becomes one entry. A fund that has debt and is not
                                    // capped gets a two-segment list; every other fund gets five
                                    // segments.
                                    BalanceViewState.Loaded.BalanceState(
                                        name = item.name.orEmpty(),
                                        isDiagramVisible = bookingNotAvailable,

                                        balanceTextValue =
                                            if (item.hasDebt && !isNotAvailable) {
                                                // In the debt layout the text is the fund's
                                                // totalDebt. Every other case, including a capped
                                                // fund with debt, shows the overdraft sum.
                                                CurrencyReadable(item.totalDebt).format(resourceManager)
                                            } else {
                                                CurrencyReadable(debt).format(resourceManager)
                                            },

                                        balanceDescription = if (item.hasDebt) {
                                            // The label depends on hasDebt alone, so a capped fund
                                            // with debt shows the total-debt label over the
                                            // overdraft sum.
                                            resourceManager
                                                .string(R.string.sw_profile_total_debt)
                                        } else {
                                            resourceManager
                                                .string(R.string.sw_profile_credit_limit)
                                        },

                                        balanceItems = if (item.hasDebt && !isNotAvailable) {
                                            // Debt layout. With debt 1000 and bookingAmount -300,
                                            // the first value is max(0, 1000 - 300) = 700 and its
                                            // size is 1 - 0.7 = 0.3. The second value is 1000 +
                                            // 300 = 1300, whose ratio 1.3 is not below 1, so its
                                            // size is 1.0. When debt is 0 both ratios are 0/0,
                                            // which is NaN and fails both comparisons, so the
                                            // sizes fall back to 0.0 and 1.0.
                                            listOf(
                                                BalanceSegment.debtEmpty(
                                                    value = max(.0, debt - abs(item.bookingAmount)),
                                                    textValue = when (bookingNotAvailable) {
                                                        // Here !isNotAvailable holds, so bookingNotAvailable
                                                        // is true for POST_PAYMENT and PAYMENT_CLOSING
                                                        // funds, which leaves this text empty. It is false
                                                        // for PREPAYMENT or an unknown type.
                                                        true -> ""
                                                        // This is the only amount formatted with
                                                        // RoundingMode.HALF_UP, which rounds to the
                                                        // nearest value.
                                                        false -> CurrencyReadable(max(.0, debt - abs(item.bookingAmount)))
                                                            .format(
                                                                resourceManager = resourceManager,
                                                                rounding = RoundingMode.HALF_UP
                                                            )
                                                    },
                                                    segmentSize = (max(.0, debt - abs(item.bookingAmount)) / debt)
                                                        .takeIf { it < 1.0 }
                                                        ?.let { 1 - it }
                                                        ?: 0.0,
                                                    description = when (bookingNotAvailable) {
                                                        // The same flag picks the label: not-available for
                                                        // post-payment and closing funds, available for the
                                                        // rest.
                                                        true -> resourceManager.string(R.string.sw_profile_not_available_booking)
                                                        false -> resourceManager.string(R.string.sw_profile_available_booking)
                                                    }
                                                ),
                                                BalanceSegment.debtOverduePayment(
                                                    value = max(.0, debt - item.bookingAmount),
                                                    textValue = CurrencyReadable(max(.0, debt - item.bookingAmount)).format(resourceManager),
                                                    segmentSize = (max(.0, debt - item.bookingAmount) / debt)
                                                        .takeIf { it < 1.0 }
                                                        ?: 1.0,
                                                    description = when (bookingNotAvailable) {
                                                        // Only the label follows the flag; the overdue
                                                        // amount and its size do not depend on it.
                                                        true -> resourceManager.string(R.string.sw_profile_overdue_payment)
                                                        false -> resourceManager.string(R.string.sw_profile_total_debt)
                                                    }
                                                )
                                            )
                                        } else {
                                            // Non-debt layout with five segments. The repeated
                                            // test bookingAmount > 0 && debt <= 0.0 marks a
                                            // positive booking with no overdraft. In that case the
                                            // empty and overpayment segments get size 1.0 and the
                                            // booking segment gets 0.0.
                                            listOf(
                                                BalanceSegment.bookingEmpty(
                                                    value = if (item.bookingAmount > 0 && debt <= 0.0) {
                                                        // A positive booking without overdraft shows the
                                                        // booking itself. Otherwise the segment shows the
                                                        // overdraft sum with size 0.0 and the remaining-of
                                                        // label.
                                                        item.bookingAmount
                                                    } else {
                                                        debt
                                                    },
                                                    textValue = if (item.bookingAmount > 0 && debt <= 0.0) {
                                                        CurrencyReadable(item.bookingAmount).format(resourceManager)
                                                    } else {
                                                        CurrencyReadable(debt).format(resourceManager)
                                                    },
                                                    segmentSize = if (item.bookingAmount > 0 && debt <= 0.0) {
                                                        1.0
                                                    } else {
                                                        .0
                                                    },
                                                    description = if (item.bookingAmount > 0 && debt <= 0.0) {
                                                        resourceManager.string(R.string.sw_profile_available_booking)
                                                    } else {
                                                        // The remaining-of label embeds the formatted
                                                        // overdraft sum.
                                                        resourceManager.string(
                                                            R.string.sw_profile_from_remained,
                                                            CurrencyReadable(debt).format(resourceManager)
                                                        )
                                                    }
                                                ),
                                                BalanceSegment.bookingAmount(
                                                    value = availableAmount,
                                                    textValue = CurrencyReadable(availableAmount).format(resourceManager),
                                                    segmentSize = when {
                                                        // The first two cases cover every debt <= 0, so the
                                                        // ratio branches run only with positive debt.
                                                        // Booking 400 and debt 1000 give 0.4, and booking
                                                        // 1500 gives 1.5, which is cut to 1.0. A negative
                                                        // booking gives a negative ratio and falls through
                                                        // to 0.0.
                                                        item.bookingAmount > 0 && debt <= 0.0 -> .0
                                                        item.bookingAmount <= 0 && debt <= 0.0 -> .0
                                                        item.bookingAmount / debt in (.0..1.0) -> item.bookingAmount / debt
                                                        item.bookingAmount / debt > 1.0 -> 1.0
                                                        else -> .0
                                                    },
                                                    description = when {
                                                        // The available label is used when the booking
                                                        // exceeds the overdraft sum. Otherwise the
                                                        // remaining-of label is used when there is an
                                                        // overdraft, and the available label again when
                                                        // neither holds.
                                                        item.bookingAmount - debt > 0 ->
                                                            resourceManager.string(R.string.sw_profile_available_booking)
                                                        debt > 0 ->
                                                            resourceManager.string(
                                                                R.string.sw_profile_from_remained,
                                                                CurrencyReadable(debt).format(resourceManager)
                                                            )
                                                        else ->
                                                            resourceManager.string(R.string.sw_profile_available_booking)
                                                    }
                                                ),
                                                BalanceSegment.bookingOverpayment(
                                                    value = (item.bookingAmount - debt).takeIf { it > 0 } ?: 0.0,
                                                    textValue = if (item.bookingAmount - debt > 0) {
                                                        // The overpayment is the booking above the overdraft
                                                        // sum; when there is none, the value is 0.0 and the
                                                        // text is empty.
                                                        CurrencyReadable(item.bookingAmount - debt)
                                                            .format(resourceManager)
                                                    } else {
                                                        ""
                                                    },
                                                    segmentSize = when {
                                                        // The size is the overpayment's share of the
                                                        // booking: booking 1500 and debt 1000 give 500 /
                                                        // 1500 ≈ 0.33. Booking 400 gives a negative share
                                                        // and so 0.0.
                                                        item.bookingAmount > 0.0 && debt <= .0 -> {
                                                            1.0
                                                        }
                                                        item.bookingAmount <= .0 && debt <= .0 -> {
                                                            .0
                                                        }
                                                        (item.bookingAmount - debt) / item.bookingAmount > .0 -> {
                                                            (item.bookingAmount - debt) / item.bookingAmount
                                                        }
                                                        else -> {
                                                            .0
                                                        }
                                                    },
                                                    description = if (item.bookingAmount - item.totalDebt > 0) {
                                                        // This label compares the booking with totalDebt,
                                                        // not with the overdraft sum used for the value and
                                                        // size.
                                                        resourceManager.string(R.string.sw_profile_including_overpayment)
                                                    } else {
                                                        ""
                                                    }
                                                ),
                                                BalanceSegment.debtFuturePayment(
                                                    value = (item.totalDebt - item.nextPaymentAmount).takeIf { it > 0 } ?: 0.0,
                                                    textValue = if (item.totalDebt - item.nextPaymentAmount > 0) {
                                                        // The later-payment part is totalDebt minus
                                                        // nextPaymentAmount, sized against the overdraft
                                                        // sum. totalDebt 600, next payment 200 and debt 1000
                                                        // give value 400 and size 0.4. The next-payment
                                                        // segment below is sized the same way, 200 / 1000 =
                                                        // 0.2, and its label gets the day of month of
                                                        // nextPaymentDate, or an empty argument when the
                                                        // date is null.
                                                        CurrencyReadable(item.totalDebt - item.nextPaymentAmount)
                                                            .format(resourceManager)
                                                    } else {
                                                        ""
                                                    },
                                                    segmentSize = debt.takeIf { it > 0 }
                                                        ?.let { (item.totalDebt - item.nextPaymentAmount) / it }
                                                        ?.takeIf { it > 0 }
                                                        ?: .0,
                                                    description = if (item.totalDebt - item.nextPaymentAmount > 0) {
                                                        resourceManager.string(R.string.sw_profile_payment_later)
                                                    } else {
                                                        ""
                                                    }
                                                ),
                                                BalanceSegment.debtNextPayment(
                                                    value = item.nextPaymentAmount,
                                                    textValue = CurrencyReadable(item.nextPaymentAmount).format(resourceManager),
                                                    segmentSize = debt.takeIf { it > 0 }
                                                        ?.let { item.nextPaymentAmount / it }
                                                        ?.takeIf { it > 0 }
                                                        ?: .0,
                                                    description = resourceManager.string(
                                                        R.string.sw_profile_pay_by,
                                                        item.nextPaymentDate?.dateDayOfMonth().orEmpty()
                                                    )
                                                )
                                            )
                                        },
                                        totalDebt = CurrencyReadable(item.totalDebt)
                                            .format(resourceManager)
                                    )
                                }.orEmpty()
                            )
                        }
                }.also { previousBalanceState = it }

            // Admin accounts replace the user's name with a fixed string, which also feeds the
            // logo text.
            val name = when {
                state.adminAccount -> resourceManager.string(R.string.sw_profile_admin)
                else -> state.name
            }

            // Employees are hidden for admins, while accountDetailsAvailable keeps the raw flag.
            // approvalsBadgeCount is null unless trips plus reports is positive.
            return ProfileViewState(
                swipeRefreshing = state.swipeRefreshing,
                isEmployeesVisible = state.adminAccount.not() && state.employeesVisible,
                appVersionName = state.appVersionName,
                appVersionCode = state.appVersionCode.toString(),
                name = name,
                logoText = when {
                    // The admin logo is the first character of that string, upper-cased; first()
                    // needs the string to be non-empty.
                    state.adminAccount -> name.first().toString().uppercase()
                    else -> buildString {
                        // The non-admin logo is the surname initial followed by the name initial.
                        // Each is skipped when its string is empty, case is kept as it is, and
                        // both empty give an empty string.
                        state.surname.firstOrNull()?.also(::append)
                        name.firstOrNull()?.also(::append)
                    }
                },
                email = state.email,
                balance = balance,
                isApprovalsVisible = state.accountHeaders?.approve?.show == true,
                accountDetailsAvailable = state.employeesVisible,
                approvalsBadgeCount = state.accountHeaders?.approve?.let { approve ->
                    (approve.countTrips + approve.countExpenseReports).takeIf { it > 0 }
                },
                isFavoriteVisible = state.favoriteVisible,
                pinCodeIsEnable = state.pinCodeVisible,
                pinCodeIsNew = state.pinCodeNew
            )
        }
    }
