/*
 * The three value kinds an analytics value can take, with plain and string views of each.
 */
package stg.analytics

/**
 * The kinds of value an event parameter or a property can hold, which every provider can send.
 */
public sealed interface AnalyticsValueType {

    public data class String(val value: kotlin.String) : AnalyticsValueType

    /**
     * Every number is a Double, so 3 is held as 3.0 and asString gives "3.0".
     */
    public data class Number(val value: Double) : AnalyticsValueType

    public data class Bool(val value: Boolean) : AnalyticsValueType
}

/**
 * The plain value, for providers that take untyped maps.
 */
public val AnalyticsValueType.asAny: Any
    get() = when (this) {
        is AnalyticsValueType.Bool -> value
        is AnalyticsValueType.Number -> value
        is AnalyticsValueType.String -> value
    }

/**
 * Built from asAny's toString: Bool(true) gives "true".
 */
public val AnalyticsValueType.asString: String
    get() = asAny.toString()
