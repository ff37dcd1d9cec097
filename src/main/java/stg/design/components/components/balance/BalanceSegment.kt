/*
 * Models one slice of a balance chart as a type, a numeric value, a display text, a size and a
 * description. Companion factories, one for each BalanceType, fix the type so callers pass only
 * the four data fields. Each type maps to a theme color through a composable getter, so colors can
 * be read only during composition inside a DesignSystemTheme provider.
 */
package stg.design.components.components.balance

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import stg.design.theme.DesignSystemTheme

/**
 * Equality, hashCode and copy cover all five fields. value and segmentSize are independent: the
 * preview passes value 0.0 with size 0.25, so the size is not derived from the value here.
 */
public data class BalanceSegment(
    val type: BalanceType,
    val value: Double,
    val textValue: String,
    val segmentSize: Double,
    val description: String,
) {
    /**
     * Every factory forwards its arguments unchanged and differs from the others only in the
     * BalanceType it sets.
     */
    public companion object {

        public fun bookingEmpty(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.BOOKING_EMPTY, value, textValue, segmentSize, description)

        public fun bookingAmount(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.BOOKING_AMOUNT, value, textValue, segmentSize, description)

        public fun bookingOverpayment(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.BOOKING_OVERPAYMENT, value, textValue, segmentSize, description)

        public fun debtEmpty(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.DEBT_EMPTY, value, textValue, segmentSize, description)

        public fun debtNextPayment(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.DEBT_NEXT_PAYMENT, value, textValue, segmentSize, description)

        public fun debtFuturePayment(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.DEBT_FUTURE_PAYMENT, value, textValue, segmentSize, description)

        public fun debtOverduePayment(
            value: Double,
            textValue: String,
            segmentSize: Double,
            description: String,
        ): BalanceSegment = BalanceSegment(BalanceType.DEBT_OVERDUE_PAYMENT, value, textValue, segmentSize, description)

        /**
         * There are seven constants: three booking states and four debt states.
         */
        public enum class BalanceType {
            BOOKING_EMPTY,
            BOOKING_AMOUNT,
            BOOKING_OVERPAYMENT,
            DEBT_EMPTY,
            DEBT_NEXT_PAYMENT,
            DEBT_FUTURE_PAYMENT,
            DEBT_OVERDUE_PAYMENT;

            // The getter is composable because it reads DesignSystemTheme.colors, so it returns
            // the current theme's color and recomposes when that color changes.
            public val color: Color
                @Composable
                get() = when (this) {
                    BalanceType.BOOKING_EMPTY -> DesignSystemTheme.colors.surface.medium
                    // BOOKING_AMOUNT and BOOKING_OVERPAYMENT share positiveBalance, so color alone
                    // does not tell them apart.
                    BalanceType.BOOKING_AMOUNT -> DesignSystemTheme.colors.accent.positiveBalance
                    BalanceType.BOOKING_OVERPAYMENT -> DesignSystemTheme.colors.accent.positiveBalance
                    BalanceType.DEBT_EMPTY -> DesignSystemTheme.colors.surface.light
                    // DEBT_NEXT_PAYMENT and DEBT_OVERDUE_PAYMENT both map to surface.primary,
                    // while DEBT_FUTURE_PAYMENT uses the toBePaid accent.
                    BalanceType.DEBT_NEXT_PAYMENT -> DesignSystemTheme.colors.surface.primary
                    BalanceType.DEBT_FUTURE_PAYMENT -> DesignSystemTheme.colors.accent.toBePaid
                    BalanceType.DEBT_OVERDUE_PAYMENT -> DesignSystemTheme.colors.surface.primary
                }
        }
    }
}
