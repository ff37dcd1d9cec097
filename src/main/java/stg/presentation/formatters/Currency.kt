/*
 * Formats money amounts as text grouped with non-breaking spaces, using no decimals for whole
 * values and two decimals otherwise. The deprecated Float functions and CurrencyReadable.format
 * pass the number text into rouble string resources through ResourceManager. formatBonuses returns
 * just the number, or the two ends joined by a dash. The private isInteger helpers decide whole
 * values through BigDecimal.
 */
package stg.presentation.formatters

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

import stg.presentation.R
import stg.presentation.resource.ResourceManager

@Deprecated("Use CurrencyReadable")
fun Float.convertToRubFormat(
    resourceManager: ResourceManager,
    rounding: RoundingMode = RoundingMode.HALF_UP
): String {
    val format = DecimalFormat().also { df ->
        when {
            // These two branches cover every Float, so a pattern is always applied; for example,
            // 1234.0 gives "1 234", and 1234.5 gives "1 234.50" in a locale that uses a period for
            // decimals.
            this.isInteger() -> df.applyPattern("#,##0")
            !this.isInteger() -> df.applyPattern("#,##0.00")
        }

        df.decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault()).also {
            it.groupingSeparator = '\u00a0'
        }

        df.roundingMode = rounding
    }

    return resourceManager.string(R.string.currency_rub_format, format.format(this))
}

@Deprecated("Use CurrencyReadable")
fun Float.convertToRangeRubFormat(
    value: Float,
    resourceManager: ResourceManager,
    rounding: RoundingMode = RoundingMode.HALF_UP
): String {

    val format = DecimalFormat().also { df ->
        when {
            // Two decimals are used unless both ends are whole, so the range 100 to 150.5 prints
            // as "100.00" and "150.50".
            this.isInteger() && !value.isInteger() -> df.applyPattern("#,##0.00")

            !this.isInteger() && value.isInteger() -> df.applyPattern("#,##0.00")

            this.isInteger() && value.isInteger() -> df.applyPattern("#,##0")

            else -> df.applyPattern("#,##0.00")
        }

        df.decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault()).also {
            it.groupingSeparator = '\u00a0'
        }

        df.roundingMode = rounding
    }

    // min and max put the ends in order, so the lower amount is printed first whatever order the
    // arguments come in.
    return resourceManager.string(
        R.string.currency_range_rub_format,
        format.format(min(this, value)),
        format.format(max(this, value))
    )
}

fun CurrencyReadable.format(
    resourceManager: ResourceManager,
    rounding: RoundingMode = RoundingMode.HALF_UP
): String {

    val decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault()).also {
        it.groupingSeparator = '\u00a0'
    }

    // Each end of an Interval gets its own formatter, so 100 to 150.5 prints as "100" and
    // "150.50", unlike in convertToRangeRubFormat.
    fun formatterFactory(rounding: RoundingMode, isInteger: Boolean) = DecimalFormat(
        if (isInteger) "#,##0" else "#,##0.00",
        decimalFormatSymbols
    ).also { it.roundingMode = rounding }

    return when (this) {
        is CurrencyReadable.Single -> resourceManager.string(
            R.string.currency_rub_format,
            formatterFactory(rounding, value.isInteger()).format(value)
        )
        is CurrencyReadable.Interval -> resourceManager.string(
            R.string.currency_range_rub_format,
            formatterFactory(rounding, from.isInteger()).format(from),
            formatterFactory(rounding, to.isInteger()).format(to)
        )
    }
}

fun CurrencyReadable.formatBonuses(rounding: RoundingMode = RoundingMode.HALF_UP): String {

    val decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault()).also {
        it.groupingSeparator = '\u00a0'
    }

    fun formatterFactory(rounding: RoundingMode, isInteger: Boolean) = DecimalFormat(
        if (isInteger) "#,##0" else "#,##0.00",
        decimalFormatSymbols
    ).also { it.roundingMode = rounding }

    // Interval ends are printed in stored order, without sorting.
    return when (this) {
        is CurrencyReadable.Single -> formatterFactory(rounding, value.isInteger()).format(value)
        is CurrencyReadable.Interval ->
            "${formatterFactory(rounding, from.isInteger()).format(from)} - ${
                formatterFactory(rounding, to.isInteger()).format(to)
            }"
    }
}


private fun Float.isInteger() = BigDecimal(toDouble()).isInteger()

private fun Double.isInteger() =
    BigDecimal(this).isInteger()


/**
 * toLong drops the fraction, so the equality holds only for whole values; for example, 2.5 becomes
 * 2, which differs from 2.5.
 */
private fun BigDecimal.isInteger() = BigDecimal(toLong()) == this
