/*
 * Describes an analytics event that produces its name and parameter map only when create is
 * called. The nested builder collects parameters by name, wrapping strings, booleans and numbers
 * in value types, and build hands back the collected map.
 */
package stg.analytics.event

import stg.analytics.AnalyticsValueType

/**
 * An analytics event with parameters.
 */
public interface AnalyticEvent {

    public suspend fun create(): Input

    public data class Input(
        val name: String,
        val params: Map<String, AnalyticsValueType>
    )

    public class ParametersBuilder {

        private val params: MutableMap<String, AnalyticsValueType> = mutableMapOf()

        public fun param(name: String, value: AnalyticsValueType) {
            // A repeated name overwrites the earlier value, so the last call wins.
            params[name] = value
        }

        public fun param(name: String, value: String): Unit =
            param(name, AnalyticsValueType.String(value))

        public fun param(name: String, value: Double): Unit =
            param(name, AnalyticsValueType.Number(value))

        public fun param(name: String, value: Boolean): Unit =
            param(name, AnalyticsValueType.Bool(value))

        /**
         * Int, Long and Float all widen to Double, so each is stored as a Number.
         */
        public fun param(name: String, value: Int): Unit =
            param(name, value.toDouble())

        public fun param(name: String, value: Long): Unit =
            param(name, value.toDouble())

        public fun param(name: String, value: Float): Unit =
            param(name, value.toDouble())

        internal fun build() = params.toMap()
    }
}
