/*
 * Holds a currency amount as either a single value or a from-to pair, with both stored as Double.
 * The companion's invoke overloads let callers write CurrencyReadable(x) or CurrencyReadable(a, b)
 * with Float, Int, Long or Double arguments. The formatters in this package branch on Single
 * versus Interval.
 */
package stg.presentation.formatters

sealed class CurrencyReadable {
    companion object {
        operator fun invoke(value: Float): CurrencyReadable = Single(value.toDouble())
        operator fun invoke(value: Int): CurrencyReadable = Single(value.toDouble())
        operator fun invoke(value: Long): CurrencyReadable = Single(value.toDouble())
        operator fun invoke(value: Double): CurrencyReadable = Single(value)

        operator fun invoke(from: Float, to: Float): CurrencyReadable = Interval(
            from.toDouble(),
            to.toDouble()
        )

        operator fun invoke(from: Int, to: Int): CurrencyReadable = Interval(
            from.toDouble(),
            to.toDouble()
        )

        operator fun invoke(from: Long, to: Long): CurrencyReadable = Interval(
            from.toDouble(),
            to.toDouble()
        )

        operator fun invoke(from: Double, to: Double): CurrencyReadable = Interval(
            from,
            to
        )

    }

    /**
     * The ends are stored exactly as passed, with no reordering, so from may be larger than to.
     */
    internal data class Interval(
        internal val from: Double,
        internal val to: Double
    ) : CurrencyReadable()

    internal data class Single(
        internal val value: Double
    ) : CurrencyReadable()
}
