@file:JvmName("AnalyticEventKt")

package stg.analytics.event

/**
 * Creates an analytics event with parameters.
 */
public fun AnalyticEvent(
    name: String,
    params: suspend AnalyticEvent.ParametersBuilder.() -> Unit
): AnalyticEvent = object : AnalyticEvent {
    // A new builder per call keeps parameters from piling up across repeated create() calls.
    override suspend fun create(): AnalyticEvent.Input =
        AnalyticEvent.Input(name, AnalyticEvent.ParametersBuilder().apply { params() }.build())
}

/**
 * Creates an analytics event with no parameters.
 */
public fun AnalyticEvent(
    name: String
): AnalyticEvent = object : AnalyticEvent {
    override suspend fun create(): AnalyticEvent.Input = AnalyticEvent.Input(name, mapOf())
}
