/*
 * Models a user property as a name with a typed value: the base factory wraps a fixed pair in an
 * object whose create() returns it, and the typed overloads wrap String, Double or Boolean into
 * AnalyticsValueType, while Int, Long and Float widen to Double first.
 */
package stg.analytics.property

import stg.analytics.AnalyticsValueType

/**
 * A user property, sent to the providers as a name and a typed value.
 */
public interface AnalyticProperty {

    /**
     * Being suspend, an implementation may do asynchronous work before returning the name and
     * value.
     */
    public suspend fun create(): Input

    public data class Input(
        val name: String,
        val value: AnalyticsValueType,
    )
}

/**
 * Analytic property implement [AnalyticProperty] interface.
 *
 * **Supported types:**
 * - Boolean
 * - String
 * - Int
 * - Long
 * - Float
 * - Double
 */

public fun AnalyticProperty(
    name: String,
    value: AnalyticsValueType,
): AnalyticProperty {
    // The captured name and value never change, so every create() call yields an equal Input.
    return object : AnalyticProperty {
        override suspend fun create(): AnalyticProperty.Input {
            return AnalyticProperty.Input(name, value)
        }
    }
}

public fun AnalyticProperty(name: String, value: String): AnalyticProperty {
    return AnalyticProperty(
        name  = name,
        value = AnalyticsValueType.String(value)
    )
}

public fun AnalyticProperty(name: String, value: Double): AnalyticProperty {
    return AnalyticProperty(
        name  = name,
        value = AnalyticsValueType.Number(value)
    )
}


public fun AnalyticProperty(name: String, value: Boolean): AnalyticProperty {
    return AnalyticProperty(
        name  = name,
        value = AnalyticsValueType.Bool(value)
    )
}

/**
 * The Double argument selects the Double overload, so 3 is stored as Number(3.0).
 */
public fun AnalyticProperty(name: String, value: Int): AnalyticProperty {
    return AnalyticProperty(
        name  = name,
        value = value.toDouble()
    )
}


/**
 * Longs above 2^53 can lose precision when converted to Double.
 */
public fun AnalyticProperty(name: String, value: Long): AnalyticProperty {
    return AnalyticProperty(
        name  = name,
        value = value.toDouble()
    )
}



public fun AnalyticProperty(name: String, value: Float): AnalyticProperty {
    return AnalyticProperty(
        name  = name,
        value = value.toDouble()
    )
}
